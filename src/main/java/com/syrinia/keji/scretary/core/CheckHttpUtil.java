/*
 * Reports whether the active network is connected. is_wifi simply calls ischeckhttp, so it is true
 * for any connected network type, and checkhttp also shows a toast when there is none.
 */
package com.syrinia.keji.scretary.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * 网络是否可用（任何已连接的网络，不限于 Wi-Fi）。
 */
public class CheckHttpUtil {

	/**
	 * 有可用网络返回 true；调用处据此提示“您的网络不可用”。
	 */
	public static boolean is_wifi(Context context) {
		return ischeckhttp(context);
	}

	public static boolean ischeckhttp(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager counts as no network.
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A network that is still connecting is not yet isConnected, so it counts as unavailable.
		return info != null && info.isConnected();
	}

	/**
	 * 没有可用网络时提示用户。
	 */
	public static boolean checkhttp(Activity activity) {
		boolean is = ischeckhttp(activity);
		if (!is) {
			Toast.makeText(activity, "您的网络不可用,请检查网络连接...",
					Toast.LENGTH_LONG).show();
		}
		return is;
	}
}
