/*
 * Shows a pop-up with an hour wheel and a 10-minute wheel and, on confirm, writes the choice as
 * "HH:MM" into a target TextView. The constructor inflates the layout and sets up the wheels in
 * initTimeView and scollTime, then showTimeView attaches the confirm handler to the button found
 * there, so that order is required. The wheels are only looked up and configured while the static
 * isSelfTime is false, but the handler reads them on every click. Its static fields are separate
 * from the same-named ones in ScollViewUtil.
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

public class TimeScollViewUtil {

	private Calendar calendar;
	Context context;
	private Button timer_set_bt;
	private ArrayWheelAdapter minsAdapter;
	TimerPopWindow timerPopWindow;
	public static boolean isSelfTime = false;
	private int tag;
	private String data, month;
	View view, mainView;
	WheelView mins, hours;
	DayWheelView days;
	YearWheelView years;
	public static String min, hour, day;
	public static boolean isRightTime = true;
	NumericWheelAdapter numericWheelAdapter;
	private String year;

	public TimeScollViewUtil(Context context, View mainView, View view, int tag) {
		this.context = context;
		this.mainView = mainView;
		this.view = view;
		this.tag = tag;
		initTimeView();
		showTimeView();

	}

	public void initTimeView() {
		View timeView;
		timeView = LayoutInflater.from(context).inflate(
				R.layout.wheel_dialog_settime, null);

		scollTime(timeView);
		timerPopWindow = new TimerPopWindow(context, timeView, mainView);

		// Looked up by its own id in the set-time layout; showTimeView needs this field set.
		timer_set_bt = (Button) timeView.findViewById(R.id.timer_set_ok);

	}

	public void showTimeView() {

		timer_set_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timerPopWindow.popupWindow.dismiss();
				month = new StringBuilder()
						.append((hours.getCurrentItem())).toString();
				// Minute items are ten times their index, so index 3 becomes "30".
				data = new StringBuilder().append((mins.getCurrentItem()) * 10)
						.toString();
				int gethour = Integer.parseInt(month);
				int getmin = Integer.parseInt(data);
				// getmin can only be 0, 10, and so on up to 50, so the "<= 0" tests catch just 0,
				// which is padded to "00". The four branches cover each combination once, e.g.
				// hour 8 with index 0 gives "08:00" and hour 14 with index 3 gives "14:30".
				if (gethour < 10 && getmin <= 0) {
					((TextView) view).setText("0" + gethour + ":" + "0"
							+ getmin);
				}
				if (gethour >= 10 && getmin <= 0) {
					((TextView) view)
							.setText(gethour + ":" + "0" + getmin);
				}
				if (gethour < 10 && getmin > 0) {
					((TextView) view).setText("0" + gethour + ":"
							+ getmin);
				}
				if (gethour >= 10 && getmin > 0) {
					((TextView) view)
							.setText(gethour + ":" + getmin);
				}
			}
		});
	}

	public void scollTime(View view) {

		calendar = Calendar.getInstance();

		int curHours;
		int curMinutes;

		if (!isSelfTime) {

			curHours = calendar.get(Calendar.HOUR_OF_DAY);
			curMinutes = calendar.get(Calendar.MINUTE);
			final String[] strs = { "今", "明" };
			hours = (WheelView) view.findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			hours.setVisibleItems(3);
			hours.setLabel("时");
			// The hour adapter starts at 0, so the current hour doubles as its index.
			hours.setCurrentItem(curHours);
			mins = (WheelView) view.findViewById(R.id.mins);
			String[] minsItems = new String[6];
			int numberStart = 0;
			for (int i = 0; i < 6; i++) {
				minsItems[i] = new StringBuilder().append(numberStart)
						.toString();
				numberStart = numberStart + 10;
			}
			minsAdapter = new ArrayWheelAdapter<String>(minsItems);
			mins.setAdapter(minsAdapter);
			mins.setVisibleItems(3);
			mins.setLabel("分");
			mins.setCyclic(true);
			// Selects the 10-minute slot containing the current minute, e.g. 42 selects index 4,
			// shown as "40".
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
