/*
 * Handles the result of ActiveDuty's reward request. On success it opens ReceiveResultActivity
 * with the bonus details, untracks id 50, republishes the tracked ids and registers the task list
 * listener; failures are ignored.
 */
package com.weldeza.sports.ads;

import android.content.Intent;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

public final class RewardResultCallback implements CommonTaskAgency.RewardCallback {

    RewardResultCallback() {
    }

    @Override
    public final void onSuccess(BonusInfo bonusInfo) {
        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
        intent.putExtra("EXTRA_KEY_ACTION_ID", 50);
        intent.putExtra("EXTRA_KEY_EVENT_ID", bonusInfo.message);
        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", Integer.valueOf(bonusInfo.taskId));
        // Flagged as multi-reward when status is above 1: status 2 gives true and status 1 gives
        // false.
        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", bonusInfo.status > 1);
        // FLAG_ACTIVITY_SINGLE_TOP | FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(872415232);
        intent.putExtra("EXTRA_KEY_ENTRANCE", "OpenCheckInReminder");
        // Started from the application context, which is why the flags include new-task.
        HSApplication.getContext().startActivity(intent);
        // Undoes the add made in ActiveDuty.onTaskStarted; after a failure the id stays tracked.
        MyViewModel.getTrackedIds().remove(Integer.valueOf(50));
        MyViewModel viewModel = MyViewModel.getInstance();
        if (viewModel != null) {
            ObservableData<ArraySet<Integer>> trackedIdsData = viewModel.getGoldViewValue();
            if (trackedIdsData != null) {
                trackedIdsData.setValue(MyViewModel.getTrackedIds());
            }
        }
        CommonTaskListManager listManager = CommonTaskListManager.Companion.getInstance();
        listManager.registerListener();
    }

    @Override
    public final void onFail(int i) {
    }

}
