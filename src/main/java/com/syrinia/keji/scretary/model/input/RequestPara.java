package com.syrinia.keji.scretary.model.input;

/**
 * @function 请求包装类
 */
public abstract class RequestPara<T> {
	/**
	 * RequestParaBuilder fills p, v and w; data must be set separately.
	 */
	public T data;
	public String p;// 终端类型
	public String v;//版本号
	public String w;
}
