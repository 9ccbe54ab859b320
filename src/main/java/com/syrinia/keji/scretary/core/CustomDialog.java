/*
 * Dialog that applies the given theme and sets the given layout as its content at construction,
 * before any show().
 */
package com.syrinia.keji.scretary.core;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定布局和主题显示的对话框；直接继承 Dialog（PageAdapter 反射其父类的 mShowing）。
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}
