/*
 * Serializable record of one passenger in a refund choice: the displayed name, the passenger id
 * and whether it is selected.
 */
package com.melritix.trip.mode.order.bean;

import java.io.Serializable;

public class RefundPassengerBean implements Serializable {
	
	private String passengerSeat; //所选乘客姓名
	private String passengerCode; //所选乘客ID
	/**
	 * Boxed and uninitialised, so it starts null rather than false; set it before the adapter
	 * binds the bean.
	 */
	private Boolean isSelected;   //确定退票是否选择相应乘客

	
	public String getPassengerSeat() {
		return passengerSeat;
	}
	public void setPassengerSeat(String passengerSeat) {
		this.passengerSeat = passengerSeat;
	}
	
	public String getPassengerCode() {
		return passengerCode;
	}
	public void setPassengerCode(String passengerCode) {
		this.passengerCode = passengerCode;
	}
	
	
	public Boolean getIsSelected() {
		return isSelected;
	}
	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	
	
}
