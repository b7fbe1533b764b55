package com.bridazo.test.module.dailynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.R;
import com.bridazo.test.module.dailynews.view.RefreshView;
import com.tormerio.app.framework.HSApplication;
import com.weldeza.sports.ads.AdInitializer;
import com.weldeza.sports.ads.AdRecorder;
import com.weldeza.sports.ads.AppState;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.CardAdapter;
import com.weldeza.sports.ads.ExpressAdItem;
import com.weldeza.sports.ads.FooterItem;
import com.weldeza.sports.ads.NewsItem;
import com.weldeza.sports.ads.BasePreferences;

import backendstub.BackendServer;
import net.vallara.common.preference.PreferenceProvider;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** A news page shows the feed saved for its category, with an ad row after every three news, then fetches its first page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DailyNewsFragmentTest {
    /** Registered for each test, not made on first use: a thread left from the test before could make it without a context (see StartPathTest). */
    @Before
    public void registerPreferenceProvider() {
        Robolectric.setupContentProvider(PreferenceProvider.class, PreferenceProvider.getProviderUri(RuntimeEnvironment.getApplication()).getAuthority());
    }

    @Test
    public void theSavedFeedIsShownAndAFailedFetchIsToldToTheUserAndRetried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);
        AppState.setContext(app);
        JSONArray items = new JSONArray();
        for (int type = 0; type < 3; type++) {
            items.put(new JSONObject().put("type", type).put("title", "News " + type)
                    .put("images", new JSONArray().put("a.png").put("b.png").put("c.png")));
        }
        BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_utils")
                .putString("PREF_KEY_DAILY_NEWS_PREFIXhot", new JSONObject().put("items", items).toString());

        DailyNewsFragment page = showHotPage();

        RecyclerView list = page.getView().findViewById(R.id.recycler_view_test_rv);
        CardAdapter adapter = (CardAdapter) list.getAdapter();
        assertEquals(4, adapter.getItemCount());
        assertTrue(adapter.getItem(2) instanceof NewsItem);
        assertTrue(adapter.getItem(3) instanceof ExpressAdItem);

        // The news service is not up: the first fetch tells the user and keeps the saved news.
        awaitToast();
        assertEquals(app.getString(R.string.sdk_response_err), ShadowToast.getTextOfLatestToast());
        assertEquals(4, adapter.getItemCount());

        // Once it is up, Retry fetches the first page below the saved news, with the footer.
        BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            page.getView().findViewById(R.id.connect_again).performClick();
            for (int i = 0; i < 500 && adapter.getItemCount() == 4; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertEquals(4 + 1 + 3 + 1, adapter.getItemCount());
            assertTrue(adapter.getItem(adapter.getItemCount() - 1) instanceof FooterItem);
        } finally {
            BackendServer.stop();
        }
    }

    private static void awaitToast() throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h2000dp") // tall enough for the ad row, the fourth
    public void theAdRowShowsAnAdAndATapOnItIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);
        AppState.setContext(app);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        // The application's start hands the analytics front its context and brings the ads up.
        ReflectionHelpers.setStaticField(AutopilotEvents.class, "appContext", app);
        AdInitializer.getInstance().activate(app);
        DailyNewsFragment page = showHotPage();

        ArrayList<View> ad = new ArrayList<>();
        for (int i = 0; i < 500 && ad.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            page.getView().findViewsWithText(ad, adstandin.StandInAds.TITLE, View.FIND_VIEWS_WITH_TEXT);
        }
        assertEquals(adstandin.StandInAds.TITLE, ((android.widget.TextView) ad.get(0)).getText().toString());
        ad.get(0).performClick();
        for (int i = 0; i < 500 && AdRecorder.getExpressClickedCount("DailyNewsFeed") == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, AdRecorder.getExpressClickedCount("DailyNewsFeed"));
    }

    /** A pull-down while the first page is still on its way: the spinner stops once that page is in. */
    @Test
    public void aPullWhileThePageLoadsStopsSpinning() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HSApplication.setContext(app);
        AppState.setContext(app);
        BackendServer.start(BackendServer.DEFAULT_PORT);
        try {
            DailyNewsFragment page = showHotPage();

            // The list is pulled down and let go, as SwipeRefreshLayout reports it.
            RefreshView refresh = page.getView().findViewById(R.id.xrefreshview);
            refresh.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(refresh, "mListener")).onRefresh();
            for (int i = 0; i < 500 && page.loading; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
            assertFalse(refresh.isRefreshing());
        } finally {
            BackendServer.stop();
        }
    }

    /** The "hot" news page, shown as NewsFragment shows each category. */
    private static DailyNewsFragment showHotPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DailyNewsFragment page = new DailyNewsFragment();
        Bundle args = new Bundle();
        args.putString("BUNDLE_EXTRA_KEY_CATEGORY_PARAM", "hot");
        page.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return page;
    }
}
