/*
 * Reward state of the sport-time duty. onTaskStarted creates the pending Task in currentReward,
 * publishes the shared state, adds action 52 to the rewardable set, and then marks the state
 * ACTIVE with this singleton as target. onTaskStopped runs the task, which asks CommonTaskAgency
 * for the reward with the sport config's task id. On success it opens the result screen and
 * re-registers the task list. onTaskUpdated, when given the pending task, clears it and enters
 * ClaimedDuty.
 */
package com.weldeza.sports.ads;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArraySet;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

import org.jetbrains.annotations.NotNull;

import java.io.Serializable;

public final class SportRewardDuty extends SportDuty {

    /**
     * Pending reward task; null before the first start and after onTaskUpdated has consumed it, in
     * which case onTaskStopped does nothing.
     */
    private static Task currentReward;

    public final static SportRewardDuty INSTANCE = new SportRewardDuty();

    private SportRewardDuty() {}

    @Override
    public final void onTaskUpdated(@NotNull Task reward) {
        // The double negation reduces to equality, so only the pending task moves the duty on to
        // ClaimedDuty.
        if (!(!Intrinsics.areEqual(reward, currentReward))) {
            currentReward = null;
            SportDuty.DutyManager.enterDuty((SportDuty) ClaimedDuty.INSTANCE);
        }
    }

    @Override
    public final void onTaskStarted() {
        currentReward = new Task() {

            private TaskListener listener = SportRewardDuty.INSTANCE;
            private int rewardCount;

            {
                SportDuty.DutyManager dutyManager = SportDuty.dutyManager;
                ActionTaskInfo actionTaskInfo = getDutyConfig();
                // The reward value comes from the sport config when one is set and is otherwise
                // 100; for example, a rewardValue of 300 gives 300.
                this.rewardCount = actionTaskInfo != null ? actionTaskInfo.rewardValue : 100;
            }

            @Override
            public TaskListener getListener() {
                return this.listener;
            }

            @Override
            public int getRewardCount() {
                return this.rewardCount;
            }

            @Override
            public void execute() {
                CommonTaskAgency commonTaskAgency = CommonTaskAgency.getInstance();
                CommonTaskAgency.RewardCallback rewardCallback = (CommonTaskAgency.RewardCallback) new CommonTaskAgency.RewardCallback() {
                    // On failure nothing changes: currentReward still holds this task, so a later
                    // onTaskStopped sends the request again.
                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onSuccess(@NotNull BonusInfo bonusInfo) {
                        Context it;
                        it = HSApplication.getContext();
                        Intent intent = new Intent(it, ReceiveResultActivity.class);
                        // Result-screen extras are action 52, the bonus message as event id,
                        // bonusInfo.taskId as the coin count, multi-reward when status exceeds 1
                        // (status 2 gives true), and entrance "TimeTask30m".
                        intent.putExtra("EXTRA_KEY_ACTION_ID", 52);
                        intent.putExtra("EXTRA_KEY_EVENT_ID",bonusInfo.message);
                        intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", (Serializable) bonusInfo.taskId);
                        boolean b;
                        intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", b=bonusInfo.status>1);
                        intent.addFlags(872415232);
                        intent.putExtra("EXTRA_KEY_ENTRANCE", "TimeTask30m");
                        HSApplication.getContext().startActivity(intent);
                        CommonTaskListManager.Companion companion = CommonTaskListManager.Companion;
                        CommonTaskListManager commonTaskListManager = companion.getInstance();
                        if (commonTaskListManager != null) {
                            commonTaskListManager.registerListener();
                        }
                    }
                };
                SportDuty.DutyManager dutyManager = SportDuty.dutyManager;
                ActionTaskInfo actionTaskInfo= getDutyConfig();
                // A missing config sends 0 as the task id here, and this task is not reported back
                // through onTaskUpdated after the request.
                commonTaskAgency.reward(rewardCallback, actionTaskInfo != null ? actionTaskInfo.taskId : 0);
            }
        };
        MyViewModel model = MyViewModel.getInstance();
        if (model != null) {
            ObservableData<DutyState> dutyStateData = model.getSportTimeDutyState();
            if (dutyStateData != null) {
                dutyStateData.setValue(SportDuty.dutyState);
            }
        }
        // Makes action 52 rewardable. SportIdleDuty and ClaimedDuty remove it again.
        MyViewModel.getRewardableActionIds().add(52);
        MyViewModel model2 = MyViewModel.getInstance();
        if (model2 != null) {
            ObservableData<ArraySet<Integer>> actionIdsData = model2.getGoldViewValue();
            if (actionIdsData != null) {
                actionIdsData.setValue(MyViewModel.getRewardableActionIds());
            }
        }

        SportDuty.dutyState.setPhase(DutyPhase.ACTIVE);
        SportDuty.dutyState.setCurrentDutyTarget(INSTANCE);

        Logger.log("SportTimeDuty", "切换至有钱状态");
    }

    @Override
    public final void onTaskStopped() {
        Task task = currentReward;
        if (task != null) {
            task.execute();
        }
    }
}
