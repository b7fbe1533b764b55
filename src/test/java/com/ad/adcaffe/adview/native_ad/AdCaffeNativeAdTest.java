/*
 * Seeds a cached native bid, wires the ad to a plain view, and checks that a tap opens the landing
 * page in WebviewActivity. It also checks that after release the same tap starts nothing. Listener
 * callbacks are recorded in order, so the final assertion also checks that no extra events fired.
 */
package com.ad.adcaffe.adview.native_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.customtabs.WebviewActivity;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.BidResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdCaffeNativeAdTest {

    /** A tap on a wired native ad opens its landing page; once the ad is released, a tap on the same view does nothing. */
    @Test
    public void aTapOpensTheLandingPageAndIsIgnoredAfterRelease() {
        // The application's shadow records every activity the ad starts, and the tap assertions
        // read that record.
        Application app = RuntimeEnvironment.getApplication();
        Ad ad = new Ad();
        ad.ad = new Ad.Content();
        ad.ad.ctaurl = "https://ads.example/landing";
        // The bid is stored in the shared registry under the same key that requestBid is given
        // below.
        AdCacheRegistry.getInstance().nativeAds.put("NativeTest", new BidResult(ad, "r1"));
        // Callback names are collected in call order, so the last assertion also catches a second
        // click, a fail or a missing show.
        final List<String> events = new ArrayList<>();
        AdCaffeNativeAd nativeAd = new AdCaffeNativeAd(app);
        nativeAd.setAdapter(new NativeAdAdapter(50, 50, 380, 200));
        nativeAd.setListener(new NativeAdManager.NativeAdListener() {
            public void onAdLoaded(AdCaffeNativeAd loaded) { events.add("loaded"); }
            public void onAdClick() { events.add("click"); }
            public void onFail(Exception e) { events.add("fail"); }
            public void onNoAdAvailable() { events.add("none"); }
            public void onShow() { events.add("show"); }
        });
        nativeAd.requestBid("NativeTest", new BidRequestListener() {
            public void onResponse(AdCaffeAd bid) { events.add("bid"); }
            public void onFail(Exception e) { events.add("no bid"); }
        });
        // Preload runs only after the bid has answered, and its loaded and show events follow the
        // bid in the expected list.
        nativeAd.preload();
        View view = new View(app);
        nativeAd.registerViewForInteraction(view, null, null, null);
        view.performClick();
        // getNextStartedActivity removes the intent it returns, so the assertNull after release
        // sees only later starts.
        assertEquals(WebviewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        nativeAd.release();
        // This tap on the released ad must neither start an activity nor add a click event.
        view.performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(Arrays.asList("bid", "loaded", "show", "click"), events);
    }
}
