/*
 * Binds recommended-game rows (show type 102) on the search screen. Each bind loads the icon, sets
 * the name and reports the row as shown; a click reports the click and launches the game. The
 * activity passed in supplies activity.o0, which picks the report page and is passed to both
 * reports as the keyword argument.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;
import com.cmcm.cmgame.search.CmSearchActivity;

/**
 * 推荐游戏
 */
public final class SearchHotGameBinder extends SearchItemBinder {

    private CmSearchActivity activity;

    public SearchHotGameBinder(CmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_search_hotgame_layout;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new HotGameViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(
            RecyclerView.ViewHolder holder, final Object item, int position) {
        HotGameViewHolder viewHolder = (HotGameViewHolder) holder;
        final GameInfo info = (GameInfo) item;
        // When this condition holds, the position is lowered by one before it is reported; e.g.
        // the first game below a title at position 0 has position 1 and is reported as 0.
        if (TextUtils.isEmpty("")) {
            // 标题为空时位置减一
            position = position - 1;
        }
        final int hotGamePosition = position;
        final String keyword = this.activity.o0;
        // A null o0 gives favorite_page and anything else gives search_page. It is read once per
        // bind, so later changes reach the row only when it is rebound.
        final String reportPage = keyword != null ? "search_page" : "favorite_page";
        // Unlike result rows, the position goes in the fourth argument with 0 in the fifth, and
        // the title is empty.
        final do_.do__2 reportInfo =
                new do_.do__2(reportPage, "", "v2", hotGamePosition, 0);

        ImageLoadUtils.load(
                viewHolder.iconView.getContext(),
                info.getIconUrlSquare(),
                viewHolder.iconView, 0);

        viewHolder.titleView.setText(info.getName());
        viewHolder.rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported whatever the page, and the launch then receives
                        // the same report info.
                        do_.ShowClickReporter.getInstance()
                                .reportClick(
                                        info.getGameId(),
                                        keyword,
                                        info.getTypeTagList(),
                                        reportInfo.page,
                                        reportInfo.title,
                                        reportInfo.version,
                                        reportInfo.column,
                                        reportInfo.row);
                        GameLauncher.launch(info, reportInfo);
                    }
                });
        // Runs on every bind, so rows scrolled back into view are reported as shown again.
        do_.ShowClickReporter.getInstance()
                .reportShow(
                        info.getGameId(),
                        keyword,
                        info.getTypeTagList(),
                        reportInfo.page,
                        reportInfo.title,
                        reportInfo.version,
                        reportInfo.column,
                        reportInfo.row);
    }

    @Override
    public boolean isForViewType(Object item) {
        // Casts without a check, so items given to this binder must be GameInfo.
        return ((GameInfo) item).getShowType() == 102;
    }

    static final class HotGameViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        ImageView iconView;
        TextView titleView;
        TextView playButton;

        HotGameViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.game_icon_img);
            this.titleView = (TextView) itemView.findViewById(R.id.game_title_tv);
            this.playButton = (TextView) itemView.findViewById(R.id.play_btn);
        }
    }
}
