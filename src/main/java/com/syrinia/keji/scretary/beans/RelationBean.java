/*
 * Contact with a name and phone, plus sortLetters, which AddPinyinComUtil uses to order contacts.
 */
package com.syrinia.keji.scretary.beans;

public class RelationBean {

	public String name;
	public String phone;

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
