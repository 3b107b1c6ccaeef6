/*
 * Two static strings shared across the app, both empty until code assigns them.
 */
package com.melritix.trip.mode.proclamation.bean;

/**
 * 最新一条公告（主页滚动条显示并打开它）
 */
public class ProStoreToMain {
    public static String proTitle = "";
    public static String proId = "";
}
