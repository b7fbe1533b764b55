/*
 * Pairs a total step count with a reward id as two plain ints; either one reads as 0 if its setter
 * is never called.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

public class StepBonusRequestBean {

	private int current_step;//Integer 当前总步数
	private int reward_id;//Integer 奖励id

	public int getCurrent_step() {
		return this.current_step;
	}

	public int getReward_id() {
		return this.reward_id;
	}

	public void setCurrent_step(int current_step) {
		this.current_step = current_step;
	}

	public void setReward_id(int reward_id) {
		this.reward_id = reward_id;
	}
}
