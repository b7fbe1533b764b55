/*
 * Holds a full-hour reward result: a code, a message and one DataBean. The DataBean holds the time
 * left, a reward id, a list of random coin values, the target time and a flag for whether the hour
 * is full.
 */
package com.bridazo.test.module.bytepower.walkhome.bean;

import java.util.List;

public class FullHourBean {

	private int code;//Integer 接口状态码
	private DataBean data;//DataBean 以下参数除无参数返回的数据详情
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
		 * 剩余时间
		 */
		private int left_time;//Integer
		/**
		 * 奖励id
		 */
		private int reward_id;//Integer
		/**
		 * 随机奖励结果(单位:金币)
		 */
		private List<Integer> reward_values;//Integer
		/**
		 * 用户完成当前时段活动目标时间
		 */
		private int target_time;//Integer
		/**
		 * 是否满时,true 为满时
		 */
		private boolean valid;//Boolean

		public int getLeft_time() {
			return this.left_time;
		}

		public int getReward_id() {
			return this.reward_id;
		}

		/**
		 * Returns the stored list by reference, and it may be null; check its size before
		 * indexing, since an empty list has no first value.
		 */
		public List<Integer> getReward_values() {
			return this.reward_values;
		}

		public int getTarget_time() {
			return this.target_time;
		}

		/**
		 * Returns false both when the hour is not full and when the field was never set.
		 */
		public boolean isValid() {
			return this.valid;
		}

		public void setLeft_time(int left_time) {
			this.left_time = left_time;
		}

		public void setReward_id(int reward_id) {
			this.reward_id = reward_id;
		}

		public void setReward_values(List<Integer> reward_values) {
			this.reward_values = reward_values;
		}

		public void setTarget_time(int target_time) {
			this.target_time = target_time;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}
	}
}
