/*
 * Calendar entry held as strings; isImportant is a String, not a boolean.
 */
package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 日历实体类
 * 
 */
public class FestivalBean {
	public String _id;
	public String time;
	public String name;
	public String group;
	public String isImportant;
}
