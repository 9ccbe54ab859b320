/*
 * Exercises the wheel pickers ScollViewUtil and PeoScollViewUtil inside a bare activity. Each
 * picker is given a layout and a TextView, its wheels are set by index, and clicking timer_set_bt
 * in the popup writes the chosen value into the TextView. The static isSelfTime flag switches
 * ScollViewUtil between date and time modes, and resetMode clears it after each test.
 */
package com.syrinia.keji.scretary.control.uiutil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScollViewUtilTest {

	@After
	public void resetMode() {
		// isSelfTime is static, so a test that left it true would put later ScollViewUtil
		// instances into date mode.
		ScollViewUtil.isSelfTime = false;
	}

	/**
	 * The note date picker (ForgetAddActivity, tag 1): it opens on today, and the picked date is
	 * written as yyyy年MM月dd日 with month and day padded.
	 */
	@Test
	public void datePickerOpensOnTodayAndWritesThePickedDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		TextView field = new TextView(activity);
		root.addView(field);
		activity.setContentView(root);

		ScollViewUtil.isSelfTime = true;
		ScollViewUtil util = new ScollViewUtil(activity, root, field, 1);
		// Confirming without touching the wheels writes today's date.
		View popup = util.timerPopWindow.popupWindow.getContentView();
		popup.findViewById(R.id.timer_set_bt).performClick();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), field.getText().toString());

		util = new ScollViewUtil(activity, root, field, 1);
		// In date mode, index 8 on the hours wheel is asserted as month 09 and index 4 on the mins
		// wheel as day 05; the year stays at the current one.
		util.hours.setCurrentItem(8);
		util.mins.setCurrentItem(4);
		util.timerPopWindow.popupWindow.getContentView().findViewById(R.id.timer_set_bt)
				.performClick();
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年09月05日",
				field.getText().toString());
	}

	/** Both wheel pickers in their time mode (isSelfTime false): the picked day, hour and minute are written. */
	@Test
	public void timePickersWriteThePickedDayAndTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(activity);
		TextView field = new TextView(activity);
		root.addView(field);
		activity.setContentView(root);

		ScollViewUtil util = new ScollViewUtil(activity, root, field, 1);
		// Day index 1 is written as 明天, hour index 8 as 08 and minute index 3 as 30.
		util.days.setCurrentItem(1);
		util.hours.setCurrentItem(8);
		util.mins.setCurrentItem(3);
		util.timerPopWindow.popupWindow.getContentView().findViewById(R.id.timer_set_bt).performClick();
		assertEquals("明天 08:30", field.getText().toString());

		PeoScollViewUtil.isSelfTime = false;
		PeoScollViewUtil peo = new PeoScollViewUtil(activity, root, field, 1, "");
		// With the days wheel untouched the day is written as 今天. Hour index 14 gives 14, minute
		// index 5 gives 50, and the static hour field is left holding "14".
		peo.hours.setCurrentItem(14);
		peo.mins.setCurrentItem(5);
		peo.timerPopWindow.popupWindow.getContentView().findViewById(R.id.timer_set_bt).performClick();
		assertEquals("今天 14:50", field.getText().toString());
		assertEquals("14", PeoScollViewUtil.hour);
	}
}
