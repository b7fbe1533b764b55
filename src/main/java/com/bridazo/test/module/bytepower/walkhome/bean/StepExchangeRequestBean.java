/*
 * Pairs a step amount to exchange with a reward id; exchange_step is not checked against current
 * steps or against the reward's own exchange_step.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

public class StepExchangeRequestBean {

	private int exchange_step;//Integer 兑换多少步
	private int reward_id;//Integer 奖励id

	public int getExchange_step() {
		return this.exchange_step;
	}

	public int getReward_id() {
		return this.reward_id;
	}

	public void setExchange_step(int exchange_step) {
		this.exchange_step = exchange_step;
	}

	public void setReward_id(int reward_id) {
		this.reward_id = reward_id;
	}
}
