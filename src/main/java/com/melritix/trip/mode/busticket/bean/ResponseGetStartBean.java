/*
 * Models the start-station response as the inherited status fields plus a detail wrapper whose
 * list holds id and name pairs. StartStationBean is static, so it can be created without an
 * enclosing response object.
 */
package com.melritix.trip.mode.busticket.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

import java.util.List;

/**
 * Response whose start stations arrive under detail.list.
 */
public class ResponseGetStartBean extends ResponseBaseBean{
	private StartStationList detail;

	public StartStationList getDetail() {
		return detail;
	}

	public class StartStationList{
		private List<StartStationBean> list;

		public List<StartStationBean> getList() {
			return list;
		}
	}

	public static class StartStationBean {
		private String id;
		private String name;

		public String getId() {
			return id;
		}
		public String getName() {
			return name;
		}
	}
}
