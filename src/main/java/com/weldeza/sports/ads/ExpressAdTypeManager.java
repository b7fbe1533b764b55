/*
 * Lazily created singleton AdTypeManager for AdType.EXPRESS. It hands out a new ExpressAdLoader
 * per placement and creates fake ads as an ImageAd from the placement's FakeAdConfig. Its
 * convertAds ignores its input and returns a new empty list.
 */
package com.weldeza.sports.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * Express ad manager
 */
public final class ExpressAdTypeManager extends AdTypeManager {


    private static ExpressAdTypeManager instance;
    boolean initialized;

    private ExpressAdTypeManager() {
        super(AdType.EXPRESS);
    }

    /**
     * Each call returns a fresh loader; loaders are not cached.
     */
    public static ExpressAdLoader newExpressAd(String placement) {
        return new ExpressAdLoader(placement);
    }


    /**
     * The constructor is private and this lazy init is synchronized, so only one instance is ever
     * created.
     */
    public static synchronized ExpressAdTypeManager getInstance() {
        if (instance == null) {
            instance = new ExpressAdTypeManager();
        }
        return instance;
    }

    @Override
    public final BaseAd createFakeAd(String placement) {
        return new ImageAd(FakeAdConfig.parse(placement));
    }

    @Override
    public final <T extends BaseAd> List<T> convertAds(List<BaseAd> ads) {
        return new ArrayList<>();
    }

}
