/*
 * onTaskStarted builds the reward Task and keeps it in a static field, marks the shared duty state
 * ACTIVE with this duty as its target, and publishes that state to the view model. onTaskStopped
 * runs the stored Task, and does nothing until onTaskStarted has run at least once. onTaskUpdated
 * runs whatever task it is given. A successful claim opens ReceiveResultActivity and registers the
 * task-list listener again.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

/**
 * First-withdraw duty in the ACTIVE phase, holding the claimable reward (FirstWithdrawActiveDuty is
 * the IDLE one that opens the draw-cash screen). Stopping it claims the reward; a success shows the
 * result screen and queries the task list again.
 */
public final class FirstWithdrawIdleDuty extends FirstWithdrawDuty {
    public static final FirstWithdrawIdleDuty INSTANCE = new FirstWithdrawIdleDuty();
    /**
     * Holds the Task built by the latest onTaskStarted and is null until then. Each start replaces
     * it.
     */
    private static Task reward;

    private FirstWithdrawIdleDuty() {
    }

    @Override
    public void onTaskUpdated(Task task) {
        // This runs the task that was passed in, not the stored reward.
        task.execute();
    }

    @Override
    public void onTaskStopped() {
        // The field is read once, so the null check and the execute call use the same Task.
        Task task = reward;
        if (task != null) {
            task.execute();
        }
    }

    @Override
    public void onTaskStarted() {
        reward = new Task() {
            @Override
            public TaskListener getListener() {
                return INSTANCE;
            }

            @Override
            public int getRewardCount() {
                ActionTaskInfo info = getReward();
                // Without reward info the count is 0.
                return info != null ? info.rewardValue : 0;
            }

            @Override
            public void execute() {
                ActionTaskInfo info = getReward();
                CommonTaskAgency.getInstance().reward(new CommonTaskAgency.RewardCallback() {
                    @Override
                    public void onFail(int taskId) {
                    }

                    @Override
                    public void onSuccess(BonusInfo bonus) {
                        Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
                        // The extras take BonusInfo's values as they stand: message as the event
                        // id, taskId as the coin count, and a multi-reward flag when status is
                        // above 1 (status 2 gives true, status 1 gives false).
                        intent.putExtra("EXTRA_KEY_ACTION_ID", 6);
                        intent.putExtra("EXTRA_KEY_EVENT_ID", bonus.message);
                        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", bonus.taskId);
                        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", bonus.status > 1);
                        intent.putExtra("EXTRA_KEY_ENTRANCE", "FirstWithdrawTask");
                        // NEW_TASK is needed because the activity is started from the application
                        // context, not from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HSApplication.getContext().startActivity(intent);
                        CommonTaskListManager.Companion.getInstance().registerListener();
                    }
                }, info != null ? info.taskId : -1);
            }
        };
        state.setPhase(DutyPhase.ACTIVE);
        state.setCurrentDutyTarget(this);
        MyViewModel model = MyViewModel.getInstance();
        // With no view model instance, the state still changes but nothing is published.
        if (model != null) {
            model.getFirstWithdrawDutyData().setValue(state);
        }
        Logger.log("FirstWithdrawDuty", "reward ready");
    }
}
