/*
 * Process-wide AdCache for full-screen video ads, built on the first getInstance call through
 * LazyValue; it keeps the parent's three-item cap and 35-minute expiry.
 */
package com.weldeza.sports.ads;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

/**
 * 全屏广告缓存
 */
public final class FullScreenVideoAdCache extends AdCache<TTFullScreenVideoAd> {
    private FullScreenVideoAdCache() {
        super();
    }

    private static final LazyValue<FullScreenVideoAdCache> instance = new LazyValue<FullScreenVideoAdCache>() {
        @Override
        public final FullScreenVideoAdCache createValue() {
            return new FullScreenVideoAdCache();
        }
    };

    public static FullScreenVideoAdCache getInstance() {
        return instance.getValue();
    }
}
