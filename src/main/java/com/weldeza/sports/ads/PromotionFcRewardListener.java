/*
 * Reacts to install-state changes of cross-promoted packages. Every change refreshes the task
 * list, but only the FC package updates the stored promotion state and its display text. State 6
 * reports the promotion action, and the callback of that report moves the duty to active.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import com.bridazo.test.model.MyViewModel;

public final class PromotionFcRewardListener implements CrossPromotionPackages.PromotionListener {
    @Override
    public void onStateChanged(String packageName, int state) {
        // The refresh runs before the package filter, so it happens for every package.
        CommonTaskListManager instance = CommonTaskListManager.Companion.getInstance();
        instance.refreshTasks();

        if (!TextUtils.equals(packageName, "com.boost.clean.coin.cn")) {
            return;
        }
        // Stored before the text lookup below, which reads it back, so the null check there never
        // fires.
        PromotionFcDuty.setPromotionState(Integer.valueOf(state));
        MyViewModel companion2 = MyViewModel.getInstance();
        if (null != companion2) {
            if (null != companion2.getPromotionFcStateText()) {
                Integer promotionState = PromotionFcDuty.getPromotionState();
                if (promotionState == null) {
                    Intrinsics.throwNpe();
                }
                companion2.getPromotionFcStateText().setValue(PromotionFcDuty.PromotionFcDutyHelper.getStateText(promotionState));
            }
        }

        if (state == 6) {
            CommonTaskAgency.getInstance().reportAction("CONTENT_NAME_PROMOTE_FC", PromotionFcClaimCallback.INSTANCE);
        }
    }
}
