package com.weldeza.sports.ads;

/**
 * News duty once today's reads are used up. Stop and update do nothing.
 */
public final class NewsExhaustedDuty extends NewsDuty {
    public static final NewsExhaustedDuty INSTANCE = new NewsExhaustedDuty();

    private NewsExhaustedDuty() {
    }

    @Override
    public void onTaskStarted() {
        enter(this, DutyPhase.SLEEP);
        Logger.log("NewsDuty", "exhausted");
    }

    @Override
    public void onTaskStopped() {
    }

    @Override
    public void onTaskUpdated(Task task) {
    }
}
