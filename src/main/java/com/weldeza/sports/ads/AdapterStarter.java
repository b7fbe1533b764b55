/*
 * Runnable that finishes a load for one key. It takes the ad from the registered factory and
 * passes it to the adapter's onLoadFinished as a one-element list. It then moves ownership of the
 * key from the factory to that ad. Afterward the factory is gone from adapterFactories, cachedAds
 * points at the ad, and the ad waits in pendingListeners for PromoteListener.
 */
package com.weldeza.sports.ads;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理指定广告 Adapter 加载完成
 */
public final class AdapterStarter implements Runnable {
    final AdapterManager manager;
    final String key;

    /**
     * @param key 广告的位置
     */
    public AdapterStarter(AdapterManager manager, String key) {
        this.manager = manager;
        this.key = key;
    }

    /**
     * 将适配器加载到的广告交给适配器并记录其状态
     */
    @Override
    public final void run() {
        // When no factory is registered, for example after onAdapterLoadFailed removed it, the run
        // does nothing.
        if (this.manager.adapterFactories.containsKey(this.key)) {
            AdapterManager.AdapterFactory factory = this.manager.adapterFactories.get(this.key);
            if (GoldenEyeLogger.isDebuggable()) {
                assert Looper.getMainLooper() == Looper.myLooper() : manager.getClass().getSimpleName() + ".getVendorConfig() should call in MainThread!";
            }
            if (this.manager.adapterFactories.containsKey(this.key)) {
                VendorConfig config = ((AdAdapter) this.manager.adapterFactories.get(this.key)).config;
            }
            AdapterManager.AdapterListener adLoadTimeout = factory.getLoadTimeout();
            List<BaseAd> ads =  new ArrayList<>();
            // The object returned by getLoadTimeout must also be a BaseAd, or this cast throws.
            ads.add((BaseAd) adLoadTimeout);
            ((AdAdapter) this.manager.adapterFactories.get(this.key)).onLoadFinished(ads);
            // The factory's cache entry is cleared while the factory is still in the map, so the
            // identity check matches. The ad then claims the key below.
            this.manager.removeCachedAd(this.key, this.manager.adapterFactories.get(this.key));
            this.manager.adapterFactories.remove(this.key);
            Runnable run = new Runnable() {
                @Override
                public final void run() {
                    if (!manager.cachedAds.containsKey(key)) {
                        manager.cachedAds.put(key, adLoadTimeout);
                    }
                }
            };
            if (AdapterManager.isMainThread()) {
                run.run();
            } else {
                ThreadHub.SingletonHolder.getInstance().mainHandler.post(run);
            }
            manager.pendingListeners.put(key, adLoadTimeout);
        }
    }
}
