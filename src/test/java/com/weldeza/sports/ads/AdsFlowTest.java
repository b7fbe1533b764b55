/*
 * Drives the ad layer under Robolectric with configs built by hand as nested maps. The helpers
 * vendor and tier build these maps in the shape that the config classes parse. The tests cover the
 * splash waterfall, reward video, a native interstitial, frequency caps, waterfall ordering,
 * strategy loading and session events, and pump the main looper (and for sessions a worker looper)
 * themselves. setUp sets the static app contexts and a fixed ANDROID_ID before each test; tearDown
 * switches the static no-fill flag back off so that later tests get fills.
 */
package com.weldeza.sports.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import adstandin.StandInAds;

import com.bridazo.test.HSAppCompatActivity;

import net.vallara.ads.base.FrequencyCapProvider;
import net.vallara.ads.fake.AcbFakeInterstitialActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdsFlowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        com.tormerio.app.framework.HSApplication.setContext(app);
        // Code that reads ANDROID_ID sees the same value in every run.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
    }

    /**
     * The id is wrapped in a one-element list, and the CPM is widened to a double under
     * cpmInfo.others, for example 2f becomes 2.0.
     */
    private static Map<String, Object> vendor(String adType, String id, float cpm) {
        Map<String, Object> vendor = new HashMap<>();
        vendor.put("adType", adType);
        vendor.put("id", Collections.singletonList(id));
        Map<String, Object> cpmInfo = new HashMap<>();
        cpmInfo.put("others", (double) cpm);
        vendor.put("cpmInfo", cpmInfo);
        return vendor;
    }

    /**
     * Vendors keep the order they are passed in; sorting by CPM is left to the code under test, as
     * the ordering test shows.
     */
    private static Map<String, Object> tier(int priority, Map<String, Object>... vendors) {
        Map<String, Object> tier = new HashMap<>();
        tier.put("priority", priority);
        tier.put("vendorIds", new ArrayList<Object>(Arrays.asList(vendors)));
        return tier;
    }

    /**
     * Runs the main-looper tasks that are due now, without moving the clock.
     */
    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        StandInAds.setNoFill(false);
    }

    /** Splash: the Pangle vendor fails ("no fill"), the waterfall falls back to the GDT vendor, which also fails, and the listener hears one error. */
    @Test
    public void splashWaterfallFallsBackThroughStandInVendorsToOneError() {
        StandInAds.setNoFill(true);
        Map<String, Object> placement = new HashMap<>();
        // A zero ad-server budget makes the placement use its local waterfall at once, as the
        // zero-budget test further down checks.
        placement.put("adServerTimeoutInMillisecond", 0);
        placement.put("tagid", "splash-tag");
        placement.put("strategyId", "1");
        // One tier at priority 0; the vendor at CPM 2 is tried before the one at CPM 1.
        placement.put("waterfall", Arrays.asList(tier(0, vendor("toutiaosplash", "t1", 2f), vendor("gdtsplash", "g1", 1f))));
        Map<String, Object> splash = new HashMap<>();
        splash.put("AdSplashStrategy", placement);
        Map<String, Object> config = new HashMap<>();
        config.put("splashAds", splash);
        // The key path is splashAds, then AdSplashStrategy, then the placement; the name passed to
        // show below must match this key.
        AdConfigManager.setRemoteConfig(config);

        final List<ErrorResult> errors = new ArrayList<>();
        // A one-element array, so the anonymous listener can count loads while the variable stays
        // effectively final.
        final int[] loaded = {0};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        AdWaterfallController controller = SplashAdManager.show(activity, container, "AdSplashStrategy", new AdStateListener() {
            @Override public void onAdLoaded(BaseSplashAd ad) { loaded[0]++; }
            @Override public void onAdError(ErrorResult error) { errors.add(error); }
            @Override public void onAdClicked(BaseSplashAd ad) { }
            @Override public void onAdClosed(BaseSplashAd ad) { }
        });
        // At most 40 rounds; each runs due tasks, moves the clock 500 ms and sleeps 20 ms, so up
        // to 20 s of looper time lets timeouts on the main clock fire. The loop stops at the first
        // error.
        for (int i = 0; i < 40 && errors.isEmpty(); i++) {
            idleMain();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }

        assertNotNull(controller);
        // Both vendors were created and both loaded, yet the listener heard a single error for the
        // whole waterfall.
        assertEquals(2, controller.ads.size());
        assertEquals(0, loaded[0]);
        assertEquals(1, errors.size());
        assertEquals(2, controller.loadedVendors.size());
    }

    /** A splash placement missing from the config fails at once with code 2. */
    @Test
    public void unknownSplashPlacementFailsWithCode2() {
        AdConfigManager.setRemoteConfig(new HashMap<String, Object>());
        final List<ErrorResult> errors = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdManager.show(activity, new FrameLayout(activity), "Nowhere", new AdStateListener() {
            @Override public void onAdLoaded(BaseSplashAd ad) { }
            @Override public void onAdError(ErrorResult error) { errors.add(error); }
            @Override public void onAdClicked(BaseSplashAd ad) { }
            @Override public void onAdClosed(BaseSplashAd ad) { }
        });
        // This is checked right after show returns, with no looper pumping, so the error arrives
        // synchronously.
        assertEquals(1, errors.size());
        assertEquals(2, errors.get(0).errorCode);
    }

    /** Reward video: showing the test ad reports shown, then grants coins within [min, max). */
    @Test
    public void rewardVideoCompletionGrantsCoinsInRange() {
        // The min and max under rewardedCoins bound the reward.
        Map<String, Object> map = vendor("test", "r1", 1f);
        Map<String, Object> coins = new HashMap<>();
        coins.put("min", 10);
        coins.put("max", 20);
        map.put("rewardedCoins", coins);
        // The empty map gives no placement-wide settings.
        PlacementConfig.CommonConfig common = new PlacementConfig.CommonConfig(AdType.REWARDED_VIDEO.typeName, new HashMap<String, Object>());
        TestInterstitialAd ad = new TestInterstitialAd(VendorConfig.fromMap(map, "RewardVideoTask", common));
        final List<String> events = new ArrayList<>();
        // -1 tells "no reward" apart from a reward of 0 coins.
        final int[] coinsGot = {-1};
        ad.setCallback(new BaseRewardAd.RewardAdListener() {
            @Override public void onShown() { events.add("shown"); }
            @Override public void onError(ErrorResult error) { events.add("error"); }
            @Override public void onClick() { events.add("click"); }
            @Override public void onClose() { events.add("close"); }
            @Override public void onReward(int coinsRewarded) { events.add("reward"); coinsGot[0] = coinsRewarded; }
        });

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.showWithChance(host, "RewardVideoTask");
        idleMain();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // fake ad activity from that intent itself; that is when the events fire.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        Robolectric.buildActivity(AcbFakeInterstitialActivity.class, started).setup();

        // List equality checks the order as well, and that no click, close or error was reported.
        assertEquals(Arrays.asList("shown", "reward"), events);
        // The range is half-open: 10 can be granted, 20 cannot.
        assertTrue(coinsGot[0] >= 10 && coinsGot[0] < 20);
    }

    /** A native ad in the interstitial placement shows in the effect layout its vendor's uiStyle names; a tap and the close button report. */
    @Test
    public void nativeInterstitialShowsInItsStyleLayout() throws Exception {
        Map<String, Object> nativeVendor = vendor("baiducnnative", "n1", 1f);
        // The uiStyle and flashEnable settings are what the test later checks for: the action view
        // is a FlashButton.
        nativeVendor.put("uiStyle", "EFFECT_4");
        nativeVendor.put("flashEnable", true);
        Map<String, Object> placement = new HashMap<>();
        placement.put("tagid", "NativeStyleStrategy");
        placement.put("strategyId", "1");
        Map<String, Object> preload = new HashMap<>();
        preload.put("strategy", "initiative");
        preload.put("inventory", 1);
        placement.put("preload", preload);
        placement.put("waterfall", Arrays.asList(tier(0, nativeVendor)));
        AutopilotEvents.appContext = app;
        AdInitializer.getInstance().activate(app);
        // Waits until the interstitialAds section of the config exists, so there is a map to add
        // the placement to.
        com.bridazo.test.WalletScreens.await(() -> !AdConfigManager.getConfigMap("interstitialAds").isEmpty());
        // The shipped config, with one more interstitial placement whose only vendor is the native one.
        ((Map<String, Object>) AdConfigManager.getConfigMap("interstitialAds")).put("NativeStyleStrategy", placement);
        AdManager.getInstance().activatePlacements("NativeStyleStrategy");
        InnerInterstitialAdManager.preload("SplashBackup", "NativeStyleStrategy");
        List<InterstitialAdWrapper> ads = new ArrayList<>();
        // When ads already holds an ad, the condition is true at once; otherwise addAll returns
        // true only if fetch returned something, so each round fetches again until an ad comes
        // back.
        com.bridazo.test.WalletScreens.await(() -> !ads.isEmpty() || ads.addAll(InnerInterstitialAdManager.fetch("SplashBackup", "NativeStyleStrategy")));
        final List<String> events = new ArrayList<>();
        ads.get(0).setInterstitialAdListener(new InterstitialAdWrapper.InterstitialAdListener() {
            @Override public void onAdDisplayed() { events.add("shown"); }
            @Override public void onAdDisplayFailed(ErrorResult error) { events.add("failed"); }
            @Override public void onAdClicked() { events.add("click"); }
            @Override public void onAdClosed() { events.add("close"); }
        });
        // Showing starts the native interstitial activity, which is then built from the recorded
        // intent just below.
        ads.get(0).show(Robolectric.buildActivity(Activity.class).setup().get());
        idleMain();
        org.robolectric.android.controller.ActivityController<net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity> page =
                Robolectric.buildActivity(net.vallara.ads.interstitialad.NativeInterstitial.AcbNativeInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Activity shown = page.get();
        assertEquals(StandInAds.TITLE, ((android.widget.TextView) shown.findViewById(net.vallara.ads.R.id.title)).getText().toString());
        android.view.View action = shown.findViewById(net.vallara.ads.R.id.action);
        assertTrue(action instanceof net.vallara.ads.interstitialad.NativeInterstitial.UI.FlashButton);
        action.performClick();
        // Runs the work the tap queued before the close button is pressed.
        idleMain();
        shown.findViewById(net.vallara.ads.R.id.close_btn).performClick();
        assertTrue(shown.isFinishing());
        // The lifecycle is driven through to destroy before the event list is checked.
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("shown", "click", "close"), events);
    }

    /** A vendor may start at most frequencyCap loads within frequencyTime seconds. */
    @Test
    public void frequencyCapRefusesTheLoadOverTheCap() {
        // The checker keeps its load counts in this provider, so it must be registered under the
        // package name plus the suffix.
        Robolectric.setupContentProvider(FrequencyCapProvider.class, app.getPackageName() + ".frequencycap.provider");
        AdapterConfig capped = new AdapterConfig("gdtinterstitial");
        // A cap of 2 in 60 s with the clock standing still: the first two calls pass and the third
        // is refused.
        capped.frequencyCap = 2;
        capped.frequencyTime = 60;
        // With no cap set, this vendor allows all five loads, and the capped vendor's count does
        // not affect it.
        AdapterConfig free = new AdapterConfig("toutiaointerstitial");

        assertTrue(AdLoadChecker.canLoadAd(app, capped));
        assertTrue(AdLoadChecker.canLoadAd(app, capped));
        assertFalse(AdLoadChecker.canLoadAd(app, capped));
        for (int i = 0; i < 5; i++) {
            assertTrue(AdLoadChecker.canLoadAd(app, free));
        }
    }

    /** Waterfall tiers run by ascending priority; inside a tier the higher CPM goes first. */
    @Test
    public void waterfallOrdersTiersByPriorityAndVendorsByCpm() {
        Map<String, Object> data = new HashMap<>();
        // The tiers are given out of order, priority 5 before priority 1.
        data.put("waterfall", Arrays.asList(
                tier(5, vendor("gdtinterstitial", "low", 1f), vendor("toutiaointerstitial", "high", 3f)),
                tier(1, vendor("gdtinterstitial", "first", 0.5f))));
        PlacementConfig.CommonConfig common = new PlacementConfig.CommonConfig(AdType.INTERSTITIAL.typeName, new HashMap<String, Object>());
        PlacementConfig.PoolConfig pool = new PlacementConfig.PoolConfig(data, "AdInterstitialStrategy", common);

        assertEquals(2, pool.waterfall.size());
        // The priority 1 tier comes first; in the priority 5 tier, "high" (CPM 3) goes before
        // "low" (CPM 1).
        assertEquals("first", pool.waterfall.get(0).vendors.get(0).ids[0]);
        assertEquals("high", pool.waterfall.get(1).vendors.get(0).ids[0]);
        assertEquals("low", pool.waterfall.get(1).vendors.get(1).ids[0]);
    }

    /** A placement with no ad-server budget (0 ms) still reports its local waterfall to the listener at once. */
    @Test
    public void zeroAdServerBudgetReportsTheLocalWaterfall() {
        Map<String, Object> data = new HashMap<>();
        data.put("tagid", "ZeroBudgetStrategy");
        data.put("strategyId", "1");
        data.put("adServerTimeoutInMillisecond", 0);
        data.put("waterfall", Arrays.asList(tier(0, vendor("gdtinterstitial", "z1", 1f))));
        StrategyLoader loader = new StrategyLoader(app, PlacementConfig.create(AdType.INTERSTITIAL.typeName, "ZeroBudgetStrategy", data));
        final List<Boolean> results = new ArrayList<>();
        // The listener records only the fromCache flag of each result.
        loader.listener = (fromCache, ads) -> results.add(fromCache);
        loader.requestStrategy();

        // The result was delivered inside requestStrategy, with no looper pumped.
        assertEquals(1, results.size());
        assertEquals("z1", loader.getWaterfallResult().waterfall.get(0).vendors.get(0).ids[0]);
    }

    /** Platform: the first activity's start sends the session start; leaving the last one with Back sends its end. */
    @Test
    public void activityStartAndBackExitStartAndEndTheSession() {
        // The receiver is registered before the activity starts, so the session start is received.
        SessionEvents.registerSessionReceiver();
        ActivityController<HSAppCompatActivity> controller = Robolectric.buildActivity(HSAppCompatActivity.class).setup();
        idleSession();
        assertTrue(SessionEvents.isSessionActive());
        // Back followed by pause and stop plays out leaving the only activity.
        controller.get().onBackPressed();
        controller.pause().stop();
        idleSession();
        assertFalse(SessionEvents.isSessionActive());
    }

    /**
     * Drains the worker handler's looper and then the main looper, so the session state is read
     * only after both have run.
     */
    private static void idleSession() {
        shadowOf(ThreadHub.SingletonHolder.getInstance().workerHandler.getLooper()).idle();
        idleMain();
    }
}
