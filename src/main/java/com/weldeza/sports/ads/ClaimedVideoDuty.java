/*
 * Puts the watch-video duty into its claimed, sleeping state after a successful reward;
 * VideoRewardDuty enters it, and its update and stop callbacks do nothing.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

public final class ClaimedVideoDuty extends VideoDuty {

    public final static ClaimedVideoDuty INSTANCE = new ClaimedVideoDuty();

    private ClaimedVideoDuty() {}

    @Override
    public void onTaskUpdated(@NotNull Task reward) {

    }

    @Override
    public void onTaskStarted() {
        dutyState.setPhase(DutyPhase.SLEEP);
        dutyState.setCurrentDutyTarget((TaskListener) INSTANCE);
        ActionTaskInfo config = VideoDuty.videoConfig;
        // The config's coolDown is in seconds and is stored as milliseconds in the start time; for
        // example, a coolDown of 30 gives 30000, and a missing config gives 0.
        dutyState.setStartTime((config != null ? config.coolDown : 0) * 1000L);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getWatchVideoDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(dutyState);
            }
        }
        Logger.log("WatchVideoDuty", "切换至领取过状态");
    }

    @Override
    public void onTaskStopped() {

    }
}
