/*
 * Maps wheel positions to Chinese lunar month or day names instead of digits, keeping the same
 * index-to-value arithmetic as the numeric adapter.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

/**
 * 农历月、日的滚轮。值 0–11 显示为月名（正月…腊月），值 1–30 显示为日名（初一…三十）：
 * 范围上限不超过 11 时是月，否则是日。位置与 NumericWheelAdapter 相同，只换显示文字。
 */
public class NlNumericWheelAdapter implements WheelAdapter {

	private static final String[] MONTHS = { "正月", "二月", "三月", "四月", "五月",
			"六月", "七月", "八月", "九月", "十月", "冬月", "腊月" };
	private static final String[] DAYS = { "初一", "初二", "初三", "初四", "初五",
			"初六", "初七", "初八", "初九", "初十", "十一", "十二", "十三", "十四", "十五",
			"十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五",
			"廿六", "廿七", "廿八", "廿九", "三十" };

	private int minValue;
	private int maxValue;

	public NlNumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public NlNumericWheelAdapter(int minValue, int maxValue, String format) {
		this(minValue, maxValue);
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		// The range picks the table. A maximum of 11 or less means months counted from 0, so value
		// 0 gives MONTHS[0]. Any larger maximum means days counted from 1, so value 1 gives
		// DAYS[0] and value 30 gives DAYS[29].
		if (maxValue <= 11) {
			return MONTHS[value];
		}
		return DAYS[value - 1];
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: months 0..11 give 12 items, and days 1..29 give 29.
		return maxValue - minValue + 1;
	}
}
