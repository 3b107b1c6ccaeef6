/*
 * Holds a status flag, message and paging totals, all stored as strings.
 */
package com.melritix.trip.mode.mycenter.bean;

public class GetOrderIdBean {
    private String flag;
    private String msg;
    private String page;
    private String rowNum;
    private String total;
    private String totalPage;
}
