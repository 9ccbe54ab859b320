/*
 * Orders PeopleDetail entries by sortLetters through compareLetters, which AddPinyinComUtil also
 * uses.
 */
package com.syrinia.keji.scretary.control.comutil;

import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.Comparator;

/**
 * 按拼音首字母排序人脉，"#" 排在 A-Z 之后
 */
public class PinyinComUtil implements Comparator<PeopleDetail> {

	@Override
	public int compare(PeopleDetail o1, PeopleDetail o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	static int compareLetters(String l1, String l2) {
		// Null and "#" are treated alike: null vs "#" gives 0, "#" vs "B" gives 1, and "A" vs "B"
		// falls through to String.compareTo.
		if (l1 == null || l1.equals("#")) {
			l1 = "#";
		}
		if (l2 == null || l2.equals("#")) {
			l2 = "#";
		}
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
