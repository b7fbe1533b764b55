/*
 * Base of the random-reward state machine, with all state held in statics shared by IdleRandomDuty
 * and ActiveRandomDuty: the current duty, the reward bean to claim and the current reward task.
 * Companion.switchTo stores a duty and then calls its onTaskStarted, which replaces currentReward.
 */
package com.weldeza.sports.ads;

import com.bridazo.test.module.bytepower.walkhome.bean.HomeStepBean;

public abstract class RandomDuty implements TaskListener {

	public static final Companion companion = new Companion((byte) 0);
	private static HomeStepBean.DataBean.HomeRandomRewardsBean reward;
	private static RandomDuty currentDuty;
	/**
	 * Package-private so the duty subclasses assign it directly; clearCurrentReward sets it back
	 * to null.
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

		public static void switchTo(RandomDuty randomDuty) {
			// The duty is stored first, so onTaskStarted already sees itself as current; a null
			// argument clears the current duty and starts nothing.
			setCurrentDuty(randomDuty);
			RandomDuty randomDuty2 = RandomDuty.getCurrentDuty();
			if (randomDuty2 != null) {
				randomDuty2.onTaskStarted();
			}
		}
	}

	public static final void setReward(HomeStepBean.DataBean.HomeRandomRewardsBean homeRandomRewardsBean) {
		reward = homeRandomRewardsBean;
	}


	public static final void setCurrentDuty(RandomDuty randomDuty) {
		currentDuty = randomDuty;
	}

	public static final void clearCurrentReward() {
		currentReward = null;
	}

	public static final HomeStepBean.DataBean.HomeRandomRewardsBean getReward() {
		return reward;
	}

	public static final RandomDuty getCurrentDuty() {
		return currentDuty;
	}
}
