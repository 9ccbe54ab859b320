/*
 * Holder for one money row: id, tips date and tips sum behind getters and setters, plus four
 * public string columns.
 */
package com.syrinia.keji.scretary.beans;

import java.util.Date;

public class MoneyBean {

	private String id;
	private Date tipsDate;
	/**
	 * tipsSum is text; parse it before summing.
	 */
	private String tipsSum;
	// money 表的 s_id、f_id、p_id、phone 列 (jdbc/MoneyDao)
	public String sid, fid, pid, phone;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getTipsDate() {
		return tipsDate;
	}

	public void setTipsDate(Date tipsDate) {
		this.tipsDate = tipsDate;
	}

	public String getTipsSum() {
		return tipsSum;
	}

	public void setTipsSum(String tipsSum) {
		this.tipsSum = tipsSum;
	}
}
