/*
 * Binds hot-keyword rows (show type 101). Each row shows a keyword name, and tapping it passes
 * that name to setQuery on the activity's o field, with true as the second argument. Nothing is
 * reported here, unlike the game binders.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.search.CmSearchActivity;

/**
 * 热门搜索
 */
public final class SearchHotKeyBinder extends SearchItemBinder {

    CmSearchActivity activity;

    public SearchHotKeyBinder(CmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_search_hotkey_layout;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new HotKeyViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Object item, int position) {
        HotKeyViewHolder viewHolder = (HotKeyViewHolder) holder;
        final GameInfo info = (GameInfo) item;
        viewHolder.keyText.setText(info.getName());
        viewHolder.keyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null activity or a null o field makes the tap do nothing.
                if (activity != null) {
                    CmSearchActivity searchActivity = activity;
                    // The name is read at click time from the bound item, so the query matches the
                    // tapped text.
                    String name = info.getName();
                    if (searchActivity.o != null) {
                        searchActivity.o.setQuery(name, true);
                    }
                }
            }
        });
    }

    @Override
    public boolean isForViewType(Object item) {
        // Matches only show type 101, which getHotKeywordGames assigns.
        return ((GameInfo) item).getShowType() == 101;
    }

    static final class HotKeyViewHolder extends RecyclerView.ViewHolder {

        TextView keyText;

        HotKeyViewHolder(View itemView) {
            super(itemView);

            keyText = (TextView) itemView.findViewById(R.id.keyBtn);
        }
    }

}
