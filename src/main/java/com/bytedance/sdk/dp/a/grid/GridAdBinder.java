/*
 * Renders ad cells in the grid. It claims every Placeholder item and inflates an ad cell sized
 * like a regular cell. At bind time it asks the shared AdCache for an ad under its ad code id and
 * places an express ad's view in the cell's frame. GridAdapter must set the recycler view, ad code
 * id and listener before cells are created, because getLayout reads the recycler and bindData uses
 * the id. A dislike picked in the ad's own menu reaches the listener through AdDislikeCallback.
 */
package com.bytedance.sdk.dp.a.grid;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemHolder;
import com.bytedance.sdk.dp.internal.AppContextHolder;
import com.bytedance.sdk.dp.internal.ad.AdCache;
import com.bytedance.sdk.dp.model.Placeholder;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class GridAdBinder implements RecyclerItemBinder {
    private String adCodeId;

    GridAdapter.GridItemCallback adListener;

    private RecyclerView recyclerView;

    private void bindDislike(RecyclerItemHolder holder, TTNativeExpressAd expressAd, int position) {
        // The ad SDK's dislike callback needs an Activity, so no dislike listener is attached when
        // the cell's context is not one.
        if (expressAd == null || holder == null || holder.getItemView() == null || !(holder.getItemView().getContext() instanceof Activity))
            return;
        expressAd.setDislikeCallback((Activity)holder.getItemView().getContext(), new AdDislikeCallback(this, position));
    }

    @Override
    public Object getLayout() {
        View view = LayoutInflater.from(this.recyclerView.getContext()).inflate(R.layout.ttdp_item_grid_ad, (ViewGroup)this.recyclerView, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            int i = this.recyclerView.getWidth();
            // A width of 0 means the recycler has not been laid out yet, and the inflated size is
            // kept. Otherwise the size comes from GridItemCreator, so ad cells match feed cells.
            if (i > 0) {
                layoutParams.width = GridItemCreator.widthFor(i);
                layoutParams.height = GridItemCreator.heightFor(i);
            }
            view.setLayoutParams(layoutParams);
        }
        return view;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setAdListener(GridAdapter.GridItemCallback callback) {
        this.adListener = callback;
    }

    @Override
    public void bindData(RecyclerItemHolder holder, Object item, int position) {
        FrameLayout frameLayout = (FrameLayout)holder.findView(R.id.ttdp_grid_item_ad_frame);
        // The cache is asked on every bind. If it returns nothing or a non-express ad, the frame
        // is left as it was, so a recycled holder keeps showing whatever it held before.
        Object ad = AdCache.getInstance().pollAd(this.adCodeId);
        if (ad instanceof TTNativeExpressAd) {
            TTNativeExpressAd expressAd = (TTNativeExpressAd)ad;
            bindDislike(holder, expressAd, position);
            View expressAdView = expressAd.getExpressAdView();
            if (expressAdView != null) {
                // Clearing first ensures the frame holds only the newly polled ad view.
                frameLayout.removeAllViews();
                frameLayout.addView(expressAdView);
            }
        }
    }

    public void setAdCodeId(String adCodeId) {
        this.adCodeId = adCodeId;
    }

    @Override
    public boolean isMatch(Object item, int position) {
        return item instanceof Placeholder;
    }
}
