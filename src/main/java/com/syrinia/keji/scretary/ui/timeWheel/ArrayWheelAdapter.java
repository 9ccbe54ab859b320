/*
 * Offers each element of an array as a wheel item, showing its toString text; any index outside
 * the array gives null.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

/**
 * 数组里的条目。
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T items[];

	public ArrayWheelAdapter(T items[]) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
