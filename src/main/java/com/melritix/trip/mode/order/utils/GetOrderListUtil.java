/*
 * Fetches an order list off the main thread and reports each stage to the caller's Handler.
 * getOrderList posts the user id to Constants.queryOrderListUrl, parses the answer into
 * responseBean and then sends a result message. The caller reads the bean back with
 * getResponseBean once that message arrives. The finally block makes the dialog-cancel message the
 * last one sent on every path.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.order.bean.ResponseOrderDetailBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取用户的订单列表：0, 然后 3 成功 / 4 失败 / 2 网络异常, 最后 1
 */
public class GetOrderListUtil {

    private final Handler handler;
    private final Context context;
    /**
     * Written by the worker thread before MSG_DONE or MSG_FAIL is sent; each call overwrites it,
     * so overlapping calls share this one field.
     */
    private ResponseOrderDetailBean responseBean;

    public GetOrderListUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    public void getOrderList(final String userId) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Sent before the request starts, so the caller shows its dialog while the
                    // network call runs.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    Hashtable<String, String> userInfo = new Hashtable<String, String>();
                    userInfo.put("userId", userId);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.queryOrderListUrl, userInfo);
                    responseBean = JsonParser.getInstance(context).getResponseOrderList(result);
                    // Only the exact string "1" counts as success; a null or any other flag leads
                    // to MSG_FAIL.
                    if ("1".equals(responseBean.getFlag())) {
                        handler.sendEmptyMessage(HandlerCASE.MSG_DONE);
                    } else {
                        handler.sendEmptyMessage(HandlerCASE.MSG_FAIL);
                    }
                } catch (Exception e) {
                    // Any exception, including one from parsing, is reported to the caller as a
                    // network error.
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                } finally {
                    // Runs after success, failure and error alike, so the dialog always closes.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }

    public ResponseOrderDetailBean getResponseBean() {
        return responseBean;
    }
}
