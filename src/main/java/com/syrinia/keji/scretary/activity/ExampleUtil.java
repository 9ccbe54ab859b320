/*
 * Two static checks: whether a string is a valid push tag or alias, and whether the device
 * currently has a connected network.
 */
package com.syrinia.keji.scretary.activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 推送别名设置用的工具
 */
public class ExampleUtil {

	// 别名只能是字母、数字、下划线、减号和汉字
	public static boolean isValidTagAndAlias(String s) {
		Pattern p = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_-]+$");
		return s != null && p.matcher(s).matches();
	}

	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both yield false.
		NetworkInfo info = conn == null ? null : conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
