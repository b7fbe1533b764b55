/*
 * Each test opens the search activity under Robolectric, against a local backend stub and a game
 * SDK that is initialised before each test. Queries go in through the page's field o, and rows are
 * found by a recursive search for their exact text. Answers from the server arrive in real time,
 * while the page's retries run on the main looper's clock, so the waits here move real time and
 * looper time separately.
 */
package com.cmcm.cmgame.search;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldeza.sports.ads.AdConfigHolder;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.GameSdkManager;
import com.weldeza.sports.ads.SearchGameData;

import com.tormerio.app.framework.HSApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backendstub.BackendServer;

/** The game search page: the game server finds games by name; a name it does not know finds none. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CmSearchActivityTest {
    /**
     * The order matters: the contexts are set first, then the stub server is started, then the SDK
     * is initialised, whose requests go to that server.
     */
    @Before
    public void start() throws Exception {
        // The app context is set once per process; the SDK must start from this test's application.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // The server is started before init, so the requests init sends have a listener on
        // DEFAULT_PORT.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        GameSdkManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // Stopping after each test frees DEFAULT_PORT for the next test's start.
        BackendServer.stop();
    }

    /**
     * Each round sleeps 50 ms in real time and moves the looper clock 50 ms, for at most 100
     * rounds, about 5 s of each; the final assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A depth-first search that returns the first TextView whose text has exactly the given
     * characters, or null when no view under the root matches.
     */
    private static TextView text(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGamesNameFindsItAndAnUnknownNameFindsNothing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmSearchActivity.class).putExtra("source", 1);
        CmSearchActivity page = Robolectric.buildActivity(CmSearchActivity.class, intent).setup().get();
        // The list is looked up once, and each await round searches it again, because its rows are
        // added later.
        View list = page.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_search_list);

        page.o.setQuery("象棋", true);
        // The page looks for the game server's answer every 250 ms of its looper's clock and, after 20 looks, shows
        // "nothing found" for good: let the answer (the games init asked for, the games related to the name) come in
        // before that clock moves.
        for (int i = 0; i < 200 && (AdConfigHolder.getRelatedGames("象棋") == null || AdConfigHolder.getGameInfo("chess") == null); i++) {
            Thread.sleep(50);
        }
        // From here the looper clock moves 50 ms per round, so the page's 250 ms look comes due
        // about every fifth round.
        await(() -> text(list, "中国象棋") != null);
        assertNotNull(text(list, "经典棋类游戏"));

        // The server does not know this second name, so the page should end on its empty-result
        // string.
        page.o.setQuery("风筝", true);
        await(() -> text(list, page.getString(com.cmcm.cmgame.R.string.cmgame_sdk_search_empty)) != null);
    }

    @Test
    public void withNoHotKeywordTheSearchPageShowsNoHotKeywordRow() throws Exception {
        // The keyword is cleared before the page is built.
        SearchGameData.setSearchKeyword("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CmSearchActivity.class).putExtra("source", 1);
        CmSearchActivity page = Robolectric.buildActivity(CmSearchActivity.class, intent).setup().get();
        View list = page.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_search_list);
        // idle() runs the tasks that are due now without moving the clock, so rows posted right
        // away are in the list before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(text(list, page.getString(com.cmcm.cmgame.R.string.cmgame_sdk_search_hotkey)));
    }
}
