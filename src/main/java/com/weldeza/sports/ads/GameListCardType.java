/*
 * Card factory that claims items whose view is "card_game_list" and builds a
 * GameListCardViewHolder on the shared group-card layout. isForViewType casts its argument to
 * CubeLayoutInfo, so only such items may be passed in.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

/**
 * 游戏列表卡片
 */
public final class GameListCardType extends BaseCardFactory {

    public GameListCardType(CubeContext cardInfo) {
        super(cardInfo);
    }

    @Override public int getLayoutId() {
        return R.layout.cmgame_sdk_item_view_group_card;
    }

    @Override public RecyclerView.ViewHolder createViewHolder(View view) {
        return new GameListCardViewHolder(view);
    }

    @Override public boolean isForViewType(Object t) {
        CubeLayoutInfo card = (CubeLayoutInfo) t;
        return "card_game_list".equals(card.getView());
    }
}
