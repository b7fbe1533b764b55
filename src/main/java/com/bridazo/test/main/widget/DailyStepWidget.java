/*
 * Shows a daily step count with a progress bar scaled against 10000 steps, and a popover that
 * names the next step milestone. The constructors chain down to the three-argument one, which
 * inflates the layout into the widget itself. setProcess then fills the views it finds through the
 * id cache. It picks one of three bar states from the ratio and formats the popover text from
 * nextGoal.
 */
package com.bridazo.test.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bridazo.test.R;
import com.weldeza.sports.ads.ViewUtils;

import java.util.Arrays;
import java.util.HashMap;

public final class DailyStepWidget extends RelativeLayout {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * Maps view ids, boxed as Integer keys, to the views found for them; the map is created on the
     * first lookup.
     */
    private HashMap viewCache;
    /**
     * Milestone shown in the popover; it keeps its previous value once the count reaches 10000.
     */
    private int nextGoal;
    /**
     * Step count divided by 10000, so 1.0 means the goal is met.
     */
    private float processRatio;

    /**
     * Empty holder; the byte constructor only forwards to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public DailyStepWidget(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, (byte) 0);
    }

    /**
     * Passes a defStyle of 0, so the view is styled from its attributes alone.
     */
    private DailyStepWidget(Context context, AttributeSet attributeSet, byte b) {
        this(context, attributeSet, 0);
    }

    public DailyStepWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        RelativeLayout.inflate(context, R.layout.item_daily_step_layout, this);
    }

    /**
     * Looks each id up with findViewById once and reuses the result; an id that finds nothing
     * stores null and is searched again on the next call.
     */
    private View findCachedView(int i) {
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

    public final void setProcess(int i) {
        TextView textView = (TextView) findCachedView(R.id.dailyStepCount);
        textView.setText(String.valueOf(i));
        this.processRatio = ((float) i) / 10000.0f;
        ViewGroup.LayoutParams layoutParams;
        View findCachedView;
        float f = processRatio;
        // Below 2 percent, meaning fewer than 200 steps (150 gives 0.015), the bar is hidden and
        // only the coin shows; the popovers keep whatever visibility they had.
        if (f < 0.02f) {
            findCachedView = findCachedView(R.id.processBarForeground);
            findCachedView.setVisibility(View.GONE);
            findCachedView = findCachedView(R.id.ic_coin);
            findCachedView.setVisibility(View.VISIBLE);
        } else if (((int) f) > 0) {
            findCachedView = findCachedView(R.id.processBarForeground);
            layoutParams = findCachedView.getLayoutParams();
            layoutParams.width = ViewUtils.dpToPx(136);
            findCachedView = findCachedView(R.id.processBarForeground);
            findCachedView.setLayoutParams(layoutParams);
            findCachedView.setVisibility(View.VISIBLE);
            findCachedView = findCachedView(R.id.textPopoverMax);
            findCachedView.setVisibility(View.VISIBLE);
            findCachedView = findCachedView(R.id.textPopover);
            findCachedView.setVisibility(View.GONE);
            findCachedView = findCachedView(R.id.ic_coin);
            findCachedView.setVisibility(View.GONE);
        } else {
            // Partial progress: the foreground width is the background width less 4 dp, times the
            // ratio. For example, 5000 steps with a 300 px background, and 4 dp at 8 px, gives 292
            // × 0.5 = 146 px.
            findCachedView = findCachedView(R.id.processBarForeground);
            layoutParams = findCachedView.getLayoutParams();
            findCachedView = findCachedView(R.id.processBarBackground);
            layoutParams.width = (int) (((float) (findCachedView.getLayoutParams().width - ViewUtils.dpToPx(4))) * processRatio);
            findCachedView = findCachedView(R.id.processBarForeground);
            findCachedView.setLayoutParams(layoutParams);
            findCachedView.setVisibility(View.VISIBLE);
            findCachedView = findCachedView(R.id.ic_coin);
            findCachedView.setVisibility(View.VISIBLE);
            findCachedView = findCachedView(R.id.textPopoverMax);
            findCachedView.setVisibility(View.GONE);
            findCachedView = findCachedView(R.id.textPopover);
            findCachedView.setVisibility(View.VISIBLE);
        }
        // The next goal is the first milestone above the current step count; at 10000 or more it is left unchanged
        int i2 = 1000;
        if (i >= i2) {
            i2 = 3000;
            if (i >= i2) {
                i2 = 5000;
                if (i >= i2) {
                    i2 = 8000;
                    if (i >= i2) {
                        i2 = 10000;
                        if (i < i2) {
                            this.nextGoal = i2;
                        }
                    } else {
                        this.nextGoal = i2;
                    }
                } else {
                    this.nextGoal = i2;
                }
            } else {
                this.nextGoal = i2;
            }
        } else {
            this.nextGoal = i2;
        }
        // The remaining-steps text is set only while under the goal; for example, 2500 steps sets
        // nextGoal to 3000, and that value is formatted into the resource string.
        if (this.processRatio < 1.0f) {
            TextView findCachedView2 = (TextView) findCachedView(R.id.textPopover);
            String string = getResources().getString(R.string.daily_step_process_rest_step);
            String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(this.nextGoal)}, 1));
            findCachedView2.setText(format);
        }
    }
}
