/*
 * Seven public string fields, id through msg, with no behaviour.
 */
package com.syrinia.keji.scretary.beans;

public class SendViewBean {

	public String id;
	public String number;
	public String name;
	public String group;
	public String cclass;
	public String festival;
	public String msg;
}
