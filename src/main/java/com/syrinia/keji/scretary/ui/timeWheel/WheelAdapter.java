package com.syrinia.keji.scretary.ui.timeWheel;

/**
 * 滚轮的数据源。
 */
public interface WheelAdapter {
	/** 条目数 */
	public int getItemsCount();

	/** 第 index 条的文字，越界返回 null */
	public String getItem(int index);
}
