/*
 * Blocks a popup outside its scheduled window by comparing the item's start and end times with the
 * current time in seconds.
 */
package com.weldeza.sports.ads;

import com.cmcm.cmgame.magicdialog.bean.PopItemBean;

public final class ScheduleInterceptor implements DialogInterceptor {
    // Lets the popup through only inside its start/end window (in seconds).
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        PopItemBean popItemBean = popupRequest.popItem;
        long start_time = popItemBean.getStart_time();
        long end_time = popItemBean.getEnd_time();
        // When start or end is 0 or less, the window check is skipped and the method falls through
        // to return true, blocking the popup.
        if (start_time > 0 && end_time > 0) {
            long now = System.currentTimeMillis() / 1000;
            // Both ends are inclusive: with start 100 and end 200, a now of 200 passes and a now
            // of 201 is blocked.
            if (start_time <= now && end_time >= now) {
                return false;
            }
            LogUtils.info("IMagicDialogIntercept", "dialog show overdue");
        }
        return true;
    }
}
