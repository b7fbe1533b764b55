/*
 * Card factory that claims layout items whose view type is "ranking" and builds a
 * RankingViewHolder for the ranking layout. isForViewType casts its argument, so every item it
 * checks must be a CubeLayoutInfo.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * 排行榜Delegate，用于将某个View对应到数据结构，并作适当封装
 */
public final class RankingDelegate extends BaseCardFactory {

    public RankingDelegate(CubeContext mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_rank;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new RankingViewHolder(view);
    }

    @Override
    public boolean isForViewType(Object item) {
        return "ranking".equals(((CubeLayoutInfo) item).getView());
    }
}
