package com.weldeza.sports.ads;

final class CheckInNotificationCallback implements CommonTaskAgency.ActionCallback {
   public static final CheckInNotificationCallback INSTANCE;

   @Override
   public final void onResult(boolean isSuccess) {
      InvitationConvertDuty2.getState().setPhase(DutyPhase.ACTIVE);
      InvitationConvertDuty2.DutyHelper.update();
      CommonTaskListManager.Companion.getInstance().refresh();
   }

   static {
      CheckInNotificationCallback instance = new CheckInNotificationCallback();
      INSTANCE = instance;
   }
}
