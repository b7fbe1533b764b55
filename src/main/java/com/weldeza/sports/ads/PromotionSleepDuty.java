/*
 * Sleep state of the promotion duty: starting it sets phase SLEEP with itself as target, removes
 * the package listener for the promoted app and publishes the state. Reward updates and stops are
 * ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import com.bridazo.test.model.MyViewModel;

public final class PromotionSleepDuty extends PromotionAmberDuty {

    public static final PromotionSleepDuty instance = new PromotionSleepDuty();

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        getState().setPhase(DutyPhase.SLEEP);
        getState().setCurrentDutyTarget(this);
        CrossPromotionPackages promotionPackages = CrossPromotionPackages.getInstance();
        promotionPackages.removeListener("com.diamond.coin.cn");
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<DutyState> dutyStateData = viewModel.getPromotionDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(getState());
            }
        }
        Logger.d("PromotionAmberDuty", "切换至领取过状态");
    }

    /**
     * Stopping this state takes no action.
     */
    @Override
    public final void onTaskStopped() {
    }

    private PromotionSleepDuty() {
    }

}
