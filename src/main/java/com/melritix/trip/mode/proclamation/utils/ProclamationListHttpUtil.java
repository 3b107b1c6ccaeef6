/*
 * Fetches one page of announcements on a new thread. It posts the page to
 * Constants.proclamationUrl and parses the answer into proListBean. The caller's handler receives
 * dialog-show, then done or fail, then dialog-cancel; on a NetworkException it receives net-error,
 * then dialog-cancel. The caller reads the result back with getProListBean.
 */
package com.melritix.trip.mode.proclamation.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.proclamation.bean.ProclamationListBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取公告列表
 */
public class ProclamationListHttpUtil {

    private final Handler handler;
    private final Context context;
    /**
     * Written by the worker thread before MSG_DONE or MSG_FAIL is sent, and replaced by each call.
     */
    private ProclamationListBean proListBean;

    public ProclamationListHttpUtil(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void doGetProclamationList(final String page) {
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
                    Hashtable<String, String> params = new Hashtable<String, String>();
                    params.put("page", page);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.proclamationUrl, params);
                    proListBean = JsonParser.getInstance(context).getProclamationListBean(result);
                    // Only the exact string "1" counts as success; a null or any other flag leads
                    // to MSG_FAIL.
                    if ("1".equals(proListBean.getFlag())) {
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

    public ProclamationListBean getProListBean() {
        return proListBean;
    }
}
