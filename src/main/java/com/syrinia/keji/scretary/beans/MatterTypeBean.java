/*
 * Public-field holder pairing a type id with its display name.
 */
package com.syrinia.keji.scretary.beans;

public class MatterTypeBean {

	public String id;
	public String name;
}
