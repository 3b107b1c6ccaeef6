/*
 * Shares the chosen start and end city values across screens through static fields, each starting
 * as an empty string.
 */
package com.melritix.trip.mode.busticket.bean;

/**
 * 选择城市时暂存的城市信息
 */
public class CityTempleBean {
	public static String cityStartName = "";
	public static String cityEndId = "";
	public static String cityEndName = "";
	public static String stationMapId = "";
	public static String showStopName = "";
	public static String cityEndCarryStaId = "";
}
