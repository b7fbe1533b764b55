/*
 * Drives the news screen under Robolectric against a local backend server. Each test first signs
 * in and waits for the task list, then opens the list through openNews and taps rows through
 * tapNews. await moves the main looper's clock on while it polls. The tests check the opened
 * detail page and its reward ring, the coins paid after five reads, and back handling from a
 * full-screen video. The controller kept in screen is torn down after each test, before the server
 * stops.
 */
package com.bridazo.test.main.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bridazo.test.R;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.newsfeed.NewsDetailWithRewardActivity;
import com.bridazo.test.module.newsfeed.NewsWebView;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AccountAgency;
import com.weldeza.sports.ads.AdStateHolder;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.CheckInAgency;
import com.weldeza.sports.ads.CheckInData;
import com.weldeza.sports.ads.CommonTaskListManager;
import com.weldeza.sports.ads.WalletAgency;

import backendstub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/** The news page against the backend stand-in's news service: the feed, a news page, the reading reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NewsActivityTest {
    /**
     * Set by openNews. It stays null when a test never opens the list, and stop then skips the
     * lifecycle teardown.
     */
    private ActivityController<NewsActivity> screen;

    @Before
    public void signIn() throws Exception {
        // The static context can outlive an earlier test in the same process, so it is cleared
        // before this test's application is set.
        ReflectionHelpers.setStaticField(HSApplication.class, "context", null);
        HSApplication.setContext(RuntimeEnvironment.getApplication());
        AppState.setContext(RuntimeEnvironment.getApplication());
        // MainActivity, which opens the news page, holds the app's view model.
        MyViewModel.setInstance(new MyViewModel());
        // The server has to be up before the login below, because the login is answered by it.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        // Signing out first drops any account left signed in, so the login below starts a new
        // session.
        AccountAgency.getInstance().signOut();
        AccountAgency.getInstance().loginWithWeChatCode("wx-code");
        // The login finishes asynchronously. await gives up silently after its rounds, so a login
        // that never completes only shows up in later assertions.
        await(() -> AccountAgency.getInstance().isLoggedIn());
        // Once the account is ready, MainActivity loads the server's task list, the news task with it.
        CommonTaskListManager.getInstance().registerListener();
        // The static flag turns true once the task list has loaded. It is read here as the sign
        // that setup is complete.
        await(() -> AdStateHolder.loaded);
    }

    @After
    public void stop() {
        if (screen != null) {
            // Pause, stop and destroy run in the lifecycle's order before the server goes away.
            screen.pause().stop().destroy();
        }
        BackendServer.stop();
    }

    /**
     * Polls at most 300 times. Each round runs 100 ms of the main looper's scheduled work, about
     * 30 s of looper time in all, and sleeps 10 ms of real time so other threads can post their
     * results. It returns without failing on timeout, so callers assert afterwards, and the
     * closing idle runs whatever is queued.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first tab's news list once its first page has arrived. */
    private RecyclerView openNews() throws InterruptedException {
        screen = Robolectric.buildActivity(NewsActivity.class).setup();
        RecyclerView[] list = new RecyclerView[1];
        // The lambda stores the view in a one-element array because it cannot assign a local. More
        // than three items means the first page has arrived, not just the footer.
        await(() -> (list[0] = screen.get().findViewById(R.id.recycler_view_test_rv)) != null
                && list[0].getAdapter().getItemCount() > 3);
        // A raw 480 is a MeasureSpec with mode UNSPECIFIED and size 480. The explicit measure and
        // layout make the rows children of the list, so getChildAt can reach them.
        list[0].measure(480, 2000);
        list[0].layout(0, 0, 480, 2000);
        return list[0];
    }

    private Intent tapNews(RecyclerView list, int position) throws InterruptedException {
        // getChildAt counts laid-out children, which match adapter positions here only because the
        // list was just laid out from its top.
        list.getChildAt(position).performClick();
        Intent[] opened = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each tap yields its own intent.
        await(() -> (opened[0] = shadowOf(screen.get()).getNextStartedActivity()) != null);
        return opened[0];
    }

    @Test
    public void theFeedListsTheServersNewsAndATapOpensItsPage() throws Exception {
        RecyclerView list = openNews();
        // Each category tab wraps its title, so the second (热点) shows beside the first.
        TabLayout tabs = screen.get().findViewById(R.id.tab_layout);
        assertTrue(((android.view.View) tabs.getTabAt(1).getCustomView().getParent()).getRight() <= tabs.getWidth());
        // A page of the first tab's news, an ad row after three of them, the footer.
        assertEquals(5, list.getAdapter().getItemCount());
        TextView title = list.getChildAt(0).findViewById(R.id.title);
        assertEquals("每天多走一千步，身体会有哪些变化", title.getText().toString());

        Intent page = tapNews(list, 0);
        assertEquals(NewsDetailWithRewardActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("每天多走一千步，身体会有哪些变化", page.getStringExtra("INTENT_EXTRA_TITLE"));
        // Fetching the intent's URL checks that the server serves a page whose title matches the
        // tapped row.
        try (InputStream in = new URL(page.getStringExtra("INTENT_EXTRA_URL")).openStream()) {
            // The \A delimiter makes the scanner return the whole stream as one token.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(html, html.contains("<title>每天多走一千步，身体会有哪些变化</title>"));
        }
        // The page loads in the WebView's order (started, progress up to 100, finished): the ring shows.
        NewsDetailWithRewardActivity reading = Robolectric.buildActivity(NewsDetailWithRewardActivity.class, page).setup().get();
        WebView web = ((NewsWebView) reading.findViewById(R.id.web_view)).contentWebView;
        // The clients the detail page installed are called directly with the page's own URL,
        // because no page really loads in the shadow WebView.
        shadowOf(web).getWebViewClient().onPageStarted(web, page.getStringExtra("INTENT_EXTRA_URL"), null);
        for (int progress : new int[] {10, 80, 100}) {
            shadowOf(web).getWebChromeClient().onProgressChanged(web, progress);
        }
        shadowOf(web).getWebViewClient().onPageFinished(web, page.getStringExtra("INTENT_EXTRA_URL"));
        assertEquals(View.VISIBLE, reading.findViewById(R.id.reward_layout).getVisibility());
    }

    /** A user who holds coins before reading: the result page is told the reward, not the balance. */
    @Test
    public void readingTheTasksNumberOfNewsPaysItsCoinsOnce() throws Exception {
        boolean[] checkedIn = {false};
        // The check-in gives the user coins first. The final balance check can then tell a reward
        // that adds to the balance from one that replaces it.
        CheckInAgency.getInstance().checkIn(new CheckInAgency.CheckInCallback() {
            @Override
            public void onSuccess(CheckInData info) {
                checkedIn[0] = true;
            }

            @Override
            public void onFail(int reason) {
            }
        });
        await(() -> checkedIn[0]);
        // The -1 sentinel lets await wait until a wallet reply has written a real value.
        int[] coins = {-1};
        WalletAgency.WalletCallback wallet = new WalletAgency.WalletCallback() {
            @Override
            public void onSuccess(WalletAgency.WalletInfo info) {
                coins[0] = info.coinValue;
            }

            @Override
            public void onFail() {
            }
        };
        WalletAgency.getInstance().queryWallet(wallet);
        await(() -> coins[0] >= 0);
        int before = coins[0];
        // A positive balance is required here, or the before-plus-100 check could not tell adding
        // from setting.
        assertTrue(before > 0);

        RecyclerView list = openNews();
        Intent result = null;
        for (int read = 1; read <= 6; read++) {
            Intent page = tapNews(list, 0);
            assertEquals(NewsDetailWithRewardActivity.class.getName(), page.getComponent().getClassName());
            // Back on the news page, the ring takes one more step; the fifth completes it.
            screen.pause().resume();
            // Three seconds of looper time let the ring's step and any reward request it starts
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (read == 5) {
                // peek waits without removing. The following get then takes the result page, so
                // the check after the loop sees only later starts.
                await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        // The sixth read starts the next round and pays nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        assertNotNull(result);
        assertEquals(ReceiveResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(100, result.getIntExtra("EXTRA_KEY_REWARD_COIN_COUNT", 0));
        // The value is reset so the wait below needs a fresh reply rather than the balance read
        // earlier.
        coins[0] = -1;
        WalletAgency.getInstance().queryWallet(wallet);
        await(() -> coins[0] >= 0);
        // For example, a balance of 100 before reading must be 200 after, which is the 100 reward
        // added once.
        assertEquals(before + 100, coins[0]);
    }

    /** Back from a news video shown full screen returns to the news page with its toolbar. */
    @Test
    public void backFromAFullScreenVideoShowsThePageAgain() throws Exception {
        Intent page = tapNews(openNews(), 0);
        NewsDetailWithRewardActivity reading = Robolectric.buildActivity(NewsDetailWithRewardActivity.class, page).setup().get();
        WebView web = ((NewsWebView) reading.findViewById(R.id.web_view)).contentWebView;
        // A plain view is shown as the full-screen custom view, with a hide callback that does
        // nothing.
        shadowOf(web).getWebChromeClient().onShowCustomView(new View(reading), () -> { });
        // While the custom view shows, the view with this id is hidden.
        assertEquals(View.GONE, reading.findViewById(com.weldeza.sports.ads.R.id.b9k).getVisibility());
        reading.onBackPressed();
        // Back with a custom view showing must not finish the activity; it only leaves full
        // screen.
        assertFalse(reading.isFinishing());
        assertEquals(View.VISIBLE, reading.findViewById(R.id.web_view).getVisibility());
        assertEquals(View.VISIBLE, reading.findViewById(com.weldeza.sports.ads.R.id.b9k).getVisibility());
    }
}
