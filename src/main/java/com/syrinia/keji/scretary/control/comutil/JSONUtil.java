/*
 * Wraps one shared Gson instance that converts objects to and from JSON with a fixed date pattern.
 */
package com.syrinia.keji.scretary.control.comutil;

import java.lang.reflect.Type;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON 转换工具, 日期统一为 yyyy-MM-dd HH:mm:ss
 */
public class JSONUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

	/**
	 * 对象转 JSON; 匿名子类 (如 new RequestPara<UserBean>(){}) 按其带泛型的父类转换
	 */
	public static String toJSONFromGeneric(Object object) {
		Class<?> c = object.getClass();
		// Given only an anonymous class, Gson would lose the type argument; its generic superclass
		// keeps it, for example the UserBean in RequestPara<UserBean>.
		Type type = c.isAnonymousClass() ? c.getGenericSuperclass() : c;
		return gson.toJson(object, type);
	}

	/**
	 * JSON 转对象
	 */
	public static <T> T parseObject(String json, Class<T> type) {
		return gson.fromJson(json, type);
	}
}
