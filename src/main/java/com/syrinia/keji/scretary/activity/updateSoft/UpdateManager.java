/*
 * Given whether the server version is newer and a details map, either toasts that the app is
 * current or shows a confirm dialog. Confirming opens the "url" value in whatever app handles
 * ACTION_VIEW.
 */
package com.syrinia.keji.scretary.activity.updateSoft;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syrinia.keji.scretary.control.uiutil.ToastUtil;

import java.util.HashMap;

/**
 * 软件更新：有新版本时提示，确认后用浏览器下载
 */
public class UpdateManager {
	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * @param isUpdate 服务器版本较新
	 * @param hashMap  version、url、name
	 */
	public void checkUpdate(boolean isUpdate, final HashMap<String, String> hashMap) {
		if (!isUpdate) {
			ToastUtil.showToast("当前已是最新版本");
			return;
		}
		// A missing name leaves the version text out of the message instead of showing "null".
		String name = hashMap.get("name") == null ? "" : hashMap.get("name");
		new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage("检测到新版本" + name + "，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String url = hashMap.get("url");
						// With a null or empty url the dialog just closes and nothing is opened.
						if (url != null && !url.equals("")) {
							mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				})
				.setNegativeButton("以后再说", null)
				.show();
	}
}
