/*
 * Drives each frame of the header-side pull animation. It stores the offset, moves the header
 * container at half the distance and the target at the full distance, and reports progress to the
 * header. When the value lands on refreshOffset, it starts the refresh once and clears animating.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;

class PullAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DPRefreshLayout refreshLayout;

    PullAnimatorListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        refreshLayout.currentOffset = value;
        refreshLayout.headerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        // Progress updates stop once refreshing is set, so the header keeps its refreshing
        // display.
        if (!refreshLayout.refreshing) {
            refreshLayout.header.onPullProgress(refreshLayout.currentOffset, refreshLayout.headerRange, refreshLayout.maxOffset);
        }
        refreshLayout.targetView.setTranslationY(refreshLayout.currentOffset);

        // Exact float equality, so this fires only when a frame's value equals refreshOffset
        // exactly; the refreshing guard keeps onRefresh from running twice.
        if (value == refreshLayout.refreshOffset) {
            if (!refreshLayout.refreshing) {
                refreshLayout.header.onRefreshStart();
                refreshLayout.refreshing = true;
                if (refreshLayout.onRefreshListener != null) {
                    refreshLayout.onRefreshListener.onRefresh();
                }
            }
            refreshLayout.animating = false;
        }
    }
}
