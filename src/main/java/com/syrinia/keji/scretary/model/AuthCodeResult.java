/*
 * Server reply that adds one string payload to the common state and message fields.
 */
package com.syrinia.keji.scretary.model;

/**
 * 验证码、注册、登录等接口的返回结果, data 为返回值
 */
public class AuthCodeResult extends InvokeResult {
	public String data;

	public String getData() {
		return data;
	}
}
