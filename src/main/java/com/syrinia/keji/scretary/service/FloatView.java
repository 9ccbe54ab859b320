/*
 * A bare View with no drawing code, so what it shows comes only from the background set on it.
 */
package com.syrinia.keji.scretary.service;

import android.content.Context;
import android.view.View;

/**
 * 来电悬浮窗的底色视图。
 */
public class FloatView extends View {

	public FloatView(Context context) {
		super(context);
	}
}
