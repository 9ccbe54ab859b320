/*
 * Public-field holder of an id, message content and a suitableObject string.
 */
package com.syrinia.keji.scretary.beans;

public class MatterBean {

	public String id;
	public String msg_content;
	public String suitableObject;
}
