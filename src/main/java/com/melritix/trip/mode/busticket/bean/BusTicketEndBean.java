/*
 * Holds one arrival city from the server, with its id and name plus map station id, display stop
 * name and carry station id, all read-only.
 */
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
	public String getCityName() {
		return cityName;
	}
	public String getMapStationId() {
		return mapStationId;
	}
	public String getShowStopName() {
		return showStopName;
	}
	public String getCarryStaId() {
		return carryStaId;
	}
}
