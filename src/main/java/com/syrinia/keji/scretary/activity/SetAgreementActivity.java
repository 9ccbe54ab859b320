/*
 * Static agreement screen whose only action is the back button, which removes it from
 * SysApplication's list, sets the slide transition and finishes.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.syrinia.keji.scretary.application.SysApplication;

/**
 * 服务协议
 */
public class SetAgreementActivity extends Activity implements OnClickListener {
	private Button ag_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The agreement text comes from the set_agreement layout; nothing is loaded at run time.
		setContentView(R.layout.set_agreement);
		ag_back = (Button) findViewById(R.id.ag_back);
		ag_back.setOnClickListener(this);
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ag_back:
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		default:
			break;
		}
	}
}
