/*
 * One row of the station index list, holding the display name, its abbreviation, and the group key
 * that PinyinComparator sorts by and SortAdapter shows as a header.
 */
package com.melritix.trip.mode.busticket.utils;

/**
 * 到达站列表的一行：站名、简拼及所属字母分组
 */
public class SortModel {
	private String name;
	private String abbr;
	private String sortLetters;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAbbr() {
		return abbr;
	}
	public void setAbbr(String abbr) {
		this.abbr = abbr;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
