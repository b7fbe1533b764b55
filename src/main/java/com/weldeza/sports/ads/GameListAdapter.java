/*
 * Lists game rows in a RecyclerView from the games list, which its owner fills directly and then
 * notifies. Each bind fills the icon, title, tags, slogan and divider. It also builds one report
 * object from the nearest header name above the row, reports a show, and sets a click handler that
 * reports the click and launches the game. The holder's observer is registered with the exposure
 * monitor on bind and unregistered on recycle. It reports a row once, when at least 80% of it is
 * visible and the game still asks for that report.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;

/**
 * 游戏列表 Adapter
 */
public final class GameListAdapter extends RecyclerView.Adapter {

    /**
     * 游戏列表适配器
     */
    GameListAdapter() {
        games = new ArrayList<>();
    }

    /**
     * The owning card sets cardInfo and cardId before attaching the adapter, and each bind copies
     * them into the holder.
     */
    CubeContext cardInfo;

    String cardId;

    /**
     * Defaults to empty. The page name and the click reports below branch on whether it is
     * non-null.
     */
    String source="";

    ArrayList<GameInfo> games;

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the game's show type, but every type is created with the same
        // search-item layout.
        return games.get(position).getShowType();
    }

    /**
     * Walks back from this row, itself included, to the nearest entry whose show type is 100, and
     * returns that entry's name, or empty if there is none. Example: with a header at index 2, row
     * 5 returns the name at index 2.
     */
    private String findTitleName(int selfPosition) {
        String title = "";
        for (int i = selfPosition; i >= 0; i--) {
            if (games.get(i).getShowType() == 100) {
                title = games.get(i).getName();
                break;
            }

        }
        return title;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        GameListAdapter.GameViewHolder h = (GameListAdapter.GameViewHolder) holder;
        final GameInfo info = games.get(position);
        h.layoutInfo = cardInfo;
        h.cardIdValue = cardId;

        ImageLoadUtils.load(h.iconView.getContext(), info.getIconUrlSquare(),
                h.iconView, 0);
        h.titleView.setText(info.getName());

        // 最后一项不显示分割线
        h.dividerView.setVisibility(position == games.size() - 1?View.GONE:View.VISIBLE);

        // 标签
        StringBuilder builder = new StringBuilder();
        // Example: tags ["A", "B", "C"] become "A | B | C". The separator follows every tag except
        // the last.
        for (int i = 0; i < info.getTypeTagList().size(); i++) {
            String tag = info.getTypeTagList().get(i);
            builder.append(tag);

            if (i < info.getTypeTagList().size() - 1) {
                builder.append(" | ");
            }
        }
        // The report row comes from the holder's adapter position, not from the position argument.
        final int adapterPosition = holder.getAdapterPosition();

        int position1 = adapterPosition;
        String belongName1 = findTitleName(position1);
        // When no header name is found, the reported row is shifted back by one.
        if (TextUtils.isEmpty(belongName1)) {
            position1 = adapterPosition - 1;
        }
        final String belongName = belongName1;
        // Built once per bind and captured by the click listener, so the show and click reports
        // carry the same page, title, version, column and row.
        final com.cmcm.cmgame.report.do_.do__2 dp =
                new com.cmcm.cmgame.report.do_.do__2(
                    source != null ? "search_page" : "favorite_page",
                    belongName,
                    "v2",
                    0,
                    position1
                );

        h.tagView.setText(builder);
        // 描述
        h.descView.setText(info.getSlogan());
        h.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (source != null) {
                    com.cmcm.cmgame.report.do_.ShowClickReporter.getInstance()
                            .reportClick(info.getGameId(), source,
                                    info.getTypeTagList(),
                                    dp.page,
                                    dp.title,
                                    dp.version,
                                    dp.column,
                                    dp.row
                            );
                    ClickReporter reporter = new ClickReporter();
                    reporter.setType(2).setTitle(info.getName())
                            .setPageId(cardInfo.id)
                            .setCardId(cardId).report();
                }
                // The game is launched after the reporting step, with the same report object.
                GameLauncher.launch(info, dp);
            }
        });

        com.cmcm.cmgame.report.do_.ShowClickReporter.getInstance()
                .reportShow(
                    info.getGameId(),
                    source,
                    info.getTypeTagList(),
                    dp.page,
                    dp.title,
                    dp.version,
                    dp.column,
                    dp.row
                );

        // The game must be set before registering, because the observer returns early while it is
        // null.
        h.game = info;
        ExposureMonitor.Holder.getInstance().register(h.visibilityObserver);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GameListAdapter.GameViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.cmgame_sdk_search_item_layout, null));
    }

    /**
     * Unregistering here stops a recycled holder from reporting exposure for the game it last
     * showed.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        GameViewHolder h = (GameViewHolder) holder;
        super.onViewRecycled(h);
        ExposureMonitor.Holder.getInstance().unregister(h.visibilityObserver);
    }

    /**
     *  游戏列表的 ViewHolder
     */
    public static final class GameViewHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView titleView;
        private TextView tagView;
        private TextView descView;
        private TextView playButton;
        private View dividerView;
        String cardIdValue;
        private View itemContainer;
        GameInfo game;
        CubeContext layoutInfo;

        /**
         * Run by the exposure monitor. It reports type 6 once per game, then clears the game's
         * flag so later checks and rebinds of that game skip the report.
         */
        ExposureMonitor.Listener visibilityObserver = new ExposureMonitor.Listener() {
            @Override
            public void onCheck() {
                if (null == game) {
                    return;
                }
                if (!game.isNeedReportVisible()) {
                    return;
                }
                if (ViewUtils.isVisible(itemView, 0.8f)) {
                    ClickReporter reporter = new ClickReporter();
                    reporter.setType(6).setTitle(game.getName())
                            .setPageId(layoutInfo.id)
                            .setCardId(cardIdValue).report();
                    game.setNeedReportVisible(false);
                }
            }
        };

        /**
         * The whole row is the click target.
         */
        GameViewHolder(View itemView) {
            super(itemView);
            itemContainer = itemView;
            iconView = itemView.findViewById(R.id.game_icon_img);
            titleView = itemView.findViewById(R.id.game_title_tv);
            tagView = itemView.findViewById(R.id.game_tag_tv);
            descView = itemView.findViewById(R.id.game_desc_tv);
            playButton = itemView.findViewById(R.id.play_btn);
            dividerView = itemView.findViewById(R.id.divider_view);
        }
    }
}
