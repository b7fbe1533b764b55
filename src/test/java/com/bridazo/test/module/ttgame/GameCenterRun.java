/*
 * Walks the app as a user would, from the main screen's game task to the game list, the search
 * page and one game screen, saving each screen as a PNG. All view work runs through
 * Instrumentation.runOnMainSync followed by waitForIdleSync. open builds each next screen from the
 * Intent the previous screen started and keeps it in the one-slot screen array. Loops that sleep
 * and poll wait for text to appear, and continue even if it never does. run has no asserts of its
 * own: it fails only when a step throws, such as a view lookup returning null or gameTaskButton
 * finding no game task.
 */
package com.bridazo.test.module.ttgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bridazo.test.R;
import com.bridazo.test.main.MainActivity;
import com.cmcm.cmgame.common.view.cubeview.componentview.CubeRecyclerView;
import com.cmcm.cmgame.search.CmSearchActivity;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.TaskItemBase;
import com.weldeza.sports.ads.PrivacyPrefs;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import backendstub.BackendServer;

/**
 * The mini-game centre from the task list, as a user goes: the main screen's game task opens the
 * game list, its search card the search page (searching "snake"), a tap on a game opens its game
 * screen. Each screen is written to
 * target/game-N-Name.png. Run: mvn -B test -Dtest=GameCenterRun
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class GameCenterRun {

    @Test
    public void run() throws Exception {
        BackendServer.start(BackendServer.DEFAULT_PORT);
        PrivacyPrefs.setPrivacyGranted();
        Instrumentation main = InstrumentationRegistry.getInstrumentation();
        Activity[] screen = new Activity[1];
        // In INSTRUMENTATION_TEST mode the main looper has its own thread, so activities are built
        // and touched only inside runOnMainSync.
        main.runOnMainSync(() -> screen[0] = Robolectric.buildActivity(MainActivity.class).setup().get());
        main.waitForIdleSync();
        main.runOnMainSync(() -> {
            save(screen[0], "0-MainActivity");
            // The button belongs to a holder bound by gameTaskButton; its click starts the game
            // list, which is then read back from the activity's started intents.
            gameTaskButton(screen[0]).performClick();
        });
        Intent next = nextStarted(screen[0]);
        System.out.println("GameCenterRun: task -> " + next);
        open(main, screen, next);
        // At most 50 polls 100 ms apart, about 5 seconds, for a shown "2048"; the screenshot is
        // taken either way.
        for (int i = 0; i < 50 && findByText(screen[0].getWindow().getDecorView(), "2048") == null; i++) {
            Thread.sleep(100);
            main.waitForIdleSync();
        }
        main.runOnMainSync(() -> save(screen[0], "1-" + screen[0].getClass().getSimpleName()));
        // Kept apart from screen[0], which later calls to open overwrite.
        Activity list = screen[0];
        // the list's last cards: the tabs card and the video card
        RecyclerView cards = (RecyclerView) TTGameActivityTest.find(list.getWindow().getDecorView(), CubeRecyclerView.class);
        // Scrolling to the last adapter position brings the last cards into layout; the sleep and
        // idle let that layout finish before the snapshot.
        main.runOnMainSync(() -> cards.scrollToPosition(cards.getAdapter().getItemCount() - 1));
        Thread.sleep(500);
        main.waitForIdleSync();
        main.runOnMainSync(() -> save(list, "1-TTGameActivity-end"));
        // Back at the top, the search card is shown again, which findByText requires by default.
        main.runOnMainSync(() -> cards.scrollToPosition(0));
        Thread.sleep(500);
        main.waitForIdleSync();
        main.runOnMainSync(() -> clickable(findByText(list.getWindow().getDecorView(), "搜一搜想玩的游戏")).performClick());
        open(main, screen, shadowOf(list).getNextStartedActivity());
        CmSearchActivity search = (CmSearchActivity) screen[0];
        main.runOnMainSync(() -> search.o.setQuery("贪吃蛇", true));
        for (int i = 0; i < 50 && findByText(search.getWindow().getDecorView(), "越吃越长，别咬到自己") == null; i++) {
            Thread.sleep(100);
            // the page looks again every 250 ms of its looper clock, which only frames move in this mode: move it as fast as real time
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(100));
            main.waitForIdleSync();
        }
        main.runOnMainSync(() -> save(search, "2-CmSearchActivity"));
        main.runOnMainSync(() -> clickable(findByText(list.getWindow().getDecorView(), "贪吃蛇")).performClick());
        main.waitForIdleSync();
        // Read from the application's shadow, not from one activity's.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("GameCenterRun: game -> " + next);
        open(main, screen, next);
        Thread.sleep(500);
        main.waitForIdleSync();
        main.runOnMainSync(() -> save(screen[0], "3-" + screen[0].getClass().getSimpleName()));
        // the page's load ends (Robolectric's web view loads nothing): the banner ad under the game, then the
        // reward video its page asks for through its RewardVideo bridge
        Activity game = screen[0];
        // The first WebView found depth-first in the game screen's view tree.
        android.webkit.WebView web = (android.webkit.WebView) TTGameActivityTest.find(game.getWindow().getDecorView(), android.webkit.WebView.class);
        main.runOnMainSync(() -> shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl()));
        Thread.sleep(500);
        main.waitForIdleSync();
        main.runOnMainSync(() -> save(game, "3-H5GameActivity-loaded"));
        main.runOnMainSync(() -> ((com.cmcm.cmgame.activity.RewardVideoJs.RewardVideoJsInterface) shadowOf(web).getJavascriptInterface("RewardVideo")).startRewardVideo());
        // The newest shown dialog's window is drawn, then dismissed before the next bridge call
        // opens another.
        main.runOnMainSync(() -> save(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3-H5GameActivity-reward"));
        main.runOnMainSync(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss());
        // and the ad between rounds its page asks for through its GameJs bridge
        main.runOnMainSync(() -> ((com.cmcm.cmgame.activity.GameJs.GameJsInterface) shadowOf(web).getJavascriptInterface("GameJs")).showInteractionAd());
        main.runOnMainSync(() -> save(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3-H5GameActivity-interstitial"));
        main.runOnMainSync(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss());
        // its More button's menu
        main.runOnMainSync(() -> findByText(game.getWindow().getDecorView(), TTGameActivityTest.string(com.cmcm.cmgame.R.string.cmgame_sdk_more)).performClick());
        main.waitForIdleSync();
        // The popup opened by More is drawn through its content view.
        main.runOnMainSync(() -> save(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "4-H5GameActivity-menu"));
        BackendServer.stop();
    }

    /** The walk page's game task row, bound as its list binds it, and its action button. */
    static View gameTaskButton(Activity main) {
        // Scans the adapter for a TaskItemBase whose task is a GameRewardHelper.
        RecyclerView list = main.findViewById(R.id.commonTaskRecyclerView);
        FlexibleAdapter adapter = (FlexibleAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            IFlexible item = adapter.getItem(i);
            if (item instanceof TaskItemBase && ((TaskItemBase) item).task instanceof CommonTaskListManager.GameRewardHelper) {
                // A holder made and bound outside the list's own layout gives the row even when it
                // is off screen; that holder is not attached, so the button is looked up with
                // shown set to false.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                return findByText(holder.itemView, main.getString(R.string.task_game_action), false);
            }
        }
        // Thrown when the adapter holds no game task row.
        throw new AssertionError("no game task in the task list");
    }

    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Skips started intents until a class name contains "TTGame"; the loop also ends at a null
        // intent or an intent with no component.
        while (next != null && next.getComponent() != null
                && !next.getComponent().getClassName().contains("TTGame")) {
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }

    private static void open(Instrumentation main, Activity[] screen, Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        main.runOnMainSync(() -> screen[0] = Robolectric.buildActivity(type, intent).setup().get());
        main.waitForIdleSync();
    }

    /** The view itself or its nearest ancestor that takes taps. */
    static View clickable(View view) {
        // Climbs until a view takes taps or the parent is no longer a View, so at the top of the
        // tree the outermost view is returned even if it is not clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    static View findByText(View view, String text) {
        return findByText(view, text, true);
    }

    static View findByText(View view, String text, boolean shown) {
        // contentEquals compares the String with any CharSequence text char by char; with shown
        // true, a match that is not on screen is passed over.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && (!shown || view.isShown())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first in child order, so the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text, shown);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(Activity activity, String name) {
        save(activity.getWindow().getDecorView(), name);
    }

    private static void save(View view, String name) {
        // A view with no width or height yet is drawn into a 480×800 bitmap, since createBitmap
        // would throw on a zero size.
        int w = view.getWidth() > 0 ? view.getWidth() : 480;
        int h = view.getHeight() > 0 ? view.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Relative to the working directory; a missing target directory makes the stream fail, and
        // that IOException is rethrown unchecked.
        try (FileOutputStream out = new FileOutputStream("target/game-" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
