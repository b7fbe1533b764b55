/*
 * Inflates the search item layout and wraps it in a SearchViewHolder, which opens the search
 * screen when tapped. Items are claimed by their view name.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * The cards factory item for "card_search".
 *
 */
public final class SearchCardFactory extends BaseCardFactory {

    public SearchCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return com.cmcm.cmgame.R.layout.cmgame_sdk_item_view_search;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View view) {
        return new SearchViewHolder(view);
    }

    @Override
    public final boolean isForViewType(Object item) {
        // The cast requires a CubeLayoutInfo item.
        return "card_search".equals(((CubeLayoutInfo) item).getView());
    }
}
