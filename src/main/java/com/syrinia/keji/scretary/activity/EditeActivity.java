/*
 * Loads one festival message template by the name in the "festival" extra, shows its text for
 * editing and writes it back through FestivalImpl. The template must exist: a missing name or a
 * failed lookup closes the screen right after a toast. Saving rejects blank text, replaces the
 * content on the loaded bean and updates the row keyed by the same name. Success returns to the
 * previous screen; failure keeps the editor open.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;

/**
 * 编辑一条节日/回访短信模板，保存后模板标记为已修改（updatetag "1"）
 */
public class EditeActivity extends Activity implements View.OnClickListener {
	private Button ed_back, ed_sure;
	private TextView ed_title, ed_hint_tv;
	private EditText ed_content_et;
	private String festival;
	private String type;
	private EditeFestivalBean festivalBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.edite);
		Intent intent = getIntent();
		festival = intent.getStringExtra("festival");
		type = intent.getStringExtra("type");
		// init uses festival for the title, so both extras must be read before it runs.
		init();
		festivalBean = festival == null ? null : FestivalImpl.getInstance().findByName(this, festival);
		if (festivalBean == null) {
			ToastUtil.showToast("对不起，该模板不存在");
			finish();
			// Returning here skips filling the text box and registering with SysApplication for a
			// screen that is already finishing.
			return;
		}
		ed_content_et.setText(festivalBean.content);
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		ed_back = (Button) findViewById(R.id.ed_back);
		ed_back.setOnClickListener(this);
		ed_sure = (Button) findViewById(R.id.ed_sure);
		ed_sure.setOnClickListener(this);
		ed_title = (TextView) findViewById(R.id.ed_title);
		ed_hint_tv = (TextView) findViewById(R.id.ed_hint_tv);
		ed_content_et = (EditText) findViewById(R.id.ed_content_et);
		if (festival != null) {
			ed_title.setText(festival);
		}
		// 交易后回访模板：回访天数在上一界面设置
		if ("00".equals(type)) {
			// The note is appended to the layout's existing hint rather than replacing it. A
			// missing type extra is null and never matches "00".
			ed_hint_tv.setText(ed_hint_tv.getText() + "；回访天数在上一界面设置");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ed_back:
			backset();
			break;
		case R.id.ed_sure:
			String content = ed_content_et.getText().toString().trim();
			// The text is trimmed first, so whitespace-only input also counts as empty and nothing
			// is written.
			if (content.equals("")) {
				ToastUtil.showToast("短信内容不能为空");
				break;
			}
			festivalBean.content = content;
			// The row is found by the festival name from the intent, not by an id. A return of 0
			// or less is treated as failure.
			int value = FestivalImpl.getInstance().update(this, festival, festivalBean);
			if (value > 0) {
				ToastUtil.showToast("保存成功!");
				backset();
			} else {
				ToastUtil.showToast("保存失败!");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shared exit for the back button and a successful save: it unregisters from the app's
	 * activity list, sets the slide animation and finishes.
	 */
	public void backset() {
		SysApplication.getInstance().removeActivity(this);
		overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
		finish();
	}
}
