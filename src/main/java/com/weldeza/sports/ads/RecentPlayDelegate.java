/*
 * Card factory that claims layout items whose view type is "card_recent_play" and builds a
 * RecentPlayViewHolder for the recent-play layout; every item it checks must be a CubeLayoutInfo.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class RecentPlayDelegate extends BaseCardFactory {

    public RecentPlayDelegate(CubeContext mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_recent_play;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RecentPlayViewHolder(view);
    }

    @Override
    public boolean isForViewType(Object item) {
        return "card_recent_play".equals(((CubeLayoutInfo) item).getView());
    }
}
