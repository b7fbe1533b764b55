/*
 * Second random-reward state machine with the same logic as RandomDuty but its own static current
 * duty, reward bean and current reward, so switching one machine never changes the other.
 * Companion.switchTo stores a duty and then calls its onTaskStarted.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;

public abstract class RandomDutyB implements TaskListener {

	public static final Companion companion = new Companion((byte) 0);
	private static HomeStepBean.DataBean.HomeRandomRewardsBean reward;
	private static RandomDutyB currentDuty;
	/**
	 * Assigned directly by subclasses such as IdleRandomDutyB and read through getCurrentReward;
	 * clearCurrentReward nulls it.
	 */
	static Task currentReward;

	public static final Task getCurrentReward() {
		return currentReward;
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(byte b) {
			this();
		}

		public static void switchTo(RandomDutyB randomDuty) {
			// The duty is stored before onTaskStarted runs, so it is already current there; a null
			// argument clears the current duty and starts nothing.
			setCurrentDuty(randomDuty);
			RandomDutyB randomDuty2 = RandomDutyB.getCurrentDuty();
			if (randomDuty2 != null) {
				randomDuty2.onTaskStarted();
			}
		}
	}

	public static final void setReward(HomeStepBean.DataBean.HomeRandomRewardsBean homeRandomRewardsBean) {
		reward = homeRandomRewardsBean;
	}


	public static final void setCurrentDuty(RandomDutyB randomDuty) {
		currentDuty = randomDuty;
	}

	public static final void clearCurrentReward() {
		currentReward = null;
	}

	public static final HomeStepBean.DataBean.HomeRandomRewardsBean getReward() {
		return reward;
	}

	public static final RandomDutyB getCurrentDuty() {
		return currentDuty;
	}
}
