/*
 * Hosts a two-page step history screen: a ViewPager of two fragments joined to a TabLayout whose
 * tabs use custom title views. onCreate runs its steps in a needed order. It makes the status bar
 * transparent and offsets that with extra top padding, then turns the toolbar into the action bar.
 * It sets the adapter before setupWithViewPager so tabs exist, and then attaches custom views to
 * those tabs. Finally it styles the first tab as selected by hand and only then adds
 * TabSelectionListener to restyle tabs on change.
 */
package com.bridazo.test.main.me;

import android.content.Context;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.R;
import com.weldeza.sports.ads.AnalyticsEvents;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.StatusBarUtils;

import java.util.HashMap;
import java.util.List;

public final class StepRecorderActivity extends HSAppCompatActivity {
    /**
     * Same lazy id-to-View cache as in RaidersActivity.
     */
    private HashMap viewCache;

    /**
     * Misses, including earlier null results, fall through to findViewById each time.
     */
    private View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_recoder);
        // With a transparent status bar the layout draws beneath it, so the root's top padding is
        // raised below to make room.
        StatusBarUtils.setTransparentStatusBar(this);
        StatusBarUtils.setTranslucentStatusBarView(this);
        ConstraintLayout constraintLayout = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        ConstraintLayout constraintLayout2 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "rootLayout");
        int paddingLeft = constraintLayout2.getPaddingLeft();
        constraintLayout2 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "rootLayout");
        int paddingTop = constraintLayout2.getPaddingTop();
        Context context = this;
        // Example: an existing top padding of 16 px and a 72 px status bar give 88 px; left, right
        // and bottom padding are read back and kept as they are.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context) + paddingTop;
        constraintLayout2 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "rootLayout");
        int paddingRight = constraintLayout2.getPaddingRight();
        constraintLayout2 = (ConstraintLayout) findCachedViewById(R.id.rootLayout);
        Intrinsics.checkExpressionValueIsNotNull(constraintLayout2, "rootLayout");
        constraintLayout.setPadding(paddingLeft, statusBarHeight, paddingRight, constraintLayout2.getPaddingBottom());
        Toolbar toolbar = (Toolbar) findCachedViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        toolbar.setTitle("");
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        StepRecoderFragment.Companion companion = StepRecoderFragment.Companion;
        // Both fragments are created up front, and the adapter hands out these same instances;
        // position 0 pairs with the weekly tab view built below and position 1 with the month one.
        final List<? extends Fragment> fragments = CollectionsKt.listOf(
                new StepRecoderFragment[]{StepRecoderFragment.Companion.newInstance(0),
                        StepRecoderFragment.Companion.newInstance(1)});
        ViewPager viewPager = (ViewPager) findCachedViewById(R.id.viewPager);
        Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
        // Must be set before setupWithViewPager, which creates one tab per adapter page.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public final int getCount() {
                return fragments.size();
            }

            @Override
            public final Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        ((TabLayout) findCachedViewById(R.id.tabLayout)).setupWithViewPager(
                (ViewPager) findCachedViewById(R.id.viewPager));
        // Mask 6 makes the four-argument constructor pass a null attribute set, so these views are
        // built without XML attributes.
        StepRecorderTabView stepRecorderTabView = new StepRecorderTabView(context, null, 6, (byte) 0);
        String string = getString(R.string.tab_weekly);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.tab_weekly)");
        StepRecorderTabView titleView = (StepRecorderTabView) stepRecorderTabView.setTitle(string);
        StepRecorderTabView stepRecorderTabView2 = new StepRecorderTabView(context, null, 6, (byte) 0);
        String string2 = getString(R.string.tab_month);
        Intrinsics.checkExpressionValueIsNotNull(string2, "getString(R.string.tab_month)");
        List<StepRecorderTabView> views = CollectionsKt.listOf(new StepRecorderTabView[]{titleView,
                (StepRecorderTabView) stepRecorderTabView2.setTitle(string2)});
        TabLayout tabLayout = (TabLayout) findCachedViewById(R.id.tabLayout);
        Intrinsics.checkExpressionValueIsNotNull(tabLayout, "tabLayout");
        // The tab count comes from the adapter, here 2, matching the two views; a larger count
        // would make views.get throw IndexOutOfBoundsException.
        int tabCount = tabLayout.getTabCount();
        // paddingTop is reused as the loop index.
        for (paddingTop = 0; paddingTop < tabCount; paddingTop++) {
            TabLayout.Tab tabAt = ((TabLayout) findCachedViewById(R.id.tabLayout)).getTabAt(paddingTop);
            if (tabAt == null) {
                // A missing tab returns from onCreate altogether, so the first tab's selected
                // style and the selection listener are then never applied.
                return;
            }
            Intrinsics.checkExpressionValueIsNotNull(tabAt, "tabLayout.getTabAt(i) ?: return");
            tabAt.setCustomView((View) views.get(paddingTop));
        }
        ((StepRecorderTabView) views.get(0)).applySelectedStyle();
        ((TabLayout) findCachedViewById(R.id.tabLayout)).addOnTabSelectedListener(
                new TabSelectionListener());
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Runs on every start, including returns from the background.
        AnalyticsEvents.logEvent("MyPage_WalkDetail_Page_Viewed");
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // A null item goes to the default handling instead of throwing.
        if (item != null && item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
