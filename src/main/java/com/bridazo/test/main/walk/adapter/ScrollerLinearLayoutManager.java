/*
 * Linear layout manager whose smooth scrolls run at a fixed pace of 3 ms per pixel: each
 * smoothScrollToPosition call builds a new scroller aimed at the position and hands it to the base
 * class to run.
 */
package com.bridazo.test.main.walk.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public final class ScrollerLinearLayoutManager extends LinearLayoutManager {
    final float speedFactor;

    private Context context;

    public ScrollerLinearLayoutManager(Context context) {
        super(context);
        this.context = context;
        speedFactor = 3.0f;
    }



    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(context) {

                    @Override
                    public final float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // The value is milliseconds per pixel and ignores displayMetrics, so a
                        // 400-pixel scroll takes about 1200 ms on every screen density.
                        return speedFactor;
                    }

                };
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
