package com.melritix.trip.mode.busticket.bean;

/**
 * 到达城市
 */
public class BusTicketEndBean {
	private String cityId;
	private String cityName;
	private String mapStationId;
	private String showStopName;
	private String carryStaId;

	public String getCityId() {
		return cityId;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public String getMapStationId() {
		return mapStationId;
	}
	public void setMapStationId(String mapStationId) {
		this.mapStationId = mapStationId;
	}
	public String getShowStopName() {
		return showStopName;
	}
	public void setShowStopName(String showStopName) {
		this.showStopName = showStopName;
	}
	public String getCarryStaId() {
		return carryStaId;
	}
	public void setCarryStaId(String carryStaId) {
		this.carryStaId = carryStaId;
	}
}
