/*
 * Binds section title rows (show type 100), such as the hot-game and hot-keyword headers built by
 * SearchGameData. It puts the item's name into the title text view of the title_layout2 layout.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/**
 * 搜索标题
 */
public final class SearchTitleBinder extends SearchItemBinder {

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_search_title_layout2;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new TitleViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Object item, int position) {
        TitleViewHolder viewHolder = (TitleViewHolder) holder;
        String title = ((GameInfo) item).getName();
        viewHolder.titleView.setText(title);
    }

    @Override
    public boolean isForViewType(Object item) {
        // Every header row uses show type 100, so any title GameInfo goes to this binder; the cast
        // requires GameInfo items.
        return ((GameInfo) item).getShowType() == 100;
    }

    static final class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        TitleViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        }
    }

}
