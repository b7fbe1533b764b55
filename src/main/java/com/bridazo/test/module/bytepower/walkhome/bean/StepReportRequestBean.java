/*
 * Carries a current total step count and an exchange step count together; both are plain ints with
 * no range checks, so negative values are stored as given.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

public class StepReportRequestBean {

	private int current_step;//Integer 当前总步数
	private int exchange_step;//Integer 兑换多少步

	public int getCurrent_step() {
		return this.current_step;
	}

	public int getExchange_step() {
		return this.exchange_step;
	}

	public void setCurrent_step(int current_step) {
		this.current_step = current_step;
	}

	public void setExchange_step(int exchange_step) {
		this.exchange_step = exchange_step;
	}
}
