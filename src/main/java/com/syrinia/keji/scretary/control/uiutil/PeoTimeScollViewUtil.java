/*
 * Shows an hour-and-minute wheel popup and writes the picked time into a TextView as HH:MM. The
 * constructor runs initTimeView, which inflates the layout, lets scollTime build an hour wheel of
 * 0–23 and a cyclic minute wheel of six 10-minute steps, and finds the confirm button. It then
 * runs showTimeView, which attaches the listener to that button. On confirm the popup is dismissed
 * and the wheel indexes become the text. The wheels are built only while the static isSelfTime is
 * false, and the listener depends on them.
 */
package com.syrinia.keji.scretary.control.uiutil;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.core.TimerPopWindow;
import com.syrinia.keji.scretary.ui.timeWheel.ArrayWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.DayWheelView;
import com.syrinia.keji.scretary.ui.timeWheel.NumericWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.Calendar;

public class PeoTimeScollViewUtil {

	Context context;
	TimerPopWindow timerPopWindow;
	private Button timer_set_bt;
	public static boolean isRightTime = true;
	private String month;
	private String data;
	private String year;
	DayWheelView days;
	WheelView hours;
	WheelView mins;
	private ArrayWheelAdapter minsAdapter;
	NumericWheelAdapter numericWheelAdapter;
	private Calendar calendar;
	YearWheelView years;
	View mainView;
	View view;
	public static boolean isSelfTime;
	public static String day;
	public static String hour;
	public static String min;
	private static final String NULL_VALUE = null;
	private int tag;
	private String date;

	public PeoTimeScollViewUtil(Context context, View mainView, View view,
			int tag, String date) {
		super();
		this.context = context;
		this.mainView = mainView;
		this.view = view;
		this.tag = tag;
		this.date = date;
		initTimeView();
		showTimeView();
	}

	/**
	 * 初始化窗体
	 */
	public void initTimeView() {
		// 创建一个popupwindow,获取它的view
		View showView = LayoutInflater.from(context).inflate(
				R.layout.wheel_dialog_settime, null);
		scollTime(showView, date);
		timerPopWindow = new TimerPopWindow(context, showView, mainView);
		timer_set_bt = (Button) showView.findViewById(R.id.timer_set_ok);

	}

	/**
	 * show 窗体
	 */
	public void showTimeView() {
		timer_set_bt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timerPopWindow.popupWindow.dismiss();

				// The hour index equals the hour because that adapter starts at 0; the minute
				// index is multiplied by 10, so index 3 gives 30.
				month = hours.getCurrentItem() + "";
				data = (mins.getCurrentItem() * 10) + "";
				int gethour = Integer.parseInt(month);
				int getmin = Integer.parseInt(data);
				// Only a zero minute needs padding, since the steps 10–50 already have two digits;
				// e.g. hour 7 and minute 0 give 07:00, and hour 14 and minute 30 give 14:30.
				if (gethour < 10 && getmin <= 0) {
					((TextView) view).setText("0" + gethour + ":" + "0" + getmin);
				}
				if (gethour >= 10 && getmin <= 0) {
					((TextView) view).setText(gethour + ":" + "0" + getmin);
				}
				if (gethour < 10 && getmin > 0) {
					((TextView) view).setText("0" + gethour + ":" + getmin);
				}
				if (gethour >= 10 && getmin > 0) {
					((TextView) view).setText(gethour + ":" + getmin);
				}
			}
		});
	}

	@SuppressWarnings({ "deprecation", "unused" })
	/**
	 * 时间轴转动
	 */
	public void scollTime(View view, String time) {

		calendar = Calendar.getInstance();
		String y = "";
		String m = "";
		String d = "";
		// A non-empty time shorter than 10 characters throws StringIndexOutOfBoundsException here.
		if (time != null && !time.equals("")) {
			y = time.substring(0, 4);
			m = time.substring(5, 7);
			d = time.substring(8, 10);
		}
		if (!isSelfTime) {

			int curHours = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinutes = calendar.get(Calendar.MINUTE);
			String[] dayItems = new String[] { "今", "明" };

			hours = (WheelView) view.findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			hours.setVisibleItems(3);
			hours.setLabel("时");
			hours.setCurrentItem(curHours);
			mins = (WheelView) view.findViewById(R.id.mins);
			// 分钟以10分钟为间隔
			String[] minsItems = new String[6];
			int numberStart = 0;
			for (int i = 0; i < 6; i++) {
				minsItems[i] = numberStart + "";
				numberStart = numberStart + 10;
			}
			minsAdapter = new ArrayWheelAdapter<String>(minsItems);
			mins.setAdapter(minsAdapter);
			mins.setVisibleItems(3);
			mins.setLabel("分");
			mins.setCyclic(true);
			// Starts on the step at or below the current minute, e.g. 45 picks item 4 (40); the
			// six ranges cover 0–59.
			if (curMinutes >= 0 && curMinutes < 10) {
				mins.setCurrentItem(0);
			}
			if (curMinutes >= 10 && curMinutes < 20) {
				mins.setCurrentItem(1);
			}
			if (curMinutes >= 20 && curMinutes < 30) {
				mins.setCurrentItem(2);
			}
			if (curMinutes >= 30 && curMinutes < 40) {
				mins.setCurrentItem(3);
			}
			if (curMinutes >= 40 && curMinutes < 50) {
				mins.setCurrentItem(4);
			}
			if (curMinutes >= 50 && curMinutes < 60) {
				mins.setCurrentItem(5);
			}
		}
	}
}
