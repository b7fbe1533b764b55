/*
 * Adjusts how an app bar reacts to flings of the scrolling child in a CoordinatorLayout.
 * onNestedPreScroll records the direction of the latest drag, and onNestedFling makes the fling
 * velocity agree with that direction before handing off to the base behavior.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public final class FlingBehavior extends AppBarLayout.Behavior {
    public static final Companion companion = new Companion((byte) 0);
    private boolean isScrollingDown;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public FlingBehavior() {
    }

    public FlingBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, float f, float f2, boolean z) {
        // Flips the sign when the velocity disagrees with the last drag; for example, after a
        // downward drag (dy > 0), a velocity of -800 becomes 800.
        if (f2 > 0.0f && !isScrollingDown || f2 < 0.0f && isScrollingDown) {
            f2 *= -1;
        }
        // For an upward fling in a RecyclerView, reports the fling as consumed only when the first
        // visible child sits past adapter position 3.
        if (view instanceof RecyclerView && f2 < 0.0f) {
            RecyclerView recyclerView = (RecyclerView) view;
            z = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) > 3;
        }
        return super.onNestedFling(coordinatorLayout, appBarLayout, view, f, f2, z);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View view, int i, int i2, int[] iArr) {
        super.onNestedPreScroll(coordinatorLayout, appBarLayout, view, i, i2, iArr);
        // Recorded after the base call; a positive dy counts as scrolling down, and zero or
        // negative counts as not.
        this.isScrollingDown = i2 > 0;
    }
}
