/*
 * The shared base of the response beans here; both fields have getters but no setters.
 */
package com.melritix.trip.mode.user.bean;

/**
 * 接口返回的公共字段：flag 为 "1" 表示成功，msg 为提示信息
 */
public class ResponseBaseBean {
	private String flag;
	private String msg;

	public String getFlag() {
		return flag;
	}
	public String getMsg() {
		return msg;
	}
}
