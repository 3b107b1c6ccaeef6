package com.melritix.trip.mode.order.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

import java.util.List;

/**
 * 我的订单列表，订单在 detail 中
 */
public class ResponseOrderDetailBean extends ResponseBaseBean {
    private List<OrderDetailListBean> detail;

    public List<OrderDetailListBean> getDetail() {
        return detail;
    }

    public void setDetail(List<OrderDetailListBean> detail) {
        this.detail = detail;
    }

    public static class OrderDetailListBean {
        private String PK_TICKET_ORDER_ID; //订单ID
        private String ORDER_CODE; //订单编号
        private String AR_MONEY; //订单金额
        private String PAY_STATUS; //支付状态
        private String ORDER_STATUS; //订单状态
        private String OTH_ORDER_STATUS; //订单状态，如 1=待支付
        private String orderStatusName;
        private long timePoor; //下单至今的毫秒数
        private List<OrderRequestBean> orderRequestList;

        public String getPK_TICKET_ORDER_ID() {
            return PK_TICKET_ORDER_ID;
        }

        public void setPK_TICKET_ORDER_ID(String PK_TICKET_ORDER_ID) {
            this.PK_TICKET_ORDER_ID = PK_TICKET_ORDER_ID;
        }

        public String getORDER_CODE() {
            return ORDER_CODE;
        }

        public void setORDER_CODE(String ORDER_CODE) {
            this.ORDER_CODE = ORDER_CODE;
        }

        public String getAR_MONEY() {
            return AR_MONEY;
        }

        public void setAR_MONEY(String AR_MONEY) {
            this.AR_MONEY = AR_MONEY;
        }

        public String getPAY_STATUS() {
            return PAY_STATUS;
        }

        public void setPAY_STATUS(String PAY_STATUS) {
            this.PAY_STATUS = PAY_STATUS;
        }

        public String getORDER_STATUS() {
            return ORDER_STATUS;
        }

        public void setORDER_STATUS(String ORDER_STATUS) {
            this.ORDER_STATUS = ORDER_STATUS;
        }

        public String getOTH_ORDER_STATUS() {
            return OTH_ORDER_STATUS;
        }

        public void setOTH_ORDER_STATUS(String OTH_ORDER_STATUS) {
            this.OTH_ORDER_STATUS = OTH_ORDER_STATUS;
        }

        public String getOrderStatusName() {
            return orderStatusName;
        }

        public void setOrderStatusName(String orderStatusName) {
            this.orderStatusName = orderStatusName;
        }

        public long getTimePoor() {
            return timePoor;
        }

        public void setTimePoor(long timePoor) {
            this.timePoor = timePoor;
        }

        public List<OrderRequestBean> getOrderRequestList() {
            return orderRequestList;
        }

        public void setOrderRequestList(List<OrderRequestBean> orderRequestList) {
            this.orderRequestList = orderRequestList;
        }
    }

    public static class OrderRequestBean {
        private String STARTDATETIME; //出发时间

        public String getSTARTDATETIME() {
            return STARTDATETIME;
        }

        public void setSTARTDATETIME(String STARTDATETIME) {
            this.STARTDATETIME = STARTDATETIME;
        }
    }
}
