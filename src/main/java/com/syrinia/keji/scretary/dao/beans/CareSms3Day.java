package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 问候三天内记录
 * 
 */
public class CareSms3Day extends BasicBean{
	/**
	 * Every value, including this ratio, is stored as a String; callers parse it themselves and
	 * must handle null or malformed text.
	 */
	public String ccompany;//问候花费比例
	public String cfestival;//问候所属没
	public String cmsg;//问候内容
	public String ctime;//问候成功时间
	public String cphone;//联系人cphone
	public String cname;//联系人name
	public String cnick;//联系人昵称
}
