/*
 * Builds the main screen: after loading the layout it runs the permission check and request, then
 * wires a three-page ViewPager to a bottom TabLayout whose tabs use custom BottomTabView views.
 * Pages and tab views are paired by index. A TabSelectionListener keeps each tab view's selected
 * look in step with the pager once setup finishes.
 */
package com.weldeza.sports.main;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.weldeza.sports.R;
import com.weldeza.sports.cn.ArrayUtils;
import com.weldeza.sports.cn.GoldCoinFragment;
import com.weldeza.sports.cn.MeFragment;
import com.weldeza.sports.cn.PermissionHelper;
import com.weldeza.sports.cn.WalkFragment;
import com.weldeza.sports.main.widget.BottomTabView;

import java.util.HashMap;
import java.util.List;

public final class MainActivity extends AppCompatActivity {

    public static final Companion Companion = new Companion();

    /**
     * Created lazily on the first lookup and kept for the activity's lifetime.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTabs, because the view lookups there need this layout to be set.
        setContentView(R.layout.activity_main);
        // 检测是否有动态权限
        PermissionHelper permissionHelper = PermissionHelper.INSTANCE;
        permissionHelper.checkPermission(this);
        PermissionHelper.INSTANCE.requestPermission(this, 44);

        initTabs();
    }

    private void initTabs() {
        Fragment[] fragments = new Fragment[]{WalkFragment.Companion.getInstance(), GoldCoinFragment.Companion.getInstance(), MeFragment.Companion.getInstance()};
        final List<Fragment> pages = ArrayUtils.listOf(fragments);
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.viewPager);
        // With three pages, a limit of 2 keeps every page alive: from page 0, pages 1 and 2 are
        // both within range.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        TabLayout bottomTabLayout = (TabLayout) findCachedViewById(R.id.bottomTabLayout);
        // Creates one tab per adapter page, so the tab count below is 3, matching the three tab
        // views.
        bottomTabLayout.setupWithViewPager((ViewPager) findCachedViewById(R.id.viewPager));
        BottomTabView[] tabViews = new BottomTabView[]{
                new BottomTabView(this, getString(R.string.bottom_tab_title_walk), R.drawable.ic_bottom_walk_selected, R.drawable.ic_bottom_walk_unselected),
                new BottomTabView(this, getString(R.string.bottom_tab_title_gold_coin), R.drawable.ic_bottom_gold_coin_selected, R.drawable.ic_bottom_gold_coin_unselected)
                        .setTip(getString(R.string.text_check_in), R.drawable.bg_main_bottom_tab_tip),
                new BottomTabView(this, getString(R.string.bottom_tab_title_me), R.drawable.ic_bottom_me_selected, R.drawable.ic_bottom_me_unselected)
        };
        List<BottomTabView> tabViewList = ArrayUtils.listOf(tabViews);
        int tabCount = ((TabLayout) findCachedViewById(R.id.bottomTabLayout)).getTabCount();
        // Index i pairs tab i with tab view i; a null tab ends the method, skipping the remaining
        // tabs and the listener.
        for (int i = 0; i < tabCount; i++) {
            TabLayout.Tab tab = ((TabLayout) findCachedViewById(R.id.bottomTabLayout)).getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.setCustomView(tabViewList.get(i).getTabView());
            // Tab 0 is already selected before the listener is attached, so its tab view is
            // selected by hand here.
            if (i == 0) {
                tabViewList.get(i).select();
            }
        }
        ((TabLayout) findCachedViewById(R.id.bottomTabLayout)).addOnTabSelectedListener(new TabSelectionListener());
    }

    // Looks up a view by id once and caches it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null result is stored too, but it reads back as null, so the next call runs
        // findViewById again.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
