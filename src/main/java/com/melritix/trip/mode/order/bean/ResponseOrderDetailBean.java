/*
 * Models the order list answer: the inherited flag and msg plus a detail list of orders. Each
 * OrderDetailListBean holds ids, amount and status strings and a list of OrderRequestBean entries,
 * each carrying a start time. There are getters but no setters, so no code here assigns these
 * fields.
 */
package com.melritix.trip.mode.order.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

import java.util.List;

/**
 * 我的订单列表，订单在 detail 中
 */
public class ResponseOrderDetailBean extends ResponseBaseBean {
    /**
     * OrderListActivity gives this list straight to its adapter and looks rows up in it by
     * position, so its order is the display order.
     */
    private List<OrderDetailListBean> detail;

    public List<OrderDetailListBean> getDetail() {
        return detail;
    }

    /**
     * Static, so an order can exist without an enclosing ResponseOrderDetailBean instance.
     */
    public static class OrderDetailListBean {
        private String PK_TICKET_ORDER_ID; //订单ID
        private String ORDER_CODE; //订单编号
        private String AR_MONEY; //订单金额
        private String PAY_STATUS; //支付状态
        private String ORDER_STATUS; //订单状态
        private String OTH_ORDER_STATUS; //订单状态，如 1=待支付
        private String orderStatusName;
        /**
         * The one numeric field; as a primitive long it reads as 0 when never set, not null.
         */
        private long timePoor; //下单至今的毫秒数
        /**
         * One order may hold several requests, each with its own start time.
         */
        private List<OrderRequestBean> orderRequestList;

        public String getPK_TICKET_ORDER_ID() {
            return PK_TICKET_ORDER_ID;
        }

        public String getORDER_CODE() {
            return ORDER_CODE;
        }

        public String getAR_MONEY() {
            return AR_MONEY;
        }

        public String getPAY_STATUS() {
            return PAY_STATUS;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public String getOTH_ORDER_STATUS() {
            return OTH_ORDER_STATUS;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public long getTimePoor() {
            return timePoor;
        }

        public List<OrderRequestBean> getOrderRequestList() {
            return orderRequestList;
        }
    }

    public static class OrderRequestBean {
        private String STARTDATETIME; //出发时间

        public String getSTARTDATETIME() {
            return STARTDATETIME;
        }
    }
}
