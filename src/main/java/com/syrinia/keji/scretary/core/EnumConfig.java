package com.syrinia.keji.scretary.core;

public class EnumConfig {
	
	/**
	 * 最近操作表示
	 * self 自己发送的
	 * other 收到的内容
	 *
	 */
	public enum Signal {
		SELFSEND, OTHER;
	}

}
