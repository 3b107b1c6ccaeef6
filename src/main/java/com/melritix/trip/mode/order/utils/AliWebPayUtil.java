/*
 * Drives the Alipay web payment flow on background threads and reports each outcome to the given
 * Handler. getReturnUrl loads a return URL into the static Constants.returnUrl and then calls
 * getOrderInfo, which checks the order; getAlipayUrl runs only when the reply flag is "1" and the
 * first order has order status 1 and pay status 1. getAlipayUrl passes the raw response as
 * MSG_ALIWEBPAY_DONE. Every method starts its own thread, so each step returns at once and the
 * next runs in parallel, and the handler may receive more than one dialog-cancel message in a
 * single flow.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 调用支付宝网页支付
 */
public class AliWebPayUtil {
    private Context context;
    private Handler handler;

    /**
     * Gson reads the return-URL reply into this class; only return_url is read.
     */
    public class returnUrl {

        private String return_url;

        public String getReturn_url() {
            return return_url;
        }

        public void setReturn_url(String return_url) {
            this.return_url = return_url;
        }
    }

    public AliWebPayUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Shows the dialog, posts the order id with source "7" and parses the reply; any exception in
     * this thread, including a null or unparsable reply, sends MSG_NET_ERROR and then closes the
     * dialog.
     */
    public void getOrderInfo(final String orderId) {

        new Thread() {
            public void run() {
                try {
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);

                    //请求获取订单状态，进行下一步支付判断
                    Hashtable<String, String> userInfo = new Hashtable<String,
                            String>();
                    userInfo.put("orderId", orderId);
                    userInfo.put("orderSourceId", "7");
                    String result = NetManager.getInstance(context)
                            .dopostAsString(Constants.getOrderInfoUrl, userInfo);

                    Gson gson = new Gson();
                    GetOrderInfo.OrderInfo orderInfo = gson.fromJson(result,
                            GetOrderInfo.OrderInfo.class);
                    // With flag "1", an order not in status 1 and pay status 1 gets no result
                    // message, only the dialog close below.
                    if (orderInfo.getOrderinfo().getFlag().equals("1")) {
                        if (orderInfo.getOrderinfo().getOrderList().get(0)
                                .getOrderStatus() == 1 && orderInfo.getOrderinfo
                                ().getOrderList().get(0).getPayStatus() == 1) {
                            // 请求获取支付链接地址
                            getAlipayUrl(orderId);
                        }
                    } else {
                        // A flag other than "1" sends the server's failReason as MSG_FAIL_SECOND.
                        Message msg = new Message();
                        msg.what = HandlerCASE.MSG_FAIL_SECOND;
                        msg.obj = orderInfo.getOrderinfo().getFailReason();
                        handler.sendMessage(msg);
                    }
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }

            }
        }.start();
    }

    /**
     * Entry point of the chain: no dialog is shown here, and a failure sends the error and stops,
     * so the order check never runs.
     */
    public void getReturnUrl(final String orderId) {
        new Thread() {
            public void run() {
                try {
                    String response = NetManager.getInstance(context)
                            .dogetAsString(Constants.getReturnUrl);
                    Gson gson = new Gson();
                    returnUrl url = gson.fromJson(response, returnUrl.class);
                    // Overwrites the shared static value on every call, before the order check
                    // starts.
                    Constants.returnUrl = url.getReturn_url();
                    getOrderInfo(orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }

    /**
     * The response is sent to the handler as is, with no check of its content.
     */
    public void getAlipayUrl(final String orderId) {
        new Thread() {
            public void run() {
                Hashtable<String, String> request = new Hashtable<String,
                        String>();
                request.put("order_id", orderId);
                // Sent as fixed strings together with the order id.
                request.put("payModel", "225");
                request.put("orderSourceId", "7");
                try {

                    String response = NetManager.getInstance(context)
                            .dopostAsString(Constants.aliWebGetInfo, request);
                    Message msg = new Message();
                    msg.what = HandlerCASE.MSG_ALIWEBPAY_DONE;
                    msg.obj = response;
                    handler.sendMessage(msg);

                    // 关闭加载框
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (NetManager.CniiaException.NetworkException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }
}
