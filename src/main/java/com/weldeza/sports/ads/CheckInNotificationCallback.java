/*
 * Singleton result handler for the "checkInNotification" action report. It sets the open check-in
 * reminder duty to ACTIVE, refreshes it and registers the common task list listener, whatever
 * isSuccess holds.
 */
package com.weldeza.sports.ads;

final class CheckInNotificationCallback implements CommonTaskAgency.ActionCallback {
   public static final CheckInNotificationCallback INSTANCE;

   private CheckInNotificationCallback() {
   }

   @Override
   public final void onResult(boolean isSuccess) {
      OpenCheckInReminderDuty.getState().setPhase(DutyPhase.ACTIVE);
      OpenCheckInReminderDuty.DutyHelper.update();
      CommonTaskListManager.Companion.getInstance().registerListener();
   }

   static {
      CheckInNotificationCallback instance = new CheckInNotificationCallback();
      INSTANCE = instance;
   }
}
