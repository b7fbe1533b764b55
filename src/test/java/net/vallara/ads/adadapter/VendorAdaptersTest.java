/*
 * Tests two vendor splash adapters through SplashAdManager, the same loader the app's splash
 * placement uses. configure builds and installs a minimal remote config: one placement with one
 * waterfall tier holding one vendor. splash applies that config to AdSplashStrategy, shows the
 * splash into a container and records listener events until a load or an error ends the wait.
 * StandInAds.setNoFill decides whether the vendor returns an ad, and tearDown resets it. In the
 * second test a local backend also runs, and its own ad fills the splash once the network vendor
 * has none.
 */
package net.vallara.ads.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.AdConfigManager;
import com.weldeza.sports.ads.AdStateListener;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.ErrorResult;
import com.weldeza.sports.ads.BaseSplashAd;
import com.weldeza.sports.ads.SplashAdManager;
import com.weldeza.sports.ads.StrategyLoader;

import adstandin.StandInAds;

import net.vallara.ads.base.FrequencyCapProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The Baiducn and Adcaffepanda adapters, reached through the app's own placements and loaders. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorAdaptersTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        com.tormerio.app.framework.HSApplication.setContext(app);
        // The frequency cap provider is registered under the package name plus
        // .frequencycap.provider, the authority these tests give it for the ad code.
        Robolectric.setupContentProvider(FrequencyCapProvider.class, app.getPackageName() + ".frequencycap.provider");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registering the activity as started lets the ad code that reads ActivityStack find this
        // one; tearDown removes it again.
        com.weldeza.sports.ads.ActivityStack.addStartedActivity(activity);
    }

    @After
    public void tearDown() {
        // The no-fill switch is static, so it is reset here or it would carry into the next test.
        StandInAds.setNoFill(false);
        com.weldeza.sports.ads.ActivityStack.removeStartedActivity(activity);
    }

    /** One placement of the given kind whose waterfall holds the one vendor. */
    private static void configure(String kind, String placement, String adType) {
        configure(kind, placement, adType, 0);
    }

    /**
     * Builds {kind: {placement: {tagid, strategyId "1", adServerTimeoutInMillisecond, waterfall:
     * [{priority 0, vendorIds: [{adType, id: [placement]}]}]}}}. The placement name is used both
     * as the tag and as the vendor's id. Each call replaces the whole remote config.
     */
    private static void configure(String kind, String placement, String adType, int adServerTimeout) {
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("adType", adType);
        vendor.put("id", Collections.singletonList(placement));
        Map<String, Object> tier = new HashMap<>();
        tier.put("priority", 0);
        tier.put("vendorIds", Collections.singletonList(vendor));
        Map<String, Object> data = new HashMap<>();
        data.put("tagid", placement);
        data.put("strategyId", "1");
        data.put("adServerTimeoutInMillisecond", adServerTimeout);
        data.put("waterfall", Collections.singletonList(tier));
        Map<String, Object> placements = new HashMap<>();
        placements.put(placement, data);
        Map<String, Object> config = new HashMap<>();
        config.put(kind, placements);
        AdConfigManager.setRemoteConfig(config);
    }

    /**
     * Each round advances looper time by 100 ms and sleeps 100 ms of real time, so 60 rounds give
     * 6 s of looper time. The flag is an array so a listener callback can set it.
     */
    private static void runFor(int rounds, boolean[] until) {
        for (int i = 0; i < rounds && !until[0]; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Shows the app's splash placement with the one vendor; returns what the listener heard. */
    private List<String> splash(String adType, FrameLayout container) {
        return splash(adType, container, 0);
    }

    private List<String> splash(String adType, FrameLayout container, int adServerTimeout) {
        configure("splashAds", "AdSplashStrategy", adType, adServerTimeout);
        final List<String> events = new ArrayList<>();
        final boolean[] done = {false};
        // Only onAdLoaded or onAdError ends the wait; clicks and closes are recorded but do not
        // end it.
        SplashAdManager.show(activity, container, "AdSplashStrategy", new AdStateListener() {
            @Override public void onAdLoaded(BaseSplashAd ad) { events.add("loaded"); done[0] = true; }
            @Override public void onAdError(ErrorResult error) { events.add("error"); done[0] = true; }
            @Override public void onAdClicked(BaseSplashAd ad) { events.add("clicked"); }
            @Override public void onAdClosed(BaseSplashAd ad) { events.add("closed"); }
        });
        // If neither arrives within 60 rounds, the returned list is empty or partial, and the
        // caller's equality check fails.
        runFor(60, done);
        return events;
    }

    @Test
    public void baiducnSplashShowsItsAdThenNoFillIsOneError() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // With fills on, the vendor's splash loads and adds exactly one child view to the
        // container.
        assertEquals(Collections.singletonList("loaded"), splash("baiducnsplash", container));
        assertEquals(1, container.getChildCount());

        StandInAds.setNoFill(true);
        FrameLayout empty = new FrameLayout(activity);
        // With no fill there is exactly one error, and nothing is added to a fresh container.
        assertEquals(Collections.singletonList("error"), splash("baiducnsplash", empty));
        assertEquals(0, empty.getChildCount());
    }

    /**
     * With the ad server on, AdCaffe's bid joins the splash waterfall after the network vendor: when
     * that has no ad, the Adcaffepanda splash shows the server's ad, and a tap opens its landing page
     * in AdCaffe's WebviewActivity.
     */
    @Test
    public void adcaffepandaSplashShowsTheServersAdAfterTheNetworkHasNone() throws Exception {
        // Port 0 lets the server take a free port, which start returns and the base URL then uses.
        int port = backendstub.BackendServer.start(0);
        try {
            StrategyLoader.setBaseUrl("http://127.0.0.1:" + port + "/adcaffe/sapi");
            // No fill makes the network vendor come back empty, so the splash must come from the
            // server's bid.
            StandInAds.setNoFill(true);
            FrameLayout container = new FrameLayout(activity);
            activity.setContentView(container);
            // longer than runFor's 6 s of looper time, so the bid cannot time out while its answer is on its way in real time
            assertEquals(Collections.singletonList("loaded"), splash("gdtsplash", container, 10000));
            // Exactly one bid was sent to the server, and it was for this placement.
            assertEquals(Collections.singletonList("AdSplashStrategy"), backendstub.AdServer.bids());
            com.ad.adcaffe.adview.splash.SplashAd ad = find(container, com.ad.adcaffe.adview.splash.SplashAd.class);
            assertEquals(android.view.View.VISIBLE, ad.getVisibility());

            ad.getImageView().performClick();
            // The Intent is read with no looper idle in between, so the click must start the
            // landing activity before performClick returns.
            android.content.Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(com.ad.adcaffe.adview.customtabs.WebviewActivity.class.getName(), opened.getComponent().getClassName());
            // The landing URL comes from the server's ad, and the port changes per run, so only
            // the path's end is checked.
            assertTrue(opened.getStringExtra("extra.url").endsWith("/adcaffe/landing"));
        } finally {
            // finally stops the server even when an assertion fails, since this class has no
            // @After that stops it.
            backendstub.BackendServer.stop();
        }
    }

    /**
     * A depth-first search of the view tree that returns the first view of the given type, or null
     * if there is none.
     */
    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
