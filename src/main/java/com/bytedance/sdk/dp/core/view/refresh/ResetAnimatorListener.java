/*
 * Animates the header side back toward 0. Each frame it reports progress to the header with the
 * plain offset, and it clears animating when the value reaches 0 exactly.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;

class ResetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DPRefreshLayout refreshLayout;

    ResetAnimatorListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        refreshLayout.currentOffset = value;
        refreshLayout.headerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        refreshLayout.header.onPullProgress(refreshLayout.currentOffset, refreshLayout.headerRange, refreshLayout.maxOffset);
        refreshLayout.targetView.setTranslationY(refreshLayout.currentOffset);
        // Cleared on every frame rather than at the end, so refreshing is already false while the
        // header is still moving back.
        refreshLayout.refreshing = false;

        if (value == 0) {
            refreshLayout.animating = false;
        }
    }
}
