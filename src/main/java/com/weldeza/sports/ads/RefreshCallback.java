/*
 * Finishes a detailed-waterfall fetch for a strategy the loader already caches. On success it
 * stamps the cached strategy's update time and waterfall timestamp, installs the fetched vendor
 * groups, saves the strategy to disk and memory, and rebuilds the loader's waterfall. Every
 * outcome ends by asking the loader to deliver.
 */
package com.weldeza.sports.ads;

import org.json.JSONArray;

final class RefreshCallback implements WaterfallConfigRequest.WaterfallConfigListener {
    final StrategyLoader loader;
    final long waterfallTs;

    RefreshCallback(StrategyLoader loader, long waterfallTs) {
        this.loader = loader;
        this.waterfallTs = waterfallTs;
    }

    @Override
    public final void onResult(ErrorResult error, JSONArray array) {
        if (error == null && array != null) {
            WaterfallConfig existingStrategy = this.loader.cachedStrategy;
            if (existingStrategy != null) {
                existingStrategy.expireTime = System.currentTimeMillis();
                existingStrategy.timeoutMillis = this.waterfallTs;
                // Compared by reference, so an equal array held in a different object still
                // replaces the old one and resets derived state.
                if (array != existingStrategy.vendorGroupsJson) {
                    existingStrategy.vendorGroupsJson = array;
                    existingStrategy.reset();
                }
                StrategyCache.saveStrategy(this.loader.context, this.loader.adConfig.placementId, this.loader.cachedStrategy);
                StrategyCache.cacheStrategy(this.loader.adConfig.placementId, this.loader.cachedStrategy);
                this.loader.refreshWaterfall();
            }
        }
        this.loader.deliverResult(null);
    }
}
