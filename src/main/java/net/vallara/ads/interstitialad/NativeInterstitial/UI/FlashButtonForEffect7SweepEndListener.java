/*
 * An animator listener that ends the effect-7 button's light sweep by writing -1, the no-band
 * value, into the sweep field that onDraw reads.
 */
package net.vallara.ads.interstitialad.NativeInterstitial.UI;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Clears the effect-7 button's band when its animation ends. */
public final class FlashButtonForEffect7SweepEndListener extends AnimatorListenerAdapter {
    private final FlashButtonForEffect7 button;

    public FlashButtonForEffect7SweepEndListener(FlashButtonForEffect7 button) {
        this.button = button;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.sweep = -1f;
        // Forces a redraw so the band disappears at once instead of staying on the last frame.
        button.invalidate();
    }
}
