package com.weldeza.sports.ads;

/**
 * News duty while reading still counts. Stopping it reports the read; a success makes the reward
 * claimable and claims it, a failure stays here.
 */
public final class NewsIdleDuty extends NewsDuty {
    public static final NewsIdleDuty INSTANCE = new NewsIdleDuty();

    private NewsIdleDuty() {
    }

    @Override
    public void onTaskStarted() {
        enter(this, DutyPhase.IDLE);
        Logger.log("NewsDuty", "idle");
    }

    @Override
    public void onTaskStopped() {
        CommonTaskAgency.getInstance().reportAction("CONTENT_NAME_WATCH_NEWS", new CommonTaskAgency.ActionCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    applyDuty(NewsFinishedDuty.INSTANCE);
                    NewsFinishedDuty.INSTANCE.onTaskStopped();
                }
            }
        });
    }

    @Override
    public void onTaskUpdated(Task task) {
    }
}
