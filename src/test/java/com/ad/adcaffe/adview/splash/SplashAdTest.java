/*
 * Builds a splash ad from a cached bid whose markup is an autoplaying video, and shows it in a
 * real activity's container. The test presses the close button before the video ends. It then
 * checks that the ad reports a dismissal rather than a click. It also checks that exactly one line
 * is tracked under the ad log tag. Log output from loading and showing is cleared first, so only
 * the close is measured.
 */
package com.ad.adcaffe.adview.splash;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.FrameLayout;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.BidRequestListener;
import com.weldeza.sports.ads.AdCacheRegistry;
import com.weldeza.sports.ads.BidResult;
import com.weldeza.sports.ads.Constants;
import com.weldeza.sports.ads.GoldenEyeLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashAdTest {

    /** The close button pressed while the splash's video still plays dismisses it and tracks a break, not a click. */
    @Test
    public void closeBeforeTheVideoEndsIsADismissalNotAClick() throws Exception {
        // The logger's private static level is set through reflection, because the final assertion
        // reads the logger's output from ShadowLog.
        Field level = GoldenEyeLogger.class.getDeclaredField("logLevel");
        level.setAccessible(true);
        level.setInt(null, 2);
        // The activity is fully set up, so the container passed to showAd is attached to a live
        // window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        Ad ad = new Ad();
        ad.buyertype = 1;
        ad.isadm = 1;
        // The ad carries its own markup inline, a video element, so nothing is fetched for the
        // creative.
        ad.adm = "<video autoplay src=\"https://ads.example/splash.mp4\"></video>";
        ad.ad = new Ad.Content();
        AdCacheRegistry.getInstance().splashAds.put("SplashTest", new BidResult(ad, "r1"));
        final List<String> events = new ArrayList<>();
        final SplashAd splashAd = new SplashAd(activity);
        splashAd.setSplashAdListener(new SplashAd.SplashAdListener() {
            public void onLoaded(SplashAd loaded) { events.add("loaded"); }
            public void onShow(SplashAd shown) { events.add("show"); }
            public void onFail(Exception error) { events.add("fail"); }
            public void onClick(SplashAd clicked) { events.add("click"); }
            public void onNoAdAvailable(SplashAd none) { events.add("none"); }
            public void onDismiss(SplashAd dismissed) { events.add("dismiss"); }
            public void onTimerFinish(SplashAd finished) { events.add("timer"); }
        });
        splashAd.requestBid("SplashTest", new BidRequestListener() {
            public void onResponse(AdCaffeAd bid) { events.add("bid"); }
            public void onFail(Exception e) { events.add("no bid"); }
        });
        splashAd.preload();
        splashAd.showAd(container);
        // Logs from the bid, preload and show are dropped, so the tracked list holds only what the
        // close produced.
        ShadowLog.clear();

        splashAd.getCloseButton().performClick();
        // Neither "click" nor "timer" may appear, because closing during the video counts as a
        // dismissal.
        assertEquals(Arrays.asList("bid", "loaded", "show", "dismiss"), events);
        List<String> tracked = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Constants.logTag)) {
            tracked.add(item.msg);
        }
        // Exactly one line is logged under the tag: the break event with format 0, and no click
        // tracking.
        assertEquals(Arrays.asList("break format 0"), tracked);
    }
}
