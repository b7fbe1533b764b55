/*
 * Idle state of the first withdraw duty. Entering it marks the shared first-withdraw state IDLE
 * with this duty as target and publishes it through the view model's first-withdraw data. Stopping
 * it opens the cash board screen from the application context. Updates are ignored beyond the null
 * check on the task.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.goldcoin.DrawCashBoardActivity;
import com.bridazo.test.model.MyViewModel;

public final class FirstWithdrawActiveDuty extends FirstWithdrawDuty {
    public static final FirstWithdrawActiveDuty INSTANCE = new FirstWithdrawActiveDuty();

    private FirstWithdrawActiveDuty() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStarted() {
        // Unlike the daily share idle state, this leaves the tracked id set untouched.
        FirstWithdrawDuty.state.setPhase(DutyPhase.IDLE);
        FirstWithdrawDuty.state.setCurrentDutyTarget(this);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> observable = model.getFirstWithdrawDutyData();
            if (observable != null) {
                observable.setValue(FirstWithdrawDuty.state);
            }
        }
        Logger.log("FirstWithdrawDuty", "\u5207\u6362\u81f3\u5565\u4e5f\u6ca1\u505a\u72b6\u6001");
    }

    @Override
    public final void onTaskStopped() {
        Logger.log("FirstWithdrawDuty", "run()");
        Intent intent = new Intent(HSApplication.getContext(), DrawCashBoardActivity.class);
        intent.addFlags(872415232);
        HSApplication.getContext().startActivity(intent);
    }
}
