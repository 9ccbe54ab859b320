/*
 * A wheel whose text size and side padding come from its own static fields instead of WheelView's,
 * so year wheels can be sized apart from the rest.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 年份滚轮，字号和左右留白单独设置（wheel_text_size / wheel_padding）。
 */
public class YearWheelView extends WheelView {

	/**
	 * Hides WheelView.TEXT_SIZE: setting one leaves the other unchanged, and both are shared by
	 * every instance of their class.
	 */
	public static int TEXT_SIZE = 30;
	public static int PADDING = 10;

	public YearWheelView(Context context) {
		super(context);
	}

	public YearWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YearWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected int getTextSize() {
		return TEXT_SIZE;
	}

	@Override
	protected int getItemPadding() {
		return PADDING;
	}
}
