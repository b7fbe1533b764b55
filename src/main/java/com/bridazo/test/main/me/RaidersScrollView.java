/*
 * A ScrollView that reports each change of its vertical scroll offset to one registered listener;
 * RaidersActivity uses it to raise or flatten its toolbar.
 */
package com.bridazo.test.main.me;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import kotlin.jvm.internal.Intrinsics;

public final class RaidersScrollView extends ScrollView {
    /**
     * Single listener slot: setViewListener replaces any earlier one, and scroll changes go
     * unreported until it is called.
     */
    private ScrollListener scrollListener;

    public final void setViewListener(ScrollListener scrollChangedListener) {
        Intrinsics.checkParameterIsNotNull(scrollChangedListener, "scrollChangedListener");
        this.scrollListener = scrollChangedListener;
    }

    @Override
    protected final void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        ScrollListener it = this.scrollListener;
        if (!(it == null)) {
            // Only the new vertical offset t is passed on, for every change; horizontal values and
            // the old offset are dropped.
            it.onScrolled(t);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        Intrinsics.checkParameterIsNotNull(ev, "ev");
        ev.getAction();
        return super.onTouchEvent(ev);
    }

    public RaidersScrollView(Context context) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Both constructors used for XML inflation throw on a null attrs argument.
     */
    public RaidersScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public RaidersScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(attrs, "attrs");
    }

    public interface ScrollListener {
        void onScrolled(int scrollY);
    }
}
