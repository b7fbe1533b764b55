/*
 * Dialog interceptor that blocks a popup after it has been clicked, but only for items that opt
 * into click tracking.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class ClickedInterceptor implements DialogInterceptor {
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        PopItemBean popItemBean = popupRequest.popItem;
        // Both checks must pass: the item's isClicked flag, and the stored key that
        // MagicDialogManager.markClicked writes. A missing key reads as false.
        if (popItemBean.isClicked() && SpUtils.getBoolean(DialogKeys.clickedKey(popItemBean.getPopups_id()), false)) {
            LogUtils.info("IMagicDialogIntercept", "dialog clicked");
            return true;
        }
        return false;
    }
}
