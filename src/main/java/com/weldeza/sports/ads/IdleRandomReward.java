/*
 * Idle random reward: its count stays 0 because amount is never assigned, and execute only hands
 * it to Task.TaskHelper.notifyListener.
 */
package com.weldeza.sports.ads;

public final class IdleRandomReward implements Task {

	private int amount;

	private TaskListener duty = IdleRandomDuty.instance;

	IdleRandomReward() {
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
