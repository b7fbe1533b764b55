/*
 * Animates the offset toward maxOffset, moving the header and footer containers by half the offset
 * and the target by all of it. When a frame's value equals maxOffset exactly, it clears animating,
 * sets atMaxOffset and calls onRelease on the header.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;

class RefreshAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DPRefreshLayout refreshLayout;

    RefreshAnimatorListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        refreshLayout.currentOffset = value;
        refreshLayout.headerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        refreshLayout.footerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        refreshLayout.header.onPullProgress(Math.abs(refreshLayout.currentOffset), refreshLayout.footerRange, refreshLayout.maxOffset);
        refreshLayout.targetView.setTranslationY(refreshLayout.currentOffset);

        if (value == refreshLayout.maxOffset) {
            refreshLayout.animating = false;
            refreshLayout.atMaxOffset = true;
            refreshLayout.header.onRelease();
        }
    }
}
