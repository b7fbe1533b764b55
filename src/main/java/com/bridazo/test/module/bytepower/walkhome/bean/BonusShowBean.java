package com.bridazo.test.module.bytepower.walkhome.bean;

/**
 * Reply of the red envelope preview: the cash the next daily envelope holds.
 */
public class BonusShowBean {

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

		private double show;//Double

		public double getShow() {
			return this.show;
		}
	}
}
