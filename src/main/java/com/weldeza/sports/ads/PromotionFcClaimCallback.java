/*
 * Receives the result of reporting the FC promotion action. Only on success does it apply
 * PromotionFcActiveDuty, which makes a reward collectable, and then call registerListener on the
 * task list manager.
 */
package com.weldeza.sports.ads;

final class PromotionFcClaimCallback implements CommonTaskAgency.ActionCallback {

    public static final PromotionFcClaimCallback INSTANCE = new PromotionFcClaimCallback();

    @Override
    public void onResult(boolean success) {
        if (!success) {
            return;
        }
        PromotionFcDuty.PromotionFcDutyHelper.applyDuty(PromotionFcActiveDuty.INSTANCE);
        CommonTaskListManager instance = CommonTaskListManager.Companion.getInstance();
        instance.registerListener();
    }
}
