/*
 * Shows a row of reward items inside the header view of the incentives layout. RewardBinder
 * supplies filtered data through setRewards, which copies the items into the header's list, sets
 * one grid column per item, and refreshes the header's adapter. hide collapses the whole root.
 * bind only passes the cube context and template id on to the header.
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.cmcm.cmgame.common.view.CmGameHeaderView;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;
import com.cmcm.cmgame.gamedata.bean.RewardCardDescInfo;

import java.util.List;

/**
 * The viewholder of RewardCardViewHolder.
 *
 */
public final class RewardCardViewHolder extends BaseCubeViewHolder implements RewardView {
    private ViewGroup incentivesRoot;
    private CmGameHeaderView headerView;

    RewardCardViewHolder(View itemView) {
        super(itemView);
        incentivesRoot = itemView.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_incentives_root);
        // The header is looked up inside incentivesRoot, so the layout must nest it there.
        headerView = incentivesRoot.findViewById(com.cmcm.cmgame.R.id.cmgame_sdk_header_view);
    }

    @Override
    public final void hide() {
        // GONE also frees the card's space. A later setRewards with data makes it visible again.
        incentivesRoot.setVisibility(View.GONE);
    }

    /**
     * Binder function for binding ui.
     *
     * @param info  the info
     * @param cubeContext the context
     */
    @Override
    public final void bind(CubeLayoutInfo info, CubeContext cubeContext) {
        headerView.setCubeContext(cubeContext);
        headerView.setTemplateId(info.getId());
    }

    @Override
    public final void setRewards(List<RewardCardDescInfo.Data> data) {
        // If the app context is unavailable or the list is empty, the card is hidden instead.
        if (AppContext.isAvailable() && CollectionUtils.isNotEmpty(data)) {
            incentivesRoot.setVisibility(View.VISIBLE);
            headerView.rewardList.clear();
            headerView.rewardList.addAll(data);
            int size = data.size();
            if (size > 0) {
                // one column per reward item
                if (headerView.itemDecoration == null) {
                    headerView.itemDecoration = new GridSpacingDecoration(
                            (int) ViewUtils.dpToPx(headerView.context, 18.0F), size);
                    headerView.addItemDecoration(headerView.itemDecoration);
                } else {
                    headerView.itemDecoration.fullSpanSize = size;
                }
                if (headerView.gridLayoutManager == null) {
                    headerView.gridLayoutManager = new GridLayoutManager(headerView.getContext(), size);
                    headerView.setLayoutManager(headerView.gridLayoutManager);
                } else {
                    headerView.gridLayoutManager.setSpanCount(size);
                }
                // Notifies after the span change so the grid redraws the new items in the new
                // columns.
                headerView.rewardAdapter.notifyDataSetChanged();
            }
        } else {
            hide();
        }
    }

    @Override
    public final CubeBinder createPresenter() {
        // Pairs this holder with a RewardBinder, which supplies its data.
        return new RewardBinder(this);
    }
}
