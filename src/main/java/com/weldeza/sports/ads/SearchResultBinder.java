/*
 * Binds search-result game cards (show type 0). Each bind loads the icon, shows the name, joined
 * tags and slogan, and reports the card as shown. A click reports the click, then reloads the
 * game's info by id and either launches it or shows a not-supported toast. The report page and
 * keyword argument come from the activity's o0 value, read once per bind.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.report.do_;
import com.cmcm.cmgame.search.CmSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public final class SearchResultBinder extends SearchItemBinder {

    private CmSearchActivity activity;

    public SearchResultBinder(CmSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cmgame_sdk_search_item_layout;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new ResultViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, final Object item, int position) {
        final ResultViewHolder viewHolder = (ResultViewHolder) holder;
        final GameInfo info = (GameInfo) item;
        // Read once per bind and captured by the click listener, so the value at bind time is what
        // gets reported.
        final String keyword = this.activity.o0;
        ImageLoadUtils.load(
                viewHolder.iconView.getContext(),
                info.getIconUrlSquare(),
                viewHolder.iconView, 0);

        viewHolder.titleView.setText(info.getName());
        StringBuilder tagString = new StringBuilder();
        // Tags are joined with " | ": ["Puzzle", "Casual"] gives "Puzzle | Casual", and an empty
        // list gives "".
        for (int i = 0; i < info.getTypeTagList().size(); i++) {
            tagString.append((String) info.getTypeTagList().get(i));
            if (i < info.getTypeTagList().size() - 1) {
                tagString.append(" | ");
            }
        }

        // When this holds, the reported position is one less than the bound one; e.g. the first
        // result below a title at position 0 is reported as 1 - 1 = 0.
        if (TextUtils.isEmpty("")) {
            // 标题为空时位置减一
            position = position - 1;
        }
        final int searchResultPosition = position;
        final String reportPage = keyword != null ? "search_page" : "favorite_page";
        // The position goes in the last argument with 0 before it, the reverse of the hot-game
        // rows.
        final do_.do__2 reportInfo =
                new do_.do__2(reportPage, "", "v2", 0, searchResultPosition);
        viewHolder.tagsView.setText(tagString);
        viewHolder.descView.setText(info.getSlogan());

        viewHolder.rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is reported only when the keyword is non-null, while the show
                        // report below is sent even with a null keyword.
                        if (keyword != null) {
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
                        }
                        final Context context =
                                viewHolder.itemView.getContext();
                        final String gameId = info.getGameId();
                        // The launch waits on a fresh lookup of this one game id instead of using
                        // the bound item, and the returned list decides between launching and the
                        // toast.
                        GameInfoCache.loadGameInfos(
                                new ArrayList<String>(1) {
                                    {
                                        add(gameId);
                                    }
                                },
                                new GameInfoCache.LoadCallback() {
                                    @Override
                                    public void onLoaded(final List<GameInfo> list) {
                                        // Only the first returned entry is launched, and with null
                                        // report info, so reportInfo does not reach the launcher
                                        // on this path.
                                        if (CollectionUtils.isNotEmpty(list)) {
                                            GameLauncher.launch(list.get(0), null);
                                        } else {
                                            // When the lookup returns no entries, shows
                                            // cmgame_sdk_not_support_game as a short toast, using
                                            // the row's context.
                                            Toast.makeText(context,
                                                    context.getString(R.string.cmgame_sdk_not_support_game),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    }
                });

        // Runs on every bind, so a card scrolled back into view is reported as shown again.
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
        // Matches show type 0, which searchGames assigns to each result.
        return ((GameInfo) item).getShowType() == 0;
    }

    public static final class ResultViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView iconView;
        private TextView titleView;
        private TextView tagsView;
        private TextView descView;
        private TextView playButton;


        ResultViewHolder(View itemView) {
            super(itemView);

            this.rootView = itemView;
            this.iconView = (ImageView) itemView.findViewById(R.id.game_icon_img);
            this.titleView = (TextView) itemView.findViewById(R.id.game_title_tv);
            this.tagsView = (TextView) itemView.findViewById(R.id.game_tag_tv);
            this.descView = (TextView) itemView.findViewById(R.id.game_desc_tv);
            this.playButton = (TextView) itemView.findViewById(R.id.play_btn);
        }
    }
}
