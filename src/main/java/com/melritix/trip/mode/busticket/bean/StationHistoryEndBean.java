/*
 * Mutable holder for one end station kept in history, carrying its id, name, province and
 * abbreviation through plain getters and setters. Each field is set on its own, and any field the
 * caller never sets stays null.
 */
package com.melritix.trip.mode.busticket.bean;

/**
 * End station read from history. TTSDBManager.selectAllHistoryCityName fills it when flag is not 1.
 */
public class StationHistoryEndBean {
	private String enStationId;
	private String enStationName;
	private String enProvinceName;
	private String enStationAbbr;

	public String getEnStationId() {
		return enStationId;
	}
	public void setEnStationId(String enStationId) {
		this.enStationId = enStationId;
	}
	public String getEnStationName() {
		return enStationName;
	}
	public void setEnStationName(String enStationName) {
		this.enStationName = enStationName;
	}
	public String getEnProvinceName() {
		return enProvinceName;
	}
	public void setEnProvinceName(String enProvinceName) {
		this.enProvinceName = enProvinceName;
	}
	public String getEnStationAbbr() {
		return enStationAbbr;
	}
	public void setEnStationAbbr(String enStationAbbr) {
		this.enStationAbbr = enStationAbbr;
	}
}
