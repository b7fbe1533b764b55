/*
 * New-user reward for the active duty: the amount comes from UserDuty's config, or 5000 when none
 * is set, and execute requests a free reward from CommonTaskAgency, with PayCallback handling
 * success or failure.
 */
package com.weldeza.sports.ads;

public final class ActiveReward implements Task {

	private TaskListener duty = ActiveUserDuty.instance;

	private int amount;

	ActiveReward() {
		ActionTaskInfo config = UserDuty.getConfig();
		amount = (config != null ? config.rewardValue : 5000);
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

		String str = "NewUserDuty";
		Logger.log(str, " pay ");

		/*
		 * 调用 CommonTaskAgency
		 */
		CommonTaskAgency instance2 = CommonTaskAgency.getInstance();
		CommonTaskAgency.RewardCallback obj = new PayCallback();
		ActionTaskInfo config = UserDuty.getConfig();
		// With no config, -1 is sent as the task ID.
		instance2.freeReward(obj, config != null ? config.taskId : -1);
	}
}
