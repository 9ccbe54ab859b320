/*
 * Shows a popup with year, month and day wheels for choosing a date in solar ("阳历") or lunar
 * ("农历") mode, and writes the choice into a TextView. The constructor stores its views and options
 * and then calls initTimeView, which inflates the layout, creates the TimerPopWindow and calls
 * scollTime to set up the wheels. showTimeView then attaches the confirm listener. That listener
 * reads the wheel positions, formats them as year, month and day with zero padding, and shows the
 * text view. The starting date is the date argument when given, otherwise today, converted to
 * lunar through Tosolar in lunar mode.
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
import com.syrinia.keji.scretary.ui.timeWheel.NlNumericWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.NumericWheelAdapter;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 多功能滚动使用
 */
public class MDScollViewUtil {
	Context context;
	View mainView;
	View view;
	/**
	 * hours holds the month wheel and mins the day wheel. Their current items are zero-based
	 * indices.
	 */
	WheelView hours, mins;
	TimerPopWindow timerPopWindow;
	private Button timer_set_bt;
	private ArrayWheelAdapter minsAdapter;
	private Button rq_isnl;

	public static String hour;
	public static String min;
	public String date;
	public static boolean isRightTime = true;
	/**
	 * 用户是否手动设置了时间
	 */
	public static boolean isSelfTime = false;
	public static String day;
	private int tag;
	//显示日历
	YearWheelView years;
	private Calendar calendar;
	DayWheelView days;
	NlNumericWheelAdapter numericWheelAdapter;
	NumericWheelAdapter ynumericWheelAdapter;
	private String year;
	private String month;
	private String data;
	private Button but1;
	private Button but2;
	private Button but3;
	/**
	 * Holds "阳历" or "农历"; scollTime and the confirm listener compare against these strings to pick
	 * the mode, and a null value throws there.
	 */
	private String isnl;

	/***
	 * 
	 * @param context
	 * @param mainView 父类view
	 * @param view 显示的TextView
	 * @param but1  农历按钮
	 * @param but2  阳历按钮
	 * @param but3  保修时间文字提示
	 * @param tag  匹配序号
	 * @param tag1 默认选阳历或是农历   农历 阳历
	 * @param date  日历时间date
	 */
	public MDScollViewUtil(Context context, View mainView, View view,
			Button but1, Button but2, Button but3, int tag, String tag1,
			String date) {
		// The order matters: showTimeView uses timer_set_bt and the wheels, which only exist after
		// initTimeView has run.
		super();
		this.context = context;
		this.mainView = mainView;
		this.view = view;
		this.tag = tag;
		this.isnl = tag1;
		this.but1 = but1;
		this.but2 = but2;
		this.but3 = but3;
		this.date = date;
		initTimeView();
		showTimeView();
	}

	/**
	 * 时间多功能wheelscoll
	 * MD时间
	 */
	public void initTimeView() {
		View showView = LayoutInflater.from(context).inflate(
				R.layout.mdwheel_dialog, null);

		timerPopWindow = new TimerPopWindow(context, showView, mainView);
		timer_set_bt = (Button) showView.findViewById(R.id.timer_set_bt);

		scollTime(showView, date);

	}

	/**
	 * 时间多功能wheelscoll
	 * MD时间
	 */
	public void initTimeView(String isnl) {
		// Does the same as initTimeView(); the mode still comes from the isnl field.
		View showView = LayoutInflater.from(context).inflate(
				R.layout.mdwheel_dialog, null);

		timerPopWindow = new TimerPopWindow(context, showView, mainView);
		timer_set_bt = (Button) showView.findViewById(R.id.timer_set_bt);

		scollTime(showView, date);

	}

	/**
	 * 显示时间
	 */
	public void showTimeView() {
		timer_set_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timerPopWindow.popupWindow.dismiss();
				// Adding 1 to the zero-based indices gives the month and the day. The four
				// branches pad single digits: month index 2 and day index 8 produce "年03月09日". The
				// year text is the year adapter's item at the wheel's current index.
				month = hours.getCurrentItem() + "";
				data = mins.getCurrentItem() + "";
				if (isnl.equals("阳历")) {
					int getyear = calendar.get(Calendar.YEAR);
					int getMonth = Integer.parseInt(month) + 1;
					int getDay = Integer.parseInt(data) + 1;
					if (getMonth < 10 && getDay < 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年0"
										+ getMonth
										+ "月0"
										+ getDay + "日");
					}
					if (getMonth < 10 && getDay >= 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年0"
										+ getMonth
										+ "月"
										+ getDay + "日");
					}
					if (getMonth >= 10 && getDay < 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年"
										+ getMonth
										+ "月0"
										+ getDay
										+ "日");
					}
					if (getMonth >= 10 && getDay >= 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年"
										+ getMonth
										+ "月"
										+ getDay + "日");
					}
				} else {
					// Lunar mode formats the same way, because its day wheel also starts at 1.
					int getMonth = Integer.parseInt(month) + 1;
					int getDay = Integer.parseInt(data) + 1;
					if (getMonth < 10 && getDay < 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年0"
										+ getMonth
										+ "月0"
										+ getDay + "日");
					}
					if (getMonth < 10 && getDay >= 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年0"
										+ getMonth
										+ "月"
										+ getDay + "日");
					}
					if (getMonth >= 10 && getDay < 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年"
										+ getMonth
										+ "月0"
										+ getDay
										+ "日");
					}
					if (getMonth >= 10 && getDay >= 10) {
						((TextView) view)
								.setText(ynumericWheelAdapter.getItem(years
										.getCurrentItem())
										+ "年"
										+ getMonth
										+ "月"
										+ getDay + "日");
					}
				}
				view.setVisibility(View.VISIBLE);
			}
		});

	};

	/***
	 * 多功能滚动
	 */
	public void scollTime(View view, String date) {
		//初始化日期
		SimpleDateFormat df = new SimpleDateFormat("MM月dd日");//设置日期格式
		CalendarUtil c = new CalendarUtil();
		calendar = Calendar.getInstance();
		String nownldate = "";
		//选择默认时间默认当前时间
		int curYear = 0;
		int curMonth = 0;
		int curData = 0;
		// A given date must hold year, month and day at positions 0-3, 5-6 and 8-9, as in
		// yyyy-MM-dd. A shorter string throws StringIndexOutOfBoundsException. A given date is
		// used as-is in both modes, without conversion.
		if (date != null && !date.equals("")) {
			String y = date.substring(0, 4);
			String m = date.substring(5, 7);
			String d = date.substring(8, 10);
			curYear = Integer.parseInt(y);
			curMonth = Integer.parseInt(m);
			curData = Integer.parseInt(d);
			nownldate = curYear + "-" + curMonth + "-" + curData;
		}
		String nowyear = calendar.get(Calendar.YEAR) + "";
		String nowmonth = (calendar.get(Calendar.MONTH) + 1) + "";
		String nowday = calendar.get(Calendar.DAY_OF_MONTH) + "";
		String nlnowyear = "0";
		// With no date, today drives the year wheel: converted to lunar in lunar mode, as is in
		// solar mode.
		if (nownldate == null || nownldate.equals("")) {
			curYear = calendar.get(Calendar.YEAR);
			curMonth = calendar.get(Calendar.MONTH) + 1;
			curData = calendar.get(Calendar.DAY_OF_MONTH);
			nownldate = isnl.equals("农历") ? Tosolar.solarTolunar(nowyear + "-" + nowmonth + "-"
					+ nowday) : nowyear + "-" + nowmonth + "-" + nowday;
		}
		// The year is the text before the first "-", whichever mode produced nownldate.
		String[] nowrq = nownldate.split("-");
		if (nowrq.length > 0)
		{
			nlnowyear = nowrq[0];
		}
		int nlcurYear = Integer.parseInt(nlnowyear);
		//阳历农历年份控制
		int curYvalue = 0;
		// Year wheel index is year minus 1950, the adapter's start: 2014 gives 64 and 2016 gives
		// 66. The range runs to ten years after this one.
		if (nlcurYear == 2014) {
			curYvalue = 64;
		} else if (nlcurYear != 2014) {
			int cy = nlcurYear - 2014;
			curYvalue = 64 + cy;
		}
		//阳历农历月份控制
		String nlMonthText = c.getChineseMonth(curYear, curMonth, curData);
		String nlDayText = c.getChineseDay(curYear, curMonth, curData);
		String[] nlMonthParts = nlMonthText.split("-");
		//获取实际时间
		String nlMonthNumber = null;
		int nlmonth = 0;
		int nlday = 0;
		// nlMonthText may have the form "x-y", in which case the part after "-" is the month.
		// Otherwise the whole string is used.
		if (nlMonthParts.length > 1) {
			nlMonthNumber = nlMonthParts[1];
		} else {
			nlMonthNumber = nlMonthText;
		}
		// With a given date, its month and day seed the wheels directly. Otherwise the
		// CalendarUtil month and day for today's solar date are parsed as integers, and
		// Integer.valueOf throws if they are not numeric. Solar mode reads curMonth and curData
		// instead of these values.
		if (date != null && !date.equals("")) {
			nlmonth = curMonth;
			nlday = curData;
		} else {
			nlmonth = Integer.valueOf(nlMonthNumber);
			nlday = Integer.valueOf(nlDayText);
		}
		days = (DayWheelView) view.findViewById(R.id.day);
		// Both modes share a year wheel running from 1950 to ten years after the current year,
		// positioned at curYvalue. In lunar mode the month wheel uses NlNumericWheelAdapter over 0
		// to 11 and the day wheel 1 to 30, set to nlmonth-1 and nlday-1. The day wheel is cyclic,
		// so scrolling past the last day wraps to the first.
		if (isnl.equals("农历")) {
			years = (YearWheelView) view.findViewById(R.id.nlyear);
			ynumericWheelAdapter = new NumericWheelAdapter(1950, calendar.get(Calendar.YEAR) + 10, "%02d");
			years.setAdapter(ynumericWheelAdapter);
			years.setVisibleItems(3);
			years.setCurrentItem(curYvalue);

			hours = (WheelView) view.findViewById(R.id.hour);
			hours.setAdapter(new NlNumericWheelAdapter(0, 11));
			hours.setVisibleItems(3);
			hours.setCurrentItem(nlmonth - 1);

			mins = (WheelView) view.findViewById(R.id.mins);
			mins.setAdapter(new NlNumericWheelAdapter(1, 30, "%02d"));
			mins.setVisibleItems(3);
			mins.setCyclic(true);
			mins.setCurrentItem(nlday - 1);

		} else {
			years = (YearWheelView) view.findViewById(R.id.nlyear);
			ynumericWheelAdapter = new NumericWheelAdapter(1950, calendar.get(Calendar.YEAR) + 10, "%02d");
			years.setAdapter(ynumericWheelAdapter);
			years.setVisibleItems(3);
			years.setCurrentItem(curYvalue);

			hours = (WheelView) view.findViewById(R.id.hour);
			// Solar mode numbers the months 1 to 12, and its day wheel lists 1 to 31 for every
			// month, positioned at curMonth-1 and curData-1.
			hours.setAdapter(new NumericWheelAdapter(1, 12));
			hours.setVisibleItems(3);
			hours.setCurrentItem(curMonth - 1);

			mins = (WheelView) view.findViewById(R.id.mins);
			mins.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
			mins.setVisibleItems(3);
			mins.setCyclic(true);
			mins.setCurrentItem(curData - 1);
		}

	}
}
