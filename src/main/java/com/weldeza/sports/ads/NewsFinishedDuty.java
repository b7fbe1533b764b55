package com.weldeza.sports.ads;

import android.content.Context;
import android.content.Intent;

import com.bridazo.test.main.ReceiveResultActivity;
import com.tormerio.app.framework.HSApplication;

/**
 * News duty with a claimable reward. Stopping it claims the reward; the claim counts one read and
 * moves on to the idle duty, or to the exhausted one when today's reads are used up.
 */
public final class NewsFinishedDuty extends NewsDuty {
    public static final NewsFinishedDuty INSTANCE = new NewsFinishedDuty();
    private static Task reward;

    private NewsFinishedDuty() {
    }

    static Task getReward() {
        return reward;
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
                ActionTaskInfo info = getTaskInfo();
                return info != null ? info.rewardValue : 0;
            }

            @Override
            public void execute() {
                ActionTaskInfo info = getTaskInfo();
                CommonTaskAgency.getInstance().reward(new CommonTaskAgency.RewardCallback() {
                    @Override
                    public void onFail(int taskId) {
                        INSTANCE.onTaskStarted();
                    }

                    @Override
                    public void onSuccess(BonusInfo bonus) {
                        // The reading reward (reward_value, under taskId) is shown on the result page, which
                        // adds it to the view model's total, as the other task rewards are.
                        Context context = HSApplication.getContext();
                        context.startActivity(new Intent(context, ReceiveResultActivity.class)
                                .putExtra("EXTRA_KEY_ACTION_ID", 31)
                                .putExtra("EXTRA_KEY_REWARD_COIN_COUNT", bonus.taskId)
                                .putExtra("EXTRA_KEY_IS_MULTI_REWARD", false)
                                .putExtra("EXTRA_KEY_ENTRANCE", "News")
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        state.setCount(state.getCount() + 1);
                        applyDuty(state.getCount() >= state.getGoal() ? NewsExhaustedDuty.INSTANCE : NewsIdleDuty.INSTANCE);
                    }
                }, info != null ? info.taskId : -1);
                TaskHelper.notifyListener(this);
            }
        };
        enter(this, DutyPhase.ACTIVE);
        Logger.log("NewsDuty", "reward ready");
    }

    @Override
    public void onTaskStopped() {
        Task task = reward;
        if (task != null) {
            task.execute();
        }
    }

    /** The reward reported back is spent, so a second stop claims nothing. */
    @Override
    public void onTaskUpdated(Task task) {
        if (task == reward) {
            reward = null;
        }
    }
}
