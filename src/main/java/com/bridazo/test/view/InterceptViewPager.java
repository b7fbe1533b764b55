/*
 * A ViewPager that takes over a gesture only when it is clearly horizontal. It records the raw
 * down position and, on each move, intercepts once the horizontal travel reaches the touch slop
 * while the vertical travel is still under it. Down and all other actions fall through to
 * ViewPager's own logic, while moves that fail the test are never intercepted here.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import kotlin.jvm.internal.Intrinsics;

public final class InterceptViewPager extends ViewPager {
    /**
     * Raw coordinates of the last down; while either is null, moves return false.
     */
    private Integer startX;
    private Integer startY;
    public static final Companion companion = new Companion((byte) 0);

    /** Companion for [InterceptViewPager]. */
    public static final class Companion {
        private Companion() {}

        public Companion(byte b2) {
            this();
        }
    }

    public final Integer getStartX() {
        return startX;
    }

    public final Integer getStartY() {
        return this.startY;
    }

    public final void setStartX(Integer num) {
        startX = num;
    }

    public final void setStartY(Integer num) {
        startY = num;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent != null) {
            switch (motionEvent.getAction()) {
                case 0:
                    // Raw coordinates are screen-relative, so later moves are compared in the same
                    // frame even if the pager itself shifts.
                    startX = Integer.valueOf((int) motionEvent.getRawX());
                    startY = Integer.valueOf((int) motionEvent.getRawY());
                    return super.onInterceptTouchEvent(motionEvent);
                case 2:
                    // Intercept drags that move sideways past the touch slop while staying within it vertically
                    if (startX != null && startY != null) {
                        int rawX = (int) motionEvent.getRawX();
                        Integer num = startX;
                        if (num == null) {
                            Intrinsics.throwNpe();
                        }
                        // With a slop of 16 px, a move of dx 20, dy 10 intercepts and dx 20, dy 16
                        // does not; dx 10 never intercepts whatever dy is.
                        if (Math.abs(rawX - num.intValue()) >= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            int rawY = (int) motionEvent.getRawY();
                            Integer num2 = startY;
                            if (num2 == null) {
                                Intrinsics.throwNpe();
                            }
                            int abs = Math.abs(rawY - num2.intValue());
                            return abs < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                        }
                    }
                    return false;
                default:
                    return super.onInterceptTouchEvent(motionEvent);
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    public InterceptViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
