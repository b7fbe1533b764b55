/*
 * Idle state of the daily share duty, kept as a single instance. Entering it marks the shared duty
 * state IDLE with this duty as target, publishes that state to the view model, then removes id 51
 * from the tracked id set and republishes the set. Stopping it opens the invite screen with share
 * id 51 from the application context. Task updates are ignored.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Intent;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.model.MyViewModel;
import com.bridazo.test.module.invite.InviteFriendsActivity;

public final class DailyShareActiveDuty extends DailyShareDuty {
    public static final DailyShareActiveDuty INSTANCE = new DailyShareActiveDuty();

    private DailyShareActiveDuty() {
    }

    @Override
    public final void onTaskUpdated(Task task) {
        // Only null-checks the task; an update never changes the phase.
        Intrinsics.checkParameterIsNotNull(task, "reward");
    }

    @Override
    public final void onTaskStopped() {
        Logger.log("DailyShareDuty", "run()");
        Intent intent = new Intent(HSApplication.getContext(), InviteFriendsActivity.class);
        intent.putExtra("EXTRA_KEY_SHARE_ID", 51);
        intent.addFlags(872415232);
        HSApplication.getContext().startActivity(intent);
    }

    @Override
    public final void onTaskStarted() {
        // Phase and target are both set before publishing, so the single published update carries
        // both new values.
        DailyShareDuty.state.setPhase(DutyPhase.IDLE);
        DailyShareDuty.state.setCurrentDutyTarget(this);
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> observable = model.getDailyShareDutyData();
            if (observable != null) {
                observable.setValue(DailyShareDuty.state);
            }
        }
        Logger.log("DailyShareDuty", "\u5207\u6362\u81f3\u5565\u4e5f\u6ca1\u505a\u72b6\u6001");
        MyViewModel.companion.getClass();
        // Removing 51 when it is absent leaves the set as it is; the set is still republished
        // below whenever the model and its observable exist.
        MyViewModel.getTrackedIds().remove(51);
        MyViewModel.companion.getClass();
        MyViewModel model2 = MyViewModel.getInstance();
        if (model2 != null) {
            ObservableData<ArraySet<Integer>> observable2 = model2.getGoldViewValue();
            if (observable2 != null) {
                observable2.setValue(MyViewModel.getTrackedIds());
            }
        }
    }
}
