/*
 * Single-field request payload holding the phone number the code is requested for.
 */
package com.syrinia.keji.scretary.model.input;

public class AuthCodePara {
	public String phone;// 用户输入的手机号
}
