package com.bridazo.test.module.bytepower.invite.bean;

/**
 * Reply to writing a friend's invite code (/invite/code): code 0 with the coins rewarded.
 */
public class WriteInviteBean {
	private int code;
	private DataBean data;

	public int getCode() {
		return this.code;
	}

	public DataBean getData() {
		return this.data;
	}

	public static class DataBean {
		private int reward_value;

		public int getReward_value() {
			return this.reward_value;
		}
	}
}
