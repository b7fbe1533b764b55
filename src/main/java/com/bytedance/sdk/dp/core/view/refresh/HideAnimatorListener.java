/*
 * Drives each frame of the footer-side return animation. It stores the animated offset on the
 * layout, moves the footer container and target, and reports progress to the footer. It clears
 * animating once the value reaches 0.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;

class HideAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DPRefreshLayout refreshLayout;

    HideAnimatorListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        refreshLayout.currentOffset = value;
        // The footer container moves half as far as the target; e.g. an offset of -120 moves the
        // footer by -60 and the target by -120.
        refreshLayout.footerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        refreshLayout.footer.onPullProgress(Math.abs(refreshLayout.currentOffset), refreshLayout.footerRange, refreshLayout.maxOffset);
        refreshLayout.targetView.setTranslationY(refreshLayout.currentOffset);
        // Load-more ends on the first frame, not at the end of the animation.
        refreshLayout.loadingMore = false;

        if (value == 0) {
            refreshLayout.animating = false;
        }
    }
}
