/*
 * Singleton idle state of the RandomDuty machine: starting it makes a new IdleRandomReward the
 * shared current reward and publishes it to the view model's random-reward data, while updates and
 * stopping do nothing.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

public final class IdleRandomDuty extends RandomDuty {

	public static final IdleRandomDuty instance =
			new IdleRandomDuty();

	private IdleRandomDuty() {
	}

	@Override
	public final void onTaskUpdated(Task reward) {
	}

	@Override
	public final void onTaskStarted() {

		/*
		 * 1. 将 IdleRandomReward 交给 MyViewModel 处理
		 */
		RandomDuty.currentReward = new IdleRandomReward();
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<Task> randomRewardData = obj.getRandomRewardData();
			if (randomRewardData != null) {
				randomRewardData.setValue(RandomDuty.currentReward);
			}
		}
	}

	@Override
	public final void onTaskStopped() {
	}
}
