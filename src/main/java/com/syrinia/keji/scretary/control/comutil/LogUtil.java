/*
 * Writes error-level logs; String.valueOf turns a null msg into "null".
 */
package com.syrinia.keji.scretary.control.comutil;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
