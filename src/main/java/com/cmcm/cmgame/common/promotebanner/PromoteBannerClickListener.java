/*
 * Each banner entry gets its own listener that holds the banner view and that entry. A tap opens
 * the entry's target first and then reports it.
 */
package com.cmcm.cmgame.common.promotebanner;

import android.view.View;

import com.cmcm.cmgame.gamedata.bean.BannerDescInfo;
import com.weldeza.sports.ads.ClickReporter;
import com.weldeza.sports.ads.TargetRouter;

/** A tap on a banner opens its link and is reported. */
public final class PromoteBannerClickListener implements View.OnClickListener {
    final PromoteBannerView banner;
    final BannerDescInfo.Data data;

    public PromoteBannerClickListener(PromoteBannerView banner, BannerDescInfo.Data data) {
        this.banner = banner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        TargetRouter.open(v.getContext(), data.getTarget());
        // cubeContext is null until setCubeContext runs, so the report falls back to an empty page
        // id.
        String pageId = banner.cubeContext == null ? "" : banner.cubeContext.id;
        new ClickReporter().setType(1).setTitle(data.getTarget()).setPageId(pageId).report();
    }
}
