/*
 * Holder for a city entry: its display name and a pcode string, each with a getter and setter.
 */
package com.syrinia.keji.scretary.beans;

public class CityItemBean {

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
