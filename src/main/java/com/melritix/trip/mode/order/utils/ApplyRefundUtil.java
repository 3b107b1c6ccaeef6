/*
 * Sends a refund request for a ticket detail of an order on a background thread and reports the
 * outcome to the given Handler. It shows the dialog, posts the two ids with Constants.userId, and
 * parses the reply into ApplyResponse. A flag of "1" sends MSG_DONE with a summary built from the
 * success and failure counts; any other flag sends MSG_FAIL with the server's reason. The
 * dialog-close message always goes out before the result.
 */
package com.melritix.trip.mode.order.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 退款业务
 */
public class ApplyRefundUtil {
    private Context context;
    private Handler handler;

    /**
     * Gson fills this from the reply; the counts stay strings and go into the summary as received.
     */
    public class ApplyResponse {

        private String flag; //结果标识
        private String failReason; // 失败原因
        private String failNumb; // 失败数量
        private String succNumb; // 成功数量

        public String getSuccNumb() {
            return succNumb;
        }

        public void setSuccNumb(String succNumb) {
            this.succNumb = succNumb;
        }

        public String getFailNumb() {
            return failNumb;
        }

        public void setFailNumb(String failNumb) {
            this.failNumb = failNumb;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getFailReason() {
            return failReason;
        }

        public void setFailReason(String failReason) {
            this.failReason = failReason;
        }
    }

    public ApplyRefundUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Hashtable rejects null values and these puts run before the try, so both ids and
     * Constants.userId must be non-null when this is called.
     */
    public void applyRefund(final String pkTicketDetailId, final String orderId) {
        new Thread() {
            public void run() {
                handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                Hashtable<String, String> params = new Hashtable<String,
                        String>();
                params.put("pkTicketDetailId", pkTicketDetailId); //订单详情
                params.put("orderId", orderId); //订单ID
                params.put("userId", Constants.userId); //用户ID
                params.put("orderSourceId", "7"); //订单来源（Android）
                try {
                    String response = NetManager.getInstance(context)
                            .dopostAsString(Constants.applyRefundUrl, params);
                    Gson gson = new Gson();
                    ApplyResponse applyResponse = gson.fromJson(response, ApplyResponse.class);
                    Message msg = new Message();
                    StringBuffer summary = new StringBuffer();
                    // A missing flag makes equals throw, and the catch below then reports a
                    // network error.
                    if (applyResponse.getFlag().equals("1"))//申请退款成功
                    {
                        // Counts are only appended when present; the comma before the failure part
                        // appears only if a success part was already written.
                        if (!TextUtils.isEmpty(applyResponse.getSuccNumb())) //成功数量不为空
                        {
                            summary.append("成功").append(applyResponse.getSuccNumb()).append("张");
                        }
                        // Success "3" and fail "1" give "成功3张,失败1张!", while an empty success
                        // count and fail "1" give "失败1张!".
                        if (!TextUtils.isEmpty(applyResponse.getFailNumb())) //失败数量不为空
                        {
                            summary.append(summary.length() > 0 ? ",失败" : "失败").append(applyResponse.getFailNumb()).append("张");
                        }
                        // Always appended, so a reply with neither count gives just "!".
                        summary.append("!");
                        msg.what = HandlerCASE.MSG_DONE;
                        msg.obj = summary.toString();
                    } else {
                        msg.what = HandlerCASE.MSG_FAIL;
                        msg.obj = applyResponse.getFailReason();
                    }
                    // Closing first lets the handler dismiss the dialog before it shows the
                    // result.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the close also goes first, then MSG_NET_ERROR.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                }
            }
        }.start();
    }
}
