/*
 * Feeds each animator frame's value into the button's sweep field and redraws it, so the band
 * onDraw paints moves with the animation.
 */
package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.animation.ValueAnimator;

/** Moves the effect-7 button's band with its animation. */
public final class FlashButtonForEffect7SweepUpdater implements ValueAnimator.AnimatorUpdateListener {
    private final FlashButtonForEffect7 button;

    public FlashButtonForEffect7SweepUpdater(FlashButtonForEffect7 button) {
        this.button = button;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values or this cast throws; a value of 0.5 centres the
        // band at half the button width.
        button.sweep = (Float) animation.getAnimatedValue();
        button.invalidate();
    }
}
