/*
 * Adds the banner card type to the cube list adapter. It inflates the banner item layout, wraps it
 * in a BannerHolder, and claims any layout entry whose view name is "banner".
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class BannerCardFactory extends BaseCardFactory {
    public BannerCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return com.cmcm.cmgame.R.layout.cmgame_sdk_item_view_banner;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new BannerHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object item) {
        // The cast requires every item to be a CubeLayoutInfo, and any other type throws. Putting
        // the literal first keeps a null view name from throwing.
        return "banner".equals(((CubeLayoutInfo) item).getView());
    }
}
