/*
 * Holds one start station as a name and id pair; TTSDBManager fills it from distinct history rows
 * when start stations are requested.
 */
package com.melritix.trip.mode.busticket.bean;

public class StationHistoryStartBean {
	private String stStationName;
	private String stStationId;
	
	public String getStStationName() {
		return stStationName;
	}
	public void setStStationName(String stStationName) {
		this.stStationName = stStationName;
	}
	public String getStStationId() {
		return stStationId;
	}
	public void setStStationId(String stStationId) {
		this.stStationId = stStationId;
	}
}
