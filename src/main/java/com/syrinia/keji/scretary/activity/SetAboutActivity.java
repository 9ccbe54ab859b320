/*
 * Shows the version name from SysApplication and closes on the back button. It registers with
 * SysApplication on create and removes itself before finishing.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;

/**
 * 关于我们：软件名称和版本
 */
public class SetAboutActivity extends Activity implements OnClickListener {
	private Button ab_back;
	private TextView ab_version_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_about);
		ab_back = (Button) findViewById(R.id.ab_back);
		ab_back.setOnClickListener(this);
		ab_version_tv = (TextView) findViewById(R.id.ab_version_tv);
		// The version comes from SysApplication.getVersionName, the same value sent as version in
		// request parameters elsewhere.
		ab_version_tv.setText("版本号：" + SysApplication.getInstance().getVersionName(this));
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ab_back:
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		default:
			break;
		}
	}
}
