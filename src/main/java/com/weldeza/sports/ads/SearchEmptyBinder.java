/*
 * Binder for the placeholder row with show type -1: it inflates the empty-search layout, and its
 * bind step sets no views.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

/**
 * 搜索空页面样式
 */
public final class SearchEmptyBinder extends SearchItemBinder {

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_search_empty_layout;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new EmptyViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Object item, int position) {

    }

    @Override
    public boolean isForViewType(Object item) {
        // Casts without a check, so every item offered to this binder must be a GameInfo.
        return ((GameInfo) item).getShowType() == -1;
    }

    static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
