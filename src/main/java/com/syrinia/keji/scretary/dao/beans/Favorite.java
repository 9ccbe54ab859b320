package com.syrinia.keji.scretary.dao.beans;

import java.io.Serializable;

/**
 * 
 * 节日备注
 * 
 */
public class Favorite implements Serializable{
	/**
	 * Serializable so it can be passed as a whole object; adding a field of a non-serializable
	 * type would break that.
	 */
	public String _id;
	public String ftag;
	public String name;// 内容  例如 ： xxx要结婚  xxx今年满本命年
	public String suitableobject;// 适应对象
	
}
