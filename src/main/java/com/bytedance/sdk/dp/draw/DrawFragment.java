/*
 * Hosts the full-screen vertical video feed: a pager backed by DrawAdapter inside a refresh
 * layout, driven by a DrawPresenter that returns results through onDataLoaded. The params or page
 * data set before start supply the ad code or category and the page type, which feed the ad cache,
 * the adapter and the presenter. Visibility changes pause or resume the current video and attach
 * or detach the network listener. onDetach releases the video holders and unregisters the bus,
 * network and adapter listeners. For page type 2, none of the calls here ask the presenter to
 * load, and load-more is disabled.
 */
package com.bytedance.sdk.dp.draw;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.act.DPGlobalReceiver;
import com.bytedance.sdk.dp.act.NetworkStateCallback;
import com.bytedance.sdk.dp.core.view.DPErrorView;
import com.bytedance.sdk.dp.core.view.VerticalViewPager;
import com.bytedance.sdk.dp.core.view.digg.DiggViewFactory;
import com.bytedance.sdk.dp.core.view.digg.MultiDiggView;
import com.bytedance.sdk.dp.core.view.refresh.DPRefreshLayout;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.a.bus.BusSubscriber;
import com.bytedance.sdk.dp.a.bus.EventBus;
import com.bytedance.sdk.dp.model.FeedItem;
import com.bytedance.sdk.dp.mvp.PresenterFragment;
import com.bytedance.sdk.dp.report.ReportFragment2;
import com.bytedance.sdk.dp.utils.Logger;
import com.bytedance.sdk.dp.utils.NetworkUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DrawFragment extends PresenterFragment<DrawPresenter> implements DrawView {
    ProgressBar progressBar;
    private DPRefreshLayout refreshLayout;
    DrawAdapter adapter;
    VerticalViewPager pager;

    private ImageView closeButton;
    DPErrorView errorView;

    /**
     * Index of the item passed to the report screen in getReportFragment.
     */
    int currentPosition;
    int pageType = 0;

    DPWidgetDrawParams drawParams;

    /**
     * Holders released in onDetach in addition to the pager's own children; the field is null
     * after detach.
     */
    Set<DrawVideoHolder> itemHolders = new HashSet<>();
    private FeedParamsBuilder pageData;
    private MultiDiggView diggView;
    /**
     * Registered on the event bus in initView and unregistered in onDetach.
     */
    private BusSubscriber likeListener = new VideoLifecycleListener(this);

    /**
     * Attached to the adapter in initView and detached in onDetach.
     */
    private DataSetObserver adapterObserver = new EmptyStateObserver(this);
    private NetworkStateCallback globalReceiverListener = new NetworkChangeListener(this);

    @Override
    public Object createLayout() {
        return R.layout.ttdp_frag_draw;
    }

    /**
     * The ad code comes from the params, then from the page data category, then falls back to an
     * empty string. For example, with no params and category set, the category is used.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        String adCodeId = drawParams != null ? drawParams.mAdCodeId : (pageData == null ? "" : pageData.category);
        AdCache.getInstance().prepareLoader(1, adCodeId);
        AdCache.getInstance().hasAd(adCodeId, 0);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = findView(R.id.ttdp_draw_refresh);
        // Pull-to-refresh and the second floor are off; the layout is used only for loading more
        // at the end.
        refreshLayout.setIsCanSecondFloor(false);
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnLoadListener(new DrawRefreshListener(this));
        EventBus.getInstance().register(likeListener);

        progressBar = findView(R.id.ttdp_draw_progress);
        closeButton = findView(R.id.ttdp_draw_close);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // The close button is hidden only when params exist and ask for it.
        closeButton.setVisibility(drawParams != null && drawParams.mIsHideClose ? View.GONE : View.VISIBLE);
        errorView = findView(R.id.ttdp_draw_error_view);
        errorView.setRetryListener(new FeedRetryClickListener(this));

        //初始化likeView
        if (diggView == null) {
            // Created once and reused if initView runs again; every video holder shares it through
            // the adapter.
            diggView = DiggViewFactory.create(getHostActivity());
        }

        adapter = new DrawAdapter(getContext(), diggView);
        adapter.setPageType(pageType);
        // Same fallback as initData, written with the null checks in the other order. The adapter
        // must get these values before holders are created.
        adapter.setAdCodeId(drawParams == null ? (pageData == null ? "" : pageData.category) : drawParams.mAdCodeId);
        adapter.setDrawParams(drawParams);
        adapter.setItemListener(new CommentListener(this));
        adapter.registerDataSetObserver(adapterObserver);
        pager = findView(R.id.ttdp_draw_pager);
        pager.setAdapter(adapter);
        // One offscreen page is kept on each side of the current one.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    public void setDrawParams(DPWidgetDrawParams params) {
        drawParams = params;
    }

    public void setPageData(FeedParamsBuilder pageData) {
        this.pageData = pageData;
        this.pageType = pageData.type;
    }

    @Override
    public void onDataLoaded(boolean refresh, List data) {
        // The host listener hears about a finished refresh first. Its exceptions are logged so
        // they cannot stop the list update below.
        if (refresh && drawParams != null && drawParams.mListener != null) {
            try {
                drawParams.mListener.onDPRefreshFinish();
            } catch (Throwable throwable) {
                Logger.error("DPDrawFragment", "error occurred: IDPDrawListener.onDPRefreshFinish()", throwable);
            }
        }
        // Both loading indicators stop whether or not any data arrived.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);

        // An empty refresh keeps the old list. A non-empty one sets the adapter on the pager again
        // and replaces the items, and setItems also stops the current holder.
        if (refresh) {
            if (data != null && !data.isEmpty()) {
                pager.setAdapter(adapter);
                adapter.setItems(data);
            }
        } else {
            // A load-more result is appended; an empty one changes nothing.
            if (data != null && !data.isEmpty()) {
                adapter.addItems(data);
            }
        }
    }

    /**
     * The network listener is removed while hidden, and the current video is paused.
     */
    @Override
    public void onInvisible() {
        super.onInvisible();
        DPGlobalReceiver.removeListener(globalReceiverListener);
        if (adapter != null) {
            adapter.pauseCurrent();
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        DPGlobalReceiver.addListener(globalReceiverListener);
        if (adapter != null) {
            adapter.resumeCurrent();
        }
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        // Load-more is enabled for every page type except 2.
        refreshLayout.setLoadEnable(pageType != 2);
        int netType = NetworkUtil.getNetworkType(getContext());
        // Passes the current network type as both the old and the new value, so the listener runs
        // once with the present state.
        globalReceiverListener.onNetworkChanged(netType, netType);

        // Preset items from page data are shown at once, and more are loaded after them. Without
        // them, a full refresh loads the first page. Page type 2 skips both loads.
        if (pageData != null && pageData.hasItems()) {
            adapter.addItems((List) pageData.items);
            if (pageType != 2) {
                presenter.loadMore();
            }
        } else {
            if (pageType != 2) {
                presenter.refresh();
            }
        }
    }

    @Override
    protected DrawPresenter createPresenter() {
        DrawPresenter presenter = new DrawPresenter();
        // Uses the same code-or-category fallback as the adapter and the ad cache, so all three
        // work with one value.
        presenter.setCategory(drawParams == null ? (pageData == null ? "" : pageData.category) : drawParams.mAdCodeId);
        return presenter;
    }

    /**
     * The report screen gets the item at currentPosition only when it is a FeedItem. An ad
     * placeholder there leaves the report data unset.
     */
    @Override
    public Fragment getReportFragment() {
        ReportFragment2 fragment = new ReportFragment2();
        fragment.setDrawParams(drawParams);
        if (adapter != null) {
            Object object = adapter.getItemAt(currentPosition);
            if (object instanceof FeedItem) {
                fragment.setReportData((FeedItem) object);
            }
        }
        return fragment;
    }

    /**
     * Holders still attached as pager children are released first, then the ones in itemHolders.
     * Listeners are then removed from the global receiver, the bus and the adapter.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Each child gets its own try block, so an exception from one release does not skip the
        // remaining children.
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            try {
                View view = pager.getChildAt(i);
                if (view != null && view.getTag() instanceof DrawVideoHolder) {
                    ((DrawVideoHolder) view.getTag()).release();
                }
            } catch (Throwable e) {
            }
        }
        if (itemHolders != null) {
            for (DrawVideoHolder holder : itemHolders) {
                if (holder != null) {
                    holder.release();
                }
            }
        }
        // Code that uses itemHolders after detach must allow for null.
        itemHolders = null;
        DPGlobalReceiver.removeListener(globalReceiverListener);
        EventBus.getInstance().unregister(likeListener);
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Ignored while the host activity is missing or finishing, and for page type 2.
     */
    @Override
    public void refresh() {
        if (getHostActivity() != null && !getHostActivity().isFinishing()) {
            if (pageType != 2) {
                presenter.refresh();
            }
        }
    }
}
