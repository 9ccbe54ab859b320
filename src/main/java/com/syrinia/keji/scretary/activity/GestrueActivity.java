/*
 * Hosts a NinePointLineView gesture pad and shows a prompt built from the "GUE_PWD" shared
 * preferences and the launching intent's "msg" extra. It keeps the "nologin" extra in a static
 * field, and its login link opens WelcomActivity instead.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.ui.NinePointLineView;

/**
 * 手势登录详细界面
 * 
 */
public class GestrueActivity extends Activity implements View.OnClickListener {

	private LinearLayout nine_con;
	private Intent intent;
	NinePointLineView nv;
	TextView showInfo;
	TextView show_login;
	boolean isSetFirst = false;
	public static String nologin = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gestrue);
		intent = this.getIntent();
		// Static, so other classes can read it once this screen has been created; it is null when
		// the intent carries no such extra.
		nologin = intent.getStringExtra("nologin");

		nv = new NinePointLineView(this);
		nine_con = (LinearLayout) findViewById(R.id.nine_con);
		nine_con.addView(nv);

		showInfo = (TextView) findViewById(R.id.show_set_info);
		show_login = (TextView) findViewById(R.id.show_login);
		show_login.setOnClickListener(this);

		getSetPwd();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.show_login:
			Intent intent = new Intent(this, WelcomActivity.class);
			intent.putExtra("login", "login");
			startActivity(intent);
			// Finishing means Back from the welcome screen does not return to the gesture pad.
			finish();
			break;

		}
	}

	/**
	 * When IS_SET_FIRST is false or missing, all "GUE_PWD" values are cleared and the default
	 * prompt is shown. Because commit writes synchronously, SECOND_ERROR then reads false, and the
	 * second block does nothing. When IS_SET_FIRST is true, a non-empty "msg" extra replaces the
	 * prompt. A true SECOND_ERROR repeats the same choice.
	 */
	public void getSetPwd() {
		SharedPreferences shareDate = getSharedPreferences("GUE_PWD",
				Activity.MODE_PRIVATE);
		isSetFirst = shareDate.getBoolean("IS_SET_FIRST", false);
		if (!isSetFirst) {
			showInfo.setText("请输入手势密码");
			shareDate.edit().clear().commit();
		} else if (intent.getStringExtra("msg") != null
				&& !intent.getStringExtra("msg").toString().equals("")) {
			showInfo.setText(intent.getStringExtra("msg"));
		} else {
			showInfo.setText("请输入手势密码");
		}
		boolean is_second_error = shareDate.getBoolean("SECOND_ERROR", false);
		if (is_second_error) {
			if (intent.getStringExtra("msg") != null
					&& !intent.getStringExtra("msg").toString().equals("")) {
				showInfo.setText(intent.getStringExtra("msg"));
			} else {
				showInfo.setText("请输入手势密码");
			}
		}
	}

}
