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
			UserDuty.Companion.switchTo(IdleUserDuty.instance);

			/*
			 * 提示并清除 Prefs
			 */
			Toast.makeText(HSApplication.getContext(), R.string.b3g, Toast.LENGTH_SHORT).show();
			TaskPreferences.clearTaskPrefs();

			/*
			 * 移除信息
			 */
			MyViewModel.getTrackedIds().remove(15);

			/*
			 * 在 MyViewModel 中的 ArraySet 进行更新
			 */
			MyViewModel obj = MyViewModel.getInstance();
			if (obj != null) {
				ObservableData<ArraySet<Integer>> arraySet = obj.getGoldViewValue();
				if (arraySet != null) {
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
		// Only the phase changes; the shared state's target still points at ActiveUserDuty.
		UserDuty.getState().setPhase(DutyPhase.SLEEP);

		/*
		 * 4. 将 State 公布出去
		 */
		MyViewModel obj = MyViewModel.getInstance();
		if (obj != null) {
			ObservableData<DutyState> dutyStateData = obj.getNewUserDutyInfo();
			if (dutyStateData != null) {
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
		MyViewModel.getTrackedIds().remove(15);

		/*
		 * 7. 在 MyViewModel 中的 ArraySet 进行更新
		 */
		MyViewModel obj3 = MyViewModel.getInstance();
		if (obj3 != null) {
			ObservableData<ArraySet<Integer>> arraySet = obj3.getGoldViewValue();
			if (arraySet != null) {
				arraySet.setValue(MyViewModel.getTrackedIds());
			}
		}

		/*
		 * 8. 调用 CommonTaskListManager
		 */
		// Runs last, after the preferences and tracked IDs have been cleared.
		CommonTaskListManager.Companion.getInstance().registerListener();
	}
}
