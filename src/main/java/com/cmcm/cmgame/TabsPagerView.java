/*
 * Stacks a TabIndicator row above a WrapViewPager, and both use the same adapter. The indicator
 * makes one title per entry in pagerAdapter.titles and reads the pager's current item to style it.
 * The pager's page-change listener rebuilds the indicator on each selection. Whoever fills the
 * adapter's titles has to call tabIndicator.refresh() afterwards, because nothing in this class
 * rebuilds the row when the titles change.
 */
package com.cmcm.cmgame;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldeza.sports.ads.CubeContext;
import com.weldeza.sports.ads.TabsPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** A tabs card's view: a row of tab titles over a pager of the tabs' pages. */
public class TabsPagerView extends LinearLayout {
    public CubeContext cubeContext;
    public final List<String> tabIds = new ArrayList<>();
    public final TabsPagerAdapter pagerAdapter = new TabsPagerAdapter();
    public final ViewPager viewPager;
    public final TabIndicator tabIndicator;

    public TabsPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabIndicator = new TabIndicator(context);
        addView(tabIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        viewPager = new WrapViewPager(context);
        // The pager gets a generated id because Android views save and restore their state, here
        // the current page, only when they have an id.
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Rebuilding the whole row moves the bold, dark style to the newly selected tab.
                tabIndicator.refresh();
            }
        });
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCubeContext(CubeContext cubeContext) {
        this.cubeContext = cubeContext;
    }

    /** The tab titles; the current tab's is bold and dark, a tap on one shows its page. */
    public final class TabIndicator extends LinearLayout {
        TabIndicator(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
        }

        public void refresh() {
            // All tabs are recreated on each call, so the row always matches the adapter's current
            // number of titles.
            removeAllViews();
            for (int i = 0; i < pagerAdapter.titles.size(); i++) {
                // A final copy of i for the click listener, which outlives the loop variable.
                final int page = i;
                TextView tab = new TextView(getContext());
                tab.setText(pagerAdapter.titles.get(i));
                tab.setGravity(Gravity.CENTER);
                tab.setPadding(24, 16, 24, 16);
                boolean current = i == viewPager.getCurrentItem();
                tab.setTextColor(current ? 0xFF212121 : 0xFF757575);
                tab.setTypeface(current ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(page);
                    }
                });
                addView(tab);
            }
        }
    }

    /** A pager as tall as its tallest page, so that it fits in the game list's column. */
    static final class WrapViewPager extends ViewPager {
        WrapViewPager(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // the pager adds its pages while it measures itself
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Starts at 0, so while there are no pages the pager ends up zero tall.
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each page is measured with no height limit to get its natural height. For
                // example, pages 300 and 450 pixels tall make the pager 450 tall.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // The second pass fixes the pager's own height to that of the tallest page.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
