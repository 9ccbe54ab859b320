package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 问候记录
 * 
 */
public class CareRecorder extends BasicBean{

	/**
	 * Fields are plain strings with no validation, so any of them may be null if the source row
	 * lacks that column.
	 */
	public String cfestival;//问候所属没
	public String czn;//问候标题
	public String ctime;//问候成功时间
	public String cphone;//联系人cphone
	public String cname;//联系人name
	public String cnick;//联系人昵称
	public String cgroup;//问候所属组
	/**
	 * Held alongside cphone with no link between the two enforced here.
	 */
	public String phone;
	
}
