/*
 * Public string fields for one registration: id, phone, pass, surePass, refer and verCode.
 */
package com.syrinia.keji.scretary.beans;

public class RegistBean {

	public String id;
	public String phone;
	public String pass;
	public String surePass;
	public String refer;
	public String verCode;
}
