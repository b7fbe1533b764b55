/*
 * Holds one reward id, which reads as 0 until setReward_id is called.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

public class RewardIdRequestBean {

	private int reward_id;//Integer 奖励id

	public int getReward_id() {
		return this.reward_id;
	}

	public void setReward_id(int reward_id) {
		this.reward_id = reward_id;
	}
}
