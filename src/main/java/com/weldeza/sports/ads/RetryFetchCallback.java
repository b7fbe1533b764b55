/*
 * Finishes the fetch started when the server sends a new strategy that has vendors. If the reply
 * succeeded with an array and the strategy timestamp is non-zero, it builds a replacement
 * WaterfallConfig from the captured id, timestamp, concise array and waterfall timestamp plus the
 * fetched detailed array. The loader's result is delivered on every path.
 */
package com.weldeza.sports.ads;

import org.json.JSONArray;

final class RetryFetchCallback implements WaterfallConfigRequest.WaterfallConfigListener {
    final StrategyLoader loader;
    final long strategyTs;
    final int strategyId;
    final JSONArray originalArray;
    final long waterfallTs;

    RetryFetchCallback(StrategyLoader loader, long strategyTs, int strategyId, JSONArray array, long waterfallTs) {
        this.loader = loader;
        this.strategyTs = strategyTs;
        this.strategyId = strategyId;
        this.originalArray = array;
        this.waterfallTs = waterfallTs;
    }

    @Override
    public final void onResult(ErrorResult error, JSONArray array) {
        if (error == null && array != null && this.strategyTs != 0) {
            WaterfallConfig fetchedConfig = new WaterfallConfig(
                this.strategyId, this.strategyTs, this.originalArray, this.waterfallTs, array, System.currentTimeMillis(), null);
            // An invalid replacement is dropped and the loader keeps its previous cached strategy;
            // a valid one is stored disabled.
            if (fetchedConfig.isValid()) {
                this.loader.cachedStrategy = fetchedConfig;
                this.loader.cachedStrategy.isEnabled = false;
                StrategyCache.saveStrategy(this.loader.context, this.loader.adConfig.placementId, fetchedConfig);
                StrategyCache.cacheStrategy(this.loader.adConfig.placementId, fetchedConfig);
                this.loader.refreshWaterfall();
            }
        }
        this.loader.deliverResult(null);
    }
}
