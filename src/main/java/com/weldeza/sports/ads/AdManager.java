/*
 * Keeps one lazily created interstitial manager. It turns a batch of loaded ads of several kinds
 * into interstitial ads, and it builds placeholder ads from a placement name. Loaders come from
 * create.
 */
package com.weldeza.sports.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdManager extends AdTypeManager {

    private AdManager() {
        super(AdType.INTERSTITIAL);
    }

    /**
     * Each call returns a new loader; nothing is cached here.
     */
    public static InterstitialAdLoader create(String placement) {
		return new InterstitialAdLoader(placement);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Deprecated
    public static Activity getActivity() {
        return ActivityStack.getTopStartedActivity();
    }

    @Override
    public final <T extends BaseAd> List<T> convertAds(List<BaseAd> drafts) {
		List<T> list = new ArrayList<>();
        for (BaseAd ad : drafts) {
			// InterstitialAd entries pass through as they are, and NativeAd and ExpressAd entries
			// are wrapped. Any other entry is dropped, so drafts of [native, other, express] give
			// two items in their original order. The cast to T is unchecked, so T must accept
			// InterstitialAd.
			if (ad instanceof InterstitialAd)
				list.add((T) ad);
			else if (ad instanceof NativeAd) {
				list.add((T) new NativeInterstitialAd(ad.getVendorConfig(), (NativeAd)ad));
			} else if (ad instanceof ExpressAd) {
				list.add((T) new ExpressInterstitialAd(ad.getVendorConfig(), (ExpressAd) ad));
			}
        }
        return list;
    }

    @Override
    public final BaseAd createFakeAd(String placement) {
        return new FakeInterstitialAd(FakeAdConfig.parse(placement));
    }

	private static AdManager instance;
	public Map<String, Map<String, ViewConfig>> configs = new HashMap<>();
	public Map<String, Map<String, NativeViewIds>> adCaches = new HashMap<>();

}
