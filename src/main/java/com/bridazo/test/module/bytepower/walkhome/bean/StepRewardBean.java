package com.bridazo.test.module.bytepower.walkhome.bean;

/**
 * Reply of a coin reward claim (hourly bonus, home rewards): the coins granted and the event id
 * that the reward screen reports back.
 */
public class StepRewardBean {

	private int code;//Integer 接口状态码
	private DataBean data;//DataBean
	private String message;//String 接口消息

	public int getCode() {
		return this.code;
	}

	public DataBean getData() {
		return this.data;
	}

	public String getMessage() {
		return this.message;
	}

	public static class DataBean {

		private String event_id;//String
		private int reward_type;//Integer
		private int reward_value;//Integer
		private int coin_value;//Integer

		public String getEvent_id() {
			return this.event_id;
		}

		public int getReward_type() {
			return this.reward_type;
		}

		public int getReward_value() {
			return this.reward_value;
		}

		public int getCoin_value() {
			return this.coin_value;
		}
	}
}
