/*
 * Builds the news tab page: a white placeholder frame is returned at once, and the real layout is
 * inflated into it asynchronously. When inflation finishes, the callback fills a ViewPager with
 * eleven DailyNewsFragment pages and gives each tab a NewsTabView. It also adds a shield overlay
 * that follows account readiness and opens WeChat login, plus a back button that finishes the host
 * activity. Clicks on any page are forwarded to the NewsClickListener the host set. The time the
 * page is visible is measured from recordVisibleStart to onDestroyView and logged as a duration
 * bucket.
 */
package com.bridazo.test.main.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.AsyncLayoutInflater;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.R;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.account.LoginByWeChatActivity;
import com.bridazo.test.module.dailynews.DailyNewsFragment;
import com.weldeza.sports.ads.AnalyticsEvents;
import com.weldeza.sports.ads.Logger;
import com.weldeza.sports.ads.NewsCategories;
import com.weldeza.sports.ads.NewsPagerAdapter;
import com.weldeza.sports.ads.Observer;
import com.weldeza.sports.ads.BasePreferences;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment {

    /**
     * Set only in the async inflation callback. Until then, recordVisibleStart does nothing.
     */
    private View rootView;
    private boolean viewCreated;
    /**
     * Zero means the visibility timer is not running. onDestroyView resets it to zero after
     * logging.
     */
    private long visibleStartTime;
    /**
     * Filled by the inflation callback. It is empty before then, so setUserVisibleHint touches no
     * pages if it runs first.
     */
    private List<DailyNewsFragment> dailyFragments = new ArrayList<>();
    NewsClickListener clickListener;
    Activity activity;

    public NewsFragment() {
    }


    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    private void recordVisibleStart() {
        // The zero check keeps the first start time, so later calls while already timing do not
        // move it forward.
        if (rootView != null && viewCreated && getUserVisibleHint() && visibleStartTime == 0) {
            visibleStartTime = System.currentTimeMillis();
        }
    }


    public final void setNewsClickListener(NewsClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a context that is not an
        // Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {

        // A plain frame is returned synchronously so the fragment has a view right away. The
        // inflated layout is added into it as a child when it is ready.
        FrameLayout decorView = new FrameLayout(activity);
        decorView.setLayoutParams(
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));

        decorView.setBackgroundColor(activity.getResources().getColor(R.color.white_primary));
        new AsyncLayoutInflater(activity)
                .inflate(R.layout.main_fragment_news, decorView, (view, resId, parent) -> {
                    if (parent != null) {
                        parent.addView(view);
                    }
                    rootView = view;

                    // rootView is assigned and the view is attached first. If the fragment has
                    // been detached meanwhile, the callback stops here, before
                    // getChildFragmentManager, which needs an attached fragment.
                    if(!isAdded())return;

                    ViewPager viewPager = view.findViewById(R.id.view_pager);

                    NewsPagerAdapter pagerAdapter = new NewsPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(pagerAdapter);

                    // Clearing the list keeps a recreated view from adding a second set of pages.
                    dailyFragments.clear();
                    // Each index picks its category name through
                    // NewsCategories.getCategoryName(i). Only index 2 also gets a city, read from
                    // preferences with "" as the default.
                    for (int i = 0; i < 11; i++) {
                        DailyNewsFragment fragment = new DailyNewsFragment();
                        // The host listener is read at click time, so a listener set after the
                        // pages are built is still reached. A null listener makes the click a
                        // no-op.
                        fragment.clickListener = () -> {
                            if (NewsFragment.this.clickListener != null) {
                                NewsFragment.this.clickListener.onNewsClick();
                            }
                        };

                        fragment.pageVisible = false;

                        Bundle extras = new Bundle();
                        NewsCategories.init();
                        extras.putString("BUNDLE_EXTRA_KEY_CATEGORY_PARAM",
                                NewsCategories.getCategoryName(i));
                        extras.putInt("NEWS_FRAGMENT_ENTRANCE_TYPE", 1);

                        if (i == 2){
                            BasePreferences utilsStore = BasePreferences.getNamedInstance(HSApplication.getContext(),"optimizer_daily_news_utils");
                            String defaultCity = utilsStore.getString("PREF_KEY_LOCAL_CATEGORY_CITY","");
                            extras.putString("BUNDLE_EXTRA_KEY_CITY", defaultCity);
                        }

                        fragment.setArguments(extras);

                        dailyFragments.add(fragment);
                    }

                    // The pages go into the adapter's list first, and notifyDataSetChanged then
                    // makes the ViewPager pick up the new page count.
                    pagerAdapter.fragments.addAll(dailyFragments);
                    pagerAdapter.notifyDataSetChanged();

                    TabLayout tabLayout = view.findViewById(R.id.tab_layout);
                    // setupWithViewPager creates one tab per adapter page. The loop below then
                    // swaps each default tab for a NewsTabView titled from getPageTitle.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    // setUpTabView
                    for (int j = 0; j < tabLayout.getTabCount(); j++) {
                        TabLayout.Tab tab = tabLayout.getTabAt(j);
                        if (tab != null) {
                            NewsTabView tabView = new NewsTabView(activity, pagerAdapter.getPageTitle(j));
                            tab.setCustomView(tabView);
                        }
                    }
                    // Restyles tabs as the selection changes. Unselected tabs revert to
                    // black_30_transparent text with the indicator hidden.
                    tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            View tabView = tab.getCustomView();
                            if (tabView instanceof NewsTabView) {
                                ((NewsTabView) tabView).setSelectedStyle();
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                            View tabView = tab.getCustomView();
                            if (tabView instanceof NewsTabView) {
                                NewsTabView newsTabView = ((NewsTabView) tabView);
                                newsTabView.titleView.setTextColor(ContextCompat.getColor(newsTabView.getContext(), R.color.black_30_transparent));
                                newsTabView.indicatorView.setVisibility(View.INVISIBLE);
                            }

                        }
                    });
                    // The first tab is already selected before this listener is added, so it gets
                    // no selection event and is styled here by hand.
                    TabLayout.Tab tab = tabLayout.getTabAt(0);
                    if (tab != null && tab.getCustomView() instanceof NewsTabView) {
                        ((NewsTabView) tab.getCustomView()).setSelectedStyle();
                    }

                    // The shield covers the page and sends a click to LoginByWeChatActivity with
                    // an analytics event.
                    View shieldView = view.findViewById(R.id.shieldView);
                    shieldView.setVisibility(View.VISIBLE);
                    shieldView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.log("NewsFragmentTag", "sheld click");

                            Intent intent = new Intent(activity, LoginByWeChatActivity.class);
                            startActivity(intent);

                            AnalyticsEvents.logEventParams("Shield_View_Clicked", "Page", "NewsPage");

                        }

                    });
                    // At setup the shield is hidden only when account readiness is exactly true. A
                    // null or false value leaves it visible.
                    if (MyViewModel.getInstance() != null && MyViewModel.getInstance().isUserAccountReady().getValue() != null && (Boolean) MyViewModel.getInstance().isUserAccountReady().getValue()) {
                        shieldView.setVisibility(View.GONE);
                    } else {
                        shieldView.setVisibility(View.VISIBLE);
                    }
                    // From here on, the observer hides the shield for null or true and shows it
                    // for false. It stays active for the fragment's lifecycle.
                    MyViewModel.getInstance().isUserAccountReady().observe(NewsFragment.this, new Observer() {
                        @Override
                        public void onChanged(Object t) {
                            if (t == null || (Boolean) t) {
                                shieldView.setVisibility(View.GONE);
                            } else {
                                shieldView.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    view.findViewById(R.id.newsBack).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.finish();
                        }
                    });
                });
        return decorView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Starts the timer only if the async inflation has already set rootView and the page is
        // user-visible.
        recordVisibleStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every call, whatever isVisibleToUser is, marks all pages built so far as pageVisible. It
        // also tries to start the timer.
        recordVisibleStart();
        for (Fragment item : dailyFragments) {
            ((DailyNewsFragment) item).pageVisible = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Measured in whole seconds. If the timer never started, nothing is logged.
        if (visibleStartTime == 0) {
            return;
        }
        // Integer division drops the milliseconds. For example, 29,999 ms becomes 29 s and falls
        // into "5sto30s".
        long stayDuration = (System.currentTimeMillis() - visibleStartTime) / 1000L;
        String duration;
        if (stayDuration < 5){
            duration = "In5s";
        }
        else if (stayDuration < 30){
            duration = "5sto30s";
        }
        else if (stayDuration < 300){
            duration = "30sto5mins";
        }
        else if (stayDuration < 1800){
            duration = "5minsto30mins";
        }
        else {
            duration = "out3mins";
        }

        AnalyticsEvents.logEventParams("HotNews_StayTime","Time" ,duration);
        visibleStartTime = 0;
    }

    public interface NewsClickListener {
        void onNewsClick();
    }
}
