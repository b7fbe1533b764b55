/*
 * Shows a cube card with a title row and a three-column game grid, which the OneThreeCardPresenter
 * from createPresenter fills through the GameListCardView setters. The two-argument bind hides
 * every header view except the container and resets the grid adapter, so only the setters the
 * presenter calls make parts visible. The three-argument bind registers an exposure listener with
 * the shared ExposureMonitor, and unbind removes it and detaches the grid adapter. A click on the
 * right text or icon opens its target and sends report code 21. The first monitor check that finds
 * either link at least 80% visible sends code 20 and then stays silent until the next bind.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import java.util.List;

final class CubeCardViewHolder extends BaseCubeViewHolder implements GameListCardView {
    private GameGridAdapter gameAdapter = new GameGridAdapter();
    /**
     * Runs on each ExposureMonitor check while registered. It sends a report only when a layout is
     * bound, the flag is still set, and ViewUtils.isVisible finds the right icon or the right text
     * at least 80% visible.
     */
    private ExposureMonitor.Listener exposureListener = new ExposureMonitor.Listener() {
        @Override
        public final void onCheck() {
            if (CubeCardViewHolder.this.cubeInfo == null) {
                return;
            }
            if (CubeCardViewHolder.this.reportable) {
                if (ViewUtils.isVisible((View) CubeCardViewHolder.this.rightImageView, 0.8f) || ViewUtils.isVisible((View) CubeCardViewHolder.this.rightTextView, 0.8f)) {
                    // The cast expects the presenter to be the OneThreeCardPresenter that
                    // createPresenter returns, since its binding supplies the tab id for the
                    // report.
                    CubeCardViewHolder.reportExposure(CubeCardViewHolder.this, ((OneThreeCardPresenter) CubeCardViewHolder.this.presenter).binding, CubeCardViewHolder.this.cubeInfo.getId());
                }
            }
        }
    };
    /**
     * Set true by each two-argument bind and false by reportExposure, so a bind yields at most one
     * exposure report.
     */
    private boolean reportable;
    private CubeLayoutInfo cubeInfo;
    private ImageView rightImageView;
    private TextView rightTextView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private View titleContainer;

    CubeCardViewHolder(View view) {
        super(view);
        Context context = this.itemView.getContext();
        this.recyclerView = (RecyclerView) this.itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The grid has three columns per row, and ColumnSpacingDecoration gets the card margin
        // dimension for both of its spacing arguments.
        this.recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int margin = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_game_card_margin);
        this.recyclerView.addItemDecoration(new ColumnSpacingDecoration(margin, margin));
        this.titleView = (TextView) this.itemView.findViewById(R.id.cmgame_sdk_tvTitle);
        this.rightTextView = (TextView) this.itemView.findViewById(R.id.cmgame_sdk_right_text);
        this.rightImageView = (ImageView) this.itemView.findViewById(R.id.cmgame_sdk_right_img);
        this.titleContainer = this.itemView.findViewById(R.id.title_container);
    }

    // Reported once per bind, when the right link comes into view
    static void reportExposure(CubeCardViewHolder cubeCardViewHolder, CubeContext cubeContext, String id) {
        // The flag is cleared before the report is sent, so the monitor checks that follow do not
        // report again.
        cubeCardViewHolder.reportable = false;
        new ClickReporter().report(20, "", cubeContext.tabId, id);
    }

    /**
     * Code 21 marks a click, against code 20 for exposure; both link listeners send it after
     * opening their target.
     */
    static void reportClick(CubeContext cubeContext, String id) {
        new ClickReporter().report(21, "", cubeContext.tabId, id);
    }

    @Override
    public final void onShow() {
        // The presenter calls this to hide the title row
        // when the card has no title and no usable link.
        if (this.titleContainer.getVisibility() == View.VISIBLE) {
            this.titleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public final void bind(CubeLayoutInfo cubeLayoutInfo, CubeContext cubeContext) {
        // Reusing the holder for another layout would otherwise keep the old title, link or icon.
        // The adapter gets the new context and layout id, and its old games are dropped before it
        // is reattached, so the grid stays empty until setGames supplies a non-empty list.
        this.cubeInfo = cubeLayoutInfo;
        this.titleContainer.setVisibility(View.VISIBLE);
        this.titleView.setVisibility(View.GONE);
        this.rightTextView.setVisibility(View.GONE);
        this.rightImageView.setVisibility(View.GONE);
        this.reportable = true;
        GameGridAdapter gameGridAdapter = this.gameAdapter;
        gameGridAdapter.tabInfo = cubeContext;
        gameGridAdapter.themeName = cubeLayoutInfo.getId();
        gameGridAdapter.games.clear();
        this.recyclerView.setAdapter(this.gameAdapter);
    }

    @Override
    public final void setTitleLink(String text, final Uri uri) {
        this.rightTextView.setVisibility(View.VISIBLE);
        this.rightTextView.setText(text);
        this.rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CubeCardViewHolder.this.openTarget(uri);
                CubeCardViewHolder.reportClick(((OneThreeCardPresenter) CubeCardViewHolder.this.presenter).binding, CubeCardViewHolder.this.cubeInfo.getId());
            }
        });
    }

    @Override
    public final void setTitle(String title) {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
    }

    @Override
    public final void setRightLink(String icon, final Uri uri) {
        this.rightImageView.setVisibility(View.VISIBLE);
        ImageLoadUtils.load(this.itemView.getContext(), icon, this.rightImageView, 0);
        this.rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CubeCardViewHolder.this.openTarget(uri);
                CubeCardViewHolder.reportClick(((OneThreeCardPresenter) CubeCardViewHolder.this.presenter).binding, CubeCardViewHolder.this.cubeInfo.getId());
            }
        });
    }

    @Override
    public final void setGames(List<GameInfo> list) {
        GameGridAdapter gameGridAdapter = this.gameAdapter;
        // A null or empty list leaves the current games as they are instead of clearing them.
        // Otherwise the entries are copied into the adapter's own list and the whole grid redraws.
        if (!(list == null || list.size() == 0)) {
            gameGridAdapter.games.clear();
            gameGridAdapter.games.addAll(list);
            gameGridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void setRightText(String text) {
        // Only the text changes here. The view stays hidden after a bind unless setTitleLink has
        // made it visible.
        this.rightTextView.setText(text);
    }

    @Override
    public final boolean isVisibleEnough() {
        // The threshold is 10% of the card. The presenter's refresh handler ignores refresh
        // actions while the card is less visible than this.
        return ViewUtils.isVisible(this.itemView, 0.1f);
    }

    @Override
    public final CubeBinder createPresenter() {
        return new OneThreeCardPresenter(this);
    }

    @Override
    public final void bind(CubeLayoutInfo cubeLayoutInfo, CubeContext cubeContext, int i) {
        super.bind(cubeLayoutInfo, cubeContext, i);
        // The only place this registration is undone is unbind.
        ExposureMonitor.Holder.getInstance().register(this.exposureListener);
    }

    @Override
    public final void unbind() {
        super.unbind();
        ExposureMonitor.Holder.getInstance().unregister(this.exposureListener);
        // The grid loses its adapter until the next two-argument bind sets it again.
        this.recyclerView.setAdapter(null);
    }
}
