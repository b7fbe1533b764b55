/*
 * Shows a row with an icon and a label taken from the MeListItem styleable attributes. When either
 * attribute is unset, it falls back to the ic_step_recorder drawable or the step_record string.
 * Setup happens once in the constructor, and findCachedViewById memoises child lookups by id.
 */
package com.bridazo.test.main.me.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MeListItem extends RelativeLayout {
    private HashMap viewCache;

    public MeListItem(Context context) {
        this(context, null, 0, 6, null);
    }

    public MeListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public MeListItem(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Index 0 of the styleable array is read as the icon and index 1 as the text. The array is
        // recycled before inflating because only the two resource ids are kept.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.MeListItem);
        Intrinsics.checkExpressionValueIsNotNull(obtainStyledAttributes, "context.obtainStyledAttr…, R.styleable.MeListItem)");
        int resourceId = obtainStyledAttributes.getResourceId(0, R.drawable.ic_step_recorder);
        int textResourceId = obtainStyledAttributes.getResourceId(1, R.string.step_record);
        obtainStyledAttributes.recycle();
        inflate(context, R.layout.layout_me_item, this);
        AppCompatImageView appCompatImageView = (AppCompatImageView) findCachedViewById(R.id.meListItemIcon);
        if (appCompatImageView != null) {
            appCompatImageView.setImageResource(resourceId);
        }
        TextView textView = (TextView) findCachedViewById(R.id.meListItemText);
        if (textView != null) {
            textView.setText(context.getText(textResourceId));
        }
    }

    /**
     * Bit 2 of mask swaps attrs for null and bit 4 swaps the style for 0, so the one-argument
     * constructor's mask 6 defaults both.
     */
    public MeListItem(Context context, AttributeSet attributeSet, int i, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : i);
    }

    /**
     * A null lookup is cached as null but reads back as a miss, so it is retried on the next call.
     */
    private View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
