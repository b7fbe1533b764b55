package com.bridazo.test.module.ttgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.main.MainActivity;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.activity.RewardVideoJs;
import com.cmcm.cmgame.common.promotebanner.PromoteBannerView;
import com.cmcm.cmgame.common.view.cubeview.componentview.CubeRecyclerView;
import com.cmcm.cmgame.membership.MembershipCenterActivity;
import com.cmcm.cmgame.search.CmSearchActivity;
import com.component.baseapp.webview.WebViewActivity;
import com.weldeza.sports.ads.CmGameAppInfo;
import com.weldeza.sports.ads.AppContext;
import com.weldeza.sports.ads.CmGameSdk;
import com.weldeza.sports.ads.GameMoreDialog;
import com.weldeza.sports.ads.GameQuitDialog;
import com.weldeza.sports.ads.LastPlayedGames;
import com.weldeza.sports.ads.MembershipManager;
import com.weldeza.sports.ads.PrivacyPrefs;
import com.weldeza.sports.ads.RewardVideoLauncher2;
import com.weldeza.sports.ads.VideoPlayerView;

import adstandin.StandInAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/**
 * The mini-game centre from the walk page's game task: the game list shows the game server's
 * cards, a tap on a game opens its game screen, and leaving it through the quit dialog records the
 * play, so the game comes back under recent play. The application's MainLooperGuard runs the main loop
 * inside a message, so the main looper runs on its own thread here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TTGameActivityTest {
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();
    /** The screens opened, closed after each test as WalkPageTest closes its own: a shown view would ask for a frame while
     * Robolectric resets the main looper, and that frame's barrier would hold the next test's messages. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @After
    public void stop() {
        main.runOnMainSync(() -> screens.forEach(screen -> screen.pause().stop().destroy()));
        BackendServer.stop();
    }

    /** Checks on the main looper's thread (the views it lays out), and asserts that check, not a new one. */
    private void await(BooleanSupplier done) throws InterruptedException {
        boolean[] ok = new boolean[1];
        main.runOnMainSync(() -> ok[0] = done.getAsBoolean());
        for (int i = 0; i < 100 && !ok[0]; i++) {
            Thread.sleep(100);
            main.waitForIdleSync();
            main.runOnMainSync(() -> ok[0] = done.getAsBoolean());
        }
        assertTrue(ok[0]);
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        main.runOnMainSync(() -> screens.add(Robolectric.buildActivity(type, intent).setup()));
        main.waitForIdleSync();
        return (T) screens.get(screens.size() - 1).get();
    }

    private void touch(Activity activity, int action) {
        main.runOnMainSync(() -> activity.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    /** Starts the app and opens the game list from the walk page's game task, once it shows its games. */
    private TTGameActivity openGameList() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        PrivacyPrefs.setPrivacyGranted();
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.runOnMainSync(() -> GameCenterRun.gameTaskButton(home).performClick());
        Intent gameList = shadowOf(home).getNextStartedActivity();
        while (!TTGameActivity.class.getName().equals(gameList.getComponent().getClassName())) {
            gameList = shadowOf(home).getNextStartedActivity();
        }
        TTGameActivity list = open(gameList);
        await(() -> GameCenterRun.findByText(list.getWindow().getDecorView(), "俄罗斯方块") != null);
        return list;
    }

    @Test
    public void theGameListShowsTheFeedAdTabsAndVideoCardsOfItsLayout() throws Exception {
        TTGameActivity list = openGameList();
        View root = list.getWindow().getDecorView();
        await(() -> GameCenterRun.findByText(root, StandInAds.TITLE) != null);
        RecyclerView cards = (RecyclerView) find(root, CubeRecyclerView.class);
        main.runOnMainSync(() -> cards.scrollToPosition(cards.getAdapter().getItemCount() - 1));
        await(() -> GameCenterRun.findByText(root, "边看边玩") != null && GameCenterRun.findByText(root, "益智游戏") != null);

        // the tabs card shows the page of the tab tapped
        main.runOnMainSync(() -> GameCenterRun.findByText(root, "经典").performClick());
        await(() -> GameCenterRun.findByText(root, "经典游戏") != null);

        // the video card plays each game's video; a tap opens the game's page
        View video = GameCenterRun.clickable(GameCenterRun.findByText(root, "看一局俄罗斯方块"));
        assertTrue(find(video, VideoPlayerView.class) != null);
        main.runOnMainSync(video::performClick);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("bundle_extra_url").endsWith("/cmgame/game/tetris.html?id=tetris"));

        // scrolled back to the top, the banner card, bound again, still holds its page
        main.runOnMainSync(() -> cards.scrollToPosition(0));
        main.waitForIdleSync();
        await(() -> ((PromoteBannerView) find(root, PromoteBannerView.class)).viewPager.getChildCount() > 0);
    }

    @Test
    public void theGameTaskOpensTheGameListAndAGamePlayedShowsUnderRecentPlay() throws Exception {
        TTGameActivity list = openGameList();
        View root = list.getWindow().getDecorView();

        // the search card opens the search page
        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(root, "搜一搜想玩的游戏")).performClick());
        assertEquals(CmSearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // the game server answers "not a member"; the app names no loading card ad, so this run names one
        await(() -> MembershipManager.getMemberInfo() != null);
        assertFalse(MembershipManager.getMemberInfo().isVip());
        Field cardAd = CmGameAppInfo.TtInfo.class.getDeclaredField("loadingNativeId");
        cardAd.setAccessible(true);
        cardAd.set(CmGameSdk.getConfig().ttInfo, "loading-card");
        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(root, "俄罗斯方块")).performClick());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?>[] controller = new ActivityController<?>[1];
        main.runOnMainSync(() -> controller[0] = Robolectric.buildActivity(H5GameActivity.class, game).setup());
        main.waitForIdleSync();
        H5GameActivity screen = (H5GameActivity) controller[0].get();
        View page = screen.getWindow().getDecorView();
        WebView web = (WebView) find(page, WebView.class);
        // the game runs in the X5 engine's web view, whose client hides the loading page once the game's page is in
        assertTrue(web instanceof com.tencent.smtt.sdk.WebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cmgame/game/tetris.html"));
        // not a member: the loading page shows its card ad with the offer to remove ads, which opens the membership centre
        await(() -> GameCenterRun.findByText(page, string(com.cmcm.cmgame.R.string.cmgame_sdk_label_remove_ad)) != null);
        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(page, string(com.cmcm.cmgame.R.string.cmgame_sdk_label_remove_ad))).performClick());
        assertEquals(MembershipCenterActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        main.runOnMainSync(() -> shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()));
        assertEquals(null, GameCenterRun.findByText(page, string(com.cmcm.cmgame.R.string.cmgame_sdk_loading_game, "俄罗斯方块")));
        // with the game's page in, a banner ad shows under it
        await(() -> GameCenterRun.findByText(page, StandInAds.TITLE) != null);
        // the game asks for its reward video through its page's bridge: the video of the game's own ad id, served with the game, plays
        assertTrue(game.getStringExtra("ext_game_info").contains("tetris-reward-video"));
        await(() -> RewardVideoLauncher2.getInstance().listener.rewardVideoAd != null);
        main.runOnMainSync(() -> ((RewardVideoJs.RewardVideoJsInterface) shadowOf(web).getJavascriptInterface("RewardVideo")).startRewardVideo());
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video.isShowing());
        assertTrue(GameCenterRun.findByText(video.getWindow().getDecorView(), StandInAds.TITLE + "\n（视频播放中）") != null);
        // watched to its end and closed, the video's result goes to the page
        ShadowSystemClock.advanceBy(Duration.ofMillis(StandInAds.VIDEO_MILLIS));
        main.waitForIdleSync();
        main.runOnMainSync(video::dismiss);
        main.waitForIdleSync();
        assertEquals("javascript:onRewardVideoResult(true)", shadowOf(web).getLastEvaluatedJavascript());
        // the More menu reloads the game
        main.runOnMainSync(() -> GameCenterRun.findByText(page, string(com.cmcm.cmgame.R.string.cmgame_sdk_more)).performClick());
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        main.runOnMainSync(() -> GameCenterRun.findByText(menu, string(com.cmcm.cmgame.R.string.cmgame_sdk_item_refresh)).performClick());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // where the host turns its game menu on, More opens the game's panel, whose Reload reloads too
        AppContext.setShowGameMenu(true);
        main.runOnMainSync(() -> GameCenterRun.findByText(page, string(com.cmcm.cmgame.R.string.cmgame_sdk_more)).performClick());
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof GameMoreDialog);
        await(() -> GameCenterRun.findByText(panel.getWindow().getDecorView(), "俄罗斯方块") != null);
        main.runOnMainSync(() -> GameCenterRun.findByText(panel.getWindow().getDecorView(), string(com.cmcm.cmgame.R.string.cmgame_sdk_item_refresh)).performClick());
        assertEquals(2, shadowOf(web).getReloadInvocations());
        AppContext.setShowGameMenu(false);

        // six seconds of play, then back and quit
        touch(screen, MotionEvent.ACTION_DOWN);
        touch(screen, MotionEvent.ACTION_MOVE);
        touch(screen, MotionEvent.ACTION_MOVE);
        main.runOnMainSync(screen::onBackPressed);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof GameQuitDialog);
        // not a member: the quit dialog shows its feed ad
        await(() -> ((ViewGroup) quit.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_ad_container)).getChildCount() > 0);
        main.runOnMainSync(() -> quit.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_tv_quit_btn).performClick());
        assertTrue(screen.isFinishing());
        main.runOnMainSync(() -> controller[0].pause().stop().destroy());
        assertEquals("tetris", LastPlayedGames.getLastPlayedGames().get(0).getGameId());
        await(() -> GameCenterRun.findByText(root, "俄罗斯方块") != null
                && GameCenterRun.findByText(root.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_recent_play_list), "俄罗斯方块") != null);
    }

    @Test
    public void aRewardVideoTappedAndClosedBeforeItsEndGivesTheGameNoReward() throws Exception {
        TTGameActivity list = openGameList();
        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(list.getWindow().getDecorView(), "俄罗斯方块")).performClick());
        H5GameActivity screen = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        WebView web = (WebView) find(screen.getWindow().getDecorView(), WebView.class);
        await(() -> RewardVideoLauncher2.getInstance().listener.rewardVideoAd != null);
        main.runOnMainSync(() -> ((RewardVideoJs.RewardVideoJsInterface) shadowOf(web).getJavascriptInterface("RewardVideo")).startRewardVideo());
        Dialog video = ShadowDialog.getLatestDialog();
        // a tap on the playing video's ad, then the video is closed before its end
        main.runOnMainSync(() -> GameCenterRun.findByText(video.getWindow().getDecorView(), StandInAds.TITLE + "\n（视频播放中）").performClick());
        main.waitForIdleSync();
        main.runOnMainSync(video::dismiss);
        main.waitForIdleSync();
        assertEquals("javascript:onRewardVideoResult(false)", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void theClosedGameListIsNoLongerTheGameViewsActivity() throws Exception {
        TTGameActivity list = openGameList();
        assertEquals(list, GameView.getActivity());
        ActivityController<? extends Activity> screen = screens.remove(screens.size() - 1);
        main.runOnMainSync(() -> screen.pause().stop().destroy());
        assertEquals(null, GameView.getActivity());
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
