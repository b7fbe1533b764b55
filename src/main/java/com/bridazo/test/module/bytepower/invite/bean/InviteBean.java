/*
 * Holds an invite-status result: an integer code plus one nested DataBean with the user's invite
 * code, progress toward a target, and the reward tied to it. Every field is a plain value that is
 * read and written through its getter and setter, with no checks.
 */
package com.bridazo.test.module.bytepower.invite.bean;

public class InviteBean {

	private int code;//Integer
	/**
	 * Stays null until setData is called, so callers must check it before reading any nested
	 * field.
	 */
	private DataBean data;//DataBean 以下参数任务完成的数据详情，开始需要0个参数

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

	/**
	 * Unset int fields read as 0, and 0 is also the 'not reached' status value, so a missing
	 * status cannot be told apart from an explicit 0.
	 */
	public static class DataBean {

		/**
		 * 用户邀请码
		 */
		private String invite_code;//String
		/**
		 * 好友填入邀请码体量，包括填入数量+填入金币
		 */
		private int progress;//Integer
		/**
		 * 徒弟完成yaml里面任务的任务类型
		 1 清理
		 2 超省
		 3 加速
		 4 软件管理
		 5 通知管理

		 */
		private int reward_type;//Integer
		/**
		 * 每个徒弟贡献徒弟数量对应的金币数量
		 */
		private int reward_value;//Integer
		/**
		 * 任务完成状态 0：未达到 1：达到
		 */
		private int status;//Integer
		/**
		 * 里程碑
		 */
		private int target_value;//Integer

		public String getInvite_code() {
			return this.invite_code;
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

		public void setInvite_code(String invite_code) {
			this.invite_code = invite_code;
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
	}
}
