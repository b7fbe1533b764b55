/*
 * Placement loader for express ads. It looks up its controller lazily from the
 * ExpressAdTypeManager singleton, builds fake ads as an ImageAd from FakeAdConfig, and adapts
 * loaded ads to the ExpressAd type.
 */
package com.weldeza.sports.ads;

import java.util.List;

/**
 * Express Ad Class
 */

public final class ExpressAdLoader extends PlacementAdLoader {
    public ExpressAdLoader(String placementName) {
        super(placementName);
    }

    /**
     * ExpressAd instances pass through unchanged, and NativeAd instances are wrapped in a
     * NativeAdView with the placement config. Null and any other type give null, so callers must
     * expect null entries.
     */
    static ExpressAd toExpressAd(BaseAd ad, PlacementConfig adConfig) {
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
    public final synchronized AdPlacementController getController() {
        // The method is synchronized, so concurrent first calls fetch the controller once. If the
        // manager returns null, the lookup is repeated on the next call.
        if (controller == null) {
            controller = ExpressAdTypeManager.getInstance().getController(placementName);
        }
        return controller;
    }

    @Override
    public final BaseAd createFakeAd() {
        return new ImageAd(FakeAdConfig.parse(placementName));
    }


    /**
     * Callback for loading {@link ExpressAdLoader} ads.
     */
    public interface ExpressAdCallback {
        void onLoaded(List<ExpressAd> ads);

        void onError(ErrorResult result);
    }

}
