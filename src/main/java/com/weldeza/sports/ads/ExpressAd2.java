package com.weldeza.sports.ads;

import java.util.List;

/**
 * Express Ad Class
 */

public final class ExpressAd2 extends AdLoader3 {
    public ExpressAd2(String placement) {
        super(placement);
    }

    /**
     * Express ads are returned unchanged and native ads are wrapped in a NativeAdView with
     * adConfig. A null ad or any other type gives null.
     */
    static ExpressAd toExpressAd(BaseAd ad, AdConfig2 adConfig) {
        if (ad != null) {
            if (ad instanceof ExpressAd) {
                return (ExpressAd) ad;
            } else if (ad instanceof NativeAd) {
                return new NativeAdView((NativeAd) ad, adConfig);
            }
        }
        return null;
    }


    @Override
    public final synchronized AdPlacementController getCachedAdView() {
        if (cachedResult == null) {
            cachedResult = ExpressAdManager2.getInstance().getPlacementController(placement);
        }
        return cachedResult;
    }

    @Override
    public final BaseAd createAdSource() {
        return new ImageAd(FakeAdConfig.parse(placement));
    }


    /**
     * Callback for loading {@link ExpressAd2} ads.
     */
    public interface ExpressAdCallback {
        void onLoaded(List<ExpressAd> ads);

        void onError(ErrorResult result);
    }

}
