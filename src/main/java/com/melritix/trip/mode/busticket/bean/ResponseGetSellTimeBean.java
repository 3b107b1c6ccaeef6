/*
 * Wraps the presale response as the inherited status fields plus a nested detail object holding
 * the earliest and latest sellable day as strings.
 */
package com.melritix.trip.mode.busticket.bean;

import com.melritix.trip.mode.user.bean.ResponseBaseBean;

/**
 * Presale window: detail.minDay and detail.maxDay as "yyyy-MM-dd".
 */
public class ResponseGetSellTimeBean extends ResponseBaseBean{
	private SellTime detail;

	public SellTime getDetail() {
		return detail;
	}

	public class SellTime{
		private String minDay;
		private String maxDay;

		public String getMinDay() {
			return minDay;
		}
		public String getMaxDay() {
			return maxDay;
		}
	}
}
