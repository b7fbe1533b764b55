/*
 * Handles the result of reporting the short-video watch action. Failure returns to the idle duty.
 * Success applies CoinRewardDuty, stops it at once, calls registerListener on the task list
 * manager and logs an analytics event.
 */
package com.weldeza.sports.ads;

final class ShortVideoWatchCallback implements CommonTaskAgency.ActionCallback {

    public static final ShortVideoWatchCallback INSTANCE = new ShortVideoWatchCallback();

    @Override
    public void onResult(boolean success) {
        if (!success) {
            ShortVideoDuty.helper.applyDuty(ShortVideoIdleDuty.INSTANCE);
            return;
        }
        ShortVideoDuty.helper.applyDuty(CoinRewardDuty.INSTANCE);
        // This is the duty just applied, so its onTaskStopped runs right after its onTaskStarted.
        ShortVideoDuty currentDuty = ShortVideoDuty.getCurrentDuty();
        if (null != currentDuty) {
            currentDuty.onTaskStopped();
        }

        CommonTaskListManager instance = CommonTaskListManager.Companion.getInstance();
        instance.registerListener();

        AnalyticsEvents.logEvent("Video_Task_Finished");
    }
}
