/*
 * Robolectric tests of ReceiveResultActivity against a local backend and remote configs. A claimed
 * share task and a claimed video task each open the page with 200 coins, and the double button
 * runs a reward video whose follow-up page carries the same 200. A random coin page shows its
 * native ad row and, under a close-only experiment, an interstitial when it is closed. Animations
 * get zero duration before each test, the backend is stopped after it, and asynchronous results
 * are awaited through WalletScreens.await; closeOnlyExperiment is shared with
 * ResultPageAdCaffeTest.
 */
package com.bridazo.test.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.WalletScreens;
import com.bridazo.test.ad.reward.RewardVideoActivity;
import com.bridazo.test.model.MyViewModel;
import com.google.gson.JsonObject;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.AdRecorder;
import com.weldeza.sports.ads.AutopilotVariation;
import com.weldeza.sports.ads.CommonTaskAgency;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.DutyPhase;
import com.weldeza.sports.ads.DutyState;
import com.weldeza.sports.ads.InterstitialAdManagerWrapper;

import net.vallara.trident.inner.TridentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backendstub.BackendServer;
import backendstub.RemoteConfigs;

/** The reward result page of a claimed task (the check-in's, with its double button, is WalkPageTest's), and its ads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceiveResultActivityTest {
    /** Once the ads are up, the page's and its ad's endless animations would keep the looper's idle busy. */
    @Before
    public void stillAnimations() {
        // setDurationScale is a hidden static of ValueAnimator, so it is called by reflection; a
        // scale of 0 makes animators end at once.
        ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
    }

    @After
    public void stop() {
        // Runs after each test, whether it passed or failed.
        BackendServer.stop();
    }

    @Test
    public void aClaimedTaskOpensItsResultPage() throws Exception {
        // Each test signs in under its own prefix, and a new view model drops any state left by
        // earlier tests.
        WalletScreens.signIn("wx-task-");
        MyViewModel.setInstance(new MyViewModel());
        // the application's start brings the ads up, which the double's video needs
        AdInitializer.getInstance().activate(RuntimeEnvironment.getApplication());
        boolean[] shared = {false};
        // The callback stores whether the share report succeeded, and the wait below goes on only
        // on success.
        CommonTaskAgency.getInstance().reportAction("WechatShare", ok -> shared[0] = ok);
        WalletScreens.await(() -> shared[0]);
        // Registering the listener loads the task list; the wait ends once the daily share duty
        // reaches ACTIVE, the phase in which it can be claimed.
        CommonTaskListManager.getInstance().registerListener();
        WalletScreens.await(() -> {
            DutyState share = MyViewModel.getInstance().getDailyShareDutyData().getValue();
            return share != null && share.getPhase() == DutyPhase.ACTIVE;
        });
        // The task row's claim button resets the row's duty, which claims the task.
        MyViewModel.getInstance().getDailyShareDutyData().getValue().resetDuty();
        // peek leaves the recorded intent in place; get on the next line removes it, so later
        // waits see only newer starts.
        WalletScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, opened).setup().get();
        assertEquals(page.getString(R.string.result_get_success), ((TextView) page.findViewById(R.id.successTitleView)).getText().toString());
        // The share task's reward is 200 coins, shown through the result_coin_count format.
        assertEquals(page.getString(R.string.result_coin_count, 200), ((TextView) page.findViewById(R.id.coinTextView)).getText().toString());
        WalletScreens.save(page, "result-task");
        assertEquals(200, doubled(page));
        // the video task's claim opens its page the same way, and its 200 doubles too
        CommonTaskAgency.getInstance().reportAction("Video", ok -> shared[0] = !ok);
        WalletScreens.await(() -> !shared[0]);
        CommonTaskListManager.getInstance().registerListener();
        WalletScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(200, doubled(Robolectric.buildActivity(ReceiveResultActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get()));
    }

    /** Taps 金币翻倍 on a result page, watches the video and returns the coins the doubled page shows. */
    private static int doubled(ReceiveResultActivity page) throws Exception {
        // The action button must read as the double offer before it is tapped.
        assertEquals(page.getString(R.string.gold_coin_double_now), ((TextView) page.findViewById(R.id.actionButton)).getText().toString());
        page.findViewById(R.id.actionButton).performClick();
        // The tap records a start of the reward video activity, which is built by hand on the next
        // lines from that intent.
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), video.getComponent().getClassName());
        Robolectric.buildActivity(RewardVideoActivity.class, video).setup();
        // The video shows as a dialog; the main looper's clock then runs for the video's length so
        // it plays out before the dialog is dismissed.
        WalletScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(adstandin.StandInAds.VIDEO_MILLIS));
        ShadowDialog.getLatestDialog().dismiss();
        // Dismissing the video starts a new result page, whose intent carries the entrance
        // MultiTask and the coin count returned here.
        WalletScreens.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("MultiTask", result.getStringExtra("EXTRA_KEY_ENTRANCE"));
        return result.getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0);
    }

    /** The experiment console runs the interstitial on the page's close only (combo 2); the app takes it at a session's start. */
    static void closeOnlyExperiment(android.app.Application app) throws InterruptedException {
        // The variation is a JSON object with value 2 under interstitial_ad_combo, published as
        // one case of the experiment topic.
        JsonObject combo = new JsonObject();
        combo.addProperty("value", 2);
        JsonObject variations = new JsonObject();
        variations.add("interstitial_ad_combo", combo);
        RemoteConfigs.runCase("topic-l-7hzmn30p6", "case-close-only", variations);
        // The experiment's content provider is registered before AutopilotVariation starts, and a
        // bare activity is set up to begin the session at which the app takes the variation.
        Robolectric.setupContentProvider(TridentProvider.class);
        AutopilotVariation.initialize(app);
        Robolectric.buildActivity(android.app.Activity.class).setup();
        // Polls until the variation reads 2; the 0 passed in is the default returned before it
        // arrives.
        WalletScreens.await(() -> AutopilotVariation.getDoubleVariation("topic-l-7hzmn30p6", "interstitial_ad_combo", 0) == 2);
    }

    @Test
    public void aResultPageShowsItsAdRowAndAnInterstitialWhenClosed() throws Exception {
        WalletScreens.signIn("wx-result-ad-");
        MyViewModel.setInstance(new MyViewModel());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The device is given a fixed ANDROID_ID before the experiment and the ads start.
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        closeOnlyExperiment(app);
        // What the application and the launcher do at start: the ads come up and an interstitial is preloaded.
        AdInitializer.getInstance().activate(app);
        InterstitialAdManagerWrapper.preload("SplashBackup");
        // The extras describe a 50-coin random coin page with action id 100 and an empty event id.
        Intent intent = new Intent(app, ReceiveResultActivity.class).putExtra("EXTRA_KEY_ACTION_ID", 100)
                .putExtra("EXTRA_KEY_EVENT_ID", "").putExtra("EXTRA_KEY_REWARD_COIN_COUNT", 50).putExtra("EXTRA_KEY_ENTRANCE", "RandomCoin");
        ReceiveResultActivity page = Robolectric.buildActivity(ReceiveResultActivity.class, intent).setup().get();
        // The wait ends once the ad row's call-to-action view exists in the page.
        WalletScreens.await(() -> page.findViewById(R.id.ad_call_to_action) != null);
        assertEquals(adstandin.StandInAds.TITLE, ((TextView) page.findViewById(R.id.ad_title)).getText().toString());
        WalletScreens.save(page, "result-ad");
        page.findViewById(R.id.ad_call_to_action).performClick();
        // The click is counted for the ResultCard placement, and exactly one is expected.
        WalletScreens.await(() -> AdRecorder.getExpressClickedCount("ResultCard") == 1);

        // The close button comes after the countdown; the interstitial (loaded once the ad server has answered) shows over the page, which finishes, and closes.
        WalletScreens.await(() -> com.weldeza.sports.ads.AdManager.getInstance().getPoolSize("AdInterstitialStrategy") > 0);
        // Five seconds of main-looper time let the countdown run out, so the close view is
        // visible.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.closeView).getVisibility());
        page.findViewById(R.id.closeView).performClick();
        WalletScreens.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog ad = ShadowDialog.getLatestDialog();
        WalletScreens.await(page::isFinishing);
        java.util.ArrayList<android.view.View> close = new java.util.ArrayList<>();
        // The interstitial's close control is found by its content description "close"; get(0)
        // throws if nothing matches.
        ad.getWindow().getDecorView().findViewsWithText(close, "close", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertFalse(ad.isShowing());
        // Closing the ad leaves the page finishing.
        assertTrue(page.isFinishing());
    }
}
