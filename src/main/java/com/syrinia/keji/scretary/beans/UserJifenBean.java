/*
 * Record with an id, a code, two money strings, a creation date and an int state.
 */
package com.syrinia.keji.scretary.beans;

import java.util.Date;

public class UserJifenBean {

	public String id;
	public String code;
	public String money;
	public String accountMoney;
	public Date createDate;
	public int state;
}
