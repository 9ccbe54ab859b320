/*
 * Serializable user record of public fields: contact, bank-account and image details, a validity
 * date, state and a jiFen_num string.
 */
package com.syrinia.keji.scretary.beans;

import java.io.Serializable;
import java.util.Date;

public class UserBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String phone;
	public String name;
	public String calls;
	public String account;
	public String accountname;
	public String bankname;
	public String getpassword;
	public String headPhoto;
	public Date validitydate;
	public String bindphone;
	public String state;
	public String jiFen_num;
	public String busines_img;
	public String img_url;
}
