/*
 * Loops the flash sweep of a RewardFlashButton by reading and writing its package-visible fields.
 * Start, cancel and end each park the flash one bitmap width left of the button, so it is fully
 * hidden. On end, a restart of the button's flashAnimator is posted on the button's handler half a
 * second later, which makes the sweep repeat with a pause. On each repeat the listener picks the
 * blend mode from the pressed state, or cancels the animation once the button's animating flag is
 * false.
 */
package com.bridazo.test.module.prizewheel.view;

import android.animation.Animator;
import android.text.format.DateUtils;

public final class FlashAnimationListener implements Animator.AnimatorListener {
    final RewardFlashButton flashButton;

    public FlashAnimationListener(final RewardFlashButton flashButton) {
        this.flashButton = flashButton;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        flashButton.flashOffset = -flashButton.flashLight.getWidth();
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        flashButton.flashOffset = -flashButton.flashLight.getWidth();
        if (flashButton.handler != null) {
            flashButton.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    flashButton.flashAnimator.start();
                }
            }, DateUtils.SECOND_IN_MILLIS / 2);
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(final Animator animation) {
        try {
            if (!flashButton.animating) {
                animation.cancel();
            } else if (flashButton.pressed) {
                // While the button is pressed, CLEAR makes the light cut a transparent band
                // through the background instead of brightening it.
                flashButton.activeMode = flashButton.clearMode;
            } else {
                flashButton.activeMode = flashButton.srcAtopMode;
            }
        } catch (Exception e) {
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(final Animator animation) {
        flashButton.flashOffset = -flashButton.flashLight.getWidth();
    }
}
