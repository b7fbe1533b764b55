/*
 * Idle state of the separate RandomDutyB machine: starting it stores a new IdleRandomRewardB as
 * RandomDutyB's current reward and publishes it through the view model's B data, leaving
 * RandomDuty's state untouched.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

public final class IdleRandomDutyB extends RandomDutyB {

	public static final IdleRandomDutyB instance =
			new IdleRandomDutyB();

	private IdleRandomDutyB() {
	}

	@Override
	public final void onTaskUpdated(Task reward) {
	}

	@Override
	public final void onTaskStarted() {

		/*
		 * 1. 将 IdleRandomRewardB 交给 MyViewModel 处理
		 */
		RandomDutyB.currentReward = new IdleRandomRewardB();
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<Task> randomRewardDataB = obj.getRandomRewardDataB();
			if (randomRewardDataB != null) {
				randomRewardDataB.setValue(RandomDutyB.currentReward);
			}
		}
	}

	@Override
	public final void onTaskStopped() {
	}
}
