package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 提醒节日 记录 删除
 * 
 */
public class Recorder extends BasicBean{
	
	/**
	 * Uses r-prefixed contact fields instead of the c-prefixed ones of the greeting beans, so
	 * mapping code cannot share field names between the two.
	 */
	public String cfestival;//提醒节日所属没
	public String rdate;//提醒
	public String rclass;//节日级别
	public String rmsg;//发送内容
	public String rphone;//联系人cphone
	public String rname;//联系人name
	public String rgroup;//联系人所属组组
	
	
}
