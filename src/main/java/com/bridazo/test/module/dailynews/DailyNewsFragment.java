/*
 * Shows a paged, pull-to-refresh feed of news and ad cards for one category, and logs analytics
 * for views, clicks and scrolling. onCreateView builds the list once, fills it from a cached feed
 * if there is one, and then fetches page 0. The loading, firstPage and initialLoad flags are
 * shared by the scroll, refresh and retry paths, so only one fetch runs at a time. A footer card
 * is kept as the last item, and every later page is inserted just above it. Exposure is marked on
 * the visible items, tallied by reportAdCounts, and the last response is cached when the fragment
 * is destroyed.
 */
package com.bridazo.test.module.dailynews;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.R;
import com.bridazo.test.module.dailynews.view.RefreshView;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.AutopilotEvents;
import com.weldeza.sports.ads.BaiduFeedConfig;
import com.weldeza.sports.ads.ExpressAdItem;
import com.weldeza.sports.ads.BaiduFeedManager;
import com.weldeza.sports.ads.CardAdapter;
import com.weldeza.sports.ads.FooterItem;
import com.weldeza.sports.ads.ItemEventListener;
import com.weldeza.sports.ads.LargeImageNewsItem;
import com.weldeza.sports.ads.AppNetworkUtils;
import com.weldeza.sports.ads.NewsItem;
import com.weldeza.sports.ads.NewsNavigator;
import com.weldeza.sports.ads.NewsFeedParser;
import com.weldeza.sports.ads.BasePreferences;
import com.weldeza.sports.ads.RecyclerItem;
import com.weldeza.sports.ads.SingleImageNewsItem;
import com.weldeza.sports.ads.VideoNewsItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DailyNewsFragment extends Fragment implements ItemEventListener {
    // String param keys.
    private static final String BUNDLE_EXTRA_KEY_CATEGORY_PARAM = "BUNDLE_EXTRA_KEY_CATEGORY_PARAM";
    private static final String BUNDLE_EXTRA_KEY_CITY = "BUNDLE_EXTRA_KEY_CITY";
    private static final String NEWS_FRAGMENT_ENTRANCE_TYPE = "NEWS_FRAGMENT_ENTRANCE_TYPE";
    /**
     * Optional host callback, told only about news clicks and never about ad clicks; it can be
     * null.
     */
    public NewsClickListener clickListener;

    String category;
    private String city;
    /**
     * Built in onCreateView with this fragment as its listener, so the parser is how cards reach
     * onItemClick and onItemExposed.
     */
    NewsFeedParser newsParser;

    CardAdapter adapter;
    BaiduFeedConfig dataSource;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private View rootView;
    RelativeLayout emptyView;
    ProgressBar progressBar;
    /**
     * Set while a fetch is in flight and cleared only after its callback has finished, which
     * blocks overlapping fetches from scrolling, refreshing and retrying.
     */
    boolean loading = false;
    /**
     * True until a page has been added; while it is true the next fetch asks for page 0 and
     * appends the footer card.
     */
    boolean firstPage = true;
    /**
     * True until any content is shown, from the cache or the network; only then does loading use
     * the full-screen progress bar and empty view.
     */
    boolean initialLoad = true;
    /**
     * Read from the arguments with a default of -1; the value 0 selects the external-entrance log
     * tag and the extra autopilot events.
     */
    int entranceType = -1;
    RefreshView refreshView;
    RelativeLayout tipLayout;
    TextView hintTextView;
    /**
     * Time the last pull gesture began, used to make the refresh spinner last about one second.
     */
    long refreshStartTime;
    public boolean pageVisible = true;
    /**
     * Becomes true once the page has been shown to the user; until then exposure marking, ad-count
     * reports and load-more on scroll do nothing.
     */
    boolean pageReady;
    Handler handler = new Handler();
    Activity activity;

    // Maps a news content type to its analytics value.
    private static String getContentTypeName(int contentType) {
        switch (contentType) {
            case 4:
                return "text";
            case 5:
                return "onebigimg";
            case 6:
                return "onesmallimg";
            case 7:
                return "threeimg";
        }
        return "";
    }

    /**
     * Counts only the cards already marked exposed and sends one event per ad opportunity and one
     * per ad seen. An ad opportunity is one full adInterval of exposed news cards, using integer
     * division, so news beyond the last full interval is not counted. It is called before a
     * refresh clears the list, so the cards being replaced are still reported.
     */
    final void reportAdCounts() {
        if (!pageReady) {
            return;
        }

        int adCount = 0, newsCount = 0;

        for (RecyclerItem item : adapter.items) {
            if (!item.isExposed()) {
                continue;
            }

            if (item instanceof VideoNewsItem
                    || item instanceof SingleImageNewsItem
                    || item instanceof LargeImageNewsItem
                    || item instanceof NewsItem) {
                ++newsCount;
            } else if (item instanceof ExpressAdItem) {
                ++adCount;
            }
        }

        for (int i = 0; i < newsCount / NewsFeedParser.adInterval; ++i) {
            AnalyticsEvents.logEventParams("feed_count_adchance",
                    "place", "main",
                    "channel", category);
        }

        for (int i = 0; i < adCount; ++i) {
            AnalyticsEvents.logEventParams("feed_count_adviewed",
                    "place", "main",
                    "channel", category);
        }

    }

    private void showRecommendedTip(int count) {
        hintTextView.setText(activity.getString(R.string.daily_news_tou_tiao_recommended_content, count));
        //开始动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(tipLayout, "alpha", 0, 1);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipLayout.setVisibility(View.VISIBLE);
                tipLayout.setAlpha(0f);
            }
        });
        animator.start();
        //关闭动画
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tipLayout.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Does nothing while another fetch is running, so calls from scrolling, retry or refresh that
     * come during a load are dropped. With refresh true, the response replaces the current list
     * instead of being added to it.
     */
    private void loadNews(final boolean refresh) {
        if (!loading) {
            loading = true;
            if (initialLoad) {
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }

            // 0 for the first page, 1 for the following ones.
            final int page = firstPage ? 0 : 1;
            BaiduFeedManager.getInstance().fetch(dataSource, category, page, new BaiduFeedManager.NewsCallback() {
                @Override
                public final void onLoaded(JSONObject jsonObject) {
                    // A null response is the failure path. The toast blames the server when the
                    // network is up, or the connection when it is down. If nothing has been shown
                    // yet, the empty view with its retry button takes the place of the spinner.
                    if (null == jsonObject) {
                        // Cancel loading.
                        loading = false;
                        Toast.makeText(activity, AppNetworkUtils.isNetworkAvailable(activity) ? activity.getString(R.string.sdk_response_err) : activity.getString(R.string.no_network_now), Toast.LENGTH_SHORT).show();
                        if (initialLoad) {
                            progressBar.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        refreshView.finishRefresh();
                        return;
                    }
                    onNewsLoaded(refresh, jsonObject);
                    // This is cleared only after onNewsLoaded, so a scroll event raised while the
                    // adapter is being updated cannot start a second fetch.
                    loading = false;
                }
            });
        }
    }

    /**
     * The parsed cards always go just above the footer, at getItemCount() - 1.
     */
    private void onNewsLoaded(boolean refresh, JSONObject jsonObject) {
        final List<RecyclerItem<? extends RecyclerView.ViewHolder>> list = newsParser.parseFeed(jsonObject, category);

        if (refresh) {
            reportAdCounts();
            adapter.reset();
            // The delay is 1000 ms minus the time since the pull began, so the spinner lasts at
            // least about a second. For example, a response 300 ms after the pull waits another
            // 700 ms. A response later than 1000 ms gives a negative delay, and the Handler then
            // runs the task as soon as it can.
            handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    refreshView.finishRefresh();
                    showRecommendedTip(list.size());
                }
            }, 1000 - (System.currentTimeMillis() - refreshStartTime));
        }
        if (firstPage) {
            // The footer is added only on the first page, whether after a reset or after the
            // cached cards. Example: after a reset the list is empty, the footer goes to index 0,
            // the count becomes 1, and the new cards are inserted at index 0, above it.
            adapter.addItem(adapter.getItemCount(), new FooterItem());
            reportAdCounts();
            // Notify exposure when add a new footer item.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyVisibleItems();
                }
            }, 500L);
        }
        adapter.addItems(adapter.getItemCount() - 1, list);

        firstPage = false;
        initialLoad = false;

        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Marks as exposed each card between the first and last visible positions, inclusive. It
     * returns early before the view exists, while the page is hidden, or when the layout positions
     * are out of step with the adapter, such as -1 for an empty list.
     */
    final void notifyVisibleItems() {
        if (!pageReady || !pageVisible || !getUserVisibleHint() || null == layoutManager) {
            return;
        }

        final int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem < 0 || firstVisibleItem >= adapter.getItemCount() || lastVisibleItem >= adapter.getItemCount()) {
            return;
        }

        for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
            RecyclerItem item = adapter.getItem(i);
            if (null != item) {
                item.markExposed();
            }
        }
    }

    @Override
    public final void onItemClick(final int type, final String channel) {
        // A type of 1 means an ad; any other type is a news content type, passed to
        // getContentTypeName for the content value.
        if (type == 1) {
            // Ad clicked.
            if (entranceType == 0) {
                AutopilotEvents.logTopicEventWithValue("NEWSFEED_TEST_TOPIC_ID",
                        "news_feed_ad_clicked", null);
                AnalyticsEvents.logEventParams("feed_ads_clicked", "place", "main", "channel", channel);
                AnalyticsEvents.logEvent("NewsFeed_Ad_Clicked");
            } else {
                AnalyticsEvents.logEventParams("feed_ads_clicked", "place", "daily", "channel", channel);
            }
        } else {
            // News clicked.
            if (entranceType == 0) {
                AnalyticsEvents.logEventParams("feed_news_clicked", "place", "daily", "content", getContentTypeName(type), "channel", channel);
            } else {
                AnalyticsEvents.logEventParams("feed_news_clicked", "place", "main", "content", getContentTypeName(type), "channel", channel);
            }
            if (null != clickListener) {
                clickListener.onNewsClicked();
            }
        }
    }

    @Override
    public final void onItemExposed(final int type, final String channel) {
        // The events sent here match the click events above: the entrance type picks the place
        // parameter, and entrance 0 also logs the autopilot topic event for ads.
        if (type == 1) {
            // Log events when ad becomes visible.
            if (entranceType == 0) {
                AutopilotEvents.logTopicEventWithValue("NEWSFEED_TEST_TOPIC_ID",
                        "news_feed_ad_viewed", null);
                AnalyticsEvents.logEventParams("feed_ads_viewed", "place", "main", "channel", channel);
                AnalyticsEvents.logEvent("NewsFeed_Ad_Viewed");
            } else {
                AnalyticsEvents.logEventParams("feed_ads_viewed", "place", "daily", "channel", channel);
            }
        } else {
            // Log events when news becomes visible.
            if (entranceType == 0) {
                AnalyticsEvents.logEventParams("feed_news_viewed", "place", "daily", "content", getContentTypeName(type), "channel", channel);
            } else {
                AnalyticsEvents.logEventParams("feed_news_viewed", "place", "main", "content", getContentTypeName(type), "channel", channel);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; the toasts, resource strings and
        // layout manager all depend on this field.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is rebuilt when it does not exist yet, or when the empty view is not GONE,
        // meaning the last attempt showed nothing. Otherwise the existing view, with its adapter
        // and scroll state, is reused.
        if (null == rootView || null == emptyView || emptyView.getVisibility() != View.GONE) {
            Bundle bundle = getArguments();
            if (null != bundle) {
                category = bundle.getString(BUNDLE_EXTRA_KEY_CATEGORY_PARAM);
                city = bundle.getString(BUNDLE_EXTRA_KEY_CITY);
                entranceType = bundle.getInt(NEWS_FRAGMENT_ENTRANCE_TYPE, -1);
            }
            dataSource = BaiduFeedManager.getInstance().config;
            final String logTag;
            if (entranceType == 0) {
                logTag = "ExternalDailyNewsFeed";
            } else {
                logTag = "DailyNewsFeed";
            }
            newsParser = new NewsFeedParser(logTag);
            newsParser.listener = this;

            // The layout is inflated with no parent, so it is not attached here; the fragment host
            // attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_daily_news, null);
            refreshView = (RefreshView) rootView.findViewById(R.id.xrefreshview);
            tipLayout = (RelativeLayout) rootView.findViewById(R.id.tip_layout);
            hintTextView = (TextView) rootView.findViewById(R.id.header_hint_textview);

            emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_test_rv);
            layoutManager = new LinearLayoutManager(activity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (RecyclerView.SCROLL_STATE_DRAGGING == newState && entranceType == 0) {
                        AutopilotEvents.logTopicEventWithValue("NEWSFEED_TEST_TOPIC_ID",
                                "news_feed_slide", null);
                        AnalyticsEvents.logEvent("NewsFeed_FullPage_Slide");
                    }
                }

                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (loading) {
                        return;
                    }

                    // canScrollVertically(1) is false once the list cannot move further down. That
                    // starts the next page, but only after the page has been shown to the user.
                    boolean bottomReached = !recyclerView.canScrollVertically(1);
                    if (bottomReached && pageReady) {
                        loadNews(false);
                    }

                    // Exposure is rechecked on every scroll event, so cards scrolled into view are
                    // marked as they appear.
                    notifyVisibleItems();
                }
            });

            adapter = new CardAdapter(activity, new ArrayList<RecyclerItem<RecyclerView.ViewHolder>>());
            recyclerView.setAdapter(adapter);

            refreshView.setRefreshViewListener(new RefreshView.RefreshListener() {
                @Override
                public final void onRefresh(boolean down) {
                    refreshStartTime = System.currentTimeMillis();
                    // A pull made during a load is ended at once and does not queue a second
                    // fetch.
                    if (loading) {
                        refreshView.finishRefresh();
                        return;
                    }
                    boolean available = AppNetworkUtils.isNetworkAvailable(activity);
                    if (!available) {
                        Toast.makeText(activity, activity.getString(R.string.no_network_now), Toast.LENGTH_SHORT).show();
                        refreshView.finishRefresh();
                        return;
                    }
                    // A refresh that loads restarts paging. A pull-down replaces the list, while a
                    // pull-up only loads when the list is empty.
                    if (down || adapter.getItemCount() <= 0) {
                        // Resets the parser's item count, because the paging below starts again
                        // from the first page.
                        newsParser.itemCount = 0;

                        firstPage = true;
                        loadNews(down);
                    }
                    if (down) {
                        AnalyticsEvents.logEvent("feed_down_refresh");
                    }
                }

            });

            RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
            if (null != itemAnimator) {
                // A change duration of zero makes item updates redraw at once, with no cross-fade.
                itemAnimator.setChangeDuration(0);
            }

            // The retry button in the empty view asks for the next page, which is page 0 when
            // nothing has loaded yet.
            rootView.findViewById(R.id.connect_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Requires new data.
                    loadNews(false);
                }
            });

            // Network's not reachable.
            if (!AppNetworkUtils.isNetworkAvailable(activity)) {
                // Shows empty view.
                emptyView.setVisibility(View.VISIBLE);
            } else {
                // Now online. Show cached news (if any).
                JSONObject cachedObj = NewsNavigator.loadCachedNews(category);
                // Cached cards are shown at once and clear initialLoad, so the fetch that follows
                // does not show the full-screen spinner. The footer is then added after these
                // cards when that first page arrives.
                if (null != cachedObj) {
                    initialLoad = false;
                    List<RecyclerItem<? extends RecyclerView.ViewHolder>> items = newsParser.parseFeed(cachedObj, category);
                    adapter.addItems(adapter.getItemCount(), items);
                }
                loadNews(false);
            }
        } else {
            // Reuse the already created view.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exposure is reported one last time, before the adapter is cleared below.
        reportAdCounts();
        final int page = firstPage ? 0 : 1;
        // Fetches the current page again and caches the raw JSON for this category, along with the
        // time it was saved. The callback writes through the application context, since it may run
        // after the fragment is gone. A null category produces keys that end in "null".
        BaiduFeedManager.getInstance().fetch(dataSource, category, page, new BaiduFeedManager.NewsCallback() {
            @Override
            public final void onLoaded(JSONObject jsonObject) {
                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                    String key = category;
                    String content = jsonObject.toString();
                    BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_utils")
                            .putString("PREF_KEY_DAILY_NEWS_PREFIX".concat(String.valueOf(key)), content);
                    BasePreferences.getNamedInstance(HSApplication.getContext(), "optimizer_daily_news_external_content")
                            .putLong("PREF_KEY_LAST_SAVE_NEWS_TIME_PREFIX".concat(String.valueOf(key)),
                                    System.currentTimeMillis());
                }
            }
        });
        if (null != adapter) {
            adapter.clearAll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a page the user can see counts as ready and logs a page view; notifyDataSetChanged
        // rebinds every card.
        if (getUserVisibleHint()) {
            pageReady = true;
            AnalyticsEvents.logEventParams("feed_app_page_viewed", "channel", category);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser) {
            return;
        }

        pageReady = true;
        notifyVisibleItems();

        // isVisible() is false until the fragment is added and its view is shown, so a hint
        // received earlier marks the page ready but logs no page view.
        if (isVisible()) {
            AnalyticsEvents.logEventParams("feed_app_page_viewed", "channel", category);
        }
    }

    /**
     * Used by the host to react to news clicks.
     */
    public interface NewsClickListener {
        void onNewsClicked();
    }
}
