package com.bridazo.test.module.bytepower.walkhome.bean;

/**
 * Reply of a cash red envelope claim: the cash granted, the new balance and the withdraw target.
 */
public class SetupBonusRewardBean {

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

		private double value;//Double
		private double total;//Double
		private float target;//Float

		public double getValue() {
			return this.value;
		}

		public double getTotal() {
			return this.total;
		}

		public float getTarget() {
			return this.target;
		}
	}
}
