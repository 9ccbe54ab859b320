/*
 * Drives the care scan in CareRecorderImpl.findNearDateInsertCareSms against a real SQLite
 * database. Templates go into festival and contacts into peopledetail, while carerecorder rows act
 * as switches for festival names. After a scan the tests read one day's waiting care messages
 * through BasicImpl.findDfByTime and check which contact and festival each one carries. Dates come
 * from the current clock, so the birthdays fall on today, tomorrow or today's lunar date.
 */
package com.syrinia.keji.scretary.dao.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

	/**
	 * Stores a template named after the festival it greets; only the name and the content are set.
	 */
	private void addTemplate(String name, String content) {
		EditeFestivalBean festival = new EditeFestivalBean();
		festival.name = name;
		festival.content = content;
		FestivalImpl.getInstance().insert(context, festival);
	}

	/**
	 * A switch row for one festival name, with a fixed name and phone that belong to no contact in
	 * the test.
	 */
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

	/**
	 * Returns the waiting care messages filed under the given yyyy-MM-dd day.
	 */
	private ArrayList<CareSms> pending(String day) {
		return BasicImpl.getInstance().findDfByTime(context, day);
	}

	@Test
	public void birthdaysTodayBecomeCareMessagesWhenTheSwitchIsOn() throws Exception {
		Calendar now = Calendar.getInstance();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String solarMonthDay = new SimpleDateFormat("MM月dd日").format(new Date());
		// Builds today as an unpadded year-month-day string, such as 2024-3-5, converts it to
		// lunar and splits the result on "-" into year, month and day.
		String[] lunarToday = Tosolar.solarTolunar(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1)
				+ "-" + now.get(Calendar.DAY_OF_MONTH)).split("-");
		// Lunar birthdays are stored without a leap flag, so in a leap month the non-leap month's day is meant.
		String lunarBirthdayThisYear = Tosolar.lunarTosolar(lunarToday[0] + "-" + lunarToday[1] + "-" + lunarToday[2]);

		addTemplate("生日", "{昵称}，生日快乐！");
		addTemplate("农历生日", "{昵称}，农历生日快乐！");
		addContact("张三", "13800000001", "1990年" + solarMonthDay, null);
		// 李四's birthday is stored as a 年月日 string with today's lunar month and day, so it is due
		// today in the lunar calendar.
		addContact("李四", "13800000002", null, "1985年" + lunarToday[1] + "月" + lunarToday[2] + "日");
		// 王五 has no birthday and must get no message.
		addContact("王五", "13800000003", null, null);

		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);
		// Templates and birthdays alone give nothing; the scan also needs a carerecorder switch.
		assertEquals("no care switch, no message", 0, pending(today).size());

		switchOn("生日");
		switchOn("农历生日");
		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);
		// The second scan checks that running again does not add the same messages twice.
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
		// The lunar message is looked up under the solar date that today's lunar day maps to this
		// year, as worked out above.
		for (CareSms sms : pending(lunarBirthdayThisYear)) {
			lunar.add(sms.cname + "/" + sms.cfestival);
		}
		assertTrue(lunar.toString(), lunar.contains("李四/农历生日"));
	}

	@Test
	public void eachCareMessageIsForTheContactAndFestivalItWasWorkedOutFor() throws Exception {
		String year = new SimpleDateFormat("yyyy").format(new Date());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// Puts this year in front of tomorrow's month and day; on the last day of a year this
		// gives this year's 01-01.
		String weddingDay = year + "-" + new SimpleDateFormat("MM-dd").format(tomorrow.getTime());
		addTemplate("1.交易后", "{昵称}，谢谢！");
		addTemplate("生日", "{昵称}，生日快乐！");
		addTemplate("结婚纪念日", "{昵称}，纪念日快乐！");
		addTemplate("父亲节", "{昵称}，父亲节快乐！");
		PeopleDetail li = new PeopleDetail();
		li.name = "李四";
		li.phone = "13800000002";
		// A past trade day, with "1.交易后" switched on below; the expected sets hold no message for
		// 李四 today or tomorrow.
		li.tradeday = "2023年04月13日";
		PeopleDetailImpl.getInstance().insert(context, li);
		PeopleDetail zhang = new PeopleDetail();
		zhang.name = "张三";
		zhang.phone = "13800000001";
		zhang.glbirthday = "1990年" + new SimpleDateFormat("MM月dd日").format(new Date());
		zhang.weddingday = "2010年" + new SimpleDateFormat("MM月dd日").format(tomorrow.getTime());
		// Father's Day has no fixed day in the festival list, so its tick gives no message
		zhang.checkbox_father = "true";
		PeopleDetailImpl.getInstance().insert(context, zhang);
		switchOn("1.交易后");
		switchOn("生日");
		switchOn("父亲节");
		// The per-contact care screen stores 张三's wedding day with its date.
		CareRecorder wedding = new CareRecorder();
		wedding.cname = "张三";
		wedding.cphone = "13800000001";
		wedding.cfestival = "结婚纪念日";
		// Unlike the switch rows from switchOn, this row carries its own date in ctime.
		wedding.ctime = weddingDay;
		CareRecorderImpl.getInstance().insert(context, wedding);

		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);
		CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);

		Set<String> zhangs = new HashSet<String>();
		for (CareSms sms : pending(today)) {
			zhangs.add(sms.cname + "/" + sms.cfestival);
		}
		// Only the solar birthday is due today; the trade switch, the father tick and the wedding
		// add nothing on this day.
		assertEquals("[张三/生日]", zhangs.toString());
		Set<String> weddings = new HashSet<String>();
		for (CareSms sms : pending(weddingDay)) {
			weddings.add(sms.cname + "/" + sms.cfestival);
		}
		assertEquals("[张三/结婚纪念日]", weddings.toString());
		// No message may be filed under just the year and a dash, as a date that lost its month
		// and day would be.
		assertEquals(0, pending(year + "-").size());
	}

	@Test
	public void theReminderSearchReadsAContactWithOnlyALunarBirthday() throws Exception {
		// The contact has only a lunar birthday, and glbirthday stays null.
		addContact("李四", "13800000002", null, "1985年05月05日");
		CareRecorder row = new CareRecorder();
		row.cname = "李四";
		row.cphone = "13800000002";
		row.cfestival = "农历生日";
		CareRecorderImpl.getInstance().insert(context, row);
		// The test needs only a non-null result, with no failure when the solar birthday is
		// missing.
		assertNotNull(PeopleCareImpl.getInstance().findNearDate(context));
	}
}
