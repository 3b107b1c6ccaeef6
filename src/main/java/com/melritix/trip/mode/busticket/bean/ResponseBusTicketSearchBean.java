/*
 * Models the reply of a bus ticket search: a status flag, an error text and the list of matching
 * trips. Each TicketSearchDetail is one trip, and all of its fields are strings, including dates,
 * times, prices, counts and ids, so callers parse any number they need. SearchPlanListAdapter
 * reads the departure time, boarding station name, destination name and price from each trip.
 */
package com.melritix.trip.mode.busticket.bean;

import java.io.Serializable;
import java.util.List;

public class ResponseBusTicketSearchBean {
	/**
	 * Kept as the raw string of the reply; nothing in this class checks its value.
	 */
	private String flag;
	private String erro;
	/**
	 * The trip list stays null until it is set, so callers should check it before reading it.
	 */
	private List<TicketSearchDetail> data; 
	
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getErro() {
		return erro;
	}
	public void setErro(String erro) {
		this.erro = erro;
	}
	public List<TicketSearchDetail> getData() {
		return data;
	}
	public void setData(List<TicketSearchDetail> data) {
		this.data = data;
	}

	/**
	 * A static nested class, so a detail holds no reference to an outer
	 * ResponseBusTicketSearchBean and serializes on its own.
	 */
	public static class TicketSearchDetail implements Serializable
	{
		/**
		 * A fixed version number stops Java serialization from computing one from the class shape,
		 * so compatible field changes do not make serialized details unreadable.
		 */
		private static final long serialVersionUID = 2036324615853899157L;
		private String bus;         //车辆代码
		private String busTypeName; //车辆类型名称
		/**
		 * Shown as the start station of each row in the result list.
		 */
		private String carryStaName; //网点名称
		private String carryStaId;
		private String drvDate;      //出发日期
		/**
		 * SearchPlanListAdapter.FormatTime splits this on ":" and shows only hours and minutes, so
		 * it must contain at least one colon.
		 */
		private String drvTime;      //出发时间
		/**
		 * Shown as the destination of each row in the result list.
		 */
		private String endName;      //目的站名称
		private String extraSchFlag; //是否是加班车
		/**
		 * Shown in the result list with a leading yuan sign and is never parsed.
		 */
		private String fullPrice;    //车票价格
		private String isCanSell;    //是否能购票
		private String mile;         //里程
		private String routeName;    //班次类型名称
		private String schId;        //班次代码
		private String schruntypeId; //班次类型代码
		/**
		 * Like the other counts here, this is a string and must be parsed before any numeric
		 * comparison.
		 */
		private String seatAmount;   //剩余数量
		private String seatTypeId;   //座位类型Id
		private String seatTypeName; //座位类型名称
		private String seats;        //座位
		private String stopId;       //目的地ID
		private String stopName;
		
		public String getBus() {
			return bus;
		}
		public void setBus(String bus) {
			this.bus = bus;
		}
		public String getBusTypeName() {
			return busTypeName;
		}
		public void setBusTypeName(String busTypeName) {
			this.busTypeName = busTypeName;
		}
		public String getCarryStaName() {
			return carryStaName;
		}
		public void setCarryStaName(String carryStaName) {
			this.carryStaName = carryStaName;
		}
		public String getCarryStaId() {
			return carryStaId;
		}
		public void setCarryStaId(String carryStaId) {
			this.carryStaId = carryStaId;
		}
		public String getDrvDate() {
			return drvDate;
		}
		public void setDrvDate(String drvDate) {
			this.drvDate = drvDate;
		}
		public String getDrvTime() {
			return drvTime;
		}
		public void setDrvTime(String drvTime) {
			this.drvTime = drvTime;
		}
		public String getEndName() {
			return endName;
		}
		public void setEndName(String endName) {
			this.endName = endName;
		}
		public String getExtraSchFlag() {
			return extraSchFlag;
		}
		public void setExtraSchFlag(String extraSchFlag) {
			this.extraSchFlag = extraSchFlag;
		}
		public String getFullPrice() {
			return fullPrice;
		}
		public void setFullPrice(String fullPrice) {
			this.fullPrice = fullPrice;
		}
		public String getIsCanSell() {
			return isCanSell;
		}
		public void setIsCanSell(String isCanSell) {
			this.isCanSell = isCanSell;
		}
		public String getMile() {
			return mile;
		}
		public void setMile(String mile) {
			this.mile = mile;
		}
		public String getRouteName() {
			return routeName;
		}
		public void setRouteName(String routeName) {
			this.routeName = routeName;
		}
		public String getSchId() {
			return schId;
		}
		public void setSchId(String schId) {
			this.schId = schId;
		}
		public String getSchruntypeId() {
			return schruntypeId;
		}
		public void setSchruntypeId(String schruntypeId) {
			this.schruntypeId = schruntypeId;
		}
		public String getSeatAmount() {
			return seatAmount;
		}
		public void setSeatAmount(String seatAmount) {
			this.seatAmount = seatAmount;
		}
		public String getSeatTypeId() {
			return seatTypeId;
		}
		public void setSeatTypeId(String seatTypeId) {
			this.seatTypeId = seatTypeId;
		}
		public String getSeatTypeName() {
			return seatTypeName;
		}
		public void setSeatTypeName(String seatTypeName) {
			this.seatTypeName = seatTypeName;
		}
		public String getSeats() {
			return seats;
		}
		public void setSeats(String seats) {
			this.seats = seats;
		}
		public String getStopId() {
			return stopId;
		}
		public void setStopId(String stopId) {
			this.stopId = stopId;
		}
		public String getStopName() {
			return stopName;
		}
		public void setStopName(String stopName) {
			this.stopName = stopName;
		}
		
		
	}
}
