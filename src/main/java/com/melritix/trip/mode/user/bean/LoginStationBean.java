/*
 * Adds user fields next to the inherited flag and msg. Only userId has a setter, so it is the one
 * field that code can change after construction.
 */
package com.melritix.trip.mode.user.bean;

/**
 * 登录接口返回的用户信息（与 flag、msg 同层）
 */
public class LoginStationBean extends ResponseBaseBean {
	private String userId;
	private String userName;
	private String cardName;
	private String cardNum;
	private String mobile;
	private String memberId;

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getCardName() {
		return cardName;
	}
	public String getCardNum() {
		return cardNum;
	}
	public String getMobile() {
		return mobile;
	}
	public String getMemberId() {
		return memberId;
	}
}
