package net.vallara.ads.adadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.ErrorResult;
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

import java.util.ArrayList;
import java.util.List;
import net.vallara.common.preference.PreferenceProvider;

/** The Adcaffepanda adapters reached from the app's placements where the shipped config turns AdCaffe's ad server on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdServerPlacementsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppState.setContext(app);
        com.tormerio.app.framework.HSApplication.setContext(app);
        Robolectric.setupContentProvider(FrequencyCapProvider.class, app.getPackageName() + ".frequencycap.provider");
        // Registered here, not made on first use: a thread left from the test before could make it without a context (see StartPathTest).
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(app).getAuthority());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.weldeza.sports.ads.ActivityStack.addStartedActivity(activity);
    }

    @After
    public void tearDown() {
        StandInAds.setNoFill(false);
        com.weldeza.sports.ads.ActivityStack.removeStartedActivity(activity);
        backendstub.BackendServer.stop();
    }

    /** The shipped config with the ad server on and no network ad: the app's placements load AdCaffe's ads. */
    private void startAdsWithTheAdServer() throws Exception {
        backendstub.BackendServer.start(18080);
        StrategyLoader.setBaseUrl("http://127.0.0.1:18080/adcaffe/sapi");
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        StandInAds.setNoFill(true);
        // The application's start hands the analytics front its context.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.weldeza.sports.ads.AutopilotEvents.class, "appContext", app);
        com.weldeza.sports.ads.AdInitializer.getInstance().activate(app);
        // The ads initialize on their worker thread and the loads wait for that: it gets a wait of its own.
        com.bridazo.test.WalletScreens.await(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(
                com.weldeza.sports.ads.AdsManager.getInstance(), "initialized"));
    }

    /** A task's reward video (AdRewardsHStrategy) is AdCaffe's; when its page reports the reward, the app is paid and the server's reward tracker is told. */
    @Test
    public void aTasksRewardVideoFromTheAdServerPaysItsReward() throws Exception {
        startAdsWithTheAdServer();
        final List<String> events = new ArrayList<>();
        new com.weldeza.sports.ads.RewardVideoLauncher().loadAndShowAd(new com.weldeza.sports.ads.RewardVideoLauncher.RewardAdCallback() {
            @Override public void onAdClicked() { events.add("clicked"); }
            @Override public void onAdClosed() { events.add("closed"); }
            @Override public void onAdDisplayed() { events.add("shown"); }
            @Override public void onAdFailed() { events.add("failed"); }
            @Override public void onRewarded() { events.add("rewarded"); }
        }, activity, "GoldCoin");
        com.bridazo.test.WalletScreens.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        android.content.Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.class.getName(), opened.getComponent().getClassName());
        com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity video = Robolectric.buildActivity(
                com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.class, opened).setup().get();
        assertEquals(android.view.View.VISIBLE, com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.rewardedVideoView.getImageWebView().getVisibility());
        // What the ad's page calls when its video has played.
        com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.rewardedVideoView.onReward();
        shadowOf(Looper.getMainLooper()).idle();
        com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.rewardedVideoView.getCloseButton().performClick();
        com.bridazo.test.WalletScreens.await(() -> events.contains("closed") && backendstub.AdServer.events().contains("reward"));
        assertTrue(events.toString(), events.contains("rewarded"));
        assertTrue(video.isFinishing());
    }

    /** A reward video page created again without its ad (the process was recreated) closes instead of crashing. */
    @Test
    public void aRewardVideoPageWithoutItsAdCloses() {
        com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.rewardedVideoView = null;
        com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity video = Robolectric.buildActivity(
                com.ad.adcaffe.adview.rewardedvideo.RewardedVideoActivity.class).create().get();
        assertTrue(video.isFinishing());
    }

    /**
     * An express row of the app's pages (MePage, whose strategy AdPageStrategy has the ad server on)
     * shows AdCaffe's banner once its price is ready, as the pages switch it in, and reports its tap.
     */
    @Test
    public void anExpressRowFromTheAdServerShowsAndReportsItsTap() throws Exception {
        startAdsWithTheAdServer();
        final com.weldeza.sports.ads.ExpressAdWrapperView row = new com.weldeza.sports.ads.ExpressAdWrapperView(activity, "MePage");
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        container.addView(row);
        row.setExpressAdViewListener((com.weldeza.sports.ads.ExpressAdWrapperView.ExpressAdListener) null);
        row.prepareAd(new com.weldeza.sports.ads.ExpressAdView.PrepareCallback() {
            @Override public void onCpmReady(com.weldeza.sports.ads.ExpressAdView adView, float cpm) { row.switchAd(); }
            @Override public void onAdLoaded(com.weldeza.sports.ads.ExpressAdView adView, ErrorResult error) { }
        });
        com.bridazo.test.WalletScreens.await(() -> find(row, com.ad.adcaffe.adview.banner.BannerView.class) != null);
        com.ad.adcaffe.adview.banner.BannerView banner = find(row, com.ad.adcaffe.adview.banner.BannerView.class);
        assertEquals(android.view.View.VISIBLE, banner.getVisibility());
        // The server's own ad (buyer type 3) lands through its page; a tap on its image is reported to the app.
        banner.getImageView().performClick();
        com.bridazo.test.WalletScreens.await(() -> com.weldeza.sports.ads.AdRecorder.getExpressClickedCount("MePage") == 1);
    }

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
