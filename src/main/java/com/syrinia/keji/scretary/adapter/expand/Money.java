/*
 * Holds one group of reward records: an id, a title and the MoneyBean entries added to it.
 */
package com.syrinia.keji.scretary.adapter.expand;

import com.syrinia.keji.scretary.beans.MoneyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 奖励记录列表的一组：组名和组内记录。
 */
public class Money {
	private String id;
	private String title;
	private List<MoneyBean> children = new ArrayList<MoneyBean>();

	public Money(String id, String title) {
		this.id = id;
		this.title = title;
	}

	public void addChildrenItem(MoneyBean child) {
		children.add(child);
	}

	/**
	 * Returns the backing list itself, so changes made by the caller change this group.
	 */
	public List<MoneyBean> getAllItem() {
		return children;
	}
}
