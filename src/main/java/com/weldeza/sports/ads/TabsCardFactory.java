/*
 * Adds the tabs card type. It inflates the tabs layout, wraps it in a TabsViewHolder, and claims
 * entries whose view name is "tabs".
 */
package com.weldeza.sports.ads;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cmcm.cmgame.gamedata.bean.CubeLayoutInfo;

public final class TabsCardFactory extends BaseCardFactory {
    public TabsCardFactory(CubeContext cubeContext) {
        super(cubeContext);
    }

    @Override
    public final int getLayoutId() {
        return com.cmcm.cmgame.R.layout.cmgame_sdk_item_view_tabs;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(View itemView) {
        return new TabsViewHolder(itemView);
    }

    @Override
    public final boolean isForViewType(Object item) {
        // TextUtils.equals accepts a null view name without throwing.
        return TextUtils.equals(((CubeLayoutInfo) item).getView(), "tabs");
    }
}
