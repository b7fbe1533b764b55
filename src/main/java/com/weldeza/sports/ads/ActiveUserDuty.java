package com.weldeza.sports.ads;

import android.support.v4.util.ArraySet;

import com.bridazo.test.model.MyViewModel;

public final class ActiveUserDuty extends UserDuty {

	public static final ActiveUserDuty instance =
			new ActiveUserDuty();

	private ActiveUserDuty() {
	}

	@Override
	public final void onTaskUpdated(Task reward) {
		// An update runs the reward immediately; for ActiveReward this starts the payout request.
		reward.execute();
	}

	@Override
	public final void onTaskStarted() {

		/*
		 * 1. 给 currentReward 赋值
		 */
		UserDuty.currentReward = new ActiveReward();

		/*
		 * 2. 将 currentReward 对象 交给 MyViewModel
		 */
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<Task> userRewardData = obj.getUserRewardData();
			if (userRewardData != null) {
				userRewardData.setValue(UserDuty.currentReward);
			}
		}

		/*
		 * 3. 设置  DutyState
		 */
		UserDuty.state.setPhase(DutyPhase.ACTIVE);
		// The shared state gets ACTIVE and this duty as its target before it is published, so the
		// published object already carries them.
		UserDuty.state.setCurrentDutyTarget((TaskListener) instance);

		/*
		 * 4. 将 DutyState  交给 MyViewModel
		 */
		MyViewModel obj2 = MyViewModel.getInstance();
		if (obj2 != null) {
			ObservableData<DutyState> dutyStateData = obj2.getNewUserDutyInfo();
			if (dutyStateData != null) {
				dutyStateData.setValue(UserDuty.state);
			}
		}

		/*
		 * 5. 设置 ArraySet
		 */
		// The ID set ignores duplicates, so restarting this duty does not add 15 twice.
		// PayCallback removes it again.
		MyViewModel.getTrackedIds().add(15);

		/*
		 * 6. 设置给 MyViewModel
		 */
		MyViewModel obj3 = MyViewModel.getInstance();
		if (obj3 != null) {
			ObservableData<ArraySet<Integer>> arraySet = obj3.getGoldViewValue();
			if (arraySet != null) {
				arraySet.setValue(MyViewModel.getTrackedIds());
			}
		}
	}

	@Override
	public final void onTaskStopped() {
		// Stopping pays out whatever reward is current. After a switch to idle, that reward is an
		// IdleReward, not an ActiveReward.
		Task reward = UserDuty.currentReward;
		if (reward != null) {
			reward.execute();
		}
	}
}
