/*
 * A tab label view that inflates its own layout into itself and shows a title. It switches to a
 * selected look with a rounded background drawable and the white_100_transparent text color, while
 * TabSelectionListener restores the plain look.
 */
package com.bridazo.test.main.me;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class StepRecorderTabView extends RelativeLayout {
    private HashMap viewCache;
    /**
     * Loaded once per view in the constructor and reused for every selection.
     */
    private Drawable backgroundDrawable;

    public StepRecorderTabView(Context context, AttributeSet attrs) {
        // Mask 4 lacks bit 2, so attrs is kept as given.
        this(context, attrs, 4, (byte) 0);
    }

    public final View findCachedViewById(int i) {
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

    public StepRecorderTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.bg_round_rectangle_green_radius_14dp);
        // Attaching the inflated layout to this view is what lets findCachedViewById find
        // titleView; any lookup before this returns null.
        inflate(context, R.layout.item_step_tab_view, this);
    }

    // Default-argument constructor: bit 2 of the mask replaces the attribute set with null.
    public StepRecorderTabView(Context context, AttributeSet attributeSet, int i, byte b) {
        // The int argument only carries the mask; the defStyleAttr passed on is always 0.
        this(context, (i & 2) != 0 ? null : attributeSet, 0);
    }

    public final StepRecorderTabView setTitle(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        TextView textView = (TextView) findCachedViewById(R.id.titleView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "titleView");
        textView.setText(title);
        // Returns this so that a call can be chained onto the constructor.
        return this;
    }

    public final void applySelectedStyle() {
        setBackground(this.backgroundDrawable);
        ((TextView) findCachedViewById(R.id.titleView)).setTextColor(
                ContextCompat.getColor(getContext(), R.color.white_100_transparent));
    }
}
