package com.weldeza.sports.ads;

import com.bridazo.test.model.MyViewModel;

public final class IdleUserDuty extends UserDuty {

	public static final IdleUserDuty instance =
			new IdleUserDuty();

	private IdleUserDuty() {
	}

	@Override
	public final void onTaskUpdated(Task reward) {
	}

	@Override
	public final void onTaskStarted() {

		/*
		 * 1. 创建默认的 IdleReward 对象
		 */
		UserDuty.currentReward = new IdleReward();

		/*
		 * 2. 将 IdleReward 对象 交给 MyViewModel 处理
		 */
		// Steps 2 and 3 are skipped when no view model instance exists, but currentReward has
		// still been replaced.
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<Task> userRewardData = obj.getUserRewardData();
			if (userRewardData != null) {
				userRewardData.setValue(UserDuty.currentReward);
			}
		}

		/*
		 * 3. 将 SleepDutyState 对象 交给 MyViewModel 处理
		 */
		MyViewModel obj2 = MyViewModel.getInstance();
		if (obj2 != null) {
			ObservableData<DutyState> dutyStateData = obj2.getNewUserDutyInfo();
			if (dutyStateData != null) {
				// A fresh SleepDutyState is published here, not the shared UserDuty.state, so the
				// shared state keeps whatever phase it had.
				dutyStateData.setValue(new SleepDutyState());
			}
		}
	}

	@Override
	public final void onTaskStopped() {
	}
}
