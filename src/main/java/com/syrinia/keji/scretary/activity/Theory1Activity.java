/*
 * Provides a search form whose confirm button builds a BusinessBean from one of three inputs (a
 * read-only city field, a company-name field or a job-category spinner) and passes it to
 * TheoryActivity when CheckHttpUtil.is_wifi returns true. Tapping the city field opens a
 * CityPopWindow with three cascading spinners for province, city and district, filled from SQLite
 * tables through CityDBManager. The activity itself listens for their selections and keeps the
 * chosen names in the province, city and district fields. The popup's confirm button joins those
 * names with hyphens into the city field and then resets them. Other clickable panels open the
 * add, message and collection screens, and the back button unregisters the activity from
 * SysApplication before finishing.
 */
package com.syrinia.keji.scretary.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.CityAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.CityPopWindow;
import com.syrinia.keji.scretary.dao.CityDBManager;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves both as click listener for its own views and as item-selected listener for the three
 * popup spinners, so both callbacks dispatch on the view id.
 */
public class Theory1Activity extends Activity implements OnClickListener,
		OnItemSelectedListener {

	List<HashMap<String, Object>> data;
	int page = 0;
	private boolean isSearch = false;
	private SimpleAdapter adapter;

	Button btn_addmp, btn_cance, btn_sure, message_liuyan;
	private ImageButton tr_back;
	LayoutInflater inflater;
	private Spinner mySpinner;
	private ArrayAdapter<String> adapters;
	private TextView myTextView;
	private BusinessBeanResult result;
	private EditText theory_search_title;
	private EditText theory_search_keyword;
	private EditText theory_search_CHname;
	private EditText theory_search_Enname;
	private EditText theory_search_city;
	private EditText theory_search_jobtag;
	private EditText theory_search_campname;
	private RelativeLayout sf_mettar, RelativeLayout01;
	private RelativeLayout sf_mettar_02;
	private View mainView;
	private BusinessBean bean;
	private Intent intent;
	/**
	 * Job categories shown by mySpinner; the first entry is a placeholder that the search handler
	 * turns into an empty job, so it never becomes a query value.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Province, city and district spinners inside the popup; reassigned on every citySet call, so
	 * they always refer to the most recently inflated popup.
	 */
	private Spinner spinner1 = null, spinner2 = null, spinner3 = null;
	/**
	 * Opened and closed again inside each initSpinner method; these fields only carry the handle
	 * within one such call.
	 */
	private SQLiteDatabase db;
	private CityDBManager dbm;
	ArrayList<Map<String, Object>> datas;
	private CityPopWindow cityPopWindow;
	/**
	 * Selects which field the popup confirm button fills; only Signal.BIRTHPLACE is handled, and
	 * it is set right before citySet is called.
	 */
	private Signal place;
	/**
	 * Names chosen in the popup spinners, written by onItemSelected and read by the confirm
	 * handler. Province starts empty while city and district start null; after each confirm all
	 * three are reset to empty strings.
	 */
	private String province = "";
	private String city = null;
	private String district = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard hidden on entry and the screen awake while this activity is
		// shown.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Must run before setContentView, because the framework only accepts window features
		// before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.theorynew, null);
		setContentView(mainView);
		// The categories are added before init, which builds the spinner adapter over this list.
		list.add("请选择");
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
		list.add("其他行业");
		init();
		// Registers with the application-wide activity list; the back button removes it again.
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		tr_back = (ImageButton) findViewById(R.id.tr_back);
		tr_back.setOnClickListener(this);
		btn_sure = (Button) findViewById(R.id.theory_search_sure);
		btn_sure.setTypeface(TypeFaceClass.typeFace);
		btn_sure.setOnClickListener(this);

		RelativeLayout01 = (RelativeLayout) findViewById(R.id.RelativeLayout01);
		RelativeLayout01.setOnClickListener(this);
		sf_mettar_02 = (RelativeLayout) findViewById(R.id.sf_mettar_02);
		sf_mettar_02.setOnClickListener(this);
		sf_mettar = (RelativeLayout) findViewById(R.id.sf_mettar);
		sf_mettar.setOnClickListener(this);

		theory_search_city = (EditText) findViewById(R.id.theory_search_city);

		theory_search_city.setOnClickListener(this);
		// Input type 0 stops the keyboard from opening, so this field is filled only through the
		// city popup that its click opens.
		theory_search_city.setInputType(0);
		theory_search_jobtag = (EditText) findViewById(R.id.theory_search_jobtag);
		theory_search_campname = (EditText) findViewById(R.id.theory_search_campname);

		// Uses the same id as theory_search_jobtag, so myTextView and theory_search_jobtag refer
		// to one view.
		myTextView = (TextView) findViewById(R.id.theory_search_jobtag);
		myTextView.setOnClickListener(this);
		// 定义Spinner
		mySpinner = (Spinner) findViewById(R.id.spinner_City);
		// Backed by list, so position 0, the placeholder, is the default selection.
		adapters = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// 设置下拉列表每行的样式
		adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapters);
		inflater = LayoutInflater.from(this);
	}

	private void invoke(EditText theory_search_city2, boolean b) {

	}

	/**
	 * Rebuilds the job spinner adapter and adds listeners to it. A touch hides the spinner and
	 * returns false, so the event still reaches the spinner and opens the dropdown. A selection or
	 * focus change makes the spinner visible again; a selection also clears myTextView, and an
	 * empty selection sets it to NONE.
	 */
	public void xiala() {
		adapters = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, list);
		// 设置下拉列表每行的样式
		adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapters);

		// 添加Spinner事件监听
		mySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						myTextView.setText("");
						mySpinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						myTextView.setText("NONE");
						parent.setVisibility(View.VISIBLE);

					}
				});

		// 添加事件Spinner事件监听
		mySpinner.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.setVisibility(View.INVISIBLE);
				return false;
			}

		});

		// 添加事件Spinner事件监听
		mySpinner.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				v.setVisibility(View.VISIBLE);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sf_mettar:
			// Opens the add screen only when CheckHttpUtil.is_wifi returns true; otherwise it
			// shows a toast and dismisses any progress bar.
			boolean is_fiwi = CheckHttpUtil.is_wifi(this);
			if (is_fiwi) {
				intent = new Intent(Theory1Activity.this,
						TheoryAddpmActivity.class);
				startActivity(intent);
			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}

			break;
		case R.id.tr_back:
			// Unregisters from SysApplication, balancing the addActivity call in onCreate, before
			// finishing with a slide animation.
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			Theory1Activity.this.finish();
			break;
		case R.id.RelativeLayout01:
			boolean is_fiwis = CheckHttpUtil.is_wifi(this);
			if (is_fiwis) {
				intent = new Intent(Theory1Activity.this,
						TheorylMessageActivity.class);
				startActivity(intent);

			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}

			break;
		case R.id.theory_search_city:
			// place must be set before citySet, since the popup confirm handler switches on it.
			place = Signal.BIRTHPLACE;
			citySet();
			break;
		case R.id.theory_search_sure:
			boolean is = CheckHttpUtil.is_wifi(this);
			if (is) {
				// This local city shadows the city field that holds the popup's pending choice.
				String city = theory_search_city.getText().toString();
				String job = mySpinner.getSelectedItem().toString();
				if(job.equals("请选择"))
				{
					job="";
				}
				String campname = theory_search_campname.getText().toString();
				boolean isQuery = false;
				BusinessBean businessBean = new BusinessBean();
				// Only the first non-empty criterion is sent, in the order city, company name,
				// job. Example: with city "P-C" and company "X" both filled, the bean carries only
				// bcity; with all three empty, the toast asks for a criterion.
				if (city != null && !city.equals("")) {
					businessBean.bcity = city;
					isQuery = true;
				} else if (campname != null && !campname.equals("")) {
					businessBean.bcompanyname = campname;
					isQuery = true;
				} else if (job != null && !job.equals("")) {
					businessBean.bjobtab = job;
					isQuery = true;
				}
				if (isQuery) {
					intent = new Intent(Theory1Activity.this,
							TheoryActivity.class);
					intent.putExtra("business", businessBean);
					startActivity(intent);
				} else {
					ToastUtil.showToast("请选择一项搜索条件...");
				}
			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			break;
		case R.id.sf_mettar_02:
			intent = new Intent(Theory1Activity.this,
					TheorylCollectionActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Inflates a fresh popup layout on each call, wires its confirm button, binds the three
	 * spinners and fills the province spinner. The cascade to cities and districts then runs from
	 * onItemSelected as spinner1 reports its selection.
	 */
	public void citySet() {

		@SuppressLint("InflateParams")
		View showView = inflater.inflate(R.layout.city_popmenu, null);
		cityPopWindow = new CityPopWindow(this, showView, mainView);
		showView.findViewById(R.id.city_sure).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						switch (place) {
						case BIRTHPLACE:
							String citys = null;
							// If no city was picked since the last confirm, city is "" after the
							// reset below; if none was ever picked it is null and only the
							// province is used.
							String pickedCity = Theory1Activity.this.city;
							if (null != pickedCity && !pickedCity.trim().equals("")) {
								// Example: province "P", city "C" and district "D" give "P-C-D";
								// province "P" with a blank city and district "D" gives "P-D".
								citys = province.trim() + "-" + city.trim();
							} else {
								citys = province.trim();
							}
							if (null != district
									&& !district.equals("")) {
								citys = citys + "-" + district.trim();
							}
							theory_search_city.setText(citys);
							// Reset so the next popup starts from empty values; onItemSelected
							// sets them again as the new spinners report selections.
							province = "";
							city = "";
							district = "";
							break;
						}
						// Closes the popup once the field has been filled.
						cityPopWindow.popupWindow.dismiss();
					}
				});

		spinner1 = (Spinner) showView.findViewById(R.id.spinner1);
		spinner2 = (Spinner) showView.findViewById(R.id.spinner2);
		spinner3 = (Spinner) showView.findViewById(R.id.spinner3);
		spinner1.setPrompt("省");
		spinner2.setPrompt("城市");
		spinner3.setPrompt("地区");
		initSpinner1();
	}

	/**
	 * Dispatches on the spinner id. Each item's pcode holds that row's own code, which becomes the
	 * parent key for the next level's query. A province change rebuilds both lower spinners with
	 * the province code, so entries from an earlier province do not remain; a city change rebuilds
	 * only the district spinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		String pcode = "";
		switch (adapterView.getId()) {
		case R.id.spinner1:
			province = ((CityItemBean) adapterView.getItemAtPosition(position)).getName()
					.trim();
			pcode = ((CityItemBean) adapterView.getItemAtPosition(position)).getPcode();
			initSpinner2(pcode);
			initSpinner3(pcode);
			break;
		case R.id.spinner2:
			city = ((CityItemBean) adapterView.getItemAtPosition(position)).getName()
					.trim();
			// Selecting the blank first entry gives an empty city and queries districts for code
			// "0".
			pcode = ((CityItemBean) adapterView.getItemAtPosition(position)).getPcode();
			initSpinner3(pcode);
			break;
		case R.id.spinner3:
			district = ((CityItemBean) adapterView.getItemAtPosition(position)).getName()
					.trim();
			break;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Loads every province row into spinner1. The loop stops on the last row, and the statements
	 * after it add that row, so rows A, B, C give A and B in the loop and C after it. If any read
	 * throws, the catch keeps the list built so far; the finally block closes both database
	 * handles either way.
	 */
	public void initSpinner1() {
		byte bytes[];
		String province = null;
		List<CityItemBean> list = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from province";
			Cursor cur = null;
			cur = db.rawQuery(sql, null);
			CityItemBean myListItem;
			cur.moveToFirst();
			// 第三列为GBK编码的名称
			while (!cur.isLast()) {
				String code = cur.getString(cur.getColumnIndex("code"));
				bytes = cur.getBlob(2);
				province = new String(bytes, "gbk");
				myListItem = new CityItemBean();
				myListItem.setName(province);
				myListItem.setPcode(code);
				list.add(myListItem);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			bytes = cur.getBlob(2);
			province = new String(bytes, "gbk");
			myListItem = new CityItemBean();
			myListItem.setName(province);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {

		} finally {
			dbm.closeDatabase();
			db.close();
		}
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner1.setAdapter(myAdapter);
		spinner1.setOnItemSelectedListener(this);
	}

	/**
	 * Works like initSpinner1, but filters by the parent code and puts a blank entry (code "0")
	 * first after all rows are read: rows A, B, C give "", A, B, C. If a read throws, the blank
	 * entry is not added, and the handles are closed after the try rather than in a finally.
	 */
	public void initSpinner2(String pcode) {
		byte bytes[];
		String city = null;
		List<CityItemBean> list = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cur = null;
			cur = db.rawQuery(sql, new String[] { pcode });
			CityItemBean myListItem;
			cur.moveToFirst();
			while (!cur.isLast()) {
				String code = cur.getString(cur.getColumnIndex("code"));
				bytes = cur.getBlob(2);
				city = new String(bytes, "gbk");
				myListItem = new CityItemBean();
				myListItem.setName(city);
				myListItem.setPcode(code);
				list.add(myListItem);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			bytes = cur.getBlob(2);
			city = new String(bytes, "gbk");
			myListItem = new CityItemBean();
			myListItem.setName(city);
			myListItem.setPcode(code);
			// 首项为空选项
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			list.add(0, c);
			list.add(myListItem);
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner2.setAdapter(myAdapter);
		spinner2.setOnItemSelectedListener(this);
	}

	/**
	 * Same structure as initSpinner2 over the district table; the blank first entry lets the
	 * confirm handler leave the district out, because its empty name fails the non-empty check.
	 */
	public void initSpinner3(String pcode) {
		byte bytes[];
		String district = null;
		List<CityItemBean> list = null;
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cur = null;
			cur = db.rawQuery(sql, new String[] { pcode });
			CityItemBean myListItem;
			cur.moveToFirst();
			while (!cur.isLast()) {
				String code = cur.getString(cur.getColumnIndex("code"));
				bytes = cur.getBlob(2);
				district = new String(bytes, "gbk");
				myListItem = new CityItemBean();
				myListItem.setName(district);
				myListItem.setPcode(code);
				list.add(myListItem);
				cur.moveToNext();
			}
			String code = cur.getString(cur.getColumnIndex("code"));
			bytes = cur.getBlob(2);
			district = new String(bytes, "gbk");
			myListItem = new CityItemBean();
			myListItem.setName(district);
			myListItem.setPcode(code);
			// 首项为空选项
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			list.add(0, c);
			list.add(myListItem);
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner3.setAdapter(myAdapter);
		spinner3.setOnItemSelectedListener(this);
	}

}
