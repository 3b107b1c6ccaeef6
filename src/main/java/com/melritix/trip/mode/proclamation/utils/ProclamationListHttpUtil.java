package com.melritix.trip.mode.proclamation.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.proclamation.bean.ProclamationListBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取公告列表
 */
public class ProclamationListHttpUtil {

    private final Handler handler;
    private final Context context;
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
                    handler.sendEmptyMessage(0);
                    Hashtable<String, String> params = new Hashtable<String, String>();
                    params.put("page", page);
                    String result = NetManager.getInstance(context).dopostAsString(Constants.proclamationUrl, params);
                    proListBean = JsonParser.getInstance(context).getProclamationListBean(result);
                    if ("1".equals(proListBean.getFlag())) {
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(4);
                    }
                    handler.sendEmptyMessage(1);
                } catch (NetManager.CniiaException.NetworkException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    public ProclamationListBean getProListBean() {
        return proListBean;
    }
}
