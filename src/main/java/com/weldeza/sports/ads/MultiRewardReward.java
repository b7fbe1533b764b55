/*
 * The Task published by MultiRewardAdDuty, which is also its listener. Executing it hands the task
 * to Task.TaskHelper.notifyListener.
 */
package com.weldeza.sports.ads;

/**
 * Reward of the multi-reward duty; executing it notifies its listener.
 */
public final class MultiRewardReward  implements Task {
    private TaskListener duty;
    private int rewardCount;

    @Override
    public TaskListener getListener() {
        return this.duty;
    }

    @Override
    public final int getRewardCount() {
        return this.rewardCount;
    }

    @Override
    public final void execute() {
        Task.TaskHelper.notifyListener(this);
    }

    MultiRewardReward() {
        this.duty= (TaskListener)MultiRewardAdDuty.instance;
    }
}
