/*
 * Models the reply that lists destination stations: fields inherited from ResponseBaseBean, plus a
 * detail object that wraps a list of EndStation entries. Each entry is a stop with its province,
 * abbreviation, id and name.
 */
package com.melritix.trip.mode.busticket.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

import java.util.List;

public class ResponseGetEndBean extends ResponseBaseBean{
	private EndStationList detail;
	
	public EndStationList getDetail() {
		return detail;
	}

	public void setDetail(EndStationList detail) {
		this.detail = detail;
	}


	/**
	 * A non-static inner class, so each instance is tied to an enclosing ResponseGetEndBean,
	 * unlike EndStation, which stands alone.
	 */
	public class EndStationList{
		private List<EndStation> list;

		public List<EndStation> getList() {
			return list;
		}

		public void setList(List<EndStation> list) {
			this.list = list;
		}
	}
	
	public static class EndStation {
		
		private String provinceName;
		private String stopAbbr;
		private String stopId;
		private String stopName;
		
		public String getProvinceName() {
			return provinceName;
		}
		public void setProvinceName(String provinceName) {
			this.provinceName = provinceName;
		}
		public String getStopAbbr() {
			return stopAbbr;
		}
		public void setStopAbbr(String stopAbbr) {
			this.stopAbbr = stopAbbr;
		}
		public String getStopId() {
			return stopId;
		}
		public void setStopId(String stopId) {
			this.stopId = stopId;
		}
		public String getStopName() {
			return stopName;
		}
		public void setStopName(String stopName) {
			this.stopName = stopName;
		}

	}

}
