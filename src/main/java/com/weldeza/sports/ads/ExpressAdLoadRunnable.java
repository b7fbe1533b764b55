/*
 * Loads one ad for an ExpressAdLoader and hands the result to an ExpressAdCallback. run builds a
 * PlacementAdLoader.AdLoadListener only when a callback exists, then calls load with a count of
 * one. The listener forwards failures unchanged. On success it maps each non-null BaseAd through
 * ExpressAdLoader.toExpressAd, using the loader's controller config.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

final class ExpressAdLoadRunnable implements Runnable {
    final ExpressAdLoader expressAd;
    final ExpressAdLoader.ExpressAdCallback callback;
    final int count;

    ExpressAdLoadRunnable(ExpressAdLoader expressAd, ExpressAdLoader.ExpressAdCallback callback) {
        this.expressAd = expressAd;
        this.callback = callback;
        this.count = 1;
    }

    @Override
    public final void run() {
        // With no callback, load still runs, but it gets a null listener.
        PlacementAdLoader.AdLoadListener listener = null;
        if (this.callback != null) {
            listener = new PlacementAdLoader.AdLoadListener() {
                @Override
                public final void onLoadFailed(ErrorResult result) {
                    ExpressAdLoadRunnable.this.callback.onError(result);
                }

                @Override
                public final void onLoadSuccess(List<BaseAd> ads) {
                    ExpressAdLoader.ExpressAdCallback adCallback = ExpressAdLoadRunnable.this.callback;
                    ExpressAdLoader loader = ExpressAdLoadRunnable.this.expressAd;
                    List<ExpressAd> expressAds = new ArrayList<>();
                    for (BaseAd ad : ads) {
                        if (ad != null) {
                            // toExpressAd returns null for types other than ExpressAd and
                            // NativeAd, so the delivered list can contain nulls. getController is
                            // called once per ad.
                            expressAds.add(ExpressAdLoader.toExpressAd(ad, loader.getController().config));
                        }
                    }
                    adCallback.onLoaded(expressAds);
                }
            };
        }

        this.expressAd.load(count, listener);
    }
}
