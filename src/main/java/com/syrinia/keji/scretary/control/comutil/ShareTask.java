package com.syrinia.keji.scretary.control.comutil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.syrinia.keji.scretary.activity.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows a platform picker dialog and posts a share through the Umeng social SDK for the chosen
 * platform. doInBackground builds the dialog and hands its display to the UI thread. onPostExecute
 * then registers the QQ and QZone SSO handlers, sets the text and logo image, and fills the
 * label-to-platform map that the click handler reads. The context must be an Activity, because it
 * is cast to one for the SSO handlers, runOnUiThread and postShare. mShareListener reports each
 * share's outcome in a toast.
 */
public class ShareTask extends AsyncTask<Integer, String, String> {

	Context context;
	/**
	 * A single service under "myshare", so the content and image set in initSocialSDK are what
	 * postShare sends.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("myshare");
	/**
	 * Keys are the same labels shown in the dialog. A label must match its key exactly, or the
	 * lookup on click yields null.
	 */
	Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<String, SHARE_MEDIA>();
	View mShareButton;

	public ShareTask(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the UI thread after doInBackground returns. The click handler depends on the map and
	 * share content set here.
	 */
	protected void onPostExecute(String result) {
		ShareUtil shareUtil = new ShareUtil(context);
		initSocialSDK();
		initPlatformMap();
	}

	private void initSocialSDK() {
		// 配置SSO
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) context, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();
		// 配置分享内容
		mController.setShareContent("这是文字分享内容");
		mController.setShareMedia(new UMImage(context, R.drawable.logo));
	}

	private void initPlatformMap() {
		mPlatformsMap.put("新浪微博", SHARE_MEDIA.SINA);
		mPlatformsMap.put("腾讯微博", SHARE_MEDIA.TENCENT);
		mPlatformsMap.put("QQ", SHARE_MEDIA.QQ);
		mPlatformsMap.put("QQ空间", SHARE_MEDIA.QZONE);
		mPlatformsMap.put("微信", SHARE_MEDIA.WEIXIN);
		mPlatformsMap.put("易信", SHARE_MEDIA.YIXIN);
		mPlatformsMap.put("来往", SHARE_MEDIA.LAIWANG);
		mPlatformsMap.put("人人网", SHARE_MEDIA.RENREN);
	}

	/**
	 * Runs on a worker thread; the AlertDialog is shown on the UI thread of context, the Activity
	 * that shares.
	 */
	@Override
	protected String doInBackground(Integer... params) {
		// Only builds the dialog on the worker thread; no view is created or shown until the
		// runnable below runs.
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("自定义UI");
		final CharSequence[] items = { "新浪微博", "腾讯微博", "QQ", "QQ空间", "微信", "易信",
				"来往", "人人网" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is an index into items, e.g. 3 gives "QQ空间", which maps to
				// SHARE_MEDIA.QZONE.
				SHARE_MEDIA platform = mPlatformsMap.get(items[which]);
				mController.postShare((Activity) context, platform,
						mShareListener);
			}
		});
		// The dialog needs the UI thread.
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				builder.create().show();
			}
		});
		return null;
	}

	/**
	 * Initialized at construction, so it exists before doInBackground wires it into the click
	 * handler.
	 */
	SocializeListeners.SnsPostListener mShareListener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// 200 is the only code treated as success. Any other code is shown in the failure
			// toast with the code appended.
			if (eCode == 200) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(context,
						"分享失败 : error code : " + eCode, Toast.LENGTH_SHORT).show();
			}
		}
	};

}
