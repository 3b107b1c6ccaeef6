/*
 * Runs the about-us and disclaimer requests on background threads and reports through the Handler
 * given at construction. Each request posts dialog show, stores its parsed bean, posts its own
 * success or failure code, then posts dialog cancel; a network error posts the network code in
 * place of a result. Each bean lives in its own field for the activity to read after a result
 * code, and a new request overwrites only its own field.
 */
package com.melritix.trip.mode.more.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.more.bean.ResponseAboutUsBean;
import com.melritix.trip.mode.more.bean.ResponseDeclareBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取关于我们（3/4）和免责声明（7/8）
 */
public class MoreHttpUtil {

    private final Handler handler;
    private final Context context;
    /**
     * Null until the first about-us response is parsed; a network error leaves the previous value
     * in place.
     */
    private ResponseAboutUsBean responseAboutUsBean;
    private ResponseDeclareBean responseDeclareBean;

    public MoreHttpUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void getAboutUs() {
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    // Posts an empty parameter table, so no fields are sent.
                    String result = NetManager.getInstance(context).dopostAsString(Constants.aboutUsUrl, new Hashtable<String, String>());
                    responseAboutUsBean = JsonParser.getInstance(context).getResponseAboutBean(result);
                    // Success needs the exact flag "1"; for example, "0" or null posts MSG_FAIL.
                    handler.sendEmptyMessage("1".equals(responseAboutUsBean.getFlag()) ? HandlerCASE.MSG_DONE : HandlerCASE.MSG_FAIL);
                    // Sent after the result code, so the Handler, which processes messages in
                    // order, closes the dialog after it has handled the result.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (NetManager.CniiaException.NetworkException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }

    public void getDeclare() {
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.declareUrl, new Hashtable<String, String>());
                    responseDeclareBean = JsonParser.getInstance(context).getResponseDeclareBean(result);
                    // Uses the SECOND codes, so refreshUI can tell this result from the about-us
                    // one.
                    handler.sendEmptyMessage("1".equals(responseDeclareBean.getFlag()) ? HandlerCASE.MSG_DONE_SECOND : HandlerCASE.MSG_FAIL_SECOND);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (NetManager.CniiaException.NetworkException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }

    public ResponseAboutUsBean getResponseAboutUsBean() {
        return responseAboutUsBean;
    }

    public ResponseDeclareBean getResponseDeclareBean() {
        return responseDeclareBean;
    }
}
