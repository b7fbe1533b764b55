/*
 * Delivers a successful load on the adapter's handler thread: marks the adapter LOADED, trims the
 * ads to countPerLoad, reports success and any shortfall, passes the ads to the listener and links
 * each one to the adapter, then releases the adapter.
 */
package com.weldeza.sports.ads;

import java.util.List;
import java.util.Map;

final class LoadFinishedTask implements Runnable {
    final AdAdapter adapter;
    final List ads;

    LoadFinishedTask(AdAdapter adapter, List ads) {
        this.adapter = adapter;
        this.ads = ads;
    }

    @Override
    public final void run() {
        if (this.adapter.state == AdapterState.LOADING) {
            this.adapter.state = AdapterState.LOADED;
        }
        if (this.adapter.listener != null) {
            List displayAds = this.ads;
            // subList is a view of the first countPerLoad ads: with countPerLoad 3, five ads give
            // 3 and needFill 0, while one ad gives needFill 2, reported through onAdapterFailed.
            if (displayAds != null && displayAds.size() > this.adapter.config.countPerLoad) {
                displayAds = this.ads.subList(0, this.adapter.config.countPerLoad);
            }
            int actualReturn = displayAds == null ? 0 : displayAds.size();
            int needFill = this.adapter.config.countPerLoad - (displayAds == null ? 0 : displayAds.size());
            Map<String, String> reportParams = AdChanceTracker.buildPlacementParams(this.adapter.config);
            reportParams.put("elapsed_time", AdChanceTracker.formatLongDuration(System.currentTimeMillis() - this.adapter.requestTime));
            AdChanceTracker.reportRepeatedEvent("adapter_success", reportParams, actualReturn);
            AdKeyRegistry.Holder.getInstance();
            this.adapter.buildEventJson("success", actualReturn, displayAds);
            // loading is cleared before onAdapterFailed runs, so the load record stays "match"
            // even when there is a shortfall.
            if (this.adapter.loading) {
                this.adapter.loading = false;
                this.adapter.adapterEndTime = System.currentTimeMillis();
                this.adapter.loadResult = "match";
            }
            if (needFill > 0) {
                this.adapter.onAdapterFailed(null, needFill);
            }
            this.adapter.listener.onResult(displayAds, null);
            if (displayAds != null) {
                for (BaseAd realAd : (List<BaseAd>) displayAds) {
                    realAd.setAdapter(this.adapter);
                    realAd.setWaterfallId(this.adapter.waterfallId);
                    realAd.setStrategyId(this.adapter.strategyId);
                }
                // A non-null list counts as loaded even when empty, so release() skips the leak
                // watch.
                this.adapter.loaded = true;
            }
        } else if (this.ads != null) {
            // Nobody is listening anymore, so the delivered ads are freed
            for (BaseAd ad : (List<BaseAd>) this.ads) {
                if (ad != null) {
                    ad.release();
                }
            }
        }
        // The state is not LOADING here, so release() only cancels timers, drops the listener and,
        // when no ads were handed out, starts the leak watch.
        this.adapter.release();
    }
}
