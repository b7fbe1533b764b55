/*
 * Adds the reward card type. It inflates the incentives layout, wraps it in a
 * RewardCardViewHolder, and claims entries whose view name is "card_reward".
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class RewardCardFactory extends BaseCardFactory {

    public RewardCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return com.cmcm.cmgame.R.layout.cmgame_sdk_item_view_incentives;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new RewardCardViewHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object item) {
        // Items that are not CubeLayoutInfo throw on the cast. A null view name simply does not
        // match.
        return "card_reward".equals(((CubeLayoutInfo) item).getView());
    }
}
