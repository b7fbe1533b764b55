/*
 * On a successful promote action report, moves the promotion duty to PromotionAmberHasCoinDuty and
 * registers the task list listener; a false result changes nothing.
 */
package com.weldeza.sports.ads;

final class PromoteAmberCallback implements CommonTaskAgency.ActionCallback {

    public static final PromoteAmberCallback INSTANCE = new PromoteAmberCallback();

    private PromoteAmberCallback() {
    }

    @Override
    public final void onResult(boolean z) {
        if (z) {
            PromotionAmberDuty.PromotionHelper.transitionTo(PromotionAmberHasCoinDuty.INSTANCE);
            CommonTaskListManager listManager = CommonTaskListManager.Companion.getInstance();
            listManager.registerListener();
        }
    }

}
