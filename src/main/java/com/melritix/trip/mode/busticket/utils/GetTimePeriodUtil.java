package com.melritix.trip.mode.busticket.utils;

import android.content.Context;
import android.os.Handler;

import com.melritix.trip.mode.busticket.bean.ResponseGetSellTimeBean;
import com.melritix.trip.mode.user.bean.Constants;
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
					handler.sendEmptyMessage(0);
					String result = NetManager.getInstance(context).dopostAsString(
							Constants.getSellTimeUrl, new Hashtable<String, String>());
					responseBean = JsonParser.getInstance(context).getResponseSellTimeBean(result);
					if ("1".equals(responseBean.getFlag())) {
						handler.sendEmptyMessage(flag == 1 ? 3 : 7);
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

	public ResponseGetSellTimeBean getResponseBean() {
		return responseBean;
	}
}
