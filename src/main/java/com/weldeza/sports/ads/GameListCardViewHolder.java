/*
 * Game-list card that hosts a nested vertical RecyclerView backed by one GameListAdapter, which is
 * created together with the holder. bind hands the card id and extra context to the adapter and
 * attaches it, and unbind detaches it. setGames replaces the adapter's list and refreshes all
 * rows.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

/**
 * 游戏列表的卡片
 */
public final class GameListCardViewHolder extends BaseCubeViewHolder implements GameListCardView {

    private TextView titleView;
    private TextView rightTextView;
    private ImageView rightImageView;

    private View titleContainer;

    private RecyclerView recyclerView;
    private LinearLayoutManager manager;

    private GameListAdapter adapter;

    protected GameListCardViewHolder(View itemView) {
        super(itemView);

        Context context = itemView.getContext();

        titleView = itemView.findViewById(
                R.id.cmgame_sdk_tvTitle);
        rightTextView = itemView.findViewById(
                R.id.cmgame_sdk_right_text);
        rightImageView = itemView.findViewById(
                R.id.cmgame_sdk_right_img);

        titleContainer = itemView.findViewById(
                R.id.title_container);
        recyclerView = itemView.findViewById(
                R.id.cmgame_sdk_item_recyclerview);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        manager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(manager);

        int spacing = context.getResources()
                .getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        recyclerView.addItemDecoration(
                new ColumnSpacingDecoration(spacing, 0));
        // The adapter is created once and reused across binds; only its card fields change.
        adapter = new GameListAdapter();
    }

    @Override
    public void bind(CubeLayoutInfo cardInfo, CubeContext extra) {
        // The card fields are set before the adapter is attached, so rows bound during attachment
        // already see them.
        adapter.cardInfo = extra;
        adapter.cardId = cardInfo.getId();
        recyclerView.setAdapter(adapter);
    }

    @Override
    public CubeBinder createPresenter() {
        return new OneThreeCardPresenter(this);
    }


    /**
     * The title link, right text, right link and onShow are left empty. Only setTitle changes the
     * header, and it also makes the header container visible.
     */
    @Override
    public void setTitleLink(String text, Uri link) {

    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        titleContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRightText(String text) {

    }

    @Override
    public void setRightLink(String text, Uri link) {

    }

    @Override
    public void setGames(List<GameInfo> games) {
        // The caller's list is copied into the adapter's own list, so later changes to the
        // caller's list do not reach the adapter.
        adapter.games.clear();
        adapter.games.addAll(games);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShow() {

    }

    @Override
    public boolean isVisibleEnough() {
        // The card counts as visible enough once 10% of it shows, far less than the 80% the
        // adapter needs before it reports a row.
        return ViewUtils.isVisible(itemView, 0.1f);
    }

    @Override
    public void unbind() {
        super.unbind();
        recyclerView.setAdapter(null);
    }
}
