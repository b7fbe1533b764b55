/*
 * Factory for layout entries whose view name is flow_ad: it supplies the flow-ad item layout and
 * wraps each inflated row in an AdCardViewHolder.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class FlowAdFactory extends BaseCardFactory {
    public FlowAdFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_flow_ad;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new AdCardViewHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object data) {
        // Data must be a CubeLayoutInfo; a null view name gives false.
        return "flow_ad".equals(((CubeLayoutInfo) data).getView());
    }
}
