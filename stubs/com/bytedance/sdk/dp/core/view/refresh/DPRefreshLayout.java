/*
 * Short-video SDK class the first commit names but does not hold: wraps one list or pager; pulling
 * it down at the top refreshes (or opens the second floor when allowed), and reaching the end of a
 * list loads more. The offsets are animated by the first commit's animator listeners.
 */
package com.bytedance.sdk.dp.core.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class DPRefreshLayout extends FrameLayout {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    float currentOffset;
    float headerRange;
    float footerRange;
    float refreshOffset;
    float loadMoreOffset;
    float maxOffset;
    boolean refreshing;
    boolean loadingMore;
    boolean animating;
    boolean atMaxOffset;
    View targetView;
    Header header;
    Footer footer;
    View headerContainer;
    View footerContainer;
    OnRefreshListener onRefreshListener;
    OnLoadMoreListener onLoadMoreListener;
    AbsListView.OnScrollListener onScrollListener;
    private boolean refreshEnable = true;
    private boolean loadEnable = true;
    private boolean canSecondFloor;
    private float downY;

    public DPRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        headerRange = footerRange = 64 * density;
        refreshOffset = loadMoreOffset = 56 * density;
        maxOffset = 240 * density;
        header = new Header(context);
        footer = new Footer(context);
        headerContainer = header;
        footerContainer = footer;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        targetView = getChildAt(0);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, (int) headerRange, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, (int) footerRange, Gravity.BOTTOM));
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).addOnScrollListener(new RecyclerScrollListener(this));
        } else if (targetView instanceof AbsListView) {
            ((AbsListView) targetView).setOnScrollListener(new AbsListScrollListener(this));
        }
    }

    public void setIsCanSecondFloor(boolean can) {
        canSecondFloor = can;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadEnable(boolean enable) {
        loadEnable = enable;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setRefreshing(boolean refresh) {
        if (refresh && !refreshing) {
            animate(currentOffset, refreshOffset, new PullAnimatorListener(this));
        } else if (!refresh && (refreshing || currentOffset > 0)) {
            header.onReset();
            atMaxOffset = false;
            animate(currentOffset, 0, new ResetAnimatorListener(this));
        }
    }

    public void setLoading(boolean loading) {
        if (loading && !loadingMore) {
            animate(currentOffset, -loadMoreOffset, new ReleaseAnimatorListener(this));
        } else if (!loading && (loadingMore || currentOffset < 0)) {
            footer.onReset();
            animate(currentOffset, 0, new HideAnimatorListener(this));
        }
    }

    /** The wrapped list scrolled: at its end, more is loaded. */
    void onTargetScrolled() {
        if (loadEnable && !loadingMore && !animating && targetView != null && !targetView.canScrollVertically(1)) {
            footer.onPull();
            setLoading(true);
        }
    }

    private void animate(float from, float to, ValueAnimator.AnimatorUpdateListener listener) {
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(300);
        animator.addUpdateListener(listener);
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return refreshEnable && !animating && !refreshing && event.getAction() == MotionEvent.ACTION_MOVE
                && event.getY() - downY > 0 && targetView != null && !targetView.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float offset = Math.min(Math.max(0, event.getY() - downY), maxOffset);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            currentOffset = offset;
            headerContainer.setTranslationY(offset / 2);
            header.onPullProgress(offset, headerRange, maxOffset);
            targetView.setTranslationY(offset);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            header.onPullRelease();
            if (canSecondFloor && offset >= maxOffset * 0.8f) {
                animate(offset, maxOffset, new RefreshAnimatorListener(this));
            } else if (offset >= refreshOffset) {
                animate(offset, refreshOffset, new PullAnimatorListener(this));
            } else {
                animate(offset, 0, new ResetAnimatorListener(this));
            }
        }
        return true;
    }

    static final class Header extends BaseRefreshHeader {
        private final ProgressBar progress;

        Header(Context context) {
            super(context, null);
            progress = new ProgressBar(context);
            progress.setAlpha(0f);
            addView(progress);
        }

        @Override
        public void onRefreshStart() {
            progress.setIndeterminate(true);
        }

        @Override
        public void onPullProgress(float pullDistance, float totalDistance, float releaseDistance) {
            progress.setAlpha(Math.min(1f, pullDistance / totalDistance));
        }

        @Override
        public void onPullRelease() {
        }

        @Override
        public void onReset() {
            progress.setAlpha(0f);
        }

        void onRelease() {
            progress.setAlpha(1f);
        }
    }

    static final class Footer extends BaseRefreshFooter {
        private final ProgressBar progress;

        Footer(Context context) {
            super(context, null);
            progress = new ProgressBar(context);
            progress.setAlpha(0f);
            addView(progress);
        }

        @Override
        public void onPull() {
            progress.setAlpha(1f);
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onRefreshStart() {
            progress.setIndeterminate(true);
        }

        @Override
        public void onPullProgress(float pullDistance, float totalDistance, float releaseDistance) {
            progress.setAlpha(Math.min(1f, pullDistance / totalDistance));
        }

        @Override
        public void onPullRelease() {
        }

        @Override
        public void onReset() {
            progress.setAlpha(0f);
        }
    }
}
