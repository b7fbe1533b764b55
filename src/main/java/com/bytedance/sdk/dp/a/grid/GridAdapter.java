/*
 * Grid adapter with two cell binders: GridItemCreator for feed items and GridAdBinder for ad
 * placeholders. Both share the same item callback and recycler view, and the ad binder also gets
 * the ad code id. createItemBinders creates and stores the binders, and the constructor then
 * configures whichever of them already exist.
 */
package com.bytedance.sdk.dp.a.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bytedance.sdk.dp.core.view.recycler.adapter.MultiItemAdapter;
import com.bytedance.sdk.dp.core.view.recycler.item.RecyclerItemBinder;
import com.bytedance.sdk.dp.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

class GridAdapter extends MultiItemAdapter {
    private GridAdBinder adBinder;

    private String adCodeId;

    private GridItemCreator itemBinder;

    public GridAdapter(Context context, GridItemCallback callback, String adCodeId, RecyclerView recyclerView) {
        super(context);
        this.adCodeId = adCodeId;
        // The binders are non-null only if createItemBinders ran before this point; otherwise they
        // keep no callback, recycler or ad id.
        GridItemCreator gridItemCreator = this.itemBinder;
        if (gridItemCreator != null) {
            gridItemCreator.setCallback(callback);
            this.itemBinder.setRecyclerView(recyclerView);
        }
        GridAdBinder gridAdBinder = this.adBinder;
        if (gridAdBinder != null) {
            gridAdBinder.setAdCodeId(this.adCodeId);
            this.adBinder.setRecyclerView(recyclerView);
            this.adBinder.setAdListener(callback);
        }
    }

    @Override
    public List<RecyclerItemBinder> createItemBinders() {
        ArrayList<RecyclerItemBinder> arrayList = new ArrayList<RecyclerItemBinder>();
        this.itemBinder = new GridItemCreator();
        this.adBinder = new GridAdBinder();
        arrayList.add(this.itemBinder);
        arrayList.add(this.adBinder);
        return arrayList;
    }

    /**
     * Actions raised from inside a cell. In the fragment's implementation, onDislikeClick with a
     * null view removes the item directly, and with a view it opens the dislike dialog.
     */
    public static interface GridItemCallback {
        void onAuthorClick(FeedItem item, int position);

        void onDislikeClick(View view, int position);
    }
}
