/*
 * Holds a create result as a flag, the order id and a fail reason. It has getters only, so no code
 * here assigns these values.
 */
package com.melritix.trip.mode.order.bean;

/**
 * 创建订单结果
 */
public class CreateOrderResultBean {
    private String flag;
    private String orderId;
    private String failReason;

    public String getFlag() {
        return flag;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getFailReason() {
        return failReason;
    }
}
