/*
 * Loads start stations or end stations on background threads. Each call posts dialog show, then a
 * success or failure code, then dialog cancel to the caller's Handler. Both requests share the
 * same success and failure codes, so the handler must track which request it started to choose
 * between getResponseStartBean and getResponseEndBean.
 */
package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.busticket.bean.ResponseGetEndBean;
import com.melritix.trip.mode.busticket.bean.ResponseGetStartBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取出发站、到达站：成功发3，失败发4，断网发2
 */
public class GetStationDataUtil {
	private final Handler handler;
	private final Context context;
	/**
	 * Each field is replaced only by its own request and keeps its last value after a network
	 * error.
	 */
	private ResponseGetStartBean responseStartBean;
	private ResponseGetEndBean responseEndBean;

	public GetStationDataUtil(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * 获取出发站
	 */
	public void getStartStationData() {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getStartStationUrl, new Hashtable<String, String>());
					responseStartBean = JsonParser.getInstance(context).getResponseStartBean(result);
					if ("1".equals(responseStartBean.getFlag())) {
						handler.sendEmptyMessage(HandlerCASE.MSG_DONE);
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

	/**
	 * 获取到达站，stopName为空时取全部
	 */
	public void getEndStationData(final String stopName) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(HandlerCASE.MSG_DIALOG_SHOW);
					Hashtable<String, String> params = new Hashtable<String, String>();
					// Hashtable rejects a null value, so pass an empty string rather than null for
					// stopName.
					params.put("stopName", stopName);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getEndStationUrl, params);
					responseEndBean = JsonParser.getInstance(context).getResponseEndBean(result);
					// Success needs the exact flag "1"; anything else, null included, posts
					// MSG_FAIL.
					if ("1".equals(responseEndBean.getFlag())) {
						handler.sendEmptyMessage(HandlerCASE.MSG_DONE);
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

	public ResponseGetStartBean getResponseStartBean() {
		return responseStartBean;
	}

	public ResponseGetEndBean getResponseEndBean() {
		return responseEndBean;
	}
}
