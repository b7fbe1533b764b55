/*
 * Singleton short-video state in which the video task has not yet been reported. Starting it sets
 * the shared state to IDLE with itself as target, stores the cooldown in milliseconds and
 * publishes the state. Stopping it reports the watch action to CommonTaskAgency with
 * ShortVideoWatchCallback as the result handler.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class ShortVideoIdleDuty extends ShortVideoDuty {
    public static final ShortVideoIdleDuty INSTANCE = new ShortVideoIdleDuty();

    private ShortVideoIdleDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
    }

    @Override
    public void onTaskStarted() {
        state.setPhase(DutyPhase.IDLE);
        state.setCurrentDutyTarget(this);
        DutyState dutyState = state;
        ActionTaskInfo promotionInfo = config;
        dutyState.setStartTime((promotionInfo != null ? promotionInfo.coolDown : 0) * 1000L);
        MyViewModel instance = MyViewModel.getInstance();
        if (null != instance) {
            if (null != instance.getShortVideoState()) {
                instance.getShortVideoState().setValue(state);
            }
        }

        Logger.log("ShortVideoDuty", "切换至无效");
    }

    @Override
    public void onTaskStopped() {
        CommonTaskAgency instance = CommonTaskAgency.getInstance();
        String taskId = "CONTENT_NAME_WATCH_TIKTOK_VIDEOS";
        // On failure the callback reapplies this idle duty, so a failed report leaves the state
        // here.
        instance.reportAction(taskId, ShortVideoWatchCallback.INSTANCE);
    }
}
