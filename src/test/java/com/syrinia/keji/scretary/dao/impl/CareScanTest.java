package com.syrinia.keji.scretary.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syrinia.keji.scretary.control.uiutil.Tosolar;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.CareSms;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CareScanTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		DbTestSupport.resetDbHelper();
	}

	private void addTemplate(String name, String content) {
		EditeFestivalBean festival = new EditeFestivalBean();
		festival.name = name;
		festival.content = content;
		FestivalImpl.getInstance().insert(context, festival);
	}

	private void switchOn(String festival) {
		CareRecorder r = new CareRecorder();
		r.cname = "我";
		r.cphone = "13900000000";
		r.cfestival = festival;
		CareRecorderImpl.getInstance().insert(context, r);
	}

	private void addContact(String name, String phone, String glbirthday, String birthday) {
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.phone = phone;
		p.glbirthday = glbirthday;
		p.birthday = birthday;
		PeopleDetailImpl.getInstance().insert(context, p);
	}

	private ArrayList<CareSms> pending(String day) {
		return BasicImpl.getInstance().findDfByTime(context, day);
	}

	@Test
	public void birthdaysTodayBecomeCareMessagesWhenTheSwitchIsOn() throws Exception {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String solarMonthDay = new SimpleDateFormat("MM月dd日").format(new Date());
		String[] lunarToday = Tosolar.solarTolunar(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)
				+ "-" + now.get(Calendar.DAY_OF_MONTH)).split("-");
		// Lunar birthdays are stored without a leap flag, so in a leap month the non-leap month's day is meant.
		String lunarBirthdayThisYear = Tosolar.lunarTosolar(lunarToday[0] + "-" + lunarToday[1] + "-" + lunarToday[2]);

		addTemplate("生日", "{昵称}，生日快乐！");
		addTemplate("农历生日", "{昵称}，农历生日快乐！");
		addContact("张三", "13800000001", "1990年" + solarMonthDay, null);
		addContact("李四", "13800000002", null, "1985年" + lunarToday[1] + "月" + lunarToday[2] + "日");
		addContact("王五", "13800000003", null, null);

		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);
		assertEquals("no care switch, no message", 0, pending(today).size());

		switchOn("生日");
		switchOn("农历生日");
		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);
		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);

		int zhang = 0;
		for (CareSms sms : pending(today)) {
			if (sms.cname.equals("张三")) {
				zhang++;
			}
		}
		// One per switched-on birthday row, and the repeated scan adds no duplicates.
		assertEquals(2, zhang);
		Set<String> lunar = new HashSet<String>();
		for (CareSms sms : pending(lunarBirthdayThisYear)) {
			lunar.add(sms.cname + "/" + sms.cfestival);
		}
		assertTrue(lunar.toString(), lunar.contains("李四/农历生日"));
	}
}
