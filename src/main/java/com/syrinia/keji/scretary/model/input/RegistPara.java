package com.syrinia.keji.scretary.model.input;

/**
 * refer and tjphone both describe the referrer; surePass is the repeat of pwd.
 */
public class RegistPara {
	public String phone;// 用户输入的手机号
	public String pwd;// 用户输入的密码
	public String surePass;// 确认密码
	public String verCode;// 验证码
	public String id;
	public String refer;// 推荐人
	public String tjphone;// 推荐人手机号
}
