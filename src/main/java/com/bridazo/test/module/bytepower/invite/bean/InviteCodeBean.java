/*
 * Holds one invite code string, which can be set only through the constructor.
 */
package com.bridazo.test.module.bytepower.invite.bean;

public class InviteCodeBean {

	private String from_invite_code;/* 徒弟填入的师傅邀请码*/

	public InviteCodeBean(String from_invite_code) {
		this.from_invite_code = from_invite_code;
	}
}
