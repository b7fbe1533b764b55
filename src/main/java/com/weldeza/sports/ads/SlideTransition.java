/*
 * SwitchAnimation that slides the old view out to the left by the container's measured width while
 * the new view slides in from the right, both over 500 ms. The old view is removed from the
 * container when its animation ends. animationEndRunnable runs when the new view's animation ends,
 * after which the listener is cleared from the new view's animator.
 */
package com.weldeza.sports.ads;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Slide transition for express ad
 */

final class SlideTransition implements SwitchAnimation {
    @Override
    public final void apply(final ExpressAdView container, final View oldView, View newView, final Runnable animationEndRunnable) {
        if (oldView != null) {
            oldView.animate().translationX(-container.getMeasuredWidth()).setDuration(500L).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    container.removeView(oldView);
                }
            }).start();
        }
        // Starts the new view one container width to the right, for example 1080 px for a
        // container 1080 px wide, and animates it to 0.
        newView.setTranslationX(container.getMeasuredWidth());
        final ViewPropertyAnimator animator = newView.animate();
        animator.translationX(0).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animationEndRunnable.run();
                // A view reuses the same ViewPropertyAnimator across animate() calls, so without
                // clearing, this listener would fire again on a later animation of the same view.
                animator.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel, the listener is cleared without running animationEndRunnable, so the
                // caller's end step does not run.
                animator.setListener(null);
            }
        }).start();
    }
}
