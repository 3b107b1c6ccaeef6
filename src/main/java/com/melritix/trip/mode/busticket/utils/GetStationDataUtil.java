package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.busticket.bean.ResponseGetEndBean;
import com.melritix.trip.mode.busticket.bean.ResponseGetStartBean;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.JsonParser;
import com.melritix.trip.utils.manager.NetManager;

import java.util.Hashtable;

/**
 * 获取出发站、到达站：成功发3，失败发4，断网发2
 */
public class GetStationDataUtil {
	private final Handler handler;
	private final Context context;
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
					handler.sendEmptyMessage(0);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getStartStationUrl, new Hashtable<String, String>());
					responseStartBean = JsonParser.getInstance(context).getResponseStartBean(result);
					if ("1".equals(responseStartBean.getFlag())) {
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

	/**
	 * 获取到达站，stopName为空时取全部
	 */
	public void getEndStationData(final String stopName) {
		new Thread() {
			@Override
			public void run() {
				try {
					handler.sendEmptyMessage(0);
					Hashtable<String, String> params = new Hashtable<String, String>();
					params.put("stopName", stopName);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getEndStationUrl, params);
					responseEndBean = JsonParser.getInstance(context).getResponseEndBean(result);
					if ("1".equals(responseEndBean.getFlag())) {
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

	public ResponseGetStartBean getResponseStartBean() {
		return responseStartBean;
	}

	public ResponseGetEndBean getResponseEndBean() {
		return responseEndBean;
	}
}
