/*
 * Singleton FC promotion state after the reward is claimed. On start it marks the shared state
 * SLEEP with itself as target, sets progress to the config's reward value or 0, and removes the
 * listener for the promoted package. It then publishes the state; task updates and stops are
 * ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class PromotionFcClaimedDuty extends PromotionFcDuty {
    public static final PromotionFcClaimedDuty INSTANCE = new PromotionFcClaimedDuty();

    private PromotionFcClaimedDuty() {
    }

    @Override
    public final void onTaskUpdated(Task reward) {
        Intrinsics.checkParameterIsNotNull(reward, "reward");
    }

    @Override
    public final void onTaskStarted() {
        state.setPhase(DutyPhase.SLEEP);
        state.setCurrentDutyTarget(this);
        DutyState dutyState = state;
        ActionTaskInfo promotionInfo = config;
        dutyState.setProgress(promotionInfo != null ? promotionInfo.rewardValue : 0);
        // Stops listening for install-state changes of the promoted package once this state is
        // entered.
        CrossPromotionPackages.getInstance().removeListener("com.boost.clean.coin.cn");
        MyViewModel companion = MyViewModel.getInstance();
        if (null != companion) {
            if (null != companion.getPromotionFcState()) {
                companion.getPromotionFcState().setValue(state);
            }
        }

        Logger.log("PromotionFcDuty", "切换至领取过状态");
    }

    @Override
    public void onTaskStopped() {
    }

}
