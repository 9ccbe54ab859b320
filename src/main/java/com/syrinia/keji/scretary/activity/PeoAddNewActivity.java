/*
 * Collects a new contact's fields in a form and stores them as a new PeopleDetail row, optionally
 * prefilled from the intent. Group, job tag and like are chosen on separate picker screens that
 * write the static getGroup, getWorktag and getLike fields; onResume copies each set value into
 * its label and clears it. Date labels open wheel pickers built on the inflated mainView. save
 * validates the input, enforces the numSize cap and inserts. It then sets isAddNewPeople and, on
 * Wi-Fi with people sync on, uploads the whole contact list on a background thread before closing.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.MDScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.PeoScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

/**
 * 手动新建人脉（也由来电提示窗进入，带入号码或已有资料）
 */
public class PeoAddNewActivity extends Activity implements OnClickListener {
	/** 新建成功后为true，人脉列表据此刷新 */
	public static boolean isAddNewPeople = false;
	/** 分组、爱好、职业标签选择界面写回的值 */
	public static String getGroup, getLike, getWorktag;
	/** 人脉数量上限，与导入一致 */
	private final int numSize = 500;

	/**
	 * Kept as a field so the wheel pickers can be built on the screen's root view.
	 */
	private View mainView;
	private Button de_back, de_save;
	private EditText de_name_et, de_nick_et, de_phone_et, de_fixedphone_et, de_company_et,
			de_job_et, de_address_et, de_brithplace_et, de_oftenplace_et;
	private RadioGroup de_sex, de_car;
	private TextView de_group_tv, de_jobtag_tv, de_like_tv, de_glbirthday_tv, de_birthday_tv,
			de_meetday_tv, de_weddingday_tv, de_tradeday_tv;
	private CheckBox de_father_cb, de_mother_cb, de_women_cb, de_teacher_cb, de_army_cb,
			de_reporter_cb;
	/**
	 * Filled on the UI thread and then read by the upload thread started in saveUserdatas.
	 */
	private ServerUsersRequestPara<PeopleDetail> userRequestParas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.peo_add_new, null);
		setContentView(mainView);
		// Cleared before init, so values left over from an earlier picker visit are not applied on
		// the first onResume.
		getGroup = null;
		getLike = null;
		getWorktag = null;
		init();
		Intent intent = getIntent();
		// 来电提示窗带入的资料或号码
		PeopleDetail passed = (PeopleDetail) intent.getSerializableExtra("peopledetail");
		if (passed != null) {
			show(passed);
		}
		// Applied after show, so a non-empty phonecode overrides the phone in a passed
		// PeopleDetail.
		String phonecode = intent.getStringExtra("phonecode");
		if (phonecode != null && !phonecode.equals("")) {
			de_phone_et.setText(phonecode);
		}
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		de_back = (Button) findViewById(R.id.de_back);
		de_save = (Button) findViewById(R.id.de_save);
		de_name_et = (EditText) findViewById(R.id.de_name_et);
		de_nick_et = (EditText) findViewById(R.id.de_nick_et);
		de_phone_et = (EditText) findViewById(R.id.de_phone_et);
		de_fixedphone_et = (EditText) findViewById(R.id.de_fixedphone_et);
		de_company_et = (EditText) findViewById(R.id.de_company_et);
		de_job_et = (EditText) findViewById(R.id.de_job_et);
		de_address_et = (EditText) findViewById(R.id.de_address_et);
		de_brithplace_et = (EditText) findViewById(R.id.de_brithplace_et);
		de_oftenplace_et = (EditText) findViewById(R.id.de_oftenplace_et);
		de_sex = (RadioGroup) findViewById(R.id.de_sex);
		de_car = (RadioGroup) findViewById(R.id.de_car);
		de_group_tv = (TextView) findViewById(R.id.de_group_tv);
		de_jobtag_tv = (TextView) findViewById(R.id.de_jobtag_tv);
		de_like_tv = (TextView) findViewById(R.id.de_like_tv);
		de_glbirthday_tv = (TextView) findViewById(R.id.de_glbirthday_tv);
		de_birthday_tv = (TextView) findViewById(R.id.de_birthday_tv);
		de_meetday_tv = (TextView) findViewById(R.id.de_meetday_tv);
		de_weddingday_tv = (TextView) findViewById(R.id.de_weddingday_tv);
		de_tradeday_tv = (TextView) findViewById(R.id.de_tradeday_tv);
		de_father_cb = (CheckBox) findViewById(R.id.de_father_cb);
		de_mother_cb = (CheckBox) findViewById(R.id.de_mother_cb);
		de_women_cb = (CheckBox) findViewById(R.id.de_women_cb);
		de_teacher_cb = (CheckBox) findViewById(R.id.de_teacher_cb);
		de_army_cb = (CheckBox) findViewById(R.id.de_army_cb);
		de_reporter_cb = (CheckBox) findViewById(R.id.de_reporter_cb);
		// One listener serves every clickable view; onClick dispatches by view id.
		View[] clicks = { de_back, de_save, de_group_tv, de_jobtag_tv, de_like_tv, de_glbirthday_tv,
				de_birthday_tv, de_meetday_tv, de_weddingday_tv, de_tradeday_tv };
		for (View v : clicks) {
			v.setOnClickListener(this);
		}
	}

	private void show(PeopleDetail p) {
		de_name_et.setText(p.name);
		de_nick_et.setText(p.nick);
		de_phone_et.setText(p.phone);
		de_fixedphone_et.setText(p.fixedPhone);
		de_company_et.setText(p.company);
		de_job_et.setText(p.job);
		de_address_et.setText(p.address);
		de_brithplace_et.setText(p.brithplace);
		de_oftenplace_et.setText(p.oftenplace);
		checkRadio(de_sex, p.sex);
		checkRadio(de_car, p.car);
		de_group_tv.setText(p.group);
		de_jobtag_tv.setText(p.jobtag);
		de_like_tv.setText(p.like);
		de_glbirthday_tv.setText(p.glbirthday);
		de_birthday_tv.setText(p.birthday);
		de_meetday_tv.setText(p.meetday);
		de_weddingday_tv.setText(p.weddingday);
		de_tradeday_tv.setText(p.tradeday);
		// Checkbox flags are stored as the strings "true" or "false". Anything else, including
		// null, shows as unchecked.
		de_father_cb.setChecked("true".equals(p.checkbox_father));
		de_mother_cb.setChecked("true".equals(p.checkbox_mother));
		de_women_cb.setChecked("true".equals(p.checkbox_women));
		de_teacher_cb.setChecked("true".equals(p.checkbox_teacher));
		de_army_cb.setChecked("true".equals(p.checkbox_Army));
		de_reporter_cb.setChecked("true".equals(p.checkbox_reporter));
	}

	/**
	 * Checks the child whose label equals the stored text; a null or unmatched value leaves the
	 * group as laid out. Every child is cast to RadioButton, so the group may hold only radio
	 * buttons.
	 */
	private void checkRadio(RadioGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			if (rb.getText().toString().equals(text)) {
				rb.setChecked(true);
			}
		}
	}

	private String radioText(RadioGroup group) {
		// getCheckedRadioButtonId gives -1 when nothing is picked. That finds no view, so the
		// field is saved as null.
		RadioButton rb = (RadioButton) findViewById(group.getCheckedRadioButtonId());
		return rb == null ? null : rb.getText().toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each value is applied once and then reset, so a later resume does not overwrite edits
		// made since. Empty strings are ignored.
		if (getGroup != null && !getGroup.equals("")) {
			de_group_tv.setText(getGroup);
			getGroup = null;
		}
		if (getLike != null && !getLike.equals("")) {
			de_like_tv.setText(getLike);
			getLike = null;
		}
		if (getWorktag != null && !getWorktag.equals("")) {
			de_jobtag_tv.setText(getWorktag);
			getWorktag = null;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.de_back:
			backset();
			break;
		case R.id.de_save:
			save();
			break;
		case R.id.de_group_tv:
			intent = new Intent(this, GroupActivity.class);
			// The "add" extra goes to the group and job tag pickers but not to the like picker.
			intent.putExtra("add", "add");
			startActivity(intent);
			break;
		case R.id.de_jobtag_tv:
			intent = new Intent(this, JobtagActivity.class);
			intent.putExtra("add", "add");
			startActivity(intent);
			break;
		case R.id.de_like_tv:
			startActivity(new Intent(this, LikeActivity.class));
			break;
		case R.id.de_glbirthday_tv:
		case R.id.de_meetday_tv:
		case R.id.de_weddingday_tv:
		case R.id.de_tradeday_tv:
			// Gregorian date labels use tag 1, while the birthday uses tag 0 with "农历". The
			// label's current text is passed as the starting date.
			wheelTimeSet((TextView) v, 1, ((TextView) v).getText().toString().trim());
			break;
		case R.id.de_birthday_tv:
			wheelTimeSetNl((TextView) v, 0, "农历", ((TextView) v).getText().toString().trim());
			break;
		default:
			break;
		}
	}

	private void save() {
		String name = de_name_et.getText().toString().trim();
		// Checks run in this order: name, phone format, duplicate phone, then the count cap. Each
		// one stops the save with its own toast.
		if (name.equals("")) {
			ToastUtil.showToast("对不起，姓名不能为空");
			return;
		}
		String phone = de_phone_et.getText().toString().trim();
		// An empty phone passes this check and also skips the duplicate lookup below.
		if (!PeoDetailActivity.isMobileNO(phone)) {
			ToastUtil.showToast("对不起手机号码格式不正确");
			return;
		}
		if (!phone.equals("") && PeopleDetailImpl.getInstance().findPeopleByPhone(this, phone)) {
			ToastUtil.showToast("该手机号码已存在！");
			return;
		}
		// Loads every stored row only to count them. With 500 rows present, 500 >= 500 rejects the
		// new one.
		if (PeopleDetailImpl.getInstance().find(this).size() >= numSize) {
			ToastUtil.showToast("对不起，人脉数量已达上限" + numSize + "人");
			return;
		}
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.nick = de_nick_et.getText().toString().trim();
		p.phone = phone;
		p.fixedPhone = de_fixedphone_et.getText().toString().trim();
		p.company = de_company_et.getText().toString().trim();
		p.job = de_job_et.getText().toString().trim();
		p.address = de_address_et.getText().toString().trim();
		p.brithplace = de_brithplace_et.getText().toString().trim();
		p.oftenplace = de_oftenplace_et.getText().toString().trim();
		p.sex = radioText(de_sex);
		p.car = radioText(de_car);
		String group = de_group_tv.getText().toString().trim();
		// An empty group is stored as null rather than as empty text.
		p.group = group.equals("") ? null : group;
		p.jobtag = de_jobtag_tv.getText().toString().trim();
		p.like = de_like_tv.getText().toString().trim();
		p.glbirthday = de_glbirthday_tv.getText().toString().trim();
		p.birthday = de_birthday_tv.getText().toString().trim();
		p.meetday = de_meetday_tv.getText().toString().trim();
		p.weddingday = de_weddingday_tv.getText().toString().trim();
		p.tradeday = de_tradeday_tv.getText().toString().trim();
		// Appending "" turns the boolean into "true" or "false", the form that show reads back.
		p.checkbox_father = de_father_cb.isChecked() + "";
		p.checkbox_mother = de_mother_cb.isChecked() + "";
		p.checkbox_women = de_women_cb.isChecked() + "";
		p.checkbox_teacher = de_teacher_cb.isChecked() + "";
		p.checkbox_Army = de_army_cb.isChecked() + "";
		p.checkbox_reporter = de_reporter_cb.isChecked() + "";
		// A returned row id greater than 0 counts as success.
		long row = PeopleDetailImpl.getInstance().insert(this, p);
		if (row > 0) {
			isAddNewPeople = true;
			ToastUtil.showToast("人脉添加成功");
			// The upload is attempted only on Wi-Fi with the sync setting on. backset runs either
			// way, without waiting for the upload.
			if (CheckHttpUtil.is_wifi(this) && SharedPreUtil.getInstance(this).getPeopleSyncActivity()) {
				saveUserdatas();
			}
			backset();
		} else {
			ToastUtil.showToast("对不起，添加失败");
		}
	}

	// 服务器保存用户信息
	private void saveUserdatas() {
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		// The empty braces create an anonymous subclass, which keeps the PeopleDetail type
		// argument visible to reflection at runtime.
		userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {
		};
		userRequestParas.p = tenlent;
		userRequestParas.v = version;
		userRequestParas.w = SharedPreUtil.getInstance(this).getPhoneNumber();
		// The request carries every stored contact, including the one just inserted, not only the
		// new row.
		userRequestParas.data = PeopleDetailImpl.getInstance().find(this);
		// The upload runs on its own thread, keeping the network call off the UI thread; its
		// result is not checked here.
		new Thread() {
			public void run() {
				UserService.serverUsers(userRequestParas);
			}
		}.start();
	}

	/**
	 * 滑动农历时间
	 */
	public void wheelTimeSetNl(TextView v, int tag, String isnl, String date) {
		ScollViewUtil.isSelfTime = true;// 不显示系统时间
		// These static sizes are shared by all wheels and are set from dimension resources before
		// each picker is built.
		YearWheelView.TEXT_SIZE = (int) this.getResources().getDimension(R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) this.getResources().getDimension(R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) this.getResources().getDimension(R.dimen.wheel_padding);
		new MDScollViewUtil(this, mainView, v, null, null, null, tag, isnl, date);
	}

	/**
	 * 滑动公历时间
	 */
	public void wheelTimeSet(TextView v, int tag, String date) {
		PeoScollViewUtil.isSelfTime = true;// 不显示系统时间
		YearWheelView.TEXT_SIZE = (int) this.getResources().getDimension(R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) this.getResources().getDimension(R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) this.getResources().getDimension(R.dimen.wheel_padding);
		new PeoScollViewUtil(this, mainView, v, tag, date);
	}

	/**
	 * Shared exit for the back button and a successful save; it unregisters from the app's
	 * activity list before finishing.
	 */
	public void backset() {
		SysApplication.getInstance().removeActivity(this);
		overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
		finish();
	}
}
