/*
 * Plain holder of greeting strings, adding contact, group, time and two remark fields to
 * BasicBean.
 */
package com.syrinia.keji.scretary.dao.beans;

public class CareSms extends BasicBean{
	public String cfestival;
	public String czn;
	public String ctime;
	public String cphone;
	public String cname;
	public String cnick;
	public String cgroup;
	public String remark1;
	public String remark2;
	
}
