/*
 * Shows a business card passed in through the "business" intent extra, locks its fields and lets
 * the user save or update it. Saving, updating and loading run as service calls on background
 * threads, sharing the request object and the result in fields. A saved card stamps updateDate,
 * and the submit button then refuses edits until one calendar month later. After a save or update,
 * a dialog leads either to the image screen (via GetServiceMoneyTaskTowEdit) or back to the add
 * screen. A three-level province/city/district picker reads a local city database, and each
 * spinner selection refills the next level.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.CityAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.CityPopWindow;
import com.syrinia.keji.scretary.dao.CityDBManager;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.service.BusinessService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 名片信息展示与保存界面
 */
public class TheoryAddShowPmActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * Reused: first holds the launching intent, later is replaced by the intents that start the
	 * next screens.
	 */
	private Intent intent;
	private ImageButton f_back;
	private Button fbmp_submit;
	private BusinessBean businessBean;
	/**
	 * Card from the "business" extra; when null, nothing is shown and the submit button does
	 * nothing.
	 */
	private BusinessBean bybusinessBean;
	private EditText theory_CHname;
	private EditText theory_Enname;
	private EditText theory_city;
	private EditText theory_campname;
	private EditText theory_email;
	private EditText theory_telephone;
	private EditText theory_mobile;
	private EditText theory_fczs;
	private EditText theory_jj;
	private EditText theory_keyword;
	private EditText theory_jobtag;
	private EditText de_fczs_tv;
	private ArrayAdapter<String> adapter;
	private Animation myAnimation;
	private Spinner mySpinner;
	private EditText myTextView;
	private ListView listView;
	private View mainView;
	private String id;
	private String code;
	LayoutInflater inflater;
	private ImageView img_01;
	private ImageView img_02;
	private ImageView img_03;
	private ImageView img_04;
	private ImageView img_05;
	private ImageView img_06;
	private ImageView img_07;
	private ImageView img_08;
	private EditText honour_01;
	private EditText honour_02;
	private EditText honour_03;
	private CheckedTextView cht;
	private TextView de_jobtab_tv;
	private TextView de_upname_tv;
	/**
	 * Last save time of the card, copied from bybusinessBean on submit; drives the one-month edit
	 * lock.
	 */
	private Date updateDate;
	private Date updateImgDate;
	// popMenu
	private Spinner spinner1 = null, spinner2 = null, spinner3 = null;
	/**
	 * Selects which field the city popup writes on confirm; only BIRTHPLACE is handled there.
	 */
	private Signal place;
	private CityPopWindow cityPopWindow;
	/**
	 * Recreated and closed again on each spinner fill, so no connection stays open between
	 * selections.
	 */
	private CityDBManager dbm;
	private SQLiteDatabase db;
	/**
	 * Names picked in the three city spinners; each stays null until its spinner reports a
	 * selection.
	 */
	private String province = null;
	private String city = null;
	private String district = null;
	private int num = 0;
	/**
	 * Filled in onCreate with fifteen industry labels; the spinner fills use their own local list
	 * of the same name.
	 */
	private List<String> list = new ArrayList<String>();
	private String url = "";
	private String hangye = "";
	/**
	 * The six image views in order img_01 to img_06, gathered by init.
	 */
	private List<ImageView> listViews = new ArrayList<ImageView>();
	private String[] arry = new String[8];
	/**
	 * Shared service result, written by getBusinessById and getBusinessById_size and read by the
	 * tasks and the handler.
	 */
	BusinessBeanResult result;

	// 修改 余额
	private EditText e_bankcode;
	private EditText e_khh;
	private EditText e_hm;
	private EditText e_txmm;
	private UserBean userBean;
	private String email;
	private String img;

	/**
	 * Rebuilt by every request method before sending, so only the most recent request is held
	 * here.
	 */
	private RequestPara<BusinessBean> theoryRequestPara;

	ArrayList<String> listfile = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen awake while this screen is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, since the window feature can't be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(
				R.layout.theory_addmp_show, null);
		setContentView(mainView);

		list.add("商务/公关服务");
		list.add("保险/理财顾问");
		list.add("私人法律顾问");
		list.add("私人健康专家");
		list.add("私人形象顾问");
		list.add("融资/信贷/抵押");
		list.add("教育/培训/留学");
		list.add("媒体/广告/策划");
		list.add("会展/路演/主持");
		list.add("翻译/撰稿/采编");
		list.add("网络/软件开发");
		list.add("电子商务/营运");
		list.add("旅游/度假服务");
		list.add("工商/账务代理");
		list.add("知识产权申报");
		intent = getIntent();
		// getExtras() is dereferenced directly, so this screen expects to be started with an
		// extras bundle.
		bybusinessBean = (BusinessBean) getIntent().getExtras().getSerializable(
				"business");
		init();

		// The progress bar shown here is dismissed by Liulan.onPostExecute once the fields are
		// filled.
		if (bybusinessBean != null) {
			ProgressBarUtil.creatBar(this, "正在拼命的加载中，亲请稍等...");
			ProgressBarUtil.showBar();
			Liulan l = new Liulan();
			l.execute("");
		}

		listView = (ListView) findViewById(R.id.listView12);
		// Registered with the application's activity list; the back button removes it again.
		SysApplication.getInstance().addActivity(this);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * 提交图片地址与大小
	 */
	private void updateBusiness_img_url(String set_url,String get_url,String size) {
		// Sends the phone number, both image URLs and the size (carried in bfczs), then reports
		// the outcome by toast from a new thread.
		final String tenlent = SysApplication.getInstance().getTenlent(this);
		final String version = SysApplication.getInstance().getVersionName(
				this);
		// An anonymous subclass, so BusinessBean is kept in the class's generic superclass
		// signature.
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,"");

		businessBean = new BusinessBean();
		businessBean.userhpone = SharedPreUtil.getInstance(this)
				.getPhoneNumber();
		businessBean.set_img_url=set_url;
		businessBean.get_img_url=get_url;
		businessBean.bfczs=size;
		theoryRequestPara.data = businessBean;
		if (businessBean != null) {
			new Thread() {
				public void run() {
					String result = BusinessService
							.updateBusiness_img_url(theoryRequestPara);
					// The service signals success with the string "1"; null or any other value
					// counts as failure.
					if (result != null && result.equals("1")) {
						ToastUtil.showToast("保存图片成功");
						ProgressBarUtil.dismissBar();
					} else {
						ToastUtil.showToast("保存图片失败");
						ProgressBarUtil.dismissBar();
					}
				}
			}.start();

		}
	}

	/**
	 * Binds the views and click listeners; must run before Liulan fills the fields, which onCreate
	 * ensures.
	 */
	public void init() {
		de_upname_tv = (TextView) findViewById(R.id.de_upname_tv);
		f_back = (ImageButton) findViewById(R.id.addmp_back);
		f_back.setOnClickListener(this);
		fbmp_submit = (Button) findViewById(R.id.fbmp_submit);
		fbmp_submit.setOnClickListener(this);

		honour_01 = (EditText) findViewById(R.id.honour_01);
		honour_02 = (EditText) findViewById(R.id.honour_02);
		honour_03 = (EditText) findViewById(R.id.honour_03);
		theory_CHname = (EditText) findViewById(R.id.de_chname_tv);
		theory_Enname = (EditText) findViewById(R.id.de_enname_tv);
		theory_city = (EditText) findViewById(R.id.de_city_tv);
		theory_city.setOnClickListener(this);
		theory_campname = (EditText) findViewById(R.id.de_companyname_tv);
		theory_email = (EditText) findViewById(R.id.de_email_tv);
		theory_telephone = (EditText) findViewById(R.id.de_telephone_tv);
		theory_mobile = (EditText) findViewById(R.id.de_mobile_tv);
		theory_jj = (EditText) findViewById(R.id.de_jj_tv);
		theory_keyword = (EditText) findViewById(R.id.de_keyword_tv);
		inflater = LayoutInflater.from(this);
		de_jobtab_tv = (TextView) findViewById(R.id.de_jobtab_tv_txt);

		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		img_03 = (ImageView) findViewById(R.id.img_03);
		img_04 = (ImageView) findViewById(R.id.img_04);
		img_05 = (ImageView) findViewById(R.id.img_05);
		img_06 = (ImageView) findViewById(R.id.img_06);

		listViews.add(img_01);
		listViews.add(img_02);
		listViews.add(img_03);
		listViews.add(img_04);
		listViews.add(img_05);
		listViews.add(img_06);
	}

	/**
	 * 按手机号获取名片信息
	 */
	private void getBusinessById_size() {
		// Looks the card up by the stored phone number and blocks until the service returns,
		// storing the reply in result; its shown caller is doInBackground, off the UI thread.
		final String tenlent = SysApplication.getInstance().getTenlent(this);
		final String version = SysApplication.getInstance().getVersionName(
				this);
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,"");

		BusinessBean businessBean = new BusinessBean();
		businessBean.userhpone = SharedPreUtil.getInstance(this)
				.getPhoneNumber();

		theoryRequestPara.data = businessBean;
		result = BusinessService.getBusinessById_size(theoryRequestPara);
	}

	/**
	 * Copies the stored bank details into the four bank fields, skipping any value that is null or
	 * empty so existing text stays.
	 */
	private void initMybank() {
		userBean = SharedPreUtil.getInstance(this).getUserMsg();
		if (userBean.account != null && !userBean.account.equals("")) {
			e_bankcode.setText(userBean.account);
		}
		if (userBean.bankname != null && !userBean.bankname.equals("")) {
			e_khh.setText(userBean.bankname);
		}
		if (userBean.accountname != null && !userBean.accountname.equals("")) {
			e_hm.setText(userBean.accountname);
		}
		if (userBean.getpassword != null && !userBean.getpassword.equals("")) {
			e_txmm.setText(userBean.getpassword);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.fbmp_submit:
			// Submitting requires is_wifi to return true; otherwise only the network toast is
			// shown.
			boolean is = CheckHttpUtil.is_wifi(this);
			if (is) {
				if (bybusinessBean != null) {
					updateDate = bybusinessBean.updateDate;
					// A card with a save time takes the edit path under the one-month lock;
					// without one it is a first save.
					if (updateDate != null && !updateDate.equals("")) {
						ProgressBarUtil.creatBar(this, "正在保存您的人脉圈信息，亲请稍等...");
						ProgressBarUtil.showBar();
						// Both today and the unlock day are formatted to yyyy-MM-dd and parsed
						// back, so time of day drops out and only calendar days are compared.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						String beginDate = sdf.format(new Date());
						Calendar cal = Calendar.getInstance();
						cal.setTime(updateDate);
						// Unlock day is the save day plus one calendar month; Calendar.add clamps
						// the day, so a save on day 31 before a 30-day month unlocks on day 30.
						cal.add(Calendar.MONTH, 1);  
						System.out.println(updateDate);
						String endDate = sdf.format(cal.getTime());
						Calendar s_beginDate = Calendar.getInstance();
						Calendar s_endDate = Calendar.getInstance();
						try {
							s_beginDate.setTime(sdf.parse(beginDate));
							s_endDate.setTime(sdf.parse(endDate));
						} catch (ParseException e) {
							System.err.println("格式不正确");
						}
						int result = s_beginDate.compareTo(s_endDate);
						// Zero or more means today is on or after the unlock day: saved on the
						// 5th, editing is allowed from the 5th of the next month, while on the 4th
						// the result is negative and the toast shows the unlock day.
						if (result >= 0) {
							System.out.println("等于有效期至");
							updateBusiness(bybusinessBean);
							ProgressBarUtil.dismissBar();
							showView();
						} else { 
							// The refusal toast gives the unlock day in the Chinese year-month-day
							// form.
							SimpleDateFormat sdfs = new SimpleDateFormat("yyyy年MM月dd日");
							String dateText = sdfs.format(cal.getTime());
							ToastUtil.showToast("对不起,您的名片在"+dateText+"后方可修改");
							System.out.println("超过有效期至");
							ProgressBarUtil.dismissBar();
							return;
						}
					}else{
						// First save: a confirmation dialog warns that the card can't be changed
						// for a month, and saving happens only on its confirm button.
						View view = LayoutInflater.from(this).inflate(
								R.layout.business_standar_dialog, null);
						View v1 = (RelativeLayout) view.findViewById(R.id.set_exit_wai);
						v1.getBackground().setAlpha(100); 
						TextView titile = (TextView) view
								.findViewById(R.id.sd_title);
						titile.setText("温馨提示：\n您的名片保存后，一个月内不能修改！");
						DialogUtil.showDialog(this, view);
						 view.findViewById(R.id.sd_sure).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) { 
									DialogUtil.cansleDialog();
									ProgressBarUtil.creatBar(TheoryAddShowPmActivity.this, "正在保存您的人脉圈信息，亲请稍等...");
									ProgressBarUtil.showBar();
									// saveBusiness stamps updateDate, so the next submit goes
									// through the lock branch.
									saveBusiness(bybusinessBean);
									ProgressBarUtil.dismissBar();
									showView(); 
								}
							});
						 view.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									DialogUtil.cansleDialog(); 
								}
							});
					}
				}
			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			break;

		case R.id.addmp_back:
			// Unregisters from the application's activity list before closing, with a slide
			// transition.
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;
		case R.id.de_city_tv:
			// Marks the city field as the target so the popup's confirm handler writes the chosen
			// place there.
			place = Signal.BIRTHPLACE;
			citySet();
			break;
		default:
			break;
		}
	}

	/**
	 * Post-save dialog: confirm fetches the card by phone and opens the image screen; cancel opens
	 * TheoryAddpmActivity; both paths finish this screen.
	 */
	private void showView() {
		final View view = LayoutInflater.from(this).inflate(
				R.layout.business_standar_dialog, null);
		View v1 = (RelativeLayout) view.findViewById(R.id.set_exit_wai);
		v1.getBackground().setAlpha(100); 
		TextView titile = (TextView) view
				.findViewById(R.id.sd_title);
		titile.setText("您还可以发布风采");
		DialogUtil.showDialog(this, view);
		view.findViewById(R.id.sd_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { 
				DialogUtil.cansleDialog(); 	
				// Runs getBusinessById_size in the background, then hands the fetched card to
				// TheorylImgActivity.
				GetServiceMoneyTaskTowEdit g = new GetServiceMoneyTaskTowEdit();
				g.execute("");
			}
		});
		view.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog(); 
				
	    		intent=new Intent(TheoryAddShowPmActivity.this,TheoryAddpmActivity.class);
	    		startActivity(intent);
	    		finish();
			}
		});
	}

	/**
	 * Fetches a card by id on a new thread; a non-empty state hands the stored result to
	 * GetServiceMoneyTaskTow, which fills and locks the fields.
	 */
	private void getBusinessById(final String id) {
		final String tenlent = SysApplication.getInstance().getTenlent(this);
		final String version = SysApplication.getInstance().getVersionName(
				this);
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,"");
		businessBean = new BusinessBean();
		businessBean.id = id;
		theoryRequestPara.data = businessBean;
		if (businessBean != null) {
			new Thread() {
				public void run() {
					result = BusinessService.getBusinessById(theoryRequestPara);
					if (result.state != null && !result.state.equals("")) {
						GetServiceMoneyTaskTow g = new GetServiceMoneyTaskTow();
						g.execute("");
					} else {
						ToastUtil.showToast("保存名片失败");
						ProgressBarUtil.dismissBar();
					}
				}
			}.start();

		}
	}
	private void saveBusiness(BusinessBean businessBean) {
		final String tenlent = SysApplication.getInstance().getTenlent(this);
		final String version = SysApplication.getInstance().getVersionName(
				this);
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,"");
		// Stamped with the current time before sending; this is the value the one-month check in
		// onClick reads later.
		businessBean.updateDate = new Date();
		// The id is set to a fixed value before the bean is sent.
		businessBean.id="1111111";
		theoryRequestPara.data = businessBean;
		if (businessBean != null) {
			new Thread() {
				public void run() {
					String result = BusinessService.saveBusiness(theoryRequestPara);
					if (result != null && result.equals("1")) {
						ToastUtil.showToast("保存名片成功");
						ProgressBarUtil.dismissBar();
					} else {
						ToastUtil.showToast("保存名片失败");
						ProgressBarUtil.dismissBar();
					}
				}
			}.start();
		} else {
			ToastUtil.showToast("编辑名片不能为空");
			ProgressBarUtil.dismissBar();
		}
	}
	/**
	 * Sends the bean through updatebusinessurl. Like saveBusiness, it stamps updateDate, so the
	 * one-month check in onClick locks the card again.
	 */
	private void updateBusiness(BusinessBean businessBean) {
		final String tenlent = SysApplication.getInstance().getTenlent(this);
		final String version = SysApplication.getInstance().getVersionName(
				this);
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,"");
		businessBean.updateDate = new Date();
		theoryRequestPara.data = businessBean;
		if (businessBean != null) {
			new Thread() {
				public void run() { 
					String result = BusinessService.updatebusinessurl(theoryRequestPara);
					if (result != null && result.equals("1")) {
						ToastUtil.showToast("更改名片成功");
						ProgressBarUtil.dismissBar();
					} else {
						ToastUtil.showToast("更改名片失败");
						ProgressBarUtil.dismissBar();
					}
				}
			}.start();

		} else {
			ToastUtil.showToast("编辑名片不能为空");
			ProgressBarUtil.dismissBar();
		}
	}

	/**
	 * 第一步 填充 第一层 省份
	 */

	public void initSpinner1() {
		// Fills the province spinner from the local city database; selecting a province then fills
		// the lower levels through onItemSelected.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			// The loop reads the current row, and the isLast branch adds the final row and stops;
			// on an empty table moveToFirst fails, the first read throws, and the list stays
			// empty.
			cursor.moveToFirst();
			while (true) {
				if (cursor.isLast()) {
					String code = cursor.getString(cursor
							.getColumnIndex("code"));
					// Column index 2 holds the name as bytes and is decoded as GBK.
					byte[] bytes = cursor.getBlob(2);
					String s = new String(bytes, "gbk");

					CityItemBean myListItem = new CityItemBean();

					myListItem.setName(s);
					// The row's own code is stored as pcode, so a selection passes it as the
					// parent code for the next level's query.
					myListItem.setPcode(code);

					list.add(myListItem);
					break;
				}
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String s = new String(bytes, "gbk");

				CityItemBean myListItem = new CityItemBean();

				myListItem.setName(s);
				myListItem.setPcode(code);

				list.add(myListItem);

				cursor.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			// Closes the manager and database even on failure, before the adapter is set.
			dbm.closeDatabase();
			db.close();
		}
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner1.setAdapter(myAdapter);
		spinner1.setOnItemSelectedListener(this);
	}

	/**
	 * 第二步 查询第二层 城市
	 */
	public void initSpinner2(String pcode) {
		// Same row loop as initSpinner1, restricted to cities whose pcode matches the selected
		// province's code.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (true) {
				if (cursor.isLast()) {
					String code = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] bytes = cursor.getBlob(2);
					String s = new String(bytes, "gbk");

					CityItemBean myListItem = new CityItemBean();

					myListItem.setName(s);
					myListItem.setPcode(code);

					list.add(myListItem);
					break;
				}
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String s = new String(bytes, "gbk");

				CityItemBean myListItem = new CityItemBean();

				myListItem.setName(s);
				myListItem.setPcode(code);

				list.add(myListItem);

				cursor.moveToNext();
			}

		} catch (Exception e) {
		}

		// Reached after any Exception too, since the catch above swallows it.
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner2.setAdapter(myAdapter);
		spinner2.setOnItemSelectedListener(this);
	}

	/**
	 * 第三步 查询第三层 地区
	 */
	public void initSpinner3(String pcode) {
		// Same row loop, listing districts whose pcode matches the given code; an unmatched code
		// leaves the spinner empty.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (true) {
				if (cursor.isLast()) {
					String code = cursor.getString(cursor
							.getColumnIndex("code"));
					byte[] bytes = cursor.getBlob(2);
					String s = new String(bytes, "gbk");

					CityItemBean myListItem = new CityItemBean();

					myListItem.setName(s);
					myListItem.setPcode(code);

					list.add(myListItem);
					break;
				}
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String s = new String(bytes, "gbk");

				CityItemBean myListItem = new CityItemBean();

				myListItem.setName(s);
				myListItem.setPcode(code);

				list.add(myListItem);

				cursor.moveToNext();
			}

		} catch (Exception e) {
		}
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner3.setAdapter(myAdapter);
		spinner3.setOnItemSelectedListener(this);
	}

	public void citySet() {
		// Builds the picker popup over mainView; only the province spinner is filled here, the
		// other two follow from selection events.
		View showView = inflater.inflate(R.layout.city_popmenu, null);
		cityPopWindow = new CityPopWindow(this, showView, mainView);
		showView.findViewById(R.id.city_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (place) {

				case BIRTHPLACE:
					// Joins the three names with dashes; a level that was never selected appears
					// as the text null.
					String s_birth = new StringBuilder(String.valueOf(province))
							.append("-").append(city).append("-")
							.append(district).toString();
					theory_city.setText(s_birth);
					break;
				default:
					break;
				}
				// The popup is dismissed on confirm whether or not place matched a case.
				cityPopWindow.popupWindow.dismiss();
			}
		});
		spinner1 = (Spinner) showView.findViewById(R.id.spinner1);
		spinner2 = (Spinner) showView.findViewById(R.id.spinner2);
		spinner3 = (Spinner) showView.findViewById(R.id.spinner3);
		spinner1.setPrompt("省");
		spinner2.setPrompt("城市");
		spinner3.setPrompt("地区");
		// Setting the adapter usually makes Android report the first item as selected, which in
		// turn fills the city spinner.
		initSpinner1();
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {

		String pcode;
		switch (adapterView.getId()) {
		// Province chosen: its code fills the city list and is also used for the district query,
		// which matches only districts filed under the province code itself.
		case R.id.spinner1:
			province = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();
			pcode = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getPcode();
			initSpinner2(pcode);
			initSpinner3(pcode);
			break;
		case R.id.spinner2:
			city = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();
			pcode = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getPcode();

			// City chosen: refills districts for that city, replacing the list the province step
			// produced.
			initSpinner3(pcode);
			break;
		case R.id.spinner3:
			district = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();

			break;
		default:
			break;
		}
	}

	/**
	 * Performs no lookup itself: doInBackground returns the result already stored by
	 * getBusinessById, and onPostExecute shows it read-only.
	 */
	class GetServiceMoneyTaskTow extends
			AsyncTask<String, String, BusinessBeanResult> {

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Each field is filled and made non-focusable, so the shown card can't be edited
				// in place.
				theory_CHname.setText(result.getData().bchname);
				theory_CHname.setFocusable(false);

				theory_Enname.setText(result.getData().benname);
				theory_Enname.setFocusable(false);

				theory_city.setText(result.getData().bcity);
				theory_city.setFocusable(false);

				theory_campname.setText(result.getData().bcompanyname);
				theory_campname.setFocusable(false);

				theory_email.setText(result.getData().bemail);
				theory_email.setFocusable(false);

				theory_telephone.setText(result.getData().btelephone);
				theory_telephone.setFocusable(false);

				theory_mobile.setText(result.getData().bmobile);
				theory_mobile.setFocusable(false);

				theory_jj.setText(result.getData().bjj);
				theory_jj.setFocusable(false);

				theory_keyword.setText(result.getData().bkeyword);
				theory_keyword.setFocusable(false);

				mySpinner.setFocusable(false);

			}
		}

		@Override
		protected BusinessBeanResult doInBackground(String... arg0) {
			if (result != null) {
				return result;
			}
			return null;
		}

	}

	/**
	 * Does no background work: doInBackground returns the card from the intent, and onPostExecute
	 * fills and locks the fields on the UI thread.
	 */
	class Liulan extends AsyncTask<String, String, BusinessBean> {

		@Override
		protected void onPostExecute(BusinessBean result) {
			super.onPostExecute(result);
			if (bybusinessBean != null) {
				// Takes the id from the returned bean, which is the same object as bybusinessBean.
				code = result.id;

				theory_CHname.setText(bybusinessBean.bchname);
				theory_CHname.setFocusable(false);

				theory_Enname.setText(bybusinessBean.benname);
				theory_Enname.setFocusable(false);

				theory_city.setText(bybusinessBean.bcity);
				theory_city.setFocusable(false);

				String job = bybusinessBean.bjobtab;
				// The job tag is a TextView, so it is set without a focus lock.
				de_jobtab_tv.setText(job);

				theory_campname.setText(bybusinessBean.bcompanyname);
				theory_campname.setFocusable(false);

				theory_email.setText(bybusinessBean.bemail);
				theory_email.setFocusable(false);

				theory_telephone.setText(bybusinessBean.btelephone);
				theory_telephone.setFocusable(false);

				theory_mobile.setText(bybusinessBean.bmobile);
				theory_mobile.setFocusable(false);

				theory_jj.setText(bybusinessBean.bjj);
				theory_jj.setFocusable(false);

				theory_keyword.setText(bybusinessBean.bkeyword);
				theory_keyword.setFocusable(false); 
				
				// The three honour fields come only from the intent card, not from the service
				// result.
				honour_01.setText(bybusinessBean.honourOne);
				honour_01.setFocusable(false);
				honour_02.setText(bybusinessBean.honourTwo);
				honour_02.setFocusable(false);
				honour_03.setText(bybusinessBean.honourThree);
				honour_03.setFocusable(false);

				// Closes the progress bar opened in onCreate.
				ProgressBarUtil.dismissBar(); 
			}
		}

		@Override
		protected BusinessBean doInBackground(String... arg0) {
			if (bybusinessBean != null) {
				return bybusinessBean;
			}
			return null;
		}

	}

	/**
	 * Loads the saved card by phone number and opens TheorylImgActivity with it, passing the phone
	 * as t_id.
	 */
	class GetServiceMoneyTaskTowEdit extends
			AsyncTask<String, String, BusinessBeanResult> {

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
			// When the service returns no card, the screen stays open and nothing is shown.
			if (result.getData() != null) {
				// Keeps both save times on this screen just before it finishes.
				updateDate = result.getData().updateDate;
				updateImgDate = result.getData().updateImgDate;
				intent = new Intent (TheoryAddShowPmActivity.this,TheorylImgActivity.class);
				String phone = SharedPreUtil.getInstance(TheoryAddShowPmActivity.this).getPhoneNumber();
				intent.putExtra("t_id", phone);
				intent.putExtra("business", result.getData());
				startActivity(intent);
				
				TheoryAddShowPmActivity.this.finish();
				}
		}

		@Override
		protected BusinessBeanResult doInBackground(String... arg0) {
			// Blocking lookup; doInBackground keeps it off the UI thread.
			getBusinessById_size();
			ProgressBarUtil.dismissBar();
			// Both branches return the same object, so the state check changes nothing about what
			// reaches onPostExecute.
			if (result.state.equals("1")) {
				return result;
			}
			return result;
		}
	}

	/**
	 * Message 1 reports a bank-detail submit: a non-empty account is stored and shown with a
	 * success toast, otherwise the service's msg is shown; message 2 only closes the progress bar.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (userBean.account != null && !userBean.account.equals("")) {
					SharedPreUtil.getInstance(TheoryAddShowPmActivity.this)
							.setUserMsg(userBean);
					initMybank();
					ToastUtil.showToast("提交成功");
					ProgressBarUtil.dismissBar();
				} else {
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}
			}
			if (msg.what == 2) {
				ProgressBarUtil.dismissBar();
			}
		}
	};

}
