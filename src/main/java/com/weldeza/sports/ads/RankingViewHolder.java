/*
 * View holder for the ranking card that shows the first three games in fixed first, second and
 * third cards and the rest in an inner list. bind stores the tab and template ids and attaches the
 * adapter before the base bind. setGames fills the cards, wires their clicks and hands the
 * remaining games to the adapter. unbind detaches the adapter. Its presenter is a
 * RankingPresenter, which calls setTitle and setGames.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.cube.rankcard.reportview.RankCardReportLayout;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜ViewHolder，用于加载布局文件，得到相应控件的引用，并作适当封装
 */
public final class RankingViewHolder extends BaseCubeViewHolder implements GameCardView {

    /**
     * Copy of the last non-empty list passed to setGames.
     */
    private List<GameInfo> games = new ArrayList<>();

    private RankCardReportLayout secondCard;
    private RankCardReportLayout firstCard;
    private RankCardReportLayout thirdCard;

    private ImageView secondIcon;
    private ImageView firstIcon;
    private ImageView thirdIcon;

    private TextView secondName;
    private TextView firstName;
    private TextView thirdName;

    private TextView secondOnlineNum;
    private TextView firstOnlineNum;
    private TextView thirdOnlineNum;

    private TextView titleView;

    private RecyclerView rankingList;
    private RankListAdapter adapter;

    /**
     * Read when a card is clicked, not when it is bound, so a click reports the ids of the item
     * bound at that moment.
     */
    String tabId;
    String templateId;

    RankingViewHolder(View itemView) {
        super(itemView);
        secondCard = itemView.findViewById(R.id.cmgame_sdk_rank_rl_second_item);
        firstCard = itemView.findViewById(R.id.cmgame_sdk_rank_rl_first_item);
        thirdCard = itemView.findViewById(R.id.cmgame_sdk_rank_rl_third_item);
        secondIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_second);
        firstIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_first);
        thirdIcon = itemView.findViewById(R.id.cmgame_sdk_rank_game_icon_circle_bg_third);
        secondName = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_second);
        firstName = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_first);
        thirdName = itemView.findViewById(R.id.cmgame_sdk_rank_game_name_third);
        secondOnlineNum = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_second);
        firstOnlineNum = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_first);
        thirdOnlineNum = itemView.findViewById(R.id.cmgame_sdk_rank_game_online_num_third);
        titleView = itemView.findViewById(R.id.cmgame_sdk_rank_title_tv);
        rankingList = itemView.findViewById(R.id.rankingRecyclerView);
        // The inner list does not scroll vertically on its own.
        rankingList.setLayoutManager(new LinearLayoutManager(itemView.getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new RankListAdapter();
    }

    @Override
    public void bind(CubeLayoutInfo info, CubeContext cubeContext, int position) {
        // Set before super.bind so that any setGames during or after it copies this item's ids
        // into the cards and the adapter.
        tabId = cubeContext.tabId;
        templateId = info.getId();
        rankingList.setAdapter(adapter);
        super.bind(info, cubeContext, position);
    }

    @Override
    public void setTitle(String title) {
        // An empty title leaves the current text and visibility unchanged.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (this.titleView.getVisibility() != View.VISIBLE) {
            this.titleView.setVisibility(View.VISIBLE);
        }
        this.titleView.setText(title);
    }

    @Override
    public void setGames(List<GameInfo> games) {
        // Empty input returns at once and leaves the previous cards and list showing.
        if (CollectionUtils.isEmpty(games)) {
            return;
        }
        this.games.clear();
        this.games.addAll(games);
        // 数据为空隐藏自己
        if (this.games == null || this.games.size() == 0) {
            itemView.setVisibility(View.GONE);
            return;
        }
        // 数据不为空显示并处理数据
        itemView.setVisibility(View.VISIBLE);
        // 前3用单独View展示，其余用RecyclerView
        List<GameInfo> left = new ArrayList<>();
        // Index 0 maps to the first card, 1 to the second and 2 to the third; with fewer than
        // three games the unused cards are not updated.
        RankCardReportLayout[] rankCardReportLayouts = new RankCardReportLayout[]{firstCard, secondCard, thirdCard};
        ImageView[] gameIconLogoViews = new ImageView[]{firstIcon, secondIcon, thirdIcon};
        TextView[] gameNameViews = new TextView[]{firstName, secondName, thirdName};
        TextView[] onlineNumViews = new TextView[]{firstOnlineNum, secondOnlineNum, thirdOnlineNum};
        for (int i = 0; i < this.games.size(); i++) {
            final GameInfo info = this.games.get(i);
            // Games from index 3 on go to the inner list; e.g. 5 games fill the three cards and
            // put 2 rows in the list.
            if (i >= 3) {
                left.add(info);
                continue;
            }
            // 图标
            ImageLoadUtils.load(gameIconLogoViews[i].getContext(), info.getIconUrlSquare(),
                    gameIconLogoViews[i], R.drawable.cmgame_sdk_default_loading_game);
            // 标题
            gameNameViews[i].setText(info.getName());
            // 在线人数
            TextView onlineNumView = onlineNumViews[i];
            // The shown count is the value stored for the game id, or a random base between 10000
            // and 20000 if none is stored, plus RandomUtils.nextInt(50), so it can change on
            // every bind.
            int p = SpUtils.getInt(info.getGameId(), RandomUtils.between(10000, 20000));
            int current = p + RandomUtils.nextInt(50);
            // The count is inserted through the online-number format string resource.
            onlineNumView.setText(String.format(onlineNumView.getResources()
                    .getString(R.string.cmgame_sdk_format_online_num), current));
            // 点击事件
            RankCardReportLayout rankCardReportLayout = rankCardReportLayouts[i];
            rankCardReportLayout.setGameInfo(info);
            rankCardReportLayout.setTabId(tabId);
            rankCardReportLayout.setTemplateId(templateId);
            rankCardReportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click on a game with no name does nothing, and a rapid repeat click is
                    // ignored before anything is launched or reported.
                    String gameName = info.getName();
                    if (TextUtils.isEmpty(gameName)) {
                        return;
                    }
                    if (GameLauncher.isRapidClick()) {
                        return;
                    }
                    GameLauncher.launch(info, null);
                    new ClickReporter().report(gameName, tabId, templateId);
                }
            });
        }

        // On every call the adapter's copies of the ids and games are replaced and the list is
        // redrawn.
        RankListAdapter adapter = this.adapter;
        adapter.tabId = tabId;
        adapter.templateId = templateId;
        adapter.games.clear();
        adapter.games.addAll(left);
        adapter.notifyDataSetChanged();
    }

    @Override
    public CubeBinder createPresenter() {
        return new RankingPresenter(this);
    }

    /**
     * Detaching the adapter here pairs with bind attaching it again.
     */
    @Override
    public void unbind() {
        super.unbind();
        rankingList.setAdapter(null);
    }
}
