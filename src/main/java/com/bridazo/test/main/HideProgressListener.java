/*
 * Animator listener that sets the activity's progress bar container to GONE when a fade stops,
 * whether it ends normally or is cancelled, so the faded-out view no longer takes layout space.
 */
package com.bridazo.test.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.FrameLayout;

import com.bridazo.test.R;

public final class HideProgressListener extends AnimatorListenerAdapter {
    final RewardRedPacketActivity activity;

    /**
     * Cancel also hides the container, so a fade cut short never leaves it showing at partial
     * alpha.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        FrameLayout progressBarContainer = (FrameLayout) activity.findCachedView(R.id.progressBarContainer);
        progressBarContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FrameLayout progressBarContainer = (FrameLayout) activity.findCachedView(R.id.progressBarContainer);
        progressBarContainer.setVisibility(View.GONE);
    }

    HideProgressListener(RewardRedPacketActivity activity) {
        this.activity = activity;
    }
}
