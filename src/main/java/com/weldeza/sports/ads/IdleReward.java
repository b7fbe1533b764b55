/*
 * Idle new-user reward: count stays 0 because amount is never assigned, and execute only calls
 * Task.TaskHelper.notifyListener with it.
 */
package com.weldeza.sports.ads;

public final class IdleReward implements Task {

	private int amount;

	private TaskListener duty = IdleUserDuty.instance;

	IdleReward() {
	}

	@Override
	public final TaskListener getListener() {
		return duty;
	}

	@Override
	public final int getRewardCount() {
		return amount;
	}

	@Override
	public final void execute() {
		Task.TaskHelper.notifyListener(this);
	}
}
