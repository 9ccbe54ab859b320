/*
 * Comparator for RelationBean that delegates to PinyinComUtil.compareLetters, so contacts and
 * PeopleDetail entries sort by identical rules.
 */
package com.syrinia.keji.scretary.control.comutil;

import com.syrinia.keji.scretary.beans.RelationBean;

import java.util.Comparator;

/**
 * 按拼音首字母排序通讯录联系人，"#" 排在 A-Z 之后
 */
public class AddPinyinComUtil implements Comparator<RelationBean> {

	@Override
	public int compare(RelationBean o1, RelationBean o2) {
		return PinyinComUtil.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
