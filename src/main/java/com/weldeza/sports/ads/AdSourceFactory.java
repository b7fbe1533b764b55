/*
 * Singleton rewarded-video manager built on AdTypeManager. It hands out per-placement AdWaterfall
 * loaders, builds test ads from a vendor string, and narrows mixed ad lists to rewarded ones.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSourceFactory extends AdTypeManager {

    private static Class[] sourceClasses;

    private static volatile AdSourceFactory instance;

    private AdSourceFactory() {
        super(AdType.REWARDED_VIDEO);
    }

    public static AdWaterfall createWaterfall(String placementId) {
        return new AdWaterfall(placementId);
    }

    /**
     * Double-checked locking: the volatile field makes sure other threads see the instance only
     * after it is fully built.
     */
    public static AdSourceFactory getInstance() {
        if (instance == null) {
            synchronized (AdSourceFactory.class) {
                if (instance == null) {
                    instance = new AdSourceFactory();
                }
            }
        }
        return instance;
    }

    public static void setSourceClasses(Class... classes) {
        sourceClasses = classes;
    }

    @Override
    public final BaseAd createFakeAd(String vendor) {
        return new TestInterstitialAd(FakeAdConfig.parse(vendor));
    }

    @Override
    public final <T extends BaseAd> List<T> convertAds(List<BaseAd> ads) {
        List<T> result = new ArrayList<>();
        for (BaseAd ad : ads) {
            // Ads of any other type are dropped. The cast to T is unchecked, so the caller's T
            // must fit BaseRewardAd.
            if (ad instanceof BaseRewardAd) {
                result.add((T)ad);
            }
        }
        return result;
    }


}
