/*
 * Getter/setter holder of a fee's id, money and package name: ChargeFeeBean's first three fields,
 * without its time and dates.
 */
package com.syrinia.keji.scretary.beans;

public class ServiceFeeBean {

	private String id;
	private String money;
	private String packageName;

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
}
