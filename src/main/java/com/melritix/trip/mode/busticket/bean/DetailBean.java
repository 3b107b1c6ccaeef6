/*
 * One query-condition option with a fixed display name and a selected flag that callers toggle
 * through setDetailFlag.
 */
package com.melritix.trip.mode.busticket.bean;

/**
 * 查询条件选项：名称及是否选中
 */
public class DetailBean {
	private String detailName;
	private boolean detailFlag;

	public String getDetailName() {
		return detailName;
	}
	public boolean isDetailFlag() {
		return detailFlag;
	}
	public void setDetailFlag(boolean detailFlag) {
		this.detailFlag = detailFlag;
	}
}
