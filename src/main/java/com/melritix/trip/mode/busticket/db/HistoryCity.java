/*
 * Setter-only record of one history entry that pairs a start city with an end city. Each city has
 * an id, name, open flag, QP and order flag, and the entry also holds the end city's carry station
 * id, the search date, a display stop name and a map station id. Many field names match literal
 * history-table columns created in TTSDBHelper, such as stCityOpen and enCityCarryStaId, so those
 * columns map name for name onto the setters. Any field left unset stays null.
 */
package com.melritix.trip.mode.busticket.db;

/**
 * 历史城市，由TTSDBManager.selectAllEnHistoryCity填充
 */
public class HistoryCity {
	/**
	 * Spelled stCtiyId, the same as the history-table column of that name in TTSDBHelper.
	 */
	private String stCtiyId;
	private String stCityName;
	private String stCityOpen;
	private String stCityQP;
	private String stCityOrderFlag;
	private String enCityId;
	private String enCityName;
	private String enCityOpen;
	private String enCityQP;
	private String enCityCarryStaId;
	private String enCityOrderFlag;
	private String searchDate;
	private String showStopName;
	private String mapStationId;

	public void setStCtiyId(String stCtiyId) {
		this.stCtiyId = stCtiyId;
	}
	public void setStCityName(String stCityName) {
		this.stCityName = stCityName;
	}
	public void setStCityOpen(String stCityOpen) {
		this.stCityOpen = stCityOpen;
	}
	public void setStCityQP(String stCityQP) {
		this.stCityQP = stCityQP;
	}
	public void setStCityOrderFlag(String stCityOrderFlag) {
		this.stCityOrderFlag = stCityOrderFlag;
	}
	public void setEnCityId(String enCityId) {
		this.enCityId = enCityId;
	}
	public void setEnCityName(String enCityName) {
		this.enCityName = enCityName;
	}
	public void setEnCityOpen(String enCityOpen) {
		this.enCityOpen = enCityOpen;
	}
	public void setEnCityQP(String enCityQP) {
		this.enCityQP = enCityQP;
	}
	public void setEnCityCarryStaId(String enCityCarryStaId) {
		this.enCityCarryStaId = enCityCarryStaId;
	}
	public void setEnCityOrderFlag(String enCityOrderFlag) {
		this.enCityOrderFlag = enCityOrderFlag;
	}
	public void setSearchDate(String searchDate) {
		this.searchDate = searchDate;
	}
	public void setShowStopName(String showStopName) {
		this.showStopName = showStopName;
	}
	public void setMapStationId(String mapStationId) {
		this.mapStationId = mapStationId;
	}
}
