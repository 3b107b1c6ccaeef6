/*
 * Cancels an order by id on a background thread, posting only the order id, reading the flag of
 * the parsed OrderCancelBean, and reporting to the Handler with the codes described on
 * cancelOrder.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;
import com.melritix.trip.mode.order.bean.OrderCancelBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

public class CancelOrderUtil {

    /**
     * Set once in the constructor; each cancelOrder call starts its own thread with these same
     * references.
     */
    private final Handler handler;
    private final Context context;

    public CancelOrderUtil(Context context, Handler handler) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Sends 3 when the flag is "1", 6 otherwise, then 1; a network failure sends 2 then 1. The
     * same codes carry other meanings in the other utils. A reply that can't be read counts as a
     * network failure.
     */
    public void cancelOrder(final String orderId) {

        new Thread() {
            @Override
            public void run() {
                try {
                    if (handler != null) {
                        handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    }
                    // Only the order id is sent; no user or source id goes with this request.
                    Hashtable<String, String> userInfo = new Hashtable<String, String>();
                    userInfo.put("orderId", orderId);

                    String result = NetManager.getInstance(context).dopostAsString(Constants.cancelOrderUrl, userInfo);
                    Gson gson = new Gson();
                    OrderCancelBean orderCancelBean = gson.fromJson(result, OrderCancelBean.class);
                    // Compared as a string, so a numeric 1 in the bean would have to arrive as
                    // "1".
                    if(orderCancelBean.getFlag().equals("1")){
                        handler.sendEmptyMessage(HandlerCASE.MSG_DONE);
                    }else {
                        handler.sendEmptyMessage(6);
                    }
                    // Here the dialog closes after the result message, the reverse of the refund
                    // request's order.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }
}
