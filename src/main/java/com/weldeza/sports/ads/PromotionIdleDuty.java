/*
 * Idle promotion state: starting it sets phase IDLE, copies the task's reward value into the state
 * and publishes it; stopping it acts on the stored promotion code.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;

public final class PromotionIdleDuty extends PromotionAmberDuty {

    public static final PromotionIdleDuty instance = new PromotionIdleDuty();

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        // Phase and target are set first, so the state published below already shows this duty.
        getState().setPhase(DutyPhase.IDLE);
        getState().setCurrentDutyTarget(this);
        DutyState state1 = getState();
        ActionTaskInfo info = getPromotionInfo();
        // Falls back to 0 when applyPromotion has stored no task info.
        state1.setProgress(info != null ? info.rewardValue : 0);
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<DutyState> dutyStateData = viewModel.getPromotionDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(getState());
            }
        }
        Logger.d("PromotionAmberDuty", "切换至啥也没做状态");
    }

    @Override
    public final void onTaskStopped() {
        Logger.d("PromotionAmberDuty", "run() " + getPromotionCode());
        // Codes 1 and 3 start the download, 2 shows the downloading hint, 4 and 5 launch the
        // promoted app, and 6, null or any other code do nothing. These are the codes that textFor
        // maps to its action texts.
        Integer code = getPromotionCode();
        if (code != null && 1 == code.intValue()) {
            CrossPromotionPackages promotionPackages = CrossPromotionPackages.getInstance();
            promotionPackages.downloadApp("com.diamond.coin.cn");
        } else if (code != null && 2 == code.intValue()) {
            Toast.makeText(HSApplication.getContext(), R.string.task_promotion_downloading_hint, 0).show();
        } else if (code != null && 3 == code.intValue()) {
            CrossPromotionPackages promotionPackages2 = CrossPromotionPackages.getInstance();
            promotionPackages2.downloadApp("com.diamond.coin.cn");
        } else if ((code != null && 4 == code.intValue()) || (code != null && 5 == code.intValue())) {
            CrossPromotionPackages.getInstance();
            CrossPromotionPackages.launchApp("com.diamond.coin.cn");
        } else if (code != null && 6 == code.intValue()) {
        } else if (code == null) {
        } else {
            code.intValue();
        }
    }

    private PromotionIdleDuty() {
    }

}
