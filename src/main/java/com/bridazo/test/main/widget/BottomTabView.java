/*
 * Bottom navigation tab built in code from a title and two icon resources, switching between a
 * selected and an unselected look. The four-argument constructor loads both drawables, inflates
 * the tab layout, writes the title and then calls deselect, so each tab made this way starts
 * unselected; select and deselect later swap the icon and the title colour. setTipText fills and
 * shows a badge and returns the tab for chaining. Child lookups go through a per-instance id
 * cache.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class BottomTabView extends RelativeLayout {
    private HashMap _$_findViewCache;

    private Drawable selectedIcon;
    private Drawable unselectedIcon;

    public BottomTabView(Context context, String tabTitle, @DrawableRes int selectedIconRes, @DrawableRes int unselectedIconRes) {
        super(context);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(tabTitle, "tabTitle");
        this.selectedIcon = AppCompatResources.getDrawable(context, selectedIconRes);
        this.unselectedIcon = AppCompatResources.getDrawable(context, unselectedIconRes);
        View.inflate(context, R.layout.item_bottom_tab_view, this);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tabTitleTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tabTitleTextView");
        textView.setText(tabTitle);
        deselect();
    }

    /**
     * The XML constructors inflate no layout and load no icons, so select, deselect and setTipText
     * find no child views on tabs built this way.
     */
    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }

    public BottomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }


    /**
     * Memoizes findViewById per id in a map created on first use; a missing view is stored as null
     * and looked up again on the next call.
     */
    public final View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this._$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Replaces the badge text and background on every call; Intrinsics throws if tipText is null
     * or the badge view is missing.
     */
    public final BottomTabView setTipText(String tipText) {
        Intrinsics.checkParameterIsNotNull(tipText, "tipText");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tabTipTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tabTipTextView");
        textView.setText(tipText);
        ((TextView) _$_findCachedViewById(R.id.tabTipTextView)).setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_main_bottom_tab_tip));
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.tabTipTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "tabTipTextView");
        // The tip appears only after the first call.
        textView2.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * select and deselect change only the icon and the title colour; they keep no selected flag,
     * so the caller tracks which tab is current.
     */
    public final void select() {
        ((ImageView) _$_findCachedViewById(R.id.tabIconImageView)).setImageDrawable(selectedIcon);
        ((TextView) _$_findCachedViewById(R.id.tabTitleTextView)).setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_selected_color));
    }

    public final void deselect() {
        ((ImageView) _$_findCachedViewById(R.id.tabIconImageView)).setImageDrawable(unselectedIcon);
        ((TextView) _$_findCachedViewById(R.id.tabTitleTextView)).setTextColor(ContextCompat.getColor(getContext(), R.color.bottom_tab_unselected_color));
    }
}
