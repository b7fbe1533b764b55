/*
 * Coin bubble that floats like its base class and shows a title, an icon and a coin amount. The
 * constructor reads the title, the icon and a small-icon flag from the view's attributes, inflates
 * the bubble layout into itself, and fills in the title and icon. Callers later set the amount
 * text and attach a Task, which the view only stores and returns.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.content.res.AppCompatResources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.R;
import com.weldeza.sports.ads.Task;
import com.weldeza.sports.ads.ViewUtils;

import java.util.HashMap;

public final class RandomBubbleView extends FloatBubbleView {
    /**
     * Separate from the base class's cache; used by the overriding lookup below.
     */
    private HashMap viewCache;
    private Task reward;

    public RandomBubbleView(Context context) {
        this(context, null, 0, 6);
    }

    public RandomBubbleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4);
    }

    public RandomBubbleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CoinBubbleView);
        // Styleable indexes used here: 2 is the title, 0 is the icon resource (falling back to the
        // gold coin with shadow), and 1 is the small-icon flag, which defaults to false.
        String string = obtainStyledAttributes.getString(2);
        Drawable drawable = AppCompatResources.getDrawable(context, obtainStyledAttributes.getResourceId(0, R.drawable.ic_gold_coin_with_shadow));
        boolean z = obtainStyledAttributes.getBoolean(1, false);
        // Recycled before inflation; every value needed has already been read into locals.
        obtainStyledAttributes.recycle();
        View.inflate(context, R.layout.item_coin_bubble, this);
        TextView textView = (TextView) findCachedView(R.id.bubbleTitleView);
        textView.setText(string);
        ((ImageView) findCachedView(R.id.bubbleImageView)).setImageDrawable(drawable);
        // When the flag is set, the icon's layout width and height both become 24 dp.
        if (z) {
            ImageView imageView = (ImageView) findCachedView(R.id.bubbleImageView);
            imageView.getLayoutParams().width = (int) ViewUtils.legacyDpToPx(24.0f);
            imageView = (ImageView) findCachedView(R.id.bubbleImageView);
            imageView.getLayoutParams().height = (int) ViewUtils.legacyDpToPx(24.0f);
        }
    }

    /**
     * Same default mask as the base class: bit 2 drops the attributes and bit 4 sets the style to
     * 0.
     */
    private RandomBubbleView(Context context, AttributeSet attributeSet, int i, int i2) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    public final Task getReward() {
        return this.reward;
    }

    @Override
    public final View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(i);
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(i, findViewById);
        }
        return findViewById;
    }

    public final void setGoldCoinAmount(String str) {
        TextView textView = (TextView) findCachedView(R.id.coinAmountTextView);
        textView.setText(str);
    }

    public final void setReward(Task reward) {
        this.reward = reward;
    }
}
