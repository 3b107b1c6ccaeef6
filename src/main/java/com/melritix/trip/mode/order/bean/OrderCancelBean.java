/*
 * Holds one flag string, exposed by a getter with no setter.
 */
package com.melritix.trip.mode.order.bean;

/**
 * 取消订单结果
 */
public class OrderCancelBean {
    private String flag;

    public String getFlag() {
        return flag;
    }
}
