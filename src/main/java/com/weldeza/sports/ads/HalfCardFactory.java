/*
 * Factory for layout entries named card_half: it inflates the group layout and hands it to
 * HalfCardGroupHolder, which lays the cards out in a nested two-column grid.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class HalfCardFactory extends BaseCardFactory {
    public HalfCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new HalfCardGroupHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object data) {
        // Data must be a CubeLayoutInfo; a null view name gives false.
        return "card_half".equals(((CubeLayoutInfo) data).getView());
    }
}
