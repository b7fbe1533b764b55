/*
 * Claims a random reward. execute asks StepRewardManager to claim the bean stored in RandomDuty.
 * The callback then notifies ActiveRandomDuty, which switches to idle, and opens the result screen
 * with the returned event ID and coin count.
 */
package com.weldeza.sports.ads;

import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.ReceiveResultActivity;
import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;
import com.bridazo.test.module.bytepower.walkhome.bean.StepRewardBean;

public final class ActiveRandomReward implements Task {

	/**
	 * Always ActiveRandomDuty's singleton, so onReward's update goes through its switch to
	 * IdleRandomDuty.
	 */
	TaskListener duty = ActiveRandomDuty.instance;

	/**
	 * getRewardCount reports this fixed 1, since nothing reassigns it.
	 */
	private int amount = 1;

	ActiveRandomReward() {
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
		StepRewardManager manager = StepRewardManager.getInstance();
		RandomDuty.Companion companion = RandomDuty.companion;
		HomeStepBean.DataBean.HomeRandomRewardsBean bean = RandomDuty.getReward();
		// When no bean has been stored with RandomDuty.setReward, the claim is made with ID -1.
		manager.claimReward(bean != null ? bean.getReward_id() : -1, (StepRewardManager.StepRewardListener) new StepRewardManager.StepRewardListener() {
			@Override
			public final void onReward(StepRewardBean.DataBean data) {
				RandomDuty.Companion companion2 = RandomDuty.companion;
				Task reward = RandomDuty.getCurrentReward();
				// currentReward is read when the callback runs, so the switch to idle happens only
				// if a reward is still set then; ActiveRandomDuty ignores the argument itself.
				if (reward != null) {
					ActiveRandomReward.this.duty.onTaskUpdated(reward);
				}
				ActiveRandomDuty randomDuty = ActiveRandomDuty.instance;
				String eventId;
				// A null result or missing event ID gives an empty event ID, and a null result
				// gives 0 coins, so the screen still opens.
				if (data == null || (eventId = data.getEvent_id()) == null) {
					eventId = "";
				}
				int coinCount = data != null ? data.getReward_value() : 0;

				// 打开金币结算页面
				Intent intent = new Intent(HSApplication.getContext(), ReceiveResultActivity.class);
				intent.putExtra("EXTRA_KEY_ACTION_ID", 100);
				intent.putExtra("EXTRA_KEY_EVENT_ID", eventId);
				intent.putExtra("EXTRA_KEY_REWARD_COIN_COUNT", coinCount);
				intent.putExtra("EXTRA_KEY_IS_MULTI_REWARD", true);
				intent.putExtra("EXTRA_KEY_ENTRANCE", "RandomCoin");
				intent.addFlags(872415232);
				HSApplication.getContext().startActivity(intent);
			}
		});
	}
}
