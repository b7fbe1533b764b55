/*
 * Blocks a popup once its stored show count reaches the item's frequency.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class ShowCountInterceptor implements DialogInterceptor {
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        PopItemBean popItemBean = popupRequest.popItem;
        String popups_id = popItemBean.getPopups_id();
        int frequency = popItemBean.getFrequency();
        int i = SpUtils.getInt(DialogKeys.showCountKey(popups_id), 0);
        // Example: a frequency of 3 allows shows at counts 0, 1 and 2. A frequency of 0 or less
        // blocks from the start.
        if (i >= frequency) {
            LogUtils.info("IMagicDialogIntercept", "dialog showCount: " + i);
            return true;
        }
        return false;
    }
}
