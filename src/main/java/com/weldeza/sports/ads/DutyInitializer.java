package com.weldeza.sports.ads;

/**
 * Starts each server-driven task family once in its idle duty, so every task row has a state in
 * the view model before the first task list reply, and keeps it when that query fails.
 */
public final class DutyInitializer {
    private static boolean initialized;

    private DutyInitializer() {
    }

    public static void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        NewsDuty.applyDuty(NewsIdleDuty.INSTANCE);
        VideoDuty.VideoDutyManager.enterDuty(IdleVideoDuty.INSTANCE);
        ShortVideoDuty.ShortVideoDutyHelper.applyDuty(ShortVideoIdleDuty.INSTANCE);
        SportDuty.DutyManager.enterDuty(SportIdleDuty.INSTANCE);
        DailyShareDuty.DailyShareDutyDispatcher.switchTo(DailyShareActiveDuty.INSTANCE);
        FirstWithdrawDuty.FirstWithdrawDutyDispatcher.switchTo(FirstWithdrawActiveDuty.INSTANCE);
    }
}
