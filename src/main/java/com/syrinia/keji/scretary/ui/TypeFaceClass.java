package com.syrinia.keji.scretary.ui;

import android.graphics.Typeface;

/**
 * 全局字体：在应用启动时由 assets 的 fonts/yahei.ttf 填入；为 null 时控件用默认字体。
 */
public class TypeFaceClass {
	/**
	 * Static, so one Typeface is shared by every screen.
	 */
	public static Typeface typeFace;
}
