package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 问候取消
 * 
 */
public class SendIngSmsBean extends BasicBean{

	/**
	 * Note that here czn is commented as the contact nick and cnick as the greeting target, unlike
	 * the other beans; check which column feeds each before mapping.
	 */
	public String cfestival;//问候所属没
	public String cclass;//问候级别
	public String ctime;//问候时间
	public String ccontent;//问候内容
	public String cphone;//联系人cphone
	public String cname;//联系人name
	public String cgroup;//联系人所属组
	public String czn;//联系人nick
	public String cnick;//问候对象
	
}
