package com.bytedance.sdk.dp.a.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.core.view.recycler.adapter.MultiItemAdapter;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-type grid adapter with a feed item binder and an ad binder.
 */
class GridAdapter extends MultiItemAdapter {
    private GridAdBinder adBinder;

    private String adCodeId;

    private GridItemCreator itemBinder;

    public GridAdapter(Context paramContext, GridItemCallback paramGridItemCallback, String paramString, RecyclerView paramRecyclerView) {
        super(paramContext);
        this.adCodeId = paramString;
        // The binders exist only after createBinders has run. The null checks skip wiring
        // otherwise.
        GridItemCreator gridItemCreator = this.itemBinder;
        if (gridItemCreator != null) {
            gridItemCreator.setCallback(paramGridItemCallback);
            this.itemBinder.setRecyclerView(paramRecyclerView);
        }
        GridAdBinder gridAdBinder = this.adBinder;
        if (gridAdBinder != null) {
            gridAdBinder.setAdCodeId(this.adCodeId);
            this.adBinder.setRecyclerView(paramRecyclerView);
            this.adBinder.setAdListener(paramGridItemCallback);
        }
    }

    @Override
    public List<RecyclerItemBinder> createItemBinders() {
        ArrayList<RecyclerItemBinder> arrayList = new ArrayList<RecyclerItemBinder>();
        this.itemBinder = new GridItemCreator();
        this.adBinder = new GridAdBinder();
        // Both binders are returned; Placeholder items are claimed by the ad binder.
        arrayList.add(this.itemBinder);
        arrayList.add(this.adBinder);
        return arrayList;
    }

    /**
     * Events from grid cells. A null view in onDislikeClick means remove without a dialog.
     */
    public static interface GridItemCallback {
        void onAuthorClick(FeedItem param1FeedItem, int param1Int);

        void onDislikeClick(View param1View, int param1Int);
    }
}
