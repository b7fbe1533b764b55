/*
 * A FloatBubbleView subclass that inflates a bonus layout into itself and shows a title read from
 * its XML attributes. Child views are looked up through a small per-instance id cache, and the
 * reward task is only held for callers; setting it changes nothing on screen.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bridazo.test.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.weldeza.sports.ads.Task;

import java.util.HashMap;

public final class AchievementBonusView extends FloatBubbleView {
    private HashMap viewCache;
    private Task reward;

    public AchievementBonusView(Context context) {
        // Mask 6 sets both bits, so attrs become null and defStyle 0; the two-argument constructor
        // passes 4 and keeps attrs.
        this(context, null, 0, 6, null);
    }

    public AchievementBonusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, null);
    }

    public AchievementBonusView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        View.inflate(context, R.layout.item_achievement_bonus, this);

        // The title comes from index 2 of the styleable array, and the array is recycled right
        // after, so every value must be read before that call.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AchievementBonusView);
        String title = array.getString(2);
        array.recycle();

        TextView bonusTitleView = (TextView) findCachedViewById(R.id.bonusTitleView);
        bonusTitleView.setText(title);
    }

    // Default-argument bridge: bit 2 drops attrs, bit 4 drops defStyle.
    public AchievementBonusView(Context context, AttributeSet attrs, int defStyle, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyle);
    }

    public final Task getReward() {
        return this.reward;
    }

    /**
     * Creates the map on first use, then memoizes findViewById by id; a null lookup is stored but
     * reads back as null, so it is searched again next time.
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

    public final void setReward(Task reward2) {
        this.reward = reward2;
    }
}
