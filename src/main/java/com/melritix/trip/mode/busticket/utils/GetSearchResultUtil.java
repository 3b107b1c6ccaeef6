/*
 * Runs the bus schedule search on a new background thread and reports to the caller's Handler in
 * order: dialog show, then a success or failure code, then dialog cancel. The parsed response is
 * kept in a field that the Handler's owner reads through getResponseBean once a result code
 * arrives. Each call starts its own thread and overwrites that field.
 */
package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 查询班次：成功发7，失败发8，断网发2
 */
public class GetSearchResultUtil {
	private final Handler handler;
	private final Context context;
	/**
	 * Written by the worker thread before any result code is sent, so a handler reading it after
	 * MSG_DONE_SECOND or MSG_FAIL_SECOND sees that request's response.
	 */
	private ResponseBusTicketSearchBean responseBean;

	public GetSearchResultUtil(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 按起点站、终点站、日期查询；startTime和endTime不发给服务器
	 */
	public void getSearchPlanList(final String startId, final String endId,
			final String date, String startTime, String endTime) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
					Hashtable<String, String> params = new Hashtable<String, String>();
					// Hashtable rejects null values, so startId, endId and date must all be
					// non-null strings.
					params.put("startId", startId);
					params.put("endId", endId);
					params.put("date", date);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getTicketSearchUrl, params);
					responseBean = JsonParser.getInstance(context).getResponseTicketSearchBean(result);
					// Only the exact string "1" counts as success; any other flag, including null,
					// sends the failure code.
					if ("1".equals(responseBean.getFlag())) {
						handler.sendEmptyMessage(HandlerCASE.MSG_DONE_SECOND);
					} else {
						handler.sendEmptyMessage(HandlerCASE.MSG_FAIL_SECOND);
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

	public ResponseBusTicketSearchBean getResponseBean() {
		return responseBean;
	}
}
