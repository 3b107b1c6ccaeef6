package com.melritix.trip.mode.user.bean;

public class LoginResultBean {
	private String errorNum;
	private Suser suser;

	public String getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(String errorNum) {
		this.errorNum = errorNum;
	}
	public Suser getSuser() {
		return suser;
	}
	public void setSuser(Suser suser) {
		this.suser = suser;
	}

	public class Suser {
		private String nickName;
		private String userCode;
		private String userId;
		private String registerSourceId;
		private String userMobile;

		public String getNickName() {
			return nickName;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public String getUserCode() {
			return userCode;
		}
		public void setUserCode(String userCode) {
			this.userCode = userCode;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getRegisterSourceId() {
			return registerSourceId;
		}
		public void setRegisterSourceId(String registerSourceId) {
			this.registerSourceId = registerSourceId;
		}
		public String getUserMobile() {
			return userMobile;
		}
		public void setUserMobile(String userMobile) {
			this.userMobile = userMobile;
		}
	}
}
