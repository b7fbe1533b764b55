/*
 * Singleton short-video state after the reward has been handled. Starting it sets the shared state
 * to SLEEP with itself as target, stores the cooldown in milliseconds and publishes the state;
 * updates and stops are ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class ShortVideoClaimedDuty extends ShortVideoDuty {
    public static final ShortVideoClaimedDuty INSTANCE = new ShortVideoClaimedDuty();

    private ShortVideoClaimedDuty() {
    }

    @Override
    public void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
    }

    @Override
    public void onTaskStarted() {
        state.setPhase(DutyPhase.SLEEP);
        state.setCurrentDutyTarget(this);
        DutyState dutyState = state;
        ActionTaskInfo promotionInfo = config;
        // Without a config the start time becomes 0; otherwise it is coolDown seconds times 1000,
        // so 60 gives 60000.
        dutyState.setStartTime((promotionInfo != null ? promotionInfo.coolDown : 0) * 1000L);
        MyViewModel instance = MyViewModel.getInstance();
        if (null != instance) {
            if (null != instance.getShortVideoState()) {
                instance.getShortVideoState().setValue(state);
            }
        }

        Logger.log("ShortVideoDuty", "切换至领取过状态");
    }

    @Override
    public void onTaskStopped() {
    }
}
