/*
 * Fetches one announcement on a new thread. It posts the id to Constants.proclamationDetailUrl and
 * parses the answer into proDetailBean. The caller's handler receives dialog-show, then done or
 * fail, then dialog-cancel; on a NetworkException it receives net-error, then dialog-cancel. The
 * caller reads the bean through getProDetailBean after the result message arrives.
 */
package com.melritix.trip.mode.proclamation.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.proclamation.bean.ProclamationDetailBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取公告详情
 */
public class ProclamationDetailHttpUtil {

    private final Handler handler;
    private final Context context;
    /**
     * Written by the worker thread before MSG_DONE or MSG_FAIL is sent, and replaced by each call.
     */
    private ProclamationDetailBean proDetailBean;

    public ProclamationDetailHttpUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void doGetProclamationDetail(final String id) {
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    Hashtable<String, String> params = new Hashtable<String, String>();
                    params.put("id", id);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.proclamationDetailUrl, params);
                    proDetailBean = JsonParser.getInstance(context).getProclamationDetailBean(result);
                    // Only the exact string "1" counts as success; a null or any other flag leads
                    // to MSG_FAIL.
                    if ("1".equals(proDetailBean.getFlag())) {
                        handler.sendEmptyMessage(HandlerCASE.MSG_DONE);
                    } else {
                        handler.sendEmptyMessage(HandlerCASE.MSG_FAIL);
                    }
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                } catch (NetManager.CniiaException.NetworkException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
                    // There is no finally block, so cancel is sent here as well as at the end of
                    // the try, giving both paths a closing message.
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
                }
            }
        }.start();
    }

    public ProclamationDetailBean getProDetailBean() {
        return proDetailBean;
    }
}
