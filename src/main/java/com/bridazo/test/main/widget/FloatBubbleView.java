/*
 * Base view for bubbles that bob up and down. startFloating shows the view and runs an endless
 * reversing translation with a randomised height and speed. It holds the animator in floatAnimator
 * so that a later start or stopFloating can cancel it, and stopFloating hides the view again.
 * findCachedView lets subclasses look children up by id once.
 */
package com.bridazo.test.main.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.HashMap;
import java.util.Random;

public abstract class FloatBubbleView extends ConstraintLayout {
    private HashMap viewCache;
    private ObjectAnimator floatAnimator;

    public FloatBubbleView(Context context) {
        this(context, null, 0, 6);
    }

    public FloatBubbleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4);
    }

    public FloatBubbleView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Bit 2 of the mask replaces the attributes with null and bit 4 replaces the style with 0; the
     * one-argument constructor passes 6, which sets both.
     */
    private FloatBubbleView(Context context, AttributeSet attributeSet, int i, int i2) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : i);
    }

    /**
     * Ids that find no view store null and are searched again on the next call.
     */
    public View findCachedView(int i) {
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

    public final void startFloating() {
        setVisibility(View.VISIBLE);
        // Moves 20 to 29 pixels down over 1500 to 1699 ms, then reverses, repeating without end.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "translationY", new float[]{0.0f, (float) (new Random().nextInt(10) + 20)});
        ofFloat.setDuration((long) (new Random().nextInt(200) + 1500));
        ofFloat.setRepeatMode(ValueAnimator.REVERSE);
        ofFloat.setRepeatCount(-1);
        ofFloat.setInterpolator(new AccelerateDecelerateInterpolator());
        // Cancelling the old animator first keeps two animators from writing translationY at once.
        if (this.floatAnimator != null) {
            this.floatAnimator.cancel();
        }
        this.floatAnimator = ofFloat;
        ofFloat.start();
    }

    public final void stopFloating() {
        setVisibility(View.GONE);
        clearAnimation();
        if (this.floatAnimator != null) {
            this.floatAnimator.cancel();
            this.floatAnimator = null;
        }
    }
}
