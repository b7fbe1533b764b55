/*
 * Card factory that claims items whose view is "card_three_one" and builds a CubeCardViewHolder on
 * the same group-card layout as the game-list card. isForViewType casts its argument to
 * CubeLayoutInfo, so other item kinds must not reach it.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * CubeCard3+1
 */
public final class ThreeOneCardType extends BaseCardFactory {

    public ThreeOneCardType(CubeContext cardInfo) {
        super(cardInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view) {
        return new CubeCardViewHolder(view);
    }

    @Override
    public boolean isForViewType(Object t) {
        CubeLayoutInfo card = (CubeLayoutInfo) t;
        return "card_three_one".equals(card.getView());
    }
}
