/*
 * Factory for layout entries named card_video: it inflates the group card layout and hands it to
 * VideoGroupHolder, which shows the videos in a two-column grid.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class VideoCardFactory extends BaseCardFactory {
    public VideoCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new VideoGroupHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object data) {
        // Data must be a CubeLayoutInfo; a null view name gives false.
        return "card_video".equals(((CubeLayoutInfo) data).getView());
    }
}
