/*
 * On each action result, switches the daily share duty to the money duty, which marks the shared
 * state ACTIVE, then re-registers the task list manager's listener when a manager instance exists.
 */
package com.weldeza.sports.ads;

public final class DailyShareReportCallback implements CommonTaskAgency.ActionCallback {
    public static final DailyShareReportCallback INSTANCE = new DailyShareReportCallback();

    DailyShareReportCallback() {
    }

    @Override
    public final void onResult(boolean success) {
        DailyShareDuty.DailyShareDutyDispatcher.switchTo(DailyShareMoneyDuty.INSTANCE);
        CommonTaskListManager manager = CommonTaskListManager.Companion.getInstance();
        if (manager != null) {
            manager.registerListener();
        }
    }
}
