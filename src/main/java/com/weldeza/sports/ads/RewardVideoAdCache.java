/*
 * Process-wide AdCache for reward video ads, created lazily by LazyValue on the first getInstance
 * call; it has the same three-item cap and 35-minute expiry as its parent.
 */
package com.weldeza.sports.ads;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 激励视频缓存
 */
public final class RewardVideoAdCache extends AdCache<TTRewardVideoAd> {

    private RewardVideoAdCache() {
        super();
    }

    private static final LazyValue<RewardVideoAdCache> instance = new LazyValue<RewardVideoAdCache>() {
        @Override
        public final RewardVideoAdCache createValue() {
            return new RewardVideoAdCache();
        }
    };

    public static RewardVideoAdCache getInstance() {
        return instance.getValue();
    }
}
