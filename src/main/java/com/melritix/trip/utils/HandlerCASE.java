/*
 * Handler message codes 0–10 for load, dialog, countdown and payment outcomes. They do not overlap
 * Constants' 98–111 and 200, so LoginHttpUtil can send Constants.SHOWDIALOG and
 * HandlerCASE.MSG_FAIL to the same Handler. CutDown takes 9, between the paired "second" codes 7–8
 * and 10, which keeps every value unique.
 */
package com.melritix.trip.utils;

public class HandlerCASE {
    public static final int CutDown = 9;//倒计时
    public static final int MSG_DIALOG_SHOW = 0;//Dialog显示
    public static final int MSG_DIALOG_CANL = 1;//Dialog消失
    public static final int MSG_NET_ERROR = 2;//网络异常
    public static final int MSG_DONE = 3;//获取数据成功
    public static final int MSG_FAIL = 4;//获取数据失败
    public static final int MSG_NODATA = 5;//无数据
    public static final int MSG_COUNTOVER = 6;//验证码计时结束
    public static final int MSG_DONE_SECOND = 7;//成功（满足一些特殊情况）
    public static final int MSG_FAIL_SECOND = 8;//失败（满足一些特殊情况）
    public static final int MSG_ALIWEBPAY_DONE = 10;//支付宝或微信支付完成
}
