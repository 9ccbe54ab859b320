/*
 * Builds invitation text once in onCreate and sends it through the system share chooser. A
 * non-empty saved phone is formatted into the share_text resource; otherwise share_text_nophone is
 * used. The same content string is shown on screen and sent as EXTRA_TEXT, so the two always
 * match.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;

/**
 * 分享好友：把推荐注册的邀请通过系统分享发给好友，推荐人为本机用户的手机号
 */
public class ShareActivity extends Activity implements OnClickListener {
	private Button sh_back;
	private Button sh_share_bt;
	private TextView sh_content_tv;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share);
		sh_back = (Button) findViewById(R.id.sh_back);
		sh_back.setOnClickListener(this);
		sh_share_bt = (Button) findViewById(R.id.sh_share_bt);
		sh_share_bt.setOnClickListener(this);
		sh_content_tv = (TextView) findViewById(R.id.sh_content_tv);
		String phone = SharedPreUtil.getInstance(this).getPhoneNumber();
		// Null and empty both pick the text without a phone, so the format argument is never
		// missing.
		if (phone != null && !phone.equals("")) {
			content = getString(R.string.share_text, phone);
		} else {
			content = getString(R.string.share_text_nophone);
		}
		sh_content_tv.setText(content);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sh_back:
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		case R.id.sh_share_bt:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享好友");
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// The chooser lists any app that accepts text/plain, and it appears even if a default
			// app was set.
			startActivity(Intent.createChooser(intent, "邀请好友"));
			break;
		default:
			break;
		}
	}
}
