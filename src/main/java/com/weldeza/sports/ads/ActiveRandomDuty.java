/*
 * Singleton active state of the RandomDuty machine: starting it makes a fresh ActiveRandomReward
 * the shared current reward and publishes it to the view model, and any reward update returns the
 * machine to IdleRandomDuty.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

public final class ActiveRandomDuty extends RandomDuty {

	public static final ActiveRandomDuty instance =
			new ActiveRandomDuty();

	private ActiveRandomDuty() {
	}

	@Override
	public final void onTaskUpdated(Task reward) {
		Companion.switchTo((RandomDuty) IdleRandomDuty.instance);
	}

	@Override
	public final void onTaskStarted() {

		/*
		 * 1.将 ActiveRandomReward 交给 MyViewModel 处理
		 */
		RandomDuty.currentReward = new ActiveRandomReward();
		MyViewModel obj = MyViewModel.getInstance();
		// Publishing is skipped when no view model or data holder exists, but currentReward has
		// already been replaced.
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
