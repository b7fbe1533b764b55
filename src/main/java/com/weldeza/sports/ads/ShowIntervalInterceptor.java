/*
 * Blocks a popup that was shown fewer than interval seconds ago, using the last-show time
 * MagicDialogManager stores.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class ShowIntervalInterceptor implements DialogInterceptor {
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        PopItemBean popItemBean = popupRequest.popItem;
        String popups_id = popItemBean.getPopups_id();
        // Seconds since the popup was last shown
        long currentTimeMillis = (System.currentTimeMillis() - SpUtils.getLong(DialogKeys.lastShowKey(popups_id), 0L)) / 1000;
        long interval = popItemBean.getInterval();
        // A popup never shown reads 0, so the elapsed time is huge and it passes. Example: with
        // interval 60, a show 30 s ago blocks and a show 90 s ago passes. An elapsed time of 0 or
        // less, such as within the same second as the last show, also passes.
        if (currentTimeMillis > 0 && interval > currentTimeMillis) {
            LogUtils.info("IMagicDialogIntercept", "dialog show interval");
            return true;
        }
        return false;
    }
}
