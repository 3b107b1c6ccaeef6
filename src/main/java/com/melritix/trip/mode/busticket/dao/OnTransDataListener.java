/*
 * Exposes the start city, the end city and a TTSDBManager through three getters that the
 * implementing class supplies.
 */
package com.melritix.trip.mode.busticket.dao;

import com.melritix.trip.mode.busticket.db.TTSDBManager;

/**
 * BusTicketFragment的宿主Activity向其传递数据
 */
public interface OnTransDataListener {
	String transStartCity();

	String transEndCity();

	TTSDBManager getDatabase();
}
