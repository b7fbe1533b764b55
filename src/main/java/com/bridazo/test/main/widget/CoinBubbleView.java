/*
 * Floating bubble that shows a coin icon, a title and a coin amount. The constructor reads the
 * title, the icon and a resize flag from XML attributes, inflates the bubble layout and applies
 * them; setReward stores a task and rewrites the amount text from its reward count. Child views
 * come from a per-instance id cache.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.weldeza.sports.ads.Task;
import com.weldeza.sports.ads.ViewUtils;

import java.util.HashMap;

public final class CoinBubbleView extends FloatBubbleView {
    private HashMap viewCache;
    private Task reward;

    public CoinBubbleView(Context context) {
        // Mask 6 clears both attrs and defStyle.
        this(context, null, 0, 6, null);
    }

    public CoinBubbleView(Context context, AttributeSet attrs) {
        // Mask 4 keeps attrs and only resets defStyle to 0.
        this(context, attrs, 0, 4, null);
    }

    public CoinBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Indexes 2, 0 and 1 give the title, the icon resource and the resize flag; without the
        // icon attribute the gold-coin drawable is used, and the flag defaults to false. The array
        // is recycled before any view work.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CoinBubbleView);
        String title = array.getString(2);
        @DrawableRes int iconRes = array.getResourceId(0, R.drawable.ic_gold_coin_with_shadow);
        boolean resizeIcon = array.getBoolean(1, false);
        array.recycle();

        View.inflate(context, R.layout.item_coin_bubble, this);
        TextView textView = (TextView) findCachedViewById(R.id.bubbleTitleView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "bubbleTitleView");
        textView.setText(title);
        ((ImageView) findCachedViewById(R.id.bubbleImageView)).setImageDrawable(AppCompatResources.getDrawable(context, iconRes));
        // When the flag is set the icon is forced to a 24 dp square; both layout-params references
        // come from the same image view, so height and width land on one object.
        if (resizeIcon) {
            ImageView imageView = (ImageView) findCachedViewById(R.id.bubbleImageView);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "bubbleImageView");
            android.view.ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            Intrinsics.checkExpressionValueIsNotNull(layoutParams, "bubbleImageView.layoutParams");
            ImageView imageView2 = (ImageView) findCachedViewById(R.id.bubbleImageView);
            Intrinsics.checkExpressionValueIsNotNull(imageView2, "bubbleImageView");
            android.view.ViewGroup.LayoutParams layoutParams2 = imageView2.getLayoutParams();
            Intrinsics.checkExpressionValueIsNotNull(layoutParams2, "bubbleImageView.layoutParams");
            layoutParams2.height = (int) ViewUtils.legacyDpToPx((float) 24);
            layoutParams.width = (int) ViewUtils.legacyDpToPx((float) 24);
        }
    }

    // Default-argument bridge: bit 2 drops attrs, bit 4 drops defStyle.
    public CoinBubbleView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final Task getReward() {
        return this.reward;
    }

    /**
     * Memoizes findViewById per id in a map made on first use; a null result is stored but reads
     * back as null, so the lookup is repeated.
     */
    public final View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.viewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    /**
     * Stores the task and rewrites the amount text: a null task, a missing count, or a count of
     * zero or less leaves the text empty, while a count of 50 shows "50".
     */
    public final void setReward(Task reward2) {
        TextView textView;
        String str;
        this.reward = reward2;
        if (this.reward == null || (this.reward != null ? this.reward.getRewardCount() : null) == null || ((this.reward != null ? this.reward.getRewardCount() : null) != null ? this.reward.getRewardCount() : null).intValue() <= 0) {
            textView = (TextView) findCachedViewById(R.id.coinAmountTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "coinAmountTextView");
            str = "";
        } else {
            textView = (TextView) findCachedViewById(R.id.coinAmountTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "coinAmountTextView");
            str = String.valueOf(this.reward != null ? Integer.valueOf(this.reward.getRewardCount()) : null);
        }
        textView.setText(str);
    }
}
