/*
 * Idle reward for RandomDutyB: count stays 0 because amount is never assigned, and execute only
 * passes it to Task.TaskHelper.notifyListener.
 */
package com.weldeza.sports.ads;

public final class IdleRandomRewardB implements Task {

	private int amount;

	private TaskListener duty = IdleRandomDutyB.instance;

	IdleRandomRewardB() {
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
