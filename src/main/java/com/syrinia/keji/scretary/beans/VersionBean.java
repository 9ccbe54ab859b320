/*
 * Four public strings: phone, version, url and name.
 */
package com.syrinia.keji.scretary.beans;

public class VersionBean {

	public String phone;
	public String version;
	public String url;
	public String name;
}
