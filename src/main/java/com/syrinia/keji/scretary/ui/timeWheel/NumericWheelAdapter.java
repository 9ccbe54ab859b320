/*
 * Offers the consecutive integers from minValue to maxValue as wheel items, each one shown plainly
 * or through an optional String.format pattern.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

/**
 * min 到 max 的整数，可带 String.format 格式（如 "%02d"）。
 */
public class NumericWheelAdapter implements WheelAdapter {

	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			// For example, with "%02d" and minValue 0, index 5 shows "05"; with no format it shows
			// "5".
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive range: 1..12 gives 12 items.
		return maxValue - minValue + 1;
	}
}
