/*
 * Carries a status flag, message and paging totals, each kept as a string.
 */
package com.melritix.trip.mode.mycenter.bean;

public class GetPayUrl {
    private String flag;
    private String msg;
    private String page;
    private String rowNum;
    private String total;
    private String totalPage;
}
