/*
 * Adds no behaviour of its own: a WheelView under its own type that uses WheelView.TEXT_SIZE and
 * the default 10 px padding, with the three usual view constructors.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 日（今/明）与小时的滚轮，字号同 WheelView。
 */
public class DayWheelView extends WheelView {

	public DayWheelView(Context context) {
		super(context);
	}

	public DayWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DayWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
