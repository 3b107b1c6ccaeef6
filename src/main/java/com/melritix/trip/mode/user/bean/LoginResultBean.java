/*
 * Holds an errorNum string and a Suser with the user's nickname, code, id, register source and
 * mobile, each exposed by a getter.
 */
package com.melritix.trip.mode.user.bean;

public class LoginResultBean {
	private String errorNum;
	private Suser suser;

	public String getErrorNum() {
		return errorNum;
	}
	public Suser getSuser() {
		return suser;
	}

	/**
	 * An inner, non-static class, so every Suser belongs to an enclosing LoginResultBean instance.
	 */
	public class Suser {
		private String nickName;
		private String userCode;
		private String userId;
		private String registerSourceId;
		private String userMobile;

		public String getNickName() {
			return nickName;
		}
		public String getUserCode() {
			return userCode;
		}
		public String getUserId() {
			return userId;
		}
		public String getRegisterSourceId() {
			return registerSourceId;
		}
		public String getUserMobile() {
			return userMobile;
		}
	}
}
