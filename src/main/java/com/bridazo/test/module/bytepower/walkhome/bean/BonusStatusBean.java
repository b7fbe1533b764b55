/*
 * Holds a status result for the bonus activity: a code, a message and one DataBean. The DataBean
 * carries the activity dates, two feature switches, today's active time and reward counts, the
 * current coin total and a list of milestone red-envelope times. Values are stored and returned as
 * given, and none is derived from another.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

import java.util.List;

public class BonusStatusBean {

	private int code;//Integer 结合接口状态码理解
	/**
	 * Null until setData is called; its two boolean switches default to false, so a present
	 * DataBean whose switches were never set reads as fully disabled.
	 */
	private DataBean data;//DataBean 以下参数任务完成的数据详情，开始需要0个参数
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

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public static class DataBean {

		/**
		 * 今日日活红包剩余领取次数
		 */
		private int daily_active_left_times;//Integer
		/**
		 * 日活红包开启状态
		 */
		private boolean daily_active_red_envelope_enable;//Boolean
		/**
		 * 今日活跃时长
		 */
		private int daily_active_time_second;//Integer
		/**
		 * 功能开启状态
		 */
		private boolean enabled;//Boolean
		/**
		 * 活动结束时间,格式 yyyy-MM-dd
		 */
		private String end_time;//String
		/**
		 * 里程碑红包时间
		 */
		private List<Integer> milestone_red_envelope;//Integer
		/**
		 * 活动开始时间,格式 yyyy-MM-dd
		 */
		private String start_time;//String
		/**
		 * 当前运动金额
		 */
		private int target;//Integer
		/**
		 * 当前金币
		 */
		private double total;//BigDecimal
		/**
		 * 今日运动已领取奖励次数
		 */
		private int total_reward_times;//Integer

		public int getDaily_active_left_times() {
			return this.daily_active_left_times;
		}

		public int getDaily_active_time_second() {
			return this.daily_active_time_second;
		}

		/**
		 * A date-only yyyy-MM-dd string with no time or zone, so comparing it with a timestamp
		 * needs a chosen time of day.
		 */
		public String getEnd_time() {
			return this.end_time;
		}

		/**
		 * Returns the stored list itself, so a caller that sorts or edits it also changes this
		 * bean's data; it is null if never set.
		 */
		public List<Integer> getMilestone_red_envelope() {
			return this.milestone_red_envelope;
		}

		public String getStart_time() {
			return this.start_time;
		}

		public int getTarget() {
			return this.target;
		}

		/**
		 * Stored as a double, so sums such as 0.1 + 0.2 give 0.30000000000000004; round before
		 * showing amounts or comparing them for exact equality.
		 */
		public double getTotal() {
			return this.total;
		}

		public int getTotal_reward_times() {
			return this.total_reward_times;
		}

		public boolean isDaily_active_red_envelope_enable() {
			return this.daily_active_red_envelope_enable;
		}

		public boolean isEnabled() {
			return this.enabled;
		}

		public void setDaily_active_left_times(int daily_active_left_times) {
			this.daily_active_left_times = daily_active_left_times;
		}

		public void setDaily_active_red_envelope_enable(boolean daily_active_red_envelope_enable) {
			this.daily_active_red_envelope_enable = daily_active_red_envelope_enable;
		}

		public void setDaily_active_time_second(int daily_active_time_second) {
			this.daily_active_time_second = daily_active_time_second;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public void setMilestone_red_envelope(List<Integer> milestone_red_envelope) {
			this.milestone_red_envelope = milestone_red_envelope;
		}

		public void setStart_time(String start_time) {
			this.start_time = start_time;
		}

		public void setTarget(int target) {
			this.target = target;
		}

		public void setTotal(double total) {
			this.total = total;
		}

		public void setTotal_reward_times(int total_reward_times) {
			this.total_reward_times = total_reward_times;
		}
	}
}
