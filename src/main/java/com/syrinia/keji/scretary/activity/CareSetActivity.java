/*
 * Shows the care-reminder settings for one contact, whose name, phone and id arrive as intent
 * extras, with two pager pages listing custom festivals and return festivals. Tapping a festival
 * first checks that the contact date it needs, such as a birthday, wedding day, trade date or meet
 * date, is present. It then opens a confirm dialog. If the item's tag text is "false", the dialog
 * adds care records: the confirm builds CareRecorder rows through addFestival into the shared
 * contentValues list and inserts them all into "carerecorder". Any other tag text opens a dialog
 * that deletes the record instead. Fields such as selfdomItem, festivalName, commerTime, cnick and
 * cgroup carry state from the item click into the dialog handlers, so itemClickMethod must run
 * before any dialog button is pressed.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.PublicAdapter;
import com.syrinia.keji.scretary.adapter.ReturnAdapter;
import com.syrinia.keji.scretary.adapter.SelfdomAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.TimeFormatUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.TimeScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.control.uiutil.Tosolar;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.SelfFestivalImpl;
import com.syrinia.keji.scretary.ui.timeWheel.DayWheelView;
import com.syrinia.keji.scretary.ui.timeWheel.NumericWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements both click interfaces itself, so the back button, the two tab headers and both lists
 * are routed through onClick and onItemClick and told apart by view id.
 */
public class CareSetActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	private ViewPager csPager;
	private ImageButton cs_back;
	private RelativeLayout cs_selfdom, cs_return, cs_public;
	private ImageView cs_festival_onclik_img, cs_festival_onclik_img2;
	private ListView selfdom_list, return_list;
	private SelfdomAdapter selfdomAdapter;
	private PublicAdapter publicAdapter;
	private ReturnAdapter returnAdapter;
	private MPaperAdapter paperAdapter;
	private ArrayList<View> viewList;
	private ArrayList<FestivalBean> selfdomBeans;
	private ArrayList<FestivalBean> returnBeans;
	private ArrayList<FestivalBean> publicBeans;
	private FestivalBean festivalBean;
	private FestivalBean publicBean;
	private FestivalBean returnBean;
	private TextView cs_name;
	private RelativeLayout s_checked, Rela_time_vt1, s_checkedtx;
	private Button s_set_sure, s_set_cansle;
	private Button s_set_cansletx, settime_sure, settime_cansle;
	private EditText cr_time_vt;
	/**
	 * Position of the last tapped item in whichever list was tapped; the dialog confirm handlers
	 * read festivalBeans.get(selfdomItem), so it must be set before a dialog opens.
	 */
	private int selfdomItem;
	private DayWheelView s_time_et;
	LayoutInflater inflater;
	private Button dc_cansle, dc_sure;
	private GridView public_grid;
	private TextView dc_title1, dc_title2, dc_title3;
	private ImageView s_checked_iv, s_checked_ivtx;
	private LinearLayout s_remind_l;
	private CareRecorder careRecorder;
	private Calendar calendar;
	private Intent intent;
	/**
	 * commerTime holds the contact date looked up for the tapped festival. For 生日 it comes from
	 * findGlBirthdayById and commerTime1 from findBirthdayById, and the confirm runs commerTime1
	 * through Tosolar only when commerTime is empty.
	 */
	private String careName, timeOne, timeTwo, commerTime,commerTime1, cnick, cgroup,
			festivalName, carePhone, careId;
	/**
	 * Rows gathered by addFestival during one confirm; selectedOption creates it, so addFestival
	 * before that would hit a null list.
	 */
	private ArrayList<ContentValues> contentValues;
	/**
	 * Static, so the latest list of festivals recorded for this contact outlives the instance; it
	 * is reloaded after every successful insert or delete.
	 */
	public static ArrayList<String> festivalNames;
	private final String TAG = "CareSetActivity";
	/**
	 * Chooses what s_set_sure does in initCareTime: TIME_SET opens the add dialog, DIALOG_SET
	 * saves setTime and restarts the broadcast. A switch on a null enum throws, so it must be set
	 * before that button is tapped.
	 */
	private Signal signal;
	/**
	 * Page indices used with csPager.setCurrentItem and in onPageSelected.
	 */
	private final int SELFDOM = 0, RETURN = 1, PUBLIC = 2;
	/**
	 * Checkbox state in the reminder dialogs; initCareTx's cancel button stores it in preferences
	 * only when it is true.
	 */
	private boolean isNoRemind = false;
	private final int NOTIME = 100;
	/**
	 * Send time that the DIALOG_SET branch saves; settime_sure overwrites it with the text from
	 * cr_time_vt.
	 */
	private String setTime = "12:00";
	private StringBuilder birthBuilder;
	private View timeWheelHost, mainView;
	/**
	 * Record which festival family matched on the last confirm; only when none matched does the
	 * confirm fall through to the birthday, wedding and custom branch.
	 */
	private boolean isChinaFestive = false, isReturnFestival = false,
			isMeetFestival = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen from dimming while this screen is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题 必须设置在setContentView前面
		// The layout is inflated into mainView first and then passed to setContentView.
		mainView = LayoutInflater.from(this)
				.inflate(R.layout.care_set, null);
		setContentView(mainView);
		// init looks views up with findViewById, so it has to run after setContentView.
		init();
		// 把activity放到application中管理

		SysApplication.getInstance().addActivity(this);

	}

	public void init() {
		calendar = Calendar.getInstance();
		cs_back = (ImageButton) findViewById(R.id.cs_back);
		cs_back.setOnClickListener(this);
		cs_name = (TextView) findViewById(R.id.cs_name);
		careName = getIntent().getStringExtra("name");
		carePhone = getIntent().getStringExtra("phone");
		careId = getIntent().getStringExtra("id");
		cs_name.setText(careName);
		csPager = (ViewPager) findViewById(R.id.cs_view);
		viewList = new ArrayList<View>();
		inflater = LayoutInflater.from(this);
		// Festivals already recorded for this contact, matched on both name and phone; the loop
		// below only logs them.
		festivalNames = CareRecorderImpl.getInstance().findFByNameAndPhone(
				this, careName, carePhone);
		if (festivalNames.size() > 0) {
			for (String name : festivalNames) {
				LogUtil.e(TAG, "festivalname:" + name);
			}
		}

		// 自定义页卡
		View selfdomView = inflater.inflate(R.layout.care_festival, null);
		selfdom_list = (ListView) selfdomView.findViewById(R.id.selfdom_list);
		// Custom festivals come from the rows keyed by "selffestival", return festivals from
		// "returnfestival"; both lists share this activity as the item-click listener.
		selfdomBeans = SelfFestivalImpl.getInstance().find("selffestival",this);
		selfdomAdapter = new SelfdomAdapter(CareSetActivity.this, selfdomBeans);
		selfdom_list.setAdapter(selfdomAdapter);
		selfdom_list.setOnItemClickListener(this);
		viewList.add(selfdomView);
		// 节日页卡
		View returnView = inflater.inflate(R.layout.care_return, null);
		return_list = (ListView) returnView.findViewById(R.id.return_list);
		returnBeans = SelfFestivalImpl.getInstance().find("returnfestival",this);
		returnAdapter = new ReturnAdapter(CareSetActivity.this, returnBeans);
		return_list.setAdapter(returnAdapter);
		return_list.setOnItemClickListener(this);
		viewList.add(returnView);

		// Runs after both pages are in viewList, because it builds the pager adapter from that
		// list.
		initPublicData();

		cs_festival_onclik_img = (ImageView) findViewById(R.id.cs_festival_onclik_img);
		cs_festival_onclik_img2 = (ImageView) findViewById(R.id.cs_festival_onclik_img2);
		cs_selfdom = (RelativeLayout) findViewById(R.id.cs_selfdom);
		cs_selfdom.setOnClickListener(this);
		cs_return = (RelativeLayout) findViewById(R.id.cs_return);
		cs_return.setOnClickListener(this);

		// Moves the tab underline image to the selected page's header; setBackgroundResource(0)
		// clears the other one.
		csPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (position == SELFDOM) {
					cs_festival_onclik_img
							.setBackgroundResource(R.drawable.img_onclick);
					cs_festival_onclik_img2.setBackgroundResource(0);
				}
				if (position == RETURN) {
					cs_festival_onclik_img.setBackgroundResource(0);
					cs_festival_onclik_img2
							.setBackgroundResource(R.drawable.img_onclick);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Builds the grid page and then the pager adapter; the grid is created here but only the views
	 * already in viewList are passed to MPaperAdapter.
	 */
	public void initPublicData() {
		// 公共页卡
		View publicView = inflater.inflate(R.layout.care_public, null);
		public_grid = (GridView) publicView.findViewById(R.id.public_grid);
		publicAdapter = new PublicAdapter(CareSetActivity.this, publicBeans);
		public_grid.setAdapter(publicAdapter);

		paperAdapter = new MPaperAdapter(viewList);
		csPager.setAdapter(paperAdapter);

		// Grid clicks follow the same path as list clicks: store the position and name, then hand
		// the holder's tag view to itemClickMethod.
		public_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				selfdomItem = position;
				festivalName = publicBeans.get(position).name;
				PublicAdapter.ViewHolder holder = (PublicAdapter.ViewHolder) v.getTag();
				itemClickMethod(position, holder.fs_select_tag, publicBeans,
						publicAdapter);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cs_back:
			// Removed from SysApplication's list before finish, the reverse of the add in
			// onCreate.
			SysApplication.getInstance().removeActivity(CareSetActivity.this);
			finish();
			// Called after finish, so these animations apply to the transition away from this
			// screen.
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.cs_selfdom:
			csPager.setCurrentItem(SELFDOM);
			break;
		case R.id.cs_return:
			csPager.setCurrentItem(RETURN);
			break;

		}
	}

	/**
	 * Wires the send-time picker inside timeWheelHost: the text field opens a time wheel, and sure
	 * saves the time and reschedules the broadcast.
	 */
	public void initCetTime(View timeWheelHost) {

		settime_sure = (Button) timeWheelHost.findViewById(R.id.s_settime_sure);
		settime_cansle = (Button) timeWheelHost
				.findViewById(R.id.s_settime_cansle);
		cr_time_vt = (EditText) timeWheelHost.findViewById(R.id.cr_time_vt);
		Rela_time_vt1 = (RelativeLayout) timeWheelHost
				.findViewById(R.id.Rela_time_vt1);
		View v1 = (RelativeLayout) timeWheelHost
				.findViewById(R.id.worktag_all_wai);
		// An alpha of 100 out of 255 leaves the dialog's outer backdrop partly transparent.
		v1.getBackground().setAlpha(100);
		// Prefills the field with the saved send time, unless it is null or empty.
		String savedSendTime = SharedPreUtil.getInstance(CareSetActivity.this)
				.getSendTime();

		// With TYPE_NULL the soft keyboard stays hidden, so the field can only be changed through
		// the wheel.
		cr_time_vt.setInputType(InputType.TYPE_NULL); // 防止键盘弹出
		if (savedSendTime != null && !"".equals(savedSendTime)) {
			cr_time_vt.setText(savedSendTime);
		}

		cr_time_vt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.e(TAG, "signal:" + signal);

				wheelTimeSet(cr_time_vt, 0);
			}
		});

		settime_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The old broadcast is cancelled before the new time is saved and a new one is
				// sent with 30000L and "first".
				setTime = cr_time_vt.getText().toString().trim();
				AlarmManagerUtil.getInstance(CareSetActivity.this).cansleCast();
				SharedPreUtil.getInstance(CareSetActivity.this).setSendTime(
						setTime);
				DialogUtil.cansleDialog();
				AlarmManagerUtil.getInstance(CareSetActivity.this).sendCast(
						CareSetActivity.this, 30000L,
						"first");

			}
		});

		settime_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	// 弹出时间滚轮
	public void wheelTimeSet(TextView vt_time, int focusTag) {

		// isSelfTime and the wheel size values are static and shared by every wheel, so they are
		// reset here on each call before the new TimeScollViewUtil is built.
		TimeScollViewUtil.isSelfTime = false;// 默认设为false
		YearWheelView.TEXT_SIZE = (int) getResources().getDimension(
				R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) getResources().getDimension(
				R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) getResources().getDimension(
				R.dimen.wheel_padding);
		new TimeScollViewUtil(CareSetActivity.this, timeWheelHost, vt_time,
				focusTag);

	}

	/**
	 * Handles taps on the two list pages, told apart by the parent's id.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		switch (parent.getId()) {
		// 自定义
		case R.id.selfdom_list:
			selfdomItem = position;
			festivalName = selfdomBeans.get(position).name;
			// The row's ViewHolder, taken from getTag, carries the select-tag text view whose text
			// decides between adding and cancelling.
			SelfdomAdapter.ViewHolder sholder = (SelfdomAdapter.ViewHolder) view.getTag();
			itemClickMethod(position, sholder.select_tag, selfdomBeans,
					selfdomAdapter);
			break;
		// 节日
		case R.id.return_list:
			selfdomItem = position;
			festivalName = returnBeans.get(position).name;
			ReturnAdapter.ViewHolder rholder = (ReturnAdapter.ViewHolder) view.getTag();
			itemClickMethod(position, rholder.fr_select_tag, returnBeans,
					returnAdapter);

			break;
		}

	}

	/**
	 * Checks that the contact data the tapped festival needs is present, showing a toast and
	 * returning without a dialog if it is missing. It then opens the add path when v's text is
	 * "false" and the cancel path otherwise. It leaves festivalName, commerTime, commerTime1 and
	 * cnick set for the confirm handlers.
	 */
	public void itemClickMethod(int position, TextView v,
			ArrayList<FestivalBean> festivalBeans, BaseAdapter adapter) {
		selfdomItem = position;
		festivalName = festivalBeans.get(position).name;
		// A birthday needs either of the two stored birthdays; nulls are turned into "" so the
		// equals calls here and in the confirm cannot throw.
		if (festivalName.equals("生日")) {
			commerTime = PeopleDetailImpl.getInstance().findGlBirthdayById(
					this, careId);
			commerTime1 = PeopleDetailImpl.getInstance().findBirthdayById(
					this, careId);
			if (commerTime == null) {
				commerTime = "";
			}
			if(commerTime1==null){
				commerTime1="";
			}
			cnick = PeopleDetailImpl.getInstance().findCnickById(this, careId);
			if (commerTime.equals("")&&commerTime1.equals("")) {
				ToastUtil.showToast("对不起，该对象生日还未设置,请先设置");
				ProgressBarUtil.dismissBar();
				return;
			}
		}
		// The lunar birthday festival takes the lunar birthday, which the confirm converts.
		if (festivalName.equals("农历生日")) {
			commerTime = PeopleDetailImpl.getInstance().findBirthdayById(
					this, careId);
			if (commerTime == null || commerTime.equals("")) {
				ToastUtil.showToast("对不起，该对象生日还未设置,请先设置");
				return;
			}
		}
		// The wedding anniversary needs a stored wedding day; the empty if-branch means the check
		// only rejects.
		if(festivalName.equals("结婚纪念日")){
			commerTime = PeopleDetailImpl.getInstance()
					.findWeddingDayById(this, careId);
			cnick = PeopleDetailImpl.getInstance()
					.findCnickById(this, careId);
			if (commerTime != null && !commerTime.equals("")) {
				
			} else {
				ToastUtil.showToast("对不起,结婚纪念日还未设置,请先设置");
				return;
			}

		}
		// Each name in Config.returnFestival needs the contact's trade date; a name can match here
		// and in the meet loop, and either failure stops the click.
		for (int i = 0; i < Config.returnFestival.length; i++) {
			// 交易记录
			if (festivalName.equals(Config.returnFestival[i])) {
				commerTime = PeopleDetailImpl.getInstance().findTradeById(this,
						careId);
				if (commerTime != null && !commerTime.equals("")) {
				} else {
					ToastUtil.showToast("对不起,交易日期还未设置,请先设置");
					return;
				}
			}
		}
		for (int i = 0; i < Config.meetFestival.length; i++) {
			// 认识记录
			if (festivalName.equals(Config.meetFestival[i])) {
				commerTime = PeopleDetailImpl.getInstance().findMeetById(this,
						careId);
				if (commerTime != null && !commerTime.equals("")) {
				} else {
					ToastUtil.showToast("对不起,认识日期还未设置,请先设置");
					return;
				}

			}
		}
		// Text equal to "false" takes the add path; any other text takes the cancel path through
		// noSelectedOption.
		if (v.getText().equals("false")) {
			// 不弹出时间设置
			if (SharedPreUtil.getInstance(this).isNoRemind()) {
				View showView = inflater.inflate(R.layout.care_dialog, null);
				View v1 = (RelativeLayout) showView
						.findViewById(R.id.care_wai);
				v1.getBackground().setAlpha(100);
				initCareDialog(showView);
				selectedOption(festivalBeans.get(selfdomItem), adapter);
				DialogUtil.showDialog(this, showView);
			} else {
				signal = Signal.TIME_SET;

				View showView = inflater.inflate(R.layout.care_set_time_tx,
						null);
				DialogUtil.showDialog(this, showView);
				initCareTx(showView, festivalBeans, adapter);
			}
		} else {
			View showView = inflater.inflate(R.layout.care_dialog, null);
			View v1 = (RelativeLayout) showView.findViewById(R.id.care_wai);
			v1.getBackground().setAlpha(100);
			DialogUtil.showDialog(this, showView);
			initCareDialog(showView);
			noSelectedOption(adapter);
		}
	}

	/**
	 * Wires the reminder prompt: its cancel button moves on to the add dialog, and the check row
	 * toggles isNoRemind.
	 */
	public void initCareTx(View showView,
			final ArrayList<FestivalBean> festivalBeans,
			final BaseAdapter adapter) {
		s_remind_l = (LinearLayout) showView.findViewById(R.id.s_remind_l);
		s_set_cansletx = (Button) showView.findViewById(R.id.s_set_cansletx);
		s_checked_ivtx = (ImageView) showView.findViewById(R.id.s_checked_ivtx);
		s_checkedtx = (RelativeLayout) showView.findViewById(R.id.s_checkedtx);

		View v2 = (RelativeLayout) showView.findViewById(R.id.set_rlay_wai);
		v2.getBackground().setAlpha(100);

		s_set_cansletx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a checked box is saved, so an unchecked box never clears an earlier stored
				// choice.
				if (isNoRemind) {
					SharedPreUtil.getInstance(CareSetActivity.this)
							.setTimeRemind(isNoRemind);
				}
				// The prompt is closed before the add dialog is inflated and shown in its place.
				DialogUtil.cansleDialog();
				View showView = inflater.inflate(R.layout.care_dialog, null);
				View v1 = (RelativeLayout) showView
						.findViewById(R.id.care_wai);
				v1.getBackground().setAlpha(100);
				DialogUtil.showDialog(CareSetActivity.this, showView);
				initCareDialog(showView);

				selectedOption(festivalBeans.get(selfdomItem), adapter);
			}
		});

		s_checkedtx.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isNoRemind) {
					s_checked_ivtx
							.setBackgroundResource(R.drawable.check_false);
					isNoRemind = false;
				} else {
					s_checked_ivtx.setBackgroundResource(R.drawable.check_true);
					isNoRemind = true;
				}
			}
		});

	}

	/**
	 * Wires a dialog with an hour wheel, a sure button that acts on signal, a cancel button and a
	 * no-remind toggle.
	 */
	public void initCareTime(View showView,
			final ArrayList<FestivalBean> festivalBeans,
			final BaseAdapter adapter) {

		s_remind_l = (LinearLayout) showView.findViewById(R.id.s_remind_l);
		s_set_sure = (Button) showView.findViewById(R.id.s_set_sure);
		s_set_cansle = (Button) showView.findViewById(R.id.s_set_cansle);
		s_checked_iv = (ImageView) showView.findViewById(R.id.s_checked_iv);
		s_checked = (RelativeLayout) showView.findViewById(R.id.s_checked);
		s_time_et = (DayWheelView) showView.findViewById(R.id.s_time_et);
		// 滚动时间轴 时
		s_time_et.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		s_time_et.setVisibleItems(3); // Number of items
		s_time_et.setLabel("时");
		s_time_et.setCyclic(true);
		// The range starts at 0, so item index 12 shows "12".
		s_time_et.setCurrentItem(12);// 默认预设置从12点开始
		s_set_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.e(TAG, "signal:" + signal);
				switch (signal) {
				case TIME_SET:
					DialogUtil.cansleDialog();
					View showView = inflater
							.inflate(R.layout.care_dialog, null);
					View v1 = (RelativeLayout) showView
							.findViewById(R.id.care_wai);
					v1.getBackground().setAlpha(100);
					DialogUtil.showDialog(CareSetActivity.this, showView);
					initCareDialog(showView);
					selectedOption(festivalBeans.get(selfdomItem), adapter);
					break;
				case DIALOG_SET:
					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.cansleCast();
					SharedPreUtil.getInstance(CareSetActivity.this).setSendTime(
							setTime);
					DialogUtil.cansleDialog();
					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.sendCast(CareSetActivity.this,
									30000L, "first");
					break;
				}

			}
		});

		s_set_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DialogUtil.cansleDialog();
			}
		});

		s_checked.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isNoRemind) {
					s_checked_iv
							.setBackgroundResource(R.drawable.check_false);
					isNoRemind = false;
				} else {
					s_checked_iv.setBackgroundResource(R.drawable.check_true);
					isNoRemind = true;
				}
			}
		});
	}

	/**
	 * Binds the confirm dialog's title views and buttons; selectedOption or noSelectedOption then
	 * sets the titles and the sure action.
	 */
	public void initCareDialog(View view) {
		dc_sure = (Button) view.findViewById(R.id.dc_sure);
		careRecorder = new CareRecorder();
		dc_title1 = (TextView) view.findViewById(R.id.dc_title1);
		dc_title2 = (TextView) view.findViewById(R.id.dc_title2);
		dc_title3 = (TextView) view.findViewById(R.id.dc_title3);
		dc_title1.setText("设置");
		dc_title2.setText(festivalName);
		dc_title2.setTextColor(Color.RED);
		dc_title3.setText("智能关怀");
		dc_cansle = (Button) view.findViewById(R.id.dc_cansle);
	}

	public void selectedOption(final FestivalBean festivalBean,
			final BaseAdapter adapter) {

		dc_title1.setText("设置");
		dc_title2.setText(festivalName);
		dc_title2.setTextColor(Color.RED);
		dc_title3.setText("智能关怀");
		// A fresh list for each add dialog, so rows from an earlier confirm are not inserted
		// again.
		contentValues = new ArrayList<ContentValues>();
		// Resets the shared Config.startYear counter, which the custom-festival branch uses as the
		// year prefix and which advances as rows are added.
		Config.startYear = 2014;
		dc_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new record is built on every tap from the bean captured when the dialog
				// opened, so later taps elsewhere cannot change it.
				CareRecorder careRecorder = new CareRecorder();
				careRecorder.cname = careName;
				careRecorder.cphone = carePhone;
				careRecorder.ctime = festivalBean.time;
				careRecorder.cfestival = festivalBean.name;
				careRecorder.cgroup = festivalBean.group;

				LogUtil.e(TAG, "careRecorder.cfestival:"
						+ careRecorder.cfestival);
				// 农历节日
				for (int i = 0; i < Config.chineseFestival.length; i++) {
					if (careRecorder.cfestival
							.equals(Config.chineseFestival[i])) {

						// The loop body runs exactly once.
						for (int k = 0; k < 1; k++) {
							Calendar now = Calendar.getInstance();
							String year = now.get(Calendar.YEAR) + "";
							String month = Config.chineseMonth[i];
							String day = Config.chineseDay[i];
							// 拼装农历时间
							String dstime = year + "-" + month + "-" + day;
							String alltime = Tosolar.lunarTosolar(dstime);
							careRecorder.ctime = alltime; // lunarTosolar 已是 yyyy-MM-dd
							Config.startYear++;
							addFestival(careRecorder);
						}

						// The break keeps the flag true once a name matches; each name that is
						// checked before the match sets it to false.
						isChinaFestive = true;
						break;
					} else {
						isChinaFestive = false;
					}
				}
				// 交易日期
				for (int i = 0; i < Config.returnFestival.length; i++) {
					if (careRecorder.cfestival
							.equals(Config.returnFestival[i])) {
						LogUtil.e(TAG, "Config.returnFestival[i]:"
								+ Config.returnFestival[i]);
						commerTime = PeopleDetailImpl.getInstance()
								.findTradeById(CareSetActivity.this, careId);
						cnick = PeopleDetailImpl.getInstance().findCnickById(
								CareSetActivity.this, careId);
						cgroup = PeopleDetailImpl.getInstance().findCgroupById(
								CareSetActivity.this, careId);

						// Returns without inserting and leaves the dialog open.
						if (commerTime == null || commerTime.equals("")) {
							ToastUtil.showToast("对不起,交易日期还未设置,请先设置");
							return;
						}

						int day = TimeMUtils
								.getDayOfYear(TimeFormatUtil
										.getYearMonthDay(commerTime));
						String czn = "";
						switch (i) {
						// Case 0 sets timeTwo to the day after the trade date. Calendar is lenient
						// by default, so day 365 plus one in a 365-day year rolls over to the
						// first day of the next year.
						case 0:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							calendar.set(Calendar.DAY_OF_YEAR, day + 1);
							timeTwo = TimeMUtils.getTime(calendar);
							break;
						case 1:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							calendar.set(Calendar.MONTH, Integer
									.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[1]));
							timeTwo = TimeMUtils.getTime(calendar);

							break;
						case 2:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							calendar.set(Calendar.MONTH, Integer
									.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[1]) + 5);
							timeTwo = TimeMUtils.getTime(calendar);
							break;
						case 3:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							calendar.set(Calendar.MONTH, Integer
									.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[1]) - 1);
							timeTwo = TimeMUtils.getTime(calendar);

							Calendar cal = Calendar.getInstance();
							int nowyear = cal.get(Calendar.YEAR);
							int jnr = Integer.parseInt(TimeFormatUtil
									.getYearMonthDay(commerTime)[0]);
							// The anniversary count is the current year minus the year of the
							// date; a date five years back gives "5".
							czn = (nowyear - jnr) + ""; // 周年
							break;
						}
						LogUtil.e(TAG, "timeTwo:"
								+ TimeFormatUtil.appendLine(timeTwo));
						// The stored time is timeTwo run through TimeFormatUtil.appendLine, not
						// timeOne.
						careRecorder.ctime = TimeFormatUtil
								.appendLine(timeTwo);
						careRecorder.cnick = cnick;
						careRecorder.cgroup = cgroup;
						careRecorder.czn = czn;
						addFestival(careRecorder);
						isReturnFestival = true;
						break;
					} else {
						isReturnFestival = false;
					}
				}
				// 认识日期
				for (int i = 0; i < Config.meetFestival.length; i++) {
					if (careRecorder.cfestival.equals(Config.meetFestival[i])) {
						commerTime = PeopleDetailImpl.getInstance()
								.findMeetById(CareSetActivity.this, careId);
						cnick = PeopleDetailImpl.getInstance().findCnickById(
								CareSetActivity.this, careId);
						cgroup = PeopleDetailImpl.getInstance().findCgroupById(
								CareSetActivity.this, careId);
						if (commerTime == null || commerTime.equals("")) {
							ToastUtil.showToast("对不起,认识日期还未设置,请先设置");
							return;
						}
						int day = TimeMUtils
								.getDayOfYear(TimeFormatUtil
										.getYearMonthDay(commerTime));
						String czn = "";
						switch (i) {
						case 0:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							// Case 0 sets timeTwo 100 days after the meet date; with lenient
							// rollover, day 300 becomes day 400, which lands on day 35 of the next
							// year in a 365-day year.
							calendar.set(Calendar.DAY_OF_YEAR, day + 100);
							timeTwo = TimeMUtils.getTime(calendar);
							break;
						case 1:
							calendar.set(
									Calendar.YEAR,
									Integer.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[0]));
							calendar.set(Calendar.DAY_OF_YEAR, day);
							timeOne = TimeMUtils.getTime(calendar);
							calendar.set(Calendar.MONTH, Integer
									.parseInt(TimeFormatUtil
											.getYearMonthDay(commerTime)[1]) - 1);

							Calendar cal = Calendar.getInstance();
							int nowyear = cal.get(Calendar.YEAR);
							int jnr = Integer.parseInt(TimeFormatUtil
									.getYearMonthDay(commerTime)[0]);
							czn = (nowyear - jnr) + ""; // 周年
							timeTwo = TimeMUtils.getTime(calendar);
							break;

						}
						LogUtil.e(TAG, "timeTwo:"
								+ TimeFormatUtil.appendLine(timeTwo));
						careRecorder.ctime = TimeFormatUtil
								.appendLine(timeTwo);
						careRecorder.czn = czn;
						careRecorder.cgroup = cgroup;
						careRecorder.cnick = cnick;
						addFestival(careRecorder);
						isMeetFestival = true;
						break;
					} else {
						isMeetFestival = false;
					}

				}

				// Reached only when no family matched; birthday, lunar birthday, wedding day and
				// custom festivals are handled here.
				if (!isChinaFestive && !isReturnFestival && !isMeetFestival) {

						cnick = PeopleDetailImpl.getInstance().findCnickById(
								CareSetActivity.this, careId);
						cgroup = PeopleDetailImpl.getInstance().findCgroupById(
								CareSetActivity.this, careId);
					

						// The loop body runs exactly once.
						for (int i = 0; i < 1; i++) {
							// 公历节日
							if (festivalName.equals("生日")) {
								Calendar now = Calendar.getInstance();
								String year = now.get(Calendar.YEAR) + "";
								String month = "";
								String day = "";
								if(commerTime1!=null&&!commerTime1.equals("")){
									String []rq=commerTime1.split("月");
									month=rq[0].substring(rq[0].length()-2, rq[0].length());
									day= rq[1].substring(0,2);
								}
								if (commerTime != null&&!commerTime.equals("")) {
									String []rq=commerTime.split("月");
									month=rq[0].substring(rq[0].length()-2, rq[0].length());
									day= rq[1].substring(0,2);
								}
								String alltime = "";
								// The lunar value is converted only when there is no Gregorian
								// birthday; otherwise the parts are joined as a current-year date.
								if (commerTime.equals("")&&!commerTime1.equals("")) {
									// 拼装农历时间
									String dstime = year + "-" + month + "-"
											+ day;
									alltime = Tosolar.lunarTosolar(dstime);// 获取公历时间
								} else {
									// 拼装公历时间
									alltime = year + "-" + month + "-" + day;
								}
								careRecorder.ctime = alltime;
								careRecorder.cgroup = cgroup;
								Config.startYear++;

							} else if (festivalName.equals("农历生日")) {
								Calendar now = Calendar.getInstance();
								String year = now.get(Calendar.YEAR) + "";
								String month = "";
								String day="";
								if (commerTime != null) {
									String []rq=commerTime.split("月");
									month=rq[0].substring(rq[0].length()-2, rq[0].length());
									day= rq[1].substring(0,2);
								}
								// 拼装农历时间
								String dstime = year + "-" + month + "-"
										+ day;
								String alltime = Tosolar.lunarTosolar(dstime);
								careRecorder.ctime = alltime; // lunarTosolar 已是 yyyy-MM-dd
								careRecorder.cgroup = cgroup;
								Config.startYear++;
							} else if (festivalName.equals("结婚纪念日")) {
								commerTime = PeopleDetailImpl.getInstance()
										.findWeddingDayById(
												CareSetActivity.this, careId);
								cnick = PeopleDetailImpl.getInstance()
										.findCnickById(CareSetActivity.this,
												careId);
								int day = TimeMUtils
										.getDayOfYear(TimeFormatUtil
												.getYearMonthDay(commerTime));
								calendar.set(
										Calendar.YEAR,
										Integer.parseInt(TimeFormatUtil
												.getYearMonthDay(commerTime)[0]));
								calendar.set(Calendar.DAY_OF_YEAR, day);
								timeOne = TimeMUtils.getTime(calendar);
								calendar.set(Calendar.MONTH, Integer
										.parseInt(TimeFormatUtil
												.getYearMonthDay(commerTime)[1]) - 1);
								timeTwo = TimeMUtils.getTime(calendar);

								Calendar cal = Calendar.getInstance();
								int nowyear = cal.get(Calendar.YEAR);
								int jnr = Integer.parseInt(TimeFormatUtil
										.getYearMonthDay(commerTime)[0]);
								// Years since the wedding, worked out as in the return-festival
								// case 3.
								String czn = (nowyear - jnr) + ""; // 周年
								if(commerTime!= null){
								careRecorder.ctime = TimeFormatUtil
										.appendLine(timeTwo);
								careRecorder.czn = czn;
								careRecorder.cgroup = cgroup;
								careRecorder.cnick = cnick;	
								}
								

							} else {
								// 其他自定义
								careRecorder.ctime = Config.startYear + "-"
										+ festivalBean.time;
								careRecorder.cgroup = cgroup;
								careRecorder.cnick = cnick;
							}
							
							LogUtil.e(TAG, "careRecorder.ctime:"
									+ careRecorder.ctime);
							addFestival(careRecorder);
							Config.startYear++;
						}
					

				}

				LogUtil.e(TAG, "isReturnFestival:" + isReturnFestival);
				// All collected rows are inserted in one call; only a non-zero result refreshes
				// festivalNames, redraws the list, shows the toast and restarts the broadcast.
				long resultInsert = BasicImpl.getInstance().inserts(
						"carerecorder",
						CareSetActivity.this, contentValues);
				if (resultInsert != 0) {
					festivalNames = CareRecorderImpl.getInstance()
							.findFByNameAndPhone(CareSetActivity.this,
									careName, carePhone);
					adapter.notifyDataSetChanged();
					ToastUtil.showToast("关怀设置成功");
					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.cansleCast();

					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.sendCast(CareSetActivity.this,
									30000L, "first");
				}
				// The dialog closes whether or not the insert succeeded, but not after an early
				// return above.
				DialogUtil.cansleDialog();
			}
		});
		dc_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	/**
	 * Appends one row to contentValues; fields left unset on the record, such as czn for lunar
	 * festivals, are stored as null.
	 */
	public void addFestival(CareRecorder careRecorder) {

		ContentValues cv = new ContentValues();
		cv.put("cname", careRecorder.cname);
		cv.put("cphone", careRecorder.cphone);
		cv.put("ctime", careRecorder.ctime);
		cv.put("cfestival", careRecorder.cfestival);
		cv.put("cgroup", careRecorder.cgroup);
		cv.put("cnick", careRecorder.cnick);
		cv.put("czn", careRecorder.czn);
		contentValues.add(cv);
	}

	/**
	 * Sets up the cancel dialog: its sure button deletes the record matched by contact name, phone
	 * and the current festivalName.
	 */
	public void noSelectedOption(final BaseAdapter adapter) {
		dc_title1.setText("是否取消" + careName);
		dc_title2.setText(festivalName);
		dc_title2.setTextColor(Color.RED);
		dc_title3.setText("的智能关怀");
		dc_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				long resultCansle = CareRecorderImpl.getInstance().delete(
						CareSetActivity.this, careName, carePhone, festivalName);
				// The dialog closes only after a delete that reports a non-zero result; otherwise
				// it stays open.
				if (resultCansle != 0) {
					festivalNames = CareRecorderImpl.getInstance()
							.findFByNameAndPhone(CareSetActivity.this,
									careName, carePhone);
					adapter.notifyDataSetChanged();
					ToastUtil.showToast("取消成功");
					DialogUtil.cansleDialog();
					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.cansleCast();
					AlarmManagerUtil.getInstance(CareSetActivity.this)
							.sendCast(CareSetActivity.this,
									30000L, "first");
				}

			}
		});
		dc_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});

	}

	/**
	 * An ImageView that can be placed by hand at a fixed size.
	 */
	class MyView extends ImageView {

		/**
		 * 自定义一个控件
		 * 
		 * @param context
		 * @param x
		 * @param y
		 */
		public MyView(Context context, float x, float y) {
			super(context);

			// 需要显示的图片
			setBackgroundResource(R.id.cs_festival_onclik_img);
		}

		/**
		 * 二维向量（x，y）来坐标变换
		 */
		public void setLocation(int x, int y) {
			// A fixed 40 by 40 box; setFrame sets the view's bounds directly instead of going
			// through layout.
			int width = 40;
			int height = 40;
			// 基准点（左上角）不变,实际中，应该通过偏移量重新计算基准点
			int left = y;
			int top = x;
			int right = left + width;
			int bottom = top + height;
			setFrame(left, top, right, bottom);
		}

	}

}
