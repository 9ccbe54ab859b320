package com.syrinia.keji.scretary.model.input;

public class ErrorSubmitPara {
	public String hwarg;// 手机配置
	public String hwpp;// 出错页面名称
	public String content;// 操作，出错信息
	/**
	 * Boxed Integer, so unlike a primitive field it can stay null.
	 */
	public Integer ostype;// 系统类型
}
