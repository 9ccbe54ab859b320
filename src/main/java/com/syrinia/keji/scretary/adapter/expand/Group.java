/*
 * Holds one group for the expandable lists: an id, a title, a settable number and the contacts
 * added to it.
 */
package com.syrinia.keji.scretary.adapter.expand;

import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表的一组：组名和组内联系人。
 */
public class Group {
	private String id;
	private String title;
	private int childrennums;
	private List<PeopleDetail> children = new ArrayList<PeopleDetail>();

	public Group(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setChildrennums(int childrennums) {
		this.childrennums = childrennums;
	}

	public void addChildrenItem(PeopleDetail child) {
		children.add(child);
	}

	/**
	 * Returns the number of contacts actually added; this drives both the header count and the
	 * child rows.
	 */
	public int getChildrenCount() {
		return children.size();
	}

	/**
	 * The index must be between 0 and getChildrenCount() - 1, or the list throws.
	 */
	public PeopleDetail getChildItem(int index) {
		return children.get(index);
	}
}
