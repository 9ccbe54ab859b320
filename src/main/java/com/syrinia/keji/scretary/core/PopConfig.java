/*
 * Wraps the given content view in a full-width PopupWindow and shows it at the bottom of showTo,
 * so constructing a subclass also displays it; subclasses dismiss it through the public field.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.syrinia.keji.scretary.activity.R;

public class PopConfig {

	public PopupWindow popupWindow;

	public PopConfig(Context context, View show, View showTo) {
		// A new instance always starts with a null field, so this branch runs on every
		// construction.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(context);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setContentView(show);
			popupWindow.setWidth(LayoutParams.MATCH_PARENT);
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setAnimationStyle(R.style.popuStyle);
		}
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(showTo, Gravity.BOTTOM, 0, 0);
			popupWindow.update();
		}
	}

}
