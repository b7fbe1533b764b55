/*
 * Drives the main screen's walk tab on the main looper's own thread, as a signed-in user, against
 * a local backend server. Every view read and tap goes through onMain or runOnMainSync, and await
 * polls a condition on that thread. Started intents are drained from the application's shadow into
 * results. awaitPage and awaitScreen search results and remove the intent they return, so each
 * page is taken once. Reward pages are matched by their entrance extra and read for their coin
 * count, and some are built as activities to check their texts. stop closes the screen, clears the
 * no-fill switch and the exchange time, then stops the server.
 */
package com.bridazo.test.main.walk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.StartApp;
import com.bridazo.test.ad.reward.RewardVideoActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.main.goldcoin.PromptWatchRewardActivity;
import com.bridazo.test.main.walk.bonusdialog.AchievementBonusDialogFragment;
import com.bridazo.test.main.walk.bonusdialog.BonusCashDialogFragment;
import com.bridazo.test.main.walk.bonusdialog.CountdownBonusDialogFragment;
import com.bridazo.test.main.widget.CoinBubbleView;
import com.bridazo.test.view.BonusPerHourView;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.CommonTaskAgency;
import com.weldeza.sports.ads.DailyTaskNotification;
import com.weldeza.sports.ads.MilestoneAgency;
import com.weldeza.sports.ads.PrivacyPrefs;
import com.weldeza.sports.ads.StepExchangeDuty;
import com.weldeza.sports.ads.StepStats;
import com.weldeza.sports.ads.WalletAgency;

import adstandin.StandInAds;

import backendstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import net.vallara.common.preference.PreferenceProvider;

/**
 * The Walk tab of the main screen as a signed-in user taps it, against the backend stand-in: the
 * coin bubbles, the hourly tiles, the countdown envelope, the task list and the check-in board.
 * The application's MainLooperGuard runs the main loop inside a message, so the screen is driven on
 * the main looper's own thread.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class WalkPageTest {
    /**
     * runOnMainSync runs a block on the main looper's thread and blocks until it is done.
     */
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();
    /**
     * Started intents drained from the shadow application and not yet claimed by a helper.
     * rewardPages fills the list, and awaitPage and awaitScreen remove the one they return.
     */
    private final List<Intent> results = new ArrayList<>();
    /**
     * Set by openWalkTab. It is null when a test never opened the tab, and stop then skips the
     * teardown.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void signIn() throws Exception {
        // The result page's ad card flashes its call-to-action without end, which would keep the looper's idle busy.
        ReflectionHelpers.callStaticMethod(android.animation.ValueAnimator.class, "setDurationScale", ReflectionHelpers.ClassParameter.from(float.class, 0f));
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // Registered here, not made on first use: a thread left from the test before could make it without a context (see StartPathTest).
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
        PrivacyPrefs.setPrivacyGranted();
        main.runOnMainSync(() -> {
            AccountAgency.getInstance().signOut();
            // System.nanoTime makes the login code differ from test to test.
            AccountAgency.getInstance().loginWithWeChatCode("wx-walk-" + System.nanoTime());
        });
        // The login completes outside the block above, so the wait polls until the account reports
        // signed in.
        await(() -> AccountAgency.getInstance().isLoggedIn());
    }

    @After
    public void stop() {
        if (screen != null) {
            // The controller's lifecycle calls must run on the main looper's thread in this looper
            // mode.
            main.runOnMainSync(() -> screen.pause().stop().destroy());
        }
        // The no-fill switch is static, so a test that set it would otherwise leave ads failing
        // for the next test.
        StandInAds.setNoFill(false);
        // the exchange duty keeps its store (the day's exchanged steps) in a static, the first test's
        StepExchangeDuty.getPrefs().putLong("PREF_KEY_LAST_EXCHANGE_TIME", 0L);
        BackendServer.stop();
    }

    private void openWalkTab() throws InterruptedException {
        // setup creates, starts and resumes the activity on the main thread, and the controller is
        // kept for teardown.
        main.runOnMainSync(() -> screen = Robolectric.buildActivity(MainActivity.class).setup());
        // the walk page's step report, bonus status, hourly round and check-in come back
        await(() -> view(R.id.surpriseBubbleView).getVisibility() == View.VISIBLE && !text(R.id.countdown_button).isEmpty());
    }

    /**
     * Polls on the main thread at most 250 times, 20 ms apart, which is about five seconds of real
     * time. On timeout it returns without failing, and waitForIdleSync lets queued main work
     * finish either way.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !onMain(done::getAsBoolean); i++) {
            Thread.sleep(20);
        }
        main.waitForIdleSync();
    }

    private <T> T onMain(Supplier<T> supplier) {
        // A list carries the value out because the lambda cannot assign a local. runOnMainSync
        // blocks until the list holds its one element.
        List<T> value = new ArrayList<>();
        main.runOnMainSync(() -> value.add(supplier.get()));
        return value.get(0);
    }

    private View view(int id) {
        return onMain(() -> screen.get().findViewById(id));
    }

    private String text(int id) {
        // String.valueOf turns null text into "null" instead of throwing, so the polls that
        // compare text keep running.
        return onMain(() -> String.valueOf(((TextView) screen.get().findViewById(id)).getText()));
    }

    private void tap(View view) {
        main.runOnMainSync(view::performClick);
    }

    /** The reward pages from this entrance opened so far and not yet taken. */
    private List<Intent> rewardPages(String entrance) {
        List<Intent> pages = new ArrayList<>();
        main.runOnMainSync(() -> {
            // Drains every started intent. Intents without a component are dropped, because the
            // loops below call getComponent().getClassName().
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) {
                    results.add(next);
                }
            }
            for (Intent page : results) {
                // A page counts only when it is a result page and its entrance extra equals the
                // given entrance. A missing extra never matches.
                if (ReceiveResultActivity.class.getName().equals(page.getComponent().getClassName()) && entrance.equals(page.getStringExtra("EXTRA_KEY_ENTRANCE"))) {
                    pages.add(page);
                }
            }
        });
        // Matches are left in results here. awaitPage removes only the one it returns.
        return pages;
    }

    private Intent awaitPage(String entrance) throws InterruptedException {
        await(() -> !rewardPages(entrance).isEmpty());
        List<Intent> pages = rewardPages(entrance);
        assertFalse("a reward page opens from " + entrance, pages.isEmpty());
        // Only the first page is removed, so a second page from the same entrance stays for the
        // next call.
        results.remove(pages.get(0));
        return pages.get(0);
    }

    private int awaitReward(String entrance) throws InterruptedException {
        // A page without the coin extra reads as 0, which the callers' greater-than-zero checks
        // reject.
        return awaitPage(entrance).getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0);
    }

    /** No further reward page from this entrance opens. */
    private void assertNoReward(String entrance) throws InterruptedException {
        // Half a second of real time plus an idle main thread give a late page time to start. Any
        // untaken page from the entrance, new or left from before, fails the count.
        Thread.sleep(500);
        main.waitForIdleSync();
        assertEquals(0, rewardPages(entrance).size());
    }

    /** Builds the screen a started intent names, on the main thread. */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return onMain(() -> Robolectric.buildActivity(type, intent).setup().get());
    }

    private Intent awaitVideoScreen() throws InterruptedException {
        return awaitScreen(RewardVideoActivity.class);
    }

    private Intent awaitScreen(Class<? extends Activity> type) throws InterruptedException {
        List<Intent> found = new ArrayList<>();
        await(() -> {
            // Called only to drain started intents into results; the list it returns is not used.
            rewardPages("");
            for (Intent next : results) {
                if (type.getName().equals(next.getComponent().getClassName())) {
                    found.add(next);
                    return true;
                }
            }
            return false;
        });
        assertFalse(type.getSimpleName() + " opens", found.isEmpty());
        results.remove(found.get(0));
        return found.get(0);
    }

    /** Starts the video (on the main thread); the stand-in's video shows, plays to its end and is closed by its close button. */
    private void watchVideo(Runnable start) throws InterruptedException {
        // The dialog showing before the start is kept, so the wait can tell the video's dialog
        // from an earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        main.runOnMainSync(start);
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video != before);
        assertTrue("the video shows", onMain(video::isShowing));
        // Moving the system clock on by the video's length lets the video play to its end.
        ShadowSystemClock.advanceBy(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        main.waitForIdleSync();
        ArrayList<View> close = new ArrayList<>();
        // The close button is found by its content description, on the main thread because it
        // walks the window's views.
        main.runOnMainSync(() -> video.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION));
        tap(close.get(0));
    }

    /** The user's coins on the server. */
    private int coins() throws InterruptedException {
        // The -1 sentinel ends the wait once a reply writes the balance. A failed query leaves -1,
        // and the method returns it after the wait gives up.
        int[] coins = {-1};
        main.runOnMainSync(() -> WalletAgency.getInstance().queryWallet(new WalletAgency.WalletCallback() {
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            public void onFail() {
            }
        }));
        await(() -> coins[0] >= 0);
        return coins[0];
    }

    private <T extends Fragment> T awaitDialog(Class<T> type) throws InterruptedException {
        List<T> found = new ArrayList<>();
        await(() -> {
            for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
                // Only a fragment of the type whose view exists counts, so a dialog added but not
                // yet shown is waited for.
                if (type.isInstance(f) && f.getView() != null) {
                    found.add(type.cast(f));
                    return true;
                }
            }
            return false;
        });
        assertFalse(type.getSimpleName() + " shows", found.isEmpty());
        return found.get(0);
    }

    private void save(View view, String name) {
        main.runOnMainSync(() -> {
            // The native graphics mode makes draw produce real pixels. The picture is written
            // under target/walk-<name>.png, and an IOException is wrapped because a Runnable
            // cannot throw checked exceptions.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/walk-" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Test
    public void thePageShowsTheCheckInBoardAndTheTaskRows() throws Exception {
        openWalkTab();
        ViewGroup days = (ViewGroup) view(R.id.coin_container_layout);
        // The board is filled after the check-in reply, so the wait runs until all seven day cells
        // exist.
        await(() -> days.getChildCount() == 7);
        assertEquals(7, (int) onMain(days::getChildCount));
        // the start checks today in: day 1 of 7
        assertEquals("已连续签到1天", text(R.id.checkInBoardTitleView));
        assertEquals("第2天", onMain(() -> String.valueOf(((TextView) days.getChildAt(1).findViewById(R.id.bottom_description)).getText())));
        RecyclerView list = (RecyclerView) view(R.id.commonTaskRecyclerView);
        await(() -> list.getChildCount() > 2);
        assertEquals("每日任务", onMain(() -> String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.btm)).getText())));
        // each row keeps its own height, so the list shows every row
        assertTrue(onMain(() -> list.getChildAt(1).getHeight() < list.getHeight() / 2));
        assertTrue(onMain(() -> list.getChildAt(2).getTop() >= list.getChildAt(1).getBottom()));
        save(view(R.id.dragDownScrollViewContent), "page");
    }

    /** The check-in page that the start opens. */
    private ReceiveResultActivity checkInPage() throws InterruptedException {
        openWalkTab();
        // The check-in that the start makes opens a result page with the SigninPacket entrance.
        ReceiveResultActivity page = open(ReceiveResultActivity.class, awaitPage("SigninPacket"));
        assertEquals(page.getString(R.string.check_in_success), onMain(() -> String.valueOf(((TextView) page.findViewById(R.id.successTitleView)).getText())));
        assertEquals(page.getString(R.string.gold_coin_double_now), onMain(() -> String.valueOf(((TextView) page.findViewById(R.id.actionButton)).getText())));
        return page;
    }

    @Test
    public void theCheckInCoinsAreDoubledThroughTheRewardVideo() throws Exception {
        ReceiveResultActivity page = checkInPage();
        save(page.getWindow().getDecorView(), "result-check-in");
        tap(page.findViewById(R.id.actionButton));
        // This local screen is the video screen's intent and hides the field of the same name.
        Intent screen = awaitVideoScreen();
        RewardVideoActivity[] video = new RewardVideoActivity[1];
        // The built activity is kept through an array so the finishing wait below can reach it.
        watchVideo(() -> video[0] = Robolectric.buildActivity(RewardVideoActivity.class, screen).setup().get());
        await(video[0]::isFinishing);
        // The doubling's own result page comes from the MultiTask entrance.
        ReceiveResultActivity doubled = open(ReceiveResultActivity.class, awaitPage("MultiTask"));
        assertEquals(doubled.getString(R.string.gold_coin_double_success), onMain(() -> String.valueOf(((TextView) doubled.findViewById(R.id.successTitleView)).getText())));
        assertEquals(doubled.getString(R.string.result_coin_count, 100), onMain(() -> String.valueOf(((TextView) doubled.findViewById(R.id.coinTextView)).getText())));
        // 200 is the 100 coins of the check-in plus the 100 of the doubling.
        assertEquals(200, coins());
        save(doubled.getWindow().getDecorView(), "result-doubled");
    }

    @Test
    public void aDoubleVideoThatCannotBeHadIsTold() throws Exception {
        ReceiveResultActivity page = checkInPage();
        // No fill is switched on after the check-in page opened, so only the doubling video fails.
        StandInAds.setNoFill(true);
        tap(page.findViewById(R.id.actionButton));
        RewardVideoActivity video = open(RewardVideoActivity.class, awaitVideoScreen());
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(page.getString(R.string.byte_power_video_fail_dialog_body_double), ShadowToast.getTextOfLatestToast());
        assertTrue(onMain(video::isFinishing));
        // The balance stays at the check-in's 100 because the doubling was never paid.
        assertEquals(100, coins());
    }

    @Test
    public void bothRandomCoinsAreClaimedOnceEach() throws Exception {
        openWalkTab();
        View first = view(R.id.randomCoinBubbleView1);
        View second = view(R.id.randomCoinBubbleView2);
        assertEquals(View.VISIBLE, (int) onMain(first::getVisibility));
        assertEquals(View.VISIBLE, (int) onMain(second::getVisibility));
        tap(first);
        assertTrue(awaitReward("RandomCoin") > 0);
        tap(second);
        assertTrue(awaitReward("RandomCoin") > 0);
        // claimed: both bubbles hold an empty reward, so a second tap claims nothing
        tap(first);
        tap(second);
        assertNoReward("RandomCoin");
    }

    @Test
    public void theSurprisePacketAndTheStepExchangeOpenTheirRewards() throws Exception {
        openWalkTab();
        tap(view(R.id.surpriseBubbleView));
        assertTrue(awaitReward("SurprisePacket") > 0);
        View exchange = view(R.id.stepExchangeBubbleView);
        await(() -> exchange.getVisibility() == View.VISIBLE);
        tap(exchange);
        Intent exchanged = awaitPage("StepExchange");
        int coins = exchanged.getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0);
        assertTrue(coins > 0);
        ReceiveResultActivity page = open(ReceiveResultActivity.class, exchanged);
        assertEquals(page.getString(R.string.result_get_success), onMain(() -> String.valueOf(((TextView) page.findViewById(R.id.successTitleView)).getText())));
        assertEquals(page.getString(R.string.result_coin_count, coins), onMain(() -> String.valueOf(((TextView) page.findViewById(R.id.coinTextView)).getText())));
    }

    /** The page's step report comes back again, as when the page is resumed. */
    private void reloadWalkPage() throws InterruptedException {
        // The current exchange is read before the resume. The wait then compares references until
        // a new exchange object replaces it.
        Object before = onMain(StepExchangeDuty::getCurrentExchange);
        main.runOnMainSync(() -> screen.pause().resume());
        await(() -> StepExchangeDuty.getCurrentExchange() != before);
    }

    /** The step counter's events reach the work process's listener; the consumer sends a count. */
    private java.util.function.IntConsumer startStepCounter() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A step counter sensor is added before the work process starts, so there is one for it to
        // find.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        StartApp.startWorkProcess(RuntimeEnvironment.getApplication());
        // Each call sends one step-counter event with the given count. A step counter reports a
        // running total, so later calls pass larger values.
        return count -> shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)).setValues(new float[]{count}).build());
    }

    @Test
    public void anExchangeAboveTheLimitIsPaidThroughItsVideo() throws Exception {
        java.util.function.IntConsumer walk = startStepCounter();
        // the day's steps so far (the given ones and a walk, 50 over a hundred) are exchanged below the limit
        walk.accept(1000);
        int given = onMain(StepStats::getTodayStepCount);
        // For given = 1234, this event adds 1000 + 150 - 34 - 1000 = 116 steps, making 1350. The
        // reward expected below is then 1350 / 100 = 13 coins, and 50 steps are left unpaid.
        walk.accept(1000 + 150 - given % 100);
        openWalkTab();
        CoinBubbleView exchange = (CoinBubbleView) view(R.id.stepExchangeBubbleView);
        await(() -> exchange.getVisibility() == View.VISIBLE);
        tap(exchange);
        assertEquals((given + 150 - given % 100) / 100, awaitReward("StepExchange"));
        // then the user walks 6,789 steps (the time since boot runs on with the wall clock, so the
        // step counter's event is not taken for the first after a restart): the fifty left over went
        // with the rest, so the page offers the coins of the steps it will send
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        // This event adds 6,789 steps. With the fifty already used, the offer is 6789 / 100 = 67
        // coins by integer division.
        walk.accept(1000 + 150 - given % 100 + 6789);
        reloadWalkPage();
        int offered = onMain(() -> exchange.getReward().getRewardCount());
        assertEquals(67, offered);
        tap(exchange);
        // above the limit the exchange asks for a video first
        PromptWatchRewardActivity prompt = open(PromptWatchRewardActivity.class, awaitScreen(PromptWatchRewardActivity.class));
        assertEquals(prompt.getString(R.string.pre_check_exchange_step), onMain(() -> String.valueOf(((TextView) prompt.findViewById(R.id.desTitle)).getText())));
        save(prompt.getWindow().getDecorView(), "exchange-prompt");
        tap(prompt.findViewById(R.id.watchRewardVideo));
        Intent screen = awaitVideoScreen();
        // The video's end pays the exchange, and the result page must carry the 67 offered before.
        watchVideo(() -> Robolectric.buildActivity(RewardVideoActivity.class, screen).setup());
        assertEquals(offered, awaitReward("StepExchange"));
        // every step sent was exchanged: the page offers no exchange of what was left over
        reloadWalkPage();
        assertEquals(0, (int) onMain(() -> exchange.getReward().getRewardCount()));
    }

    @Test
    public void theSportTimeCarriesFullMinutesIntoTheHour() throws Exception {
        java.util.function.IntConsumer walk = startStepCounter();
        // 16,600 steps are 119.52 minutes: one hour and 59 full minutes
        walk.accept(1000);
        int given = onMain(StepStats::getTodayStepCount);
        // The second event adds 16,600 - given steps, so the day's count becomes exactly 16,600.
        walk.accept(1000 + 16600 - given);
        openWalkTab();
        // 119.52 minutes shows as 01:59, with the part-minute dropped rather than rounded up.
        await(() -> text(R.id.sportTimeTextView).equals("01:59"));
        assertEquals("01:59", text(R.id.sportTimeTextView));
    }

    @Test
    public void bothAchievementBonusesOpenTheirDialogAndPayCash() throws Exception {
        // two milestones reached: each earns a cash envelope on the walk page
        for (int id : new int[]{32, 33}) {
            boolean[] done = {false};
            // Each claim waits for its own callback, so both milestones are on the server before
            // the tab opens.
            main.runOnMainSync(() -> MilestoneAgency.getInstance().claimMilestone(id, () -> done[0] = true));
            await(() -> done[0]);
        }
        openWalkTab();
        View second = view(R.id.achievement_bonus_view2);
        await(() -> second.getVisibility() == View.VISIBLE);
        // The second bubble is tapped first; it opens its envelope without a video.
        tap(second);
        AchievementBonusDialogFragment dialog = awaitDialog(AchievementBonusDialogFragment.class);
        tap(dialog.getView().findViewById(R.id.achievement_bonus_open));
        BonusCashDialogFragment cash = awaitDialog(BonusCashDialogFragment.class);
        String total = onMain(() -> String.valueOf(((TextView) cash.getView().findViewById(R.id.remaining_cash)).getText()));
        // The text must begin with the expected prefix and "0.", so the paid total is below one.
        assertTrue(total, total.startsWith("已累计0."));
        main.runOnMainSync(cash::dismiss);
        // the page reloads: the milestone left moves to the first bubble, which asks for a video
        // now that one envelope was taken without
        View first = view(R.id.achievement_bonus_view1);
        // The wait runs until the achievement duty moves to its ad-reward state, the state in
        // which the next envelope needs a video.
        await(() -> com.weldeza.sports.ads.AchievementBonusDuty.getCurrent() instanceof com.weldeza.sports.ads.AdOneRewardState);
        tap(first);
        AchievementBonusDialogFragment withAd = awaitDialog(AchievementBonusDialogFragment.class);
        assertEquals(32, withAd.getArguments().getInt("KEY_ACHIEVEMENT_ID"));
        assertTrue(withAd.getArguments().getBoolean("KEY_WITH_AD"));
        // its button plays the video, which pays the second envelope
        watchVideo(withAd.getView().findViewById(R.id.achievement_bonus_open)::performClick);
        BonusCashDialogFragment paid = awaitDialog(BonusCashDialogFragment.class);
        String after = onMain(() -> String.valueOf(((TextView) paid.getView().findViewById(R.id.remaining_cash)).getText()));
        // Every character but digits and points is stripped before parsing, so prefix and unit
        // drop out. For example, 0.35 must become some larger figure.
        assertTrue(after, Float.parseFloat(after.replaceAll("[^0-9.]", "")) > Float.parseFloat(total.replaceAll("[^0-9.]", "")));
    }

    @Test
    public void anHourlyTileIsClaimedOnceAcrossReloads() throws Exception {
        openWalkTab();
        BonusPerHourView tiles = (BonusPerHourView) view(R.id.bonusPerHourView);
        View tile = view(R.id.bonus0);
        tap(tile);
        assertTrue(awaitReward("NewOnTimePacket") > 0);
        // loadData asks for the tiles again, as a reload would, without reopening the screen.
        main.runOnMainSync(tiles::loadData);
        Thread.sleep(500);
        main.waitForIdleSync();
        tap(tile);
        // The tile was claimed before the reload, so no second page may open.
        assertNoReward("NewOnTimePacket");
    }

    @Test
    public void theCountdownEnvelopeOpensWhenItsTimeIsUp() throws Exception {
        openWalkTab();
        // the server asks for 600 s: the button counts them down (the idle looper may move the clock on to delayed work)
        assertTrue(text(R.id.countdown_button), text(R.id.countdown_button).matches("(0\\d:[0-5]\\d|10:00)"));
        // 601 seconds is one more than the server's 600, so the countdown is surely over.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(601));
        await(() -> text(R.id.countdown_button).equals("去领取"));
        assertEquals("去领取", text(R.id.countdown_button));
        tap(view(R.id.countdown_button));
        CountdownBonusDialogFragment envelope = awaitDialog(CountdownBonusDialogFragment.class);
        tap(envelope.getView().findViewById(R.id.countdown_bonus_open));
        BonusCashDialogFragment cash = awaitDialog(BonusCashDialogFragment.class);
        View dialog = cash.getView();
        String received = onMain(() -> String.valueOf(((TextView) dialog.findViewById(R.id.red_packet_cash_total_value)).getText()));
        String total = onMain(() -> String.valueOf(((TextView) dialog.findViewById(R.id.remaining_cash)).getText()));
        String rest = onMain(() -> String.valueOf(((TextView) dialog.findViewById(R.id.red_packet_result_tip)).getText()));
        String expiry = onMain(() -> String.valueOf(((TextView) dialog.findViewById(R.id.red_packet_cash_time)).getText()));
        // a new user's balance is what this envelope gave; the rest is what the 20 yuan target lacks
        assertEquals("已累计" + received.substring(1) + "元", total);
        // The first character of the received text is not part of the number, so substring(1)
        // drops it.
        float left = 20f - Float.parseFloat(received.substring(1));
        // The amount left is rounded to cents. For 0.35 received, 19.65 × 100 + 0.5 = 1965.5, the
        // int cast gives 1965, and 1965 / 100.0f gives 19.65.
        assertEquals("还差" + ((int) (left * 100 + 0.5f)) / 100.0f + "元可提现", rest);
        assertFalse(expiry, expiry.startsWith("01-01"));
        // the envelope taken, the next one counts the server's seconds down again
        await(() -> !text(R.id.countdown_button).equals("去领取"));
        assertTrue(text(R.id.countdown_button), text(R.id.countdown_button).matches("(0\\d:[0-5]\\d|10:00)"));
        save(view(R.id.dragDownScrollViewContent), "countdown-again");
    }

    private String coinCard() {
        return onMain(() -> String.valueOf(((TextView) screen.get().findViewById(R.id.coin_cash_widget).findViewById(R.id.coins)).getText()));
    }

    /** Also the coin figures: the walk page's card and the claim's result page show the server's. */
    @Test
    public void aDoneTaskIsClaimedFromItsRowOnce() throws Exception {
        boolean[] shared = {false};
        // Reporting the share action first makes the share row claimable once the tab opens.
        main.runOnMainSync(() -> CommonTaskAgency.getInstance().reportAction("WechatShare", ok -> shared[0] = ok));
        await(() -> shared[0]);
        openWalkTab();
        // the start's check-in paid 100 coins
        await(() -> coinCard().equals("100"));
        assertEquals(String.valueOf(coins()), coinCard());
        RecyclerView list = (RecyclerView) view(R.id.commonTaskRecyclerView);
        View[] claim = new View[1];
        // Scans the laid-out rows for the share title with a visible claim button. A row without
        // the title view is skipped.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.c68);
                View button = row.findViewById(R.id.c64);
                if (title != null && "每日分享".contentEquals(title.getText()) && button.getVisibility() == View.VISIBLE) {
                    claim[0] = button;
                    return true;
                }
            }
            return false;
        });
        assertNotNull("the share row can be claimed", claim[0]);
        assertEquals("领取", onMain(() -> String.valueOf(((TextView) claim[0]).getText())));
        tap(claim[0]);
        // Two taps in a row must still produce a single payment of 200.
        tap(claim[0]);
        Intent claimed = awaitPage("DailyShareTask");
        assertEquals(200, claimed.getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0));
        ReceiveResultActivity page = open(ReceiveResultActivity.class, claimed);
        TextView total = page.findViewById(R.id.totalCoinNumTextView);
        // 300 is the check-in's 100 plus the share's 200.
        await(() -> total.getText().toString().equals("300"));
        assertEquals(String.valueOf(coins()), onMain(() -> total.getText().toString()));
        save(page.getWindow().getDecorView(), "result-share");
        // the server pays the share once a day: the second tap is refused
        assertNoReward("DailyShareTask");
    }

    @Test
    public void theDailyTaskNotificationSaysWhatItOpens() {
        Context app = RuntimeEnvironment.getApplication();
        // The notification is triggered directly rather than waiting for its schedule.
        main.runOnMainSync(() -> new DailyTaskNotification().onTriggered());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's remote views are inflated into a real view so their texts can be
        // searched.
        View shown = onMain(() -> shadowOf(manager).getNotification(860003).contentView.apply(app, null));
        List<View> texts = new ArrayList<>();
        // findViewsWithText takes an ArrayList. The list is created as one, so the raw cast holds
        // at run time.
        shown.findViewsWithText((ArrayList<View>) (List) texts, "整点红包来了", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, texts.size());
    }
}
