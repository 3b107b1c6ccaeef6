/*
 * Fetches one order's details on a background thread and hands the parsed result to the caller's
 * Handler. getOrderInfo sends a show-dialog message, waits five seconds if setDelay(true) was
 * called, posts the order id through NetManager, and parses the reply with Gson into OrderInfo. A
 * flag of "1" in the reply's orderList object sends MSG_DONE carrying the whole OrderInfo, and any
 * other flag sends MSG_FAIL_SECOND with the fail reason. An exception sends MSG_NET_ERROR instead,
 * and MSG_DIALOG_CANL follows each of these. The nested classes mirror the reply's JSON: an order
 * summary holding a list of orders, plus lists of ticket-detail and request records.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.manager.NetManager;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.List;

public class GetOrderInfo {

	/**
	 * This handler receives MSG_DONE with an OrderInfo or MSG_FAIL_SECOND with a String, so its
	 * code must cast obj according to what.
	 */
	private final Handler handler;
	private final Context context;
	/**
	 * A boxed Boolean read by the worker thread in run. setDelay(null) makes the unboxing there
	 * throw NullPointerException, which is reported as a network error. The value stays set for
	 * later calls until it is changed.
	 */
	private Boolean isDelay = false;

	public GetOrderInfo(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	public void setDelay(Boolean isDelay) {
		this.isDelay = isDelay;
	}

	/**
	 * Each call starts a new thread and returns at once. Overlapping calls each send their own
	 * message sequence to the same handler.
	 */
	public void getOrderInfo(final String orderId) {
		new Thread() {
			@Override
			public void run() {

				try {
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
					if (isDelay) {
						// The pause comes after the show-dialog message, so the dialog stays up
						// during the wait. An interrupt during the sleep throws
						// InterruptedException, which the catch reports as a network error.
						Thread.sleep(5000);
					}
					Hashtable<String, String> userInfo = new Hashtable<String, String>();
					// 添加参数orderId(要查询的订单id)
					userInfo.put("orderId", orderId);
					// This is the same orderSourceId value that CreateOrderUtil.getId sends.
					userInfo.put("orderSourceId", "7");
					String result = NetManager.getInstance(context)
							.dopostAsString(Constants.getOrderInfoUrl, userInfo);
					Gson gson = new Gson();
					// Gson fills fields by name, so the summary comes from the JSON key orderList,
					// even though its accessor is named getOrderinfo.
					OrderInfo orderInfo = gson.fromJson(result, OrderInfo.class);
					Message msg = new Message();
					// A missing orderList object or a null flag throws NullPointerException into
					// the catch. Only the exact string "1" counts as success.
					if (orderInfo.getOrderinfo().getFlag().equals("1")) {
						msg.what = HandlerCASE.MSG_DONE;
						msg.obj = orderInfo;
					} else {
						// Failure uses MSG_FAIL_SECOND rather than the MSG_FAIL of
						// CreateOrderUtil.getId. obj is the reply's failReason and is null when
						// the reply omits it.
						msg.what = HandlerCASE.MSG_FAIL_SECOND;
						msg.obj = orderInfo.getOrderinfo().getFailReason();
					}
					handler.sendMessage(msg);
					
					// Queued after the result message, so the handler sees the outcome before the
					// dialog is cancelled.
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
				} catch (Exception e) {
					e.printStackTrace();
					// 断网的提示信息
					handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
				}
			}
		}.start();
	}

	/**
	 * The Gson target for the whole reply. Gson sets the three public fields directly, and the
	 * accessors only wrap them. Either list stays null when the reply lacks its key.
	 */
	public class OrderInfo implements Serializable {

		public orderList getOrderinfo() {
			return orderList;
		}

		public void setOrderinfo(orderList orderinfo) {
			this.orderList = orderinfo;
		}

		public List<DetailInfo> getDetailInfo() {
			return detailInfo;
		}

		public void setDetailInfo(List<DetailInfo> detailInfo) {
			this.detailInfo = detailInfo;
		}

		public List<RequestInfo> getRequestInfo() {
			return requestInfo;
		}

		public void setRequestInfo(List<RequestInfo> requestInfo) {
			this.requestInfo = requestInfo;
		}

		public orderList orderList;
		public List<DetailInfo> detailInfo;
		public List<RequestInfo> requestInfo;

		/**
		 * One entry of the detailInfo array. Every field is a String, and Gson keeps JSON numbers
		 * and booleans as their text, so a price of 12.5 is read as "12.5".
		 */
		public class DetailInfo {
			public String getFkTicketOrderId() {
				return fkTicketOrderId;
			}

			public void setFkTicketOrderId(String fkTicketOrderId) {
				this.fkTicketOrderId = fkTicketOrderId;
			}

			public String getFkTicketRequestId() {
				return fkTicketRequestId;
			}

			public void setFkTicketRequestId(String fkTicketRequestId) {
				this.fkTicketRequestId = fkTicketRequestId;
			}

			public String getGetTicketCode() {
				return getTicketCode;
			}

			public void setGetTicketCode(String getTicketCode) {
				this.getTicketCode = getTicketCode;
			}

			public String getGetTicketPwd() {
				return getTicketPwd;
			}

			public void setGetTicketPwd(String getTicketPwd) {
				this.getTicketPwd = getTicketPwd;
			}

			public String getGetUserCardCode() {
				return getUserCardCode;
			}

			public void setGetUserCardCode(String getUserCardCode) {
				this.getUserCardCode = getUserCardCode;
			}

			public String getGetUserName() {
				return getUserName;
			}

			public void setGetUserName(String getUserName) {
				this.getUserName = getUserName;
			}

			public String getGetUserTel() {
				return getUserTel;
			}

			public void setGetUserTel(String getUserTel) {
				this.getUserTel = getUserTel;
			}

			public String getPkTicketDetailId() {
				return pkTicketDetailId;
			}

			public void setPkTicketDetailId(String pkTicketDetailId) {
				this.pkTicketDetailId = pkTicketDetailId;
			}

			public String getPremium() {
				return premium;
			}

			public void setPremium(String premium) {
				this.premium = premium;
			}

			public String getReturnMoney() {
				return returnMoney;
			}

			public void setReturnMoney(String returnMoney) {
				this.returnMoney = returnMoney;
			}

			public String getSeatCode() {
				return seatCode;
			}

			public void setSeatCode(String seatCode) {
				this.seatCode = seatCode;
			}

			public String getTicketPrice() {
				return ticketPrice;
			}

			public void setTicketPrice(String ticketPrice) {
				this.ticketPrice = ticketPrice;
			}

			public String getTicketStatus() {
				return ticketStatus;
			}

			public void setTicketStatus(String ticketStatus) {
				this.ticketStatus = ticketStatus;
			}

			/**
			 * The field names are the JSON keys, which is why the accessors read getGetTicketCode
			 * and similar.
			 */
			private String fkTicketOrderId;
			private String fkTicketRequestId;
			private String getTicketCode;
			private String getTicketPwd;
			private String getUserCardCode;
			private String getUserName;
			private String getUserTel;
			private String pkTicketDetailId;
			private String premium;
			private String returnMoney;
			private String seatCode;
			private String ticketPrice;
			private String ticketStatus;
		}

		/**
		 * One entry of the requestInfo array. As in DetailInfo, every value is kept as text, and
		 * no date, time or money is parsed here.
		 */
		public class RequestInfo {
			public String getEndCity() {
				return endCity;
			}

			public void setEndCity(String endCity) {
				this.endCity = endCity;
			}

			public String getEndStation() {
				return endStation;
			}

			public void setEndStation(String endStation) {
				this.endStation = endStation;
			}

			public String getFkStartStationId() {
				return fkStartStationId;
			}

			public void setFkStartStationId(String fkStartStationId) {
				this.fkStartStationId = fkStartStationId;
			}

			public String getFkTicketOrderId() {
				return fkTicketOrderId;
			}

			public void setFkTicketOrderId(String fkTicketOrderId) {
				this.fkTicketOrderId = fkTicketOrderId;
			}

			public String getPkTicketRequestId() {
				return pkTicketRequestId;
			}

			public void setPkTicketRequestId(String pkTicketRequestId) {
				this.pkTicketRequestId = pkTicketRequestId;
			}

			public String getRange() {
				return range;
			}

			public void setRange(String range) {
				this.range = range;
			}

			public String getRouteLine() {
				return routeLine;
			}

			public void setRouteLine(String routeLine) {
				this.routeLine = routeLine;
			}

			public String getRouteNumber() {
				return routeNumber;
			}

			public void setRouteNumber(String routeNumber) {
				this.routeNumber = routeNumber;
			}

			public String getSeatCode() {
				return seatCode;
			}

			public void setSeatCode(String seatCode) {
				this.seatCode = seatCode;
			}

			public String getSeatTypeName() {
				return seatTypeName;
			}

			public void setSeatTypeName(String seatTypeName) {
				this.seatTypeName = seatTypeName;
			}

			public String getStartBusCode() {
				return startBusCode;
			}

			public void setStartBusCode(String startBusCode) {
				this.startBusCode = startBusCode;
			}

			public String getStartCity() {
				return startCity;
			}

			public void setStartCity(String startCity) {
				this.startCity = startCity;
			}

			public String getStartDate() {
				return startDate;
			}

			public void setStartDate(String startDate) {
				this.startDate = startDate;
			}

			public String getStartDateTime() {
				return startDateTime;
			}

			public void setStartDateTime(String startDateTime) {
				this.startDateTime = startDateTime;
			}

			public String getStartStation() {
				return startStation;
			}

			public void setStartStation(String startStation) {
				this.startStation = startStation;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getTicketCount() {
				return ticketCount;
			}

			public void setTicketCount(String ticketCount) {
				this.ticketCount = ticketCount;
			}

			public String getTicketMoney() {
				return ticketMoney;
			}

			public void setTicketMoney(String ticketMoney) {
				this.ticketMoney = ticketMoney;
			}

			private String endCity;
			private String endStation;
			private String fkStartStationId;
			private String fkTicketOrderId;
			private String pkTicketRequestId;
			private String range;
			private String routeLine;
			private String routeNumber;
			private String seatCode;
			private String seatTypeName;
			private String startBusCode;
			private String startCity;
			/**
			 * startDate, startDateTime and startTime are three separate keys, and none is derived
			 * from another.
			 */
			private String startDate;
			private String startDateTime;
			private String startStation;
			private String startTime;
			private String ticketCount;
			private String ticketMoney;
		}

		/**
		 * The summary object under the reply's orderList key. flag decides success in
		 * getOrderInfo, and failReason becomes the failure message. orderStatusName and timePoor
		 * are public, so callers can also read them without the accessors.
		 */
		public class orderList {
			private String flag;
			public String orderStatusName;
			@SuppressWarnings("CanBeFinal")
			public int timePoor;
			/**
			 * The key name repeats one level down: the reply's orderList object holds an orderList
			 * array of OrderList entries.
			 */
			private List<OrderList> orderList;
			private String failReason;

			public String getFlag() {
				return flag;
			}

			public void setFlag(String flag) {
				this.flag = flag;
			}

			public List<OrderList> getOrderList() {
				return orderList;
			}

			public void setOrderList(List<OrderList> orderList) {
				this.orderList = orderList;
			}

			public String getFailReason() {
				return failReason;
			}

			public void setFailReason(String failReason) {
				this.failReason = failReason;
			}

			public String getOrderStatusName() {
				return orderStatusName;
			}

			public void setOrderStatusName(String orderStatusName) {
				this.orderStatusName = orderStatusName;
			}

			public int getTimePoor() {
				return timePoor;
			}

			public void setTimePoor(int timePoor) {
				this.timePoor = timePoor;
			}

			public class OrderList {
				private String othOrderStatus;

				public String getOthOrderStatus() {
					return othOrderStatus;
				}

				public void setOthOrderStatus(String othOrderStatus) {
					this.othOrderStatus = othOrderStatus;
				}

				public String getOrderTypeCode() {
					return orderTypeCode;
				}
				public void setOrderTypeCode(String orderTypeCode) {
					this.orderTypeCode = orderTypeCode;
				}
				private String orderTypeCode;

				public String getArMoney() {
					return arMoney;
				}

				public void setArMoney(String arMoney) {
					this.arMoney = arMoney;
				}

				public String getAttribute1() {
					return attribute1;
				}

				public void setAttribute1(String attribute1) {
					this.attribute1 = attribute1;
				}

				public String getOrderCode() {
					return orderCode;
				}

				public void setOrderCode(String orderCode) {
					this.orderCode = orderCode;
				}

				public String getOrderCount() {
					return orderCount;
				}

				public void setOrderCount(String orderCount) {
					this.orderCount = orderCount;
				}

				public String getOrderDate() {
					return orderDate;
				}

				public void setOrderDate(String orderDate) {
					this.orderDate = orderDate;
				}

				public String getOrderPremiumMoney() {
					return orderPremiumMoney;
				}

				public void setOrderPremiumMoney(String orderPremiumMoney) {
					this.orderPremiumMoney = orderPremiumMoney;
				}

				public int getOrderStatus() {
					return orderStatus;
				}

				public void setOrderStatus(int orderStatus) {
					this.orderStatus = orderStatus;
				}

				public String getOrderTicketMoney() {
					return orderTicketMoney;
				}

				public void setOrderTicketMoney(String orderTicketMoney) {
					this.orderTicketMoney = orderTicketMoney;
				}

				public String getOrderUserId() {
					return orderUserId;
				}

				public void setOrderUserId(String orderUserId) {
					this.orderUserId = orderUserId;
				}

				public int getPayStatus() {
					return payStatus;
				}

				public void setPayStatus(int payStatus) {
					this.payStatus = payStatus;
				}

				public String getPayedMoney() {
					return payedMoney;
				}

				public void setPayedMoney(String payedMoney) {
					this.payedMoney = payedMoney;
				}

				public String getPkTicketOrderId() {
					return pkTicketOrderId;
				}

				public void setPkTicketOrderId(String pkTicketOrderId) {
					this.pkTicketOrderId = pkTicketOrderId;
				}

				public String getRemainMoney() {
					return remainMoney;
				}

				public void setRemainMoney(String remainMoney) {
					this.remainMoney = remainMoney;
				}

				private String arMoney;
				private String attribute1;
				private String orderCode;
				private String orderCount;
				private String orderDate;
				private String orderPremiumMoney;
				/**
				 * orderStatus and payStatus follow the same int parsing rules as timePoor, while
				 * money and count values stay strings that callers must parse before doing
				 * arithmetic.
				 */
				private int orderStatus;
				private String orderTicketMoney;
				private String orderUserId;
				private int payStatus;
				private String payedMoney;
				private String pkTicketOrderId;
				private String remainMoney;
			}
		}

	}
}
