/*
 * Plain holder for an edited festival; declares its own _id and name instead of extending
 * BasicBean.
 */
package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 编辑节日
 * 
 */
public class EditeFestivalBean {
	public String _id;
	public String name;
	public String ftag;
	public String content;
	public String updatetag;
	public String remark1;
	public String remark2;
	
}
