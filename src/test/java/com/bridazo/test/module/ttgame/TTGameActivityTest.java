package com.bridazo.test.module.ttgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.main.MainActivity;
import com.cmcm.cmgame.activity.H5GameActivity;
import com.cmcm.cmgame.search.CmSearchActivity;
import com.weldeza.sports.ads.GameQuitDialog;
import com.weldeza.sports.ads.LastPlayedGames;
import com.weldeza.sports.ads.PrivacyPrefs;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/**
 * The mini-game centre from the walk page's game task: the game list shows the game server's
 * cards, a tap on a game opens its game screen, and leaving it through the quit dialog records the
 * play, so the game comes back under recent play. The application's CrashGuard2 runs the main loop
 * inside a message, so the main looper runs on its own thread here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class TTGameActivityTest {
    private final Instrumentation main = InstrumentationRegistry.getInstrumentation();

    @After
    public void stop() {
        BackendServer.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            main.waitForIdleSync();
        }
        assertTrue(done.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        Object[] screen = new Object[1];
        main.runOnMainSync(() -> screen[0] = Robolectric.buildActivity(type, intent).setup().get());
        main.waitForIdleSync();
        return (T) screen[0];
    }

    private void touch(Activity activity, int action) {
        main.runOnMainSync(() -> activity.dispatchTouchEvent(
                MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0)));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
    }

    @Test
    public void theGameTaskOpensTheGameListAndAGamePlayedShowsUnderRecentPlay() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        PrivacyPrefs.setPrivacyGranted();
        MainActivity home = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.runOnMainSync(() -> GameCenterRun.gameTaskButton(home).performClick());
        Intent gameList = shadowOf(home).getNextStartedActivity();
        while (!TTGameActivity.class.getName().equals(gameList.getComponent().getClassName())) {
            gameList = shadowOf(home).getNextStartedActivity();
        }
        TTGameActivity list = open(gameList);
        View root = list.getWindow().getDecorView();
        await(() -> GameCenterRun.findByText(root, "Block Drop") != null);

        // the search card opens the search page
        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(root, "Search for a game")).performClick());
        assertEquals(CmSearchActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        main.runOnMainSync(() -> GameCenterRun.clickable(GameCenterRun.findByText(root, "Block Drop")).performClick());
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<?>[] controller = new ActivityController<?>[1];
        main.runOnMainSync(() -> controller[0] = Robolectric.buildActivity(H5GameActivity.class, game).setup());
        main.waitForIdleSync();
        H5GameActivity screen = (H5GameActivity) controller[0].get();
        WebView web = (WebView) find(screen.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/cmgame/game/tetris.html"));

        // six seconds of play, then back and quit
        touch(screen, MotionEvent.ACTION_DOWN);
        touch(screen, MotionEvent.ACTION_MOVE);
        touch(screen, MotionEvent.ACTION_MOVE);
        main.runOnMainSync(screen::onBackPressed);
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof GameQuitDialog);
        main.runOnMainSync(() -> quit.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_tv_quit_btn).performClick());
        assertTrue(screen.isFinishing());
        main.runOnMainSync(() -> controller[0].pause().stop().destroy());
        assertEquals("tetris", LastPlayedGames.getLastPlayedGames().get(0).getGameId());
        await(() -> GameCenterRun.findByText(root, "Block Drop") != null
                && GameCenterRun.findByText(root.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_recent_play_list), "Block Drop") != null);
    }

    private static View find(View view, Class<?> type) {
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
