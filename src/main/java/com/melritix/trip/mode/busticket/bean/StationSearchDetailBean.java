/*
 * Keeps the current station search in static fields shared by the whole process. The start station
 * is preset, and the end, date and time range stay empty until code assigns them.
 */
package com.melritix.trip.mode.busticket.bean;

public class StationSearchDetailBean {
	public static int isFirst = 0; //第一次启动 0；非第一次 1
	
	public static int flag = 1;  //是首先搜索还是遍站搜索的
	public static String searchStartName = "临河";
	public static String searchStartId = "1";
	public static String searchEndName = "";
	public static String searchEndId = "";
	public static String searchEndBelong = "";
	public static String searchEndPinYin = "";
	public static String searchDate = "";
	public static String searchMinDate = "";          //挨着站点搜索的最小时间点
	public static String searchMaxDate = "";			//挨着站点搜索的最大时间点
}
