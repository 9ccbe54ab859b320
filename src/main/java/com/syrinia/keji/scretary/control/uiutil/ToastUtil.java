/*
 * Keeps one shared Toast with a custom layout and shows text in it near the bottom of the screen.
 * initToast must run first: showToast silently does nothing until then, and showToastSync locks on
 * the text view, which throws NullPointerException while that view is still null.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.WelcomActivity;

/**
 * 统一使用的一个Toast类
 */
public class ToastUtil {
	private static Toast myToast = null;
	private static TextView contentText;

	// 创建toast
	public static void initToast(Context presenterActivity) {
		// Each call inflates a fresh layout and replaces contentText, while the Toast itself is
		// created only once and reused.
		View layout = LayoutInflater.from(presenterActivity).inflate(
				R.layout.toast, null);
		contentText = (TextView) layout.findViewById(R.id.toast_content_tv);
		if (myToast == null) {
			myToast = new Toast(presenterActivity);
		}
		// Raised by a quarter of WelcomActivity.screenHeight, e.g. 480 pixels for 1920.
		myToast.setGravity(Gravity.BOTTOM, 0, WelcomActivity.screenHeight/4);
		myToast.setDuration(Toast.LENGTH_SHORT);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(100, 40));
		myToast.setView(layout);
	}

	/**
	 * toast实现在界面下方
	 * 
	 * @param content
	 */
	public static void showToast(String content) {
		if (myToast != null) {
			contentText.setText(content);
			myToast.show();
		}
	}

	/**
	 * 同步显示toast
	 * 
	 * @param content
	 */
	public static void showToastSync(String content) {
		synchronized (contentText) {
			if (myToast != null) {
				contentText.setText(content);
				myToast.show();
			}
		}
	}

}
