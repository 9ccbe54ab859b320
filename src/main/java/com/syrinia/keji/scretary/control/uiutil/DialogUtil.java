/*
 * Static dialog helpers. showDialog shows a custom view in a new Dialog and stores it in a static
 * field, which cansleDialog later cancels. showGestrueDialog asks after login whether to set a
 * gesture password. Confirming opens the gesture screen. Cancelling clears the stored gesture data
 * and moves to the main screen.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syrinia.keji.scretary.activity.GestrueActivity;
import com.syrinia.keji.scretary.activity.MainActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.application.SysApplication;

public class DialogUtil {
	/**
	 * Holds the most recent dialog only; each showDialog replaces it, so earlier dialogs can no
	 * longer be cancelled through cansleDialog.
	 */
	static Dialog dialog;

	public static void showDialog(final Context context, View showView) {
		dialog = new Dialog(context, R.style.dialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setContentView(showView, params);
		// The user must dismiss the dialog through its own view, since touches outside it are
		// ignored.
		dialog.setCanceledOnTouchOutside(false);
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public static void cansleDialog() {
		if (dialog != null) {
			dialog.cancel();
		}
	}

	/**
	 * 显示是否设置手势密码
	 * @param context
	 */
	public static void showGestrueDialog(final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否设置手势密码，方便下次登录");
		builder.setTitle("提示:登录成功");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(context, GestrueActivity.class);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				//清除手势密码后进入主页
				context.getSharedPreferences("GUE_PWD", Activity.MODE_PRIVATE)
						.edit().clear().commit();
				dialog.dismiss();
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
				// Casts context to Activity, so this path needs an Activity context. The login
				// activity is dropped from the application's list and finished so it is left
				// behind.
				SysApplication.getInstance().removeActivity((Activity) context);
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			}
		});
		builder.create().show();
	}
}
