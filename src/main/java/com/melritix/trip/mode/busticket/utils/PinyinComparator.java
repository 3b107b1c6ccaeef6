/*
 * Orders SortModel rows by their sort letters, placing the history group first and "@" last, and
 * ordering the other groups by String.compareTo, for example "A" before "B".
 */
package com.melritix.trip.mode.busticket.utils;

import java.util.Comparator;

/**
 * 按字母排序：历史记录在最前，@在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("历史记录")) {
			return 1;
		} else if (o1.getSortLetters().equals("历史记录")
				|| o2.getSortLetters().equals("@")) {
			return -1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
