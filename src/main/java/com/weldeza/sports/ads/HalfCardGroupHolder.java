/*
 * Row holder that shows a block of half cards in a nested two-column RecyclerView. On bind it
 * looks up the block's HalfCardDescInfo in DataCache by context id and layout id, turns its scale
 * into a card ratio, and copies the context, template id and items into HalfCardAdapter before
 * refreshing it. Its presenter does no work, so all binding happens here.
 */
package com.weldeza.sports.ads;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.R;
import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class HalfCardGroupHolder extends BaseCubeViewHolder implements CardView {
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private HalfCardAdapter adapter;

    protected HalfCardGroupHolder(View itemView) {
        super(itemView);
        Context context = itemView.getContext();

        recyclerView = itemView.findViewById(R.id.cmgame_sdk_item_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        int cmgame_sdk_video_card_margin = context.getResources().getDimensionPixelOffset(R.dimen.cmgame_sdk_video_card_margin);
        recyclerView.addItemDecoration(new ColumnSpacingDecoration(cmgame_sdk_video_card_margin, cmgame_sdk_video_card_margin));

        adapter = new HalfCardAdapter();

        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void bind(CubeLayoutInfo data, CubeContext context, int position) {
        super.bind(data, context, position);

        HalfCardDescInfo descInfo = (HalfCardDescInfo) DataCache.Holder.getInstance().get(context.id, data.getId());
        // Without cached data the row keeps its previous contents.
        if (descInfo == null) {
            return;
        }

        LogUtils.debug("VideoGroupHolder", "onResult() called with: result = [" + descInfo + "]");

        if (descInfo != null) {
            try {
                // Scale is given as "width:height"
                String[] split = descInfo.scale.split(":");
                String widthScale = split[0];
                // A missing height becomes "0", which skips the ratio update: "16:9" gives 16/9,
                // about 1.78, while "16" leaves the ratio as it was.
                String heightScale = split.length >= 2 ? split[1] : "0";
                int width = Integer.parseInt(widthScale);
                int height = Integer.parseInt(heightScale);
                if (height != 0) {
                    adapter.ratio = width * 1.f / height;
                }

            } catch (Exception e) {
                // A null scale or a non-numeric part lands here and keeps the previous ratio, so
                // the row still binds.
                LogUtils.infoWithThrowable("VideoGroupHolder", "BannerCardItemPresenter#refreshScale", e);
            }
        }

        // Set before notifyDataSetChanged because each row reads the tab id and template id when
        // it binds or is clicked.
        adapter.cubeContext = context;
        adapter.templateId = data.getId();
        // Items are replaced wholesale. A null data list leaves the grid empty.
        adapter.items.clear();
        if (descInfo.data != null) {
            adapter.items.addAll(descInfo.data);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public final CubeBinder createPresenter() {
        return new HalfCardPresenter(this);
    }
}
