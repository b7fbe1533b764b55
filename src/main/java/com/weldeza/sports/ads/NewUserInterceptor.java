/*
 * Blocks a popup while the time since AppVersionUtils.getAppStartTime is shorter than the item's
 * new_user_days.
 */
package com.weldeza.sports.ads;

import java.util.concurrent.TimeUnit;

public final class NewUserInterceptor implements DialogInterceptor {
    @Override
    public final boolean intercept(PopupRequest popupRequest) {
        long currentTimeMillis = System.currentTimeMillis() - AppVersionUtils.getAppStartTime();
        int new_user_days = popupRequest.popItem.getNew_user_days();
        // Zero or negative days turn the check off. Example: 3 days is 259200000 ms, so at 2 days
        // elapsed the popup is blocked and at 4 days it passes.
        if (new_user_days > 0 && TimeUnit.DAYS.toMillis(new_user_days) > currentTimeMillis) {
            LogUtils.info("IMagicDialogIntercept", "new user protect");
            return true;
        }
        return false;
    }
}
