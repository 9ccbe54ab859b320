/*
 * Shows a wheel-picker popup and writes the picked value into a TextView, in one of two modes
 * chosen by the static isSelfTime flag. The constructor runs initTimeView, which inflates the
 * layout, lets scollTime set up the wheels for the current mode and finds the confirm button, and
 * then showTimeView, which attaches the listener to that button. On confirm the popup is dismissed
 * and the wheel positions are turned into text. In time mode this is today or tomorrow plus hour
 * and minute. In date mode it is a zero-padded month and day, with the year when tag is 1 and the
 * 农历生日 suffix otherwise. isSelfTime is read both when the wheels are built and on confirm, so it
 * must be set before construction and left unchanged until then.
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

public class PeoScollViewUtil {

	Context context;
	TimerPopWindow timerPopWindow;
	private Button timer_set_bt;
	public static boolean isRightTime = true;
	private String month;
	private String data;
	private String year;
	/**
	 * Today/tomorrow wheel, used only in time mode and hidden in date mode.
	 */
	DayWheelView days;
	/**
	 * Holds hours 0–23 in time mode; in date mode scollTime reuses it for months 1–12, so its
	 * current item is then a zero-based month.
	 */
	WheelView hours;
	/**
	 * Holds six 10-minute steps in time mode and days 1–31 in date mode; the click handler reads
	 * its index according to the mode.
	 */
	WheelView mins;
	private ArrayWheelAdapter minsAdapter;
	NumericWheelAdapter numericWheelAdapter;
	private Calendar calendar;
	YearWheelView years;
	View mainView;
	View view;
	public static boolean isSelfTime;
	/**
	 * Static, so the last confirmed time-mode values outlive the instance that set them.
	 */
	public static String day;
	public static String hour;
	public static String min;
	/**
	 * 1 shows the year wheel in date mode and puts the year in the text; any other value hides it
	 * and adds the 农历生日 suffix instead.
	 */
	private int tag;

	public PeoScollViewUtil(Context context, View mainView, View view,
			int tag, String data) {
		super();
		this.context = context;
		this.mainView = mainView;
		this.view = view;
		this.tag = tag;
		this.data = data;
		// initTimeView must run first, because it finds timer_set_bt, the button that showTimeView
		// attaches the listener to.
		initTimeView();
		showTimeView();
	}

	/**
	 * 初始化窗体
	 */
	public void initTimeView() {
		// 创建一个popupwindow,获取它的view
		View showView = LayoutInflater.from(context).inflate(
				R.layout.wheel_dialog, null);
		// data is the preset date from the constructor; a null or empty value makes the wheels
		// start at today.
		scollTime(showView, data);
		timerPopWindow = new TimerPopWindow(context, showView, mainView);
		timer_set_bt = (Button) showView.findViewById(R.id.timer_set_bt);

	}

	/**
	 * show 窗体
	 */
	public void showTimeView() {
		timer_set_bt.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				timerPopWindow.popupWindow.dismiss();
				if (isSelfTime) {
					// In date mode these indexes are a zero-based month and day, so the +1 below
					// gives the calendar values.
					month = hours.getCurrentItem() + "";
					data = mins.getCurrentItem() + "";
					if (tag == 1) {
						year = years.getCurrentItem() + "";
						numericWheelAdapter.getItem(years.getCurrentItem());
						int getMonth = Integer.parseInt(month) + 1;
						int getDay = Integer.parseInt(data) + 1;
						// Exactly one of the four branches matches, and each pads a month or day
						// below 10 with a leading 0; e.g. indexes 2 and 4 with year 2020 give
						// 2020年03月05日.
						if (getMonth < 10 && getDay < 10) {
							((TextView) view).setText(numericWheelAdapter
									.getItem(years.getCurrentItem())
									+ "年"
									+ "0"
									+ getMonth + "月" + "0" + getDay + "日");
						}
						if (getMonth < 10 && getDay >= 10) {
							((TextView) view).setText(numericWheelAdapter
									.getItem(years.getCurrentItem())
									+ "年"
									+ "0"
									+ getMonth
									+ "月"
									+ getDay
									+ "日");
						}
						if (getMonth >= 10 && getDay < 10) {
							((TextView) view).setText(numericWheelAdapter
									.getItem(years.getCurrentItem())
									+ "年"
									+ getMonth + "月" + "0" + getDay + "日");
						}
						if (getMonth >= 10 && getDay >= 10) {
							((TextView) view).setText(numericWheelAdapter
									.getItem(years.getCurrentItem())
									+ "年"
									+ getMonth
									+ "月" + getDay + "日");
						}
					} else {
						// Same padding without the year, e.g. indexes 10 and 0 give 11月01日
						// followed by the suffix.
						int getMonth = Integer.parseInt(month) + 1;
						int getDay = Integer.parseInt(data) + 1;
						if (getMonth < 10 && getDay < 10) {
							((TextView) view).setText("0" + getMonth + "月"
									+ "0" + getDay + "日" + "    (农历生日)");
						}
						if (getMonth < 10 && getDay >= 10) {
							((TextView) view).setText("0" + getMonth + "月"
									+ getDay + "日" + "    (农历生日)");
						}
						if (getMonth >= 10 && getDay < 10) {
							((TextView) view).setText(getMonth + "月" + "0"
									+ getDay + "日" + "    (农历生日)");
						}
						if (getMonth >= 10 && getDay >= 10) {
							((TextView) view).setText(getMonth + "月" + getDay
									+ "日" + "    (农历生日)");
						}
					}

				} else {
					// Time mode: 今/明, the hour and the 10-minute step, e.g. "明天 08:30".
					day = days.getAdapter().getItem(days.getCurrentItem());
					// The hour index equals the hour because that adapter starts at 0; the minute
					// index is a 10-minute step, so index 0 becomes 00 and index 3 becomes 30.
					hour = String.format("%02d", hours.getCurrentItem());
					min = String.format("%02d", mins.getCurrentItem() * 10);
					((TextView) view).setText(day + "天 " + hour + ":" + min);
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
		years = (YearWheelView) view.findViewById(R.id.year);
		days = (DayWheelView) view.findViewById(R.id.day);
		String y = "";
		String m = "";
		String d = "";
		// Expects a yyyy?MM?dd layout with the year at 0–3, the month at 5–6 and the day at 8–9; a
		// non-empty string shorter than 10 characters throws StringIndexOutOfBoundsException.
		if (time != null && !time.equals("")) {
			y = time.substring(0, 4);
			m = time.substring(5, 7);
			d = time.substring(8, 10);
		}
		if (!isSelfTime) {
			years.setVisibility(View.GONE);
			int curHours = calendar.get(Calendar.HOUR_OF_DAY);
			int curMinutes = calendar.get(Calendar.MINUTE);
			String[] dayItems = new String[] { "今", "明" };
			days.setVisibleItems(3);
			days.setLabel("天");
			days.setAdapter(new ArrayWheelAdapter<String>(dayItems));
			days.setCurrentItem(0);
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
			// Starts on the step at or below the current minute, e.g. 37 picks item 3 (30); the
			// six ranges cover 0–59, so exactly one applies.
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
		} else {
			days.setVisibility(View.GONE);
			int curYear;
			int curMonth;
			int curData;
			if (time != null && !time.equals("")) {
				curYear = Integer.parseInt(y);
				// The month is kept zero-based to match Calendar.MONTH and the index on the 1–12
				// wheel, e.g. 05 becomes 4.
				curMonth = Integer.parseInt(m) - 1;
				curData = Integer.parseInt(d);
			} else {
				curYear = calendar.get(Calendar.YEAR);
				curMonth = calendar.get(Calendar.MONTH);
				curData = calendar.get(Calendar.DATE);
			}
			// 年份轮从1950年开始, 2015年对应第65项
			int curYvalue = 0;
			// Both branches give curYear - 1950, the index on a wheel starting at 1950, e.g. 2020
			// gives 70.
			if (curYear == 2015) {
				curYvalue = 65;
			} else if (curYear != 2015) {
				int cy = curYear - 2015;
				curYvalue = 65 + cy;
			}
			if (1 == tag) {
				// From 1950 to ten years after this one.
				numericWheelAdapter = new NumericWheelAdapter(1950, calendar.get(Calendar.YEAR) + 10,
						"%02d");
				years.setAdapter(numericWheelAdapter);
				years.setVisibleItems(3);
				years.setLabel("年");
				years.setCurrentItem(curYvalue);
			} else {
				years.setVisibility(View.GONE);
			}

			hours = (WheelView) view.findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(1, 12));
			hours.setVisibleItems(3);
			hours.setLabel("月");
			hours.setCurrentItem(curMonth);

			mins = (WheelView) view.findViewById(R.id.mins);

			mins.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));

			mins.setVisibleItems(3);
			mins.setLabel("日");
			mins.setCyclic(true);
			// The day wheel starts at 1, so day d sits at index d - 1, e.g. the 15th is item 14.
			mins.setCurrentItem(curData - 1);

		}
	}
}
