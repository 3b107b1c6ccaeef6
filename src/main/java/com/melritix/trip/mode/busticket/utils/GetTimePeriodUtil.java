/*
 * Fetches the presale date window on a background thread and lets the caller choose which success
 * code is posted. This lets one Handler tell a request to open the picker from a request to fill
 * in a default date. Dialog show and cancel codes bracket the request, and the parsed bean stays
 * readable through getResponseBean.
 */
package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.busticket.bean.ResponseGetSellTimeBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取预售期
 */
public class GetTimePeriodUtil {
	private final Handler handler;
	private final Context context;
	private ResponseGetSellTimeBean responseBean;

	public GetTimePeriodUtil(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 成功时flag为1发3（打开日期选择），为2发7（填默认日期）；失败发4，断网发2
	 */
	public void getTime(final int flag) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getSellTimeUrl, new Hashtable<String, String>());
					responseBean = JsonParser.getInstance(context).getResponseSellTimeBean(result);
					if ("1".equals(responseBean.getFlag())) {
						// Any flag other than 1 selects MSG_DONE_SECOND, not only 2, and the
						// failure code is the same for both.
						handler.sendEmptyMessage(flag == 1 ? HandlerCASE.MSG_DONE : HandlerCASE.MSG_DONE_SECOND);
					} else {
						handler.sendEmptyMessage(HandlerCASE.MSG_FAIL);
					}
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
				} catch (NetManager.CniiaException.NetworkException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(HandlerCASE.MSG_NET_ERROR);
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_CANL);
				}
			}
		}.start();
	}

	public ResponseGetSellTimeBean getResponseBean() {
		return responseBean;
	}
}
