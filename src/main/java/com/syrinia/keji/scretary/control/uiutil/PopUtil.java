/*
 * Shows a menu view in a focusable popup placed at a fixed offset from the bottom of the screen,
 * and closes it through canslePopUp. The static field holds only the most recently created popup.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.WelcomActivity;

public class PopUtil {

	private static PopupWindow popupWindow;
	private static final String TAG = "popUtil";

	public static void showPopUp(Context context, ViewGroup menuView, View view) {
		popupWindow = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOutsideTouchable(false);
		popupWindow.setAnimationStyle(R.style.popuStyle);
		if (!popupWindow.isShowing()) {
			int[] local = new int[2];
			view.getLocationOnScreen(local);
			Log.e(TAG, "local:" + local[1]);
			// x is the anchor's left edge on screen; y is WelcomActivity's screen height minus the
			// anchor's height minus 410 pixels, whatever the anchor's own y is.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, local[0],
					WelcomActivity.screenHeight-view.getHeight()-410);
			popupWindow.update();
		}
	}

	public static void canslePopUp() {
		// Does nothing before the first showPopUp call.
		if (null != popupWindow) {
			popupWindow.dismiss();
		}
	}

}
