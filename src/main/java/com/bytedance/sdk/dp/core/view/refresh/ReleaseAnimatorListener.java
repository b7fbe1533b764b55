/*
 * Footer-side counterpart of the pull animation. Each frame stores the offset, moves the footer
 * container by half and the target by the full offset, and reports progress to the footer. When
 * the value reaches the negated loadMoreOffset, it starts load-more once and clears animating.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;

class ReleaseAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final DPRefreshLayout refreshLayout;

    ReleaseAnimatorListener(DPRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        refreshLayout.currentOffset = value;
        refreshLayout.footerContainer.setTranslationY((refreshLayout.currentOffset / 2));
        // While loadingMore is set, the footer gets no progress updates, so it keeps its loading
        // display.
        if (!refreshLayout.loadingMore) {
            refreshLayout.footer.onPullProgress(Math.abs(refreshLayout.currentOffset), refreshLayout.footerRange, refreshLayout.maxOffset);
        }
        refreshLayout.targetView.setTranslationY(refreshLayout.currentOffset);

        // The footer side uses negative offsets, so the stop point is the negated value; e.g. a
        // loadMoreOffset of 150 stops at -150. The loadingMore guard keeps onLoadMore from running
        // twice.
        if (value == -refreshLayout.loadMoreOffset) {
            if (!refreshLayout.loadingMore) {
                refreshLayout.footer.onRefreshStart();
                refreshLayout.loadingMore = true;
                if (refreshLayout.onLoadMoreListener != null) {
                    refreshLayout.onLoadMoreListener.onLoadMore();
                }
            }
            refreshLayout.animating = false;
        }
    }
}
