/*
 * Getter/setter holder for one charge record: id, money amount and package name as text, a time
 * string, and creation and end dates.
 */
package com.syrinia.keji.scretary.beans;

import java.util.Date;

public class ChargeFeeBean {

	private String id;
	/**
	 * The amount is text, so any arithmetic needs parsing first.
	 */
	private String money;
	private String packageName;
	private String time;
	private Date createDate;
	private Date endDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
