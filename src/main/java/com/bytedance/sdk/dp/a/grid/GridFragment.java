/*
 * Shows the video grid: a two-column RecyclerView inside a refresh layout, fed by a GridPresenter
 * that loads pages and calls showItems. Loading starts in initPresenter, which runs the network
 * listener once with the current network type and then refreshes. Further pages load on scroll and
 * on the layout's load-more gesture. Helper listeners in this package read its package-private
 * fields directly. A cell tap subscribes to bus events so the tapped cell's like text can be
 * updated, and onDetach removes the network, bus and adapter observers.
 */
package com.bytedance.sdk.dp.a.grid;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPWidgetGridParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.act.NetworkStateCallback;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.dislike.DPDislikeRelativeLayout;
import com.bytedance.sdk.dp.core.view.dislike.DislikeDialog;
import com.bytedance.sdk.dp.core.view.dislike.DislikeManager;
import com.bytedance.sdk.dp.core.view.recycler.decoration.GridItemDecoration;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.mvp.PresenterFragment;
import com.bytedance.sdk.dp.utils.DisplayUtils;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.utils.NetworkUtil;

import java.util.List;

public class GridFragment extends PresenterFragment<GridPresenter> implements GridView {
    private GridAdapter.GridItemCallback adapterListener = new GridItemActionListener(this);

    GridAdapter adapter;

    private BusSubscriber likeListener = new LikeEventListener(this);

    private RecyclerView.AdapterDataObserver dataObserver = new GridAdapterObserver(this);

    private NetworkStateCallback networkListener = new NetworkStateListener(this);

    DPErrorView errorView;

    ProgressBar progressBar;

    private RecyclerView recyclerView;

    private DPRefreshLayout refreshLayout;

    /**
     * Host-supplied options, which may be null; every reader falls back to an empty ad code id or
     * a null draw ad id.
     */
    DPWidgetGridParams params;

    /**
     * The last tapped item and its holder, which LikeEventListener uses to match events and update
     * that cell.
     */
    FeedItem currentItem;

    RecyclerItemHolder itemClickCallback;

    /**
     * Opens the dislike menu anchored on view. Choosing an option opens its detail through
     * DislikeMenuListener, and confirming runs callback through DislikeDetailCallback.
     */
    void showDislikeDialog(View view, DPDislikeRelativeLayout.DislikeCallback callback) {
        DislikeManager.getInstance().show(getActivity(), view, new DislikeMenuListener(this, view), new DislikeDetailCallback(this, callback));
    }

    void setCurrentItem(FeedItem item, RecyclerItemHolder holder) {
        this.currentItem = item;
        this.itemClickCallback = holder;
        // The like listener is registered on every tap and unregistered only in onDetach.
        EventBus.getInstance().register(this.likeListener);
    }

    // Area below the top bar in which the dislike panel is placed.
    final DislikeDialog.Callback.Bounds createDislikeParams() {
        DislikeDialog.Callback.Bounds bounds = new DislikeDialog.Callback.Bounds();
        int barHeight = getResources().getDimensionPixelSize(R.dimen.ttdp_dislike_detail_default_bar_height);
        int screenHeight = DisplayUtils.getScreenHeight(getContext());
        // Example: a 1920 px screen, a 60 px status bar and a 100 px bar height give a top of 160
        // and a bottom of 1820, so one bar height is kept clear at each end.
        bounds.top = DisplayUtils.getStatusBarHeight(getContext()) + barHeight;
        bounds.bottom = screenHeight - barHeight;
        return bounds;
    }

    @Override
    public Object createLayout() {
        return Integer.valueOf(R.layout.ttdp_frag_grid);
    }

    @Override
    public void initData(Bundle bundle) {
        // Prepares the ad cache loader for the grid ad code id before any page is requested, using
        // an empty id when params are absent.
        AdCache adCache = AdCache.getInstance();
        DPWidgetGridParams dPWidgetGridParams = this.params;
        String adCodeId = "";
        if (dPWidgetGridParams != null)
            adCodeId = dPWidgetGridParams.mGridAdCodeId;
        adCache.prepareLoader(2, adCodeId);
        dPWidgetGridParams = this.params;
        adCodeId = "";
        if (dPWidgetGridParams != null)
            adCodeId = dPWidgetGridParams.mGridAdCodeId;
        adCache.hasAd(adCodeId, 0);
    }

    @Override
    public void initView(View view) {
        this.refreshLayout = findView(R.id.ttdp_grid_refresh);
        this.refreshLayout.setIsCanSecondFloor(false);
        // Pull-to-refresh is turned off; the layout is used only for load-more at the bottom,
        // through RefreshListener.
        this.refreshLayout.setRefreshEnable(false);
        this.refreshLayout.setOnLoadListener(new RefreshListener(this));
        this.progressBar = findView(R.id.ttdp_grid_progress);
        this.errorView = findView(R.id.ttdp_grid_error_view);
        this.errorView.setRetryListener(new RetryClickListener(this));
        this.recyclerView = findView(R.id.ttdp_grid_recycler_view);
        // The two columns here must agree with the width split that GridItemCreator uses to size
        // cells from the recycler width.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        DPWidgetGridParams dPWidgetGridParams = this.params;
        // The adapter gets the recycler so its binders can size cells from its width, so the
        // recycler has to be found first.
        this.adapter = new GridAdapter(getContext(), this.adapterListener, dPWidgetGridParams == null ? "" : dPWidgetGridParams.mGridAdCodeId, this.recyclerView);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new GridItemDecoration(getContext()));
        // Load-more has two triggers, this scroll listener and RefreshListener, and both call
        // presenter.loadMore.
        this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        this.adapter.setOnItemClickListener(new GridItemClickListener(this));
        this.adapter.registerAdapterDataObserver(this.dataObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The network listener is added in onVisible and removed here and in onInvisible, so only
        // a visible grid reacts to connectivity changes.
        DPGlobalReceiver.removeListener(this.networkListener);
        EventBus.getInstance().unregister(this.likeListener);
        GridAdapter gridAdapter = this.adapter;
        if (gridAdapter != null)
            gridAdapter.unregisterAdapterDataObserver(this.dataObserver);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        DPGlobalReceiver.removeListener(this.networkListener);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        DPGlobalReceiver.addListener(this.networkListener);
    }

    @Override
    public void refresh() {
        // Refresh requests are ignored once the host activity is gone or finishing.
        if (getHostActivity() != null && !getHostActivity().isFinishing())
            this.presenter.refresh();
    }

    public void setParams(DPWidgetGridParams params) {
        this.params = params;
    }

    @Override
    public void showItems(boolean isRefresh, List items) {
        // The host's refresh-finished hook runs even when the refresh failed. Anything the host
        // code throws is logged, so the spinners below are still reset.
        if (isRefresh && this.params != null && this.params
                .mListener != null)
            try {
                this.params.mListener.onDPRefreshFinish();
            } catch (Throwable throwable) {
                Logger.error("DPGridFragment", "error occurred: IDPGridListener.onDPRefreshFinish()", throwable);
            }
        this.refreshLayout.setRefreshing(false);
        this.refreshLayout.setLoading(false);
        // A null or empty result keeps the current items, so a failed refresh leaves the old list
        // in place.
        if (items == null || items.isEmpty())
            return;
        // A refresh replaces the whole list, while a load-more appends to it.
        if (isRefresh)
            this.adapter.clear();
        this.adapter.addItems(items);
    }

    @Override
    protected GridPresenter createPresenter() {
        GridPresenter gridPresenter = new GridPresenter();
        DPWidgetGridParams dPWidgetGridParams = this.params;
        String str = "";
        if (dPWidgetGridParams != null)
            str = this.params.mGridAdCodeId;
        // initPresenter sets the slot again from params as they are at that time.
        gridPresenter.setAdSlot(str);
        return gridPresenter;
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        if (this.presenter != null) {
            GridPresenter gridPresenter = this.presenter;
            DPWidgetGridParams dPWidgetGridParams = this.params;
            String str = "";
            if (dPWidgetGridParams != null)
                str = this.params.mGridAdCodeId;
            gridPresenter.setAdSlot(str);
        }
        // Passing the same type as both the last and the current status applies the initial
        // connectivity state. It skips the listener's own refresh, which needs the two to differ,
        // so only the refresh below loads data.
        int netType = NetworkUtil.getNetworkType(getContext());
        this.networkListener.onNetworkChanged(netType, netType);
        this.presenter.refresh();
    }

    /**
     * Remembers the last scroll delta and the last visible position, so loadMore fires only when a
     * downward scroll comes to rest near the end.
     */
    public class GridScrollListener extends RecyclerView.OnScrollListener implements LoadMoreCallback {
        private int dy;

        private int lastVisiblePosition;

        GridLayoutManager layoutManager;

        public void loadMore() {
            throw null;
        }

        // Loads more once scrolling stops near the end of the list after scrolling down.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (this.layoutManager == null) {
                // The layout manager is looked up lazily, and nothing happens until the recycler
                // has one.
                this.layoutManager = (GridLayoutManager)GridFragment.this.recyclerView.getLayoutManager();
                if (this.layoutManager == null)
                    return;
            }
            int childCount = this.layoutManager.getChildCount();
            int itemCount = this.layoutManager.getItemCount();
            // Example: with 20 items, coming to rest with position 16 or higher visible after a
            // positive dy triggers loadMore. A final upward scroll does not.
            if (childCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && this.lastVisiblePosition >= itemCount - 4 && this.dy > 0)
                loadMore();
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            this.dy = dy;
            if (this.layoutManager == null) {
                this.layoutManager = (GridLayoutManager)GridFragment.this.recyclerView.getLayoutManager();
                if (this.layoutManager == null)
                    return;
            }
            this.lastVisiblePosition = this.layoutManager.findLastVisibleItemPosition();
        }
    }

    public static interface LoadMoreCallback {}
}
