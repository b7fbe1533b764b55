package com.weldeza.sports.ads;

import android.content.Intent;
import android.support.v4.util.ArraySet;
import android.widget.Toast;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.model.MyViewModel;

/**
 * Receives the result of the payout started by ActiveReward.execute. Both handled paths end the
 * active duty and drop tracked ID 15.
 */
public final class PayCallback implements CommonTaskAgency.RewardCallback {

	PayCallback() {
	}

	@Override
	public final void onFail(int eventID) {
		// Only this event ID resets the duty. Any other failure leaves the duty, the preferences
		// and the tracked IDs untouched.
		if (eventID == 50303) {

			/*
			 * 切换 IdleUserDuty
			 */
			UserDuty.Companion companion = UserDuty.companion;
			UserDuty.Companion.switchTo(IdleUserDuty.instance);

			/*
			 * 提示并清除 Prefs
			 */
			Toast.makeText(HSApplication.getContext(), R.string.b3g, Toast.LENGTH_SHORT).show();
			TaskPreferences preferences = TaskPreferences.instance;
			TaskPreferences.clearTaskPrefs();

			/*
			 * 移除信息
			 */
			MyViewModel.Companion companion2 = MyViewModel.companion;
			MyViewModel.getTrackedIds().remove(15);

			/*
			 * 在 MyViewModel 中的 ArraySet 进行更新
			 */
			MyViewModel.Companion companion3 = MyViewModel.companion;
			MyViewModel obj = MyViewModel.getInstance();
			if (obj != null) {
				ObservableData<ArraySet<Integer>> arraySet = obj.getGoldViewValue();
				if (arraySet != null) {
					MyViewModel.Companion companion4 = MyViewModel.companion;
					arraySet.setValue(MyViewModel.getTrackedIds());
				}
			}
		}
	}

	@Override
	public final void onSuccess(BonusInfo bonusInfo) {

		/*
		 * 1. 调用完成后,设置为 Idle 即可
		 */
		UserDuty.Companion companion = UserDuty.companion;
		// Switching first makes IdleUserDuty publish a SleepDutyState. Step 4 below then publishes
		// the shared state, so that is the last duty state the view model receives.
		UserDuty.Companion.switchTo(IdleUserDuty.instance);

		/*
		 * 2. 打开金币结算页面
		 */
		ActiveUserDuty activeDuty = ActiveUserDuty.instance;
		// bonusInfo must not be null. A null value throws here, after the switch to idle has
		// already happened.
		int coinCount = bonusInfo.taskId;
		Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
		// Action ID 15 matches the tracked ID removed below. The event ID is left empty and the
		// reward is marked single.
		intent.putExtra("EXTRA_KEY_ACTION_ID", 15);
		intent.putExtra("EXTRA_KEY_EVENT_ID", "");
		intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount);
		intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", false);
		intent.putExtra("EXTRA_KEY_ENTRANCE", "NewUserTask");
		intent.addFlags(872415232);
		HSApplication.getContext().startActivity(intent);

		/*
		 * 3. 设置 DutyID 进入 SLEEP
		 */
		UserDuty.Companion companion3 = UserDuty.companion;
		// Only the phase changes; the shared state's target still points at ActiveUserDuty.
		UserDuty.getState().setPhase(DutyPhase.SLEEP);

		/*
		 * 4. 将 State 公布出去
		 */
		MyViewModel.Companion companion4 = MyViewModel.companion;
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<DutyState> dutyStateData = obj.getNewUserDutyInfo();
			if (dutyStateData != null) {
				UserDuty.Companion companion5 = UserDuty.companion;
				dutyStateData.setValue(UserDuty.getState());
			}
		}

		/*
		 * 5. 清除 Prefs
		 */
		TaskPreferences preferences = TaskPreferences.instance;
		TaskPreferences.clearTaskPrefs();

		/*
		 * 6. 移除信息
		 */
		MyViewModel.Companion companion6 = MyViewModel.companion;
		MyViewModel.getTrackedIds().remove(15);

		/*
		 * 7. 在 MyViewModel 中的 ArraySet 进行更新
		 */
		MyViewModel.Companion companion7 = MyViewModel.companion;
		MyViewModel obj3 = MyViewModel.getInstance();
		if (obj3 != null) {
			ObservableData<ArraySet<Integer>> arraySet = obj3.getGoldViewValue();
			if (arraySet != null) {
				MyViewModel.Companion companion8 = MyViewModel.companion;
				arraySet.setValue(MyViewModel.getTrackedIds());
			}
		}

		/*
		 * 8. 调用 CommonTaskListManager
		 */
		CommonTaskListManager.Companion companion9 = CommonTaskListManager.Companion;
		// Runs last, after the preferences and tracked IDs have been cleared.
		CommonTaskListManager.Companion.getInstance().registerListener();
	}
}
