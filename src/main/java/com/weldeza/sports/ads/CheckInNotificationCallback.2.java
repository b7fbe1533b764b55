package com.weldeza.sports.ads;

final class CheckInNotificationCallback implements CommonTaskAgency.ActionCallback {

    public static final CheckInNotificationCallback INSTANCE = new CheckInNotificationCallback();

    private CheckInNotificationCallback() {
    }

    /**
     * The result flag is ignored, so any outcome activates the duty.
     */
    @Override
    public final void onResult(boolean z) {
        InvitationConvertDuty2.DutyHelper helper = InvitationConvertDuty2.helper;
        // The phase must be set before update(), because update() picks the duty from it.
        InvitationConvertDuty2.getState().setPhase(DutyPhase.ACTIVE);
        InvitationConvertDuty2.DutyHelper helper1 = InvitationConvertDuty2.helper;
        InvitationConvertDuty2.DutyHelper.update();
        CommonTaskListManager.Companion companion = CommonTaskListManager.companion;
        CommonTaskListManager listManager = CommonTaskListManager.Companion.getInstance();
        listManager.registerListener();
    }

}
