/*
 * Base for other beans here, holding a public id and name.
 */
package com.syrinia.keji.scretary.dao.beans;

/**
 * 
 * 基本bean类
 * 
 */
public class BasicBean {
	public String _id;
	public String name;

}
