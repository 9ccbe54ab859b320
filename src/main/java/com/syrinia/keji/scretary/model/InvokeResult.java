package com.syrinia.keji.scretary.model;

/**
 * 接口返回结果基类: state 为 "1" 表示成功, msg 为提示信息
 */
public class InvokeResult {
	/**
	 * Compared as text: success is "1".
	 */
	public String state;
	public String msg;

	public InvokeResult() {
	}

	public String getState() {
		return state;
	}
}
