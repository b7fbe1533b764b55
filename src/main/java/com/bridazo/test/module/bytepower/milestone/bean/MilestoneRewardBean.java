/*
 * Holds the result of a milestone reward: a code and one DataBean with the current coin total, an
 * event id, a multiplier, a reward type and the awarded amount. Every value is stored as given.
 */
package com.bridazo.test.module.bytepower.milestone.bean;

public class MilestoneRewardBean {

	private int code;//Integer
	/**
	 * Null until setData runs, so guard it before reading the nested values.
	 */
	private DataBean data;//DataBean 以下参数除无需参数外的数据详情，开始需要0个参数

	public int getCode() {
		return this.code;
	}

	public DataBean getData() {
		return this.data;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean {

		/**
		 * 当前金币值
		 */
		private int current_coin_value;//Integer
		/**
		 * 随机事件id
		 */
		private String event_id;//String
		/**
		 * 最终奖励倍数
		 */
		private int reward_multiple;//Integer
		/**
		 * 奖励类型
		 */
		private int reward_type;//Integer
		/**
		 * 实际获得金币数量。
		 */
		private int reward_value;//Integer

		public int getCurrent_coin_value() {
			return this.current_coin_value;
		}

		public String getEvent_id() {
			return this.event_id;
		}

		/**
		 * Stored as an int, so a fractional multiplier cannot be held; reward_value is stored
		 * separately and is not recomputed from this multiple here.
		 */
		public int getReward_multiple() {
			return this.reward_multiple;
		}

		public int getReward_type() {
			return this.reward_type;
		}

		public int getReward_value() {
			return this.reward_value;
		}

		public void setCurrent_coin_value(int current_coin_value) {
			this.current_coin_value = current_coin_value;
		}

		public void setEvent_id(String event_id) {
			this.event_id = event_id;
		}

		public void setReward_multiple(int reward_multiple) {
			this.reward_multiple = reward_multiple;
		}

		public void setReward_type(int reward_type) {
			this.reward_type = reward_type;
		}

		public void setReward_value(int reward_value) {
			this.reward_value = reward_value;
		}
	}
}
