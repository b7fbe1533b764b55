/*
 * A RecyclerView that ignores touch input. It never intercepts and never consumes touch events, so
 * they reach surrounding views while it still lays out and draws its items.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BackgroundRecyclerView extends RecyclerView {
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // The event must be non-null; a null fails this check before false is returned.
        Intrinsics.checkParameterIsNotNull(motionEvent, "e");
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public BackgroundRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    /**
     * Default-argument constructor. Bit 2 of the mask replaces attributeSet with null and bit 4
     * replaces the style with 0, so mask 4 (two-argument form) keeps the attributes and mask 6
     * (one-argument form) drops both.
     */
    public BackgroundRecyclerView(Context context, AttributeSet attributeSet, int i, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public BackgroundRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public BackgroundRecyclerView(Context context) {
        this(context, null, 0, 6, null);
    }
}
