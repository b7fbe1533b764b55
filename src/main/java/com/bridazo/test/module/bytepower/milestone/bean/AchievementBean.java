/*
 * Holds a result that lists milestone tasks: a code and a message plus a list of DataBean entries.
 * Each entry describes one task's limits, cooldown, progress, target and coin reward. The outer
 * object does not copy the list, so getData returns the same list instance that setData stored.
 */
package com.bridazo.test.module.bytepower.milestone.bean;

import java.util.List;

public class AchievementBean {

	private int code;//Integer
	/**
	 * Null until it is set, so a missing list and an empty list are separate states for callers to
	 * handle.
	 */
	private List<DataBean> data;//DataBean 以下参数任务完成的数据详情，开始需要0个参数
	private String message;//String

	public int getCode() {
		return this.code;
	}

	public List<DataBean> getData() {
		return this.data;
	}

	public String getMessage() {
		return this.message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Every field is a primitive int except name and last_finish_time, so an unset limit reads as
	 * 0 rather than as the -1 'no limit' marker.
	 */
	public static class DataBean {

		/**
		 * 任务ID
		 */
		private int action_id;//Integer
		/**
		 * 任务冷却时间，单位分钟
		 */
		private int cool_down;//Integer
		/**
		 * 每天最多次数限制，非-1 的情况下才有效，负数-1 为无上限
		 */
		private int daily_max_times;//Integer
		/**
		 * 本轮已经完成的次数
		 */
		private int finished_times;//Integer
		/**
		 * 最后一次完成任务时间("yyyy-MM-dd
		 HH:mm:ss") utc+0 时区
		 */
		private String last_finish_time;//String
		/**
		 * 任务完成次数限制 整个活动周期，负数-1 为无上限
		 */
		private int life_max_times;//Integer
		/**
		 * 里程碑ID
		 */
		private int milestone_id;//Integer
		/**
		 * 任务名称
		 */
		private String name;//String
		/**
		 * 当前进度
		 */
		private int progress;//Integer
		/**
		 * 奖励类型 1 ，2 ，3
		 */
		private int reward_type;//Integer
		/**
		 * 即奖励金币数量。
		 */
		private int reward_value;//Integer
		/**
		 * 任务完成状态 0：未达到 1：达到
		 */
		private int status;//Integer
		/**
		 * 目标次数
		 */
		private int target_value;//Integer
		/**
		 * 任务类型,1：单次触发，2:连续触发,3:累计按次（最终只计算一次有效的次数），4.累计时间，
		 */
		private int task_type;//Integer

		public int getAction_id() {
			return this.action_id;
		}

		/**
		 * The value is in minutes, so it must be converted before it is compared with millisecond
		 * timestamps; a cool_down of 30 is 1,800,000 ms.
		 */
		public int getCool_down() {
			return this.cool_down;
		}

		/**
		 * Check for -1 before comparing against finished_times: with daily_max_times -1 and
		 * finished_times 3, a plain test of 3 >= -1 would wrongly read as capped.
		 */
		public int getDaily_max_times() {
			return this.daily_max_times;
		}

		public int getFinished_times() {
			return this.finished_times;
		}

		/**
		 * Returned as the raw string, so parsing must use the UTC+0 zone and not the device's
		 * default zone, or the time shifts by the local offset.
		 */
		public String getLast_finish_time() {
			return this.last_finish_time;
		}

		/**
		 * Uses the same -1 convention as the daily limit, but counts over the whole activity
		 * period.
		 */
		public int getLife_max_times() {
			return this.life_max_times;
		}

		public int getMilestone_id() {
			return this.milestone_id;
		}

		public String getName() {
			return this.name;
		}

		public int getProgress() {
			return this.progress;
		}

		public int getReward_type() {
			return this.reward_type;
		}

		public int getReward_value() {
			return this.reward_value;
		}

		public int getStatus() {
			return this.status;
		}

		public int getTarget_value() {
			return this.target_value;
		}

		public int getTask_type() {
			return this.task_type;
		}

		public void setAction_id(int action_id) {
			this.action_id = action_id;
		}

		public void setCool_down(int cool_down) {
			this.cool_down = cool_down;
		}

		public void setDaily_max_times(int daily_max_times) {
			this.daily_max_times = daily_max_times;
		}

		public void setFinished_times(int finished_times) {
			this.finished_times = finished_times;
		}

		public void setLast_finish_time(String last_finish_time) {
			this.last_finish_time = last_finish_time;
		}

		public void setLife_max_times(int life_max_times) {
			this.life_max_times = life_max_times;
		}

		public void setMilestone_id(int milestone_id) {
			this.milestone_id = milestone_id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setProgress(int progress) {
			this.progress = progress;
		}

		public void setReward_type(int reward_type) {
			this.reward_type = reward_type;
		}

		public void setReward_value(int reward_value) {
			this.reward_value = reward_value;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setTarget_value(int target_value) {
			this.target_value = target_value;
		}

		public void setTask_type(int task_type) {
			this.task_type = task_type;
		}
	}
}
