/*
 * Keeps one static ProgressDialog and runs every operation on the main looper. Callers create it
 * with creatBar, then use showBar and dismissBar; all three go through runOnMain, so calls from
 * background threads run later, in posting order.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 全局唯一的加载进度框。可在任意线程调用：操作都放到主线程执行；没有进度框时 showBar/dismissBar 什么也不做。
 */
public class ProgressBarUtil {

	private static ProgressDialog progressDialog;

	/**
	 * On the main thread the work runs at once, so a main-thread creatBar followed by showBar sees
	 * the new dialog immediately.
	 */
	private static void runOnMain(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}

	/**
	 * 新建进度框（替换并关掉旧的），显示 msg。
	 */
	public static void creatBar(final Context context, final String msg) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage(msg);
				progressDialog.setCanceledOnTouchOutside(false);
			}
		});
	}

	public static void showBar() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (progressDialog != null && !progressDialog.isShowing()) {
					try {
						progressDialog.show();
					} catch (RuntimeException e) {
						// 所属界面已关闭
						progressDialog = null;
					}
				}
			}
		});
	}

	public static void dismissBar() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (RuntimeException e) {
				// 所属界面已关闭
			}
			// Cleared even if dismiss failed, so showBar does nothing until creatBar is called
			// again.
			progressDialog = null;
		}
	}
}
