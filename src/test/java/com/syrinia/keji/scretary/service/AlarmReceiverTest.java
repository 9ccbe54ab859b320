/*
 * Runs AlarmReceiver, BootReceiver and RunInBackService under Robolectric, with a logged-in user,
 * a server from AppTestSupport and the shadowed AlarmManager. Tests fill SQLite tables directly,
 * then fire the receiver through the scheduled PendingIntent or call onReceive with a fixed clock
 * minute. They wait with await for the background work, then check the queue, the sent log, care
 * messages, notifications, printed output and whether a new alarm was set. The minute chooses the
 * work: 00:01 runs the daily care scan, 09:00 and 10:00 remind, and 12:00 sends queued messages.
 */
package com.syrinia.keji.scretary.service;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.activity.CareMsgsTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleCareImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;

/** The background chain: the alarm's receiver sends queued messages, runs the daily care scan and reminds. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	/**
	 * The action carried by the alarm's PendingIntent, checked in the boot test.
	 */
	private static final String ACTION = "com.syrinia.keji.scretary.service";

	private ApiStandIn server;
	private final Context app = RuntimeEnvironment.getApplication();
	private ShadowAlarmManager alarms;

	@Before
	public void setUp() throws Exception {
		// Each test gets a new server, which tearDown stops along with the database singleton
		// reset.
		server = AppTestSupport.startServer();
		// The shadow records every alarm set through AlarmManager, so tests can fire and inspect
		// them.
		alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DbTestSupport.resetDbHelper();
	}

	/**
	 * Reads the first column of the first row as an int; it is meant for count(*) queries, which
	 * always return one row.
	 */
	private int count(String sql, String... args) {
		Cursor c = DBHelper.getInstance(app).getDb().rawQuery(sql, args);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	/**
	 * Gives null when the query finds no row.
	 */
	private String one(String sql, String... args) {
		Cursor c = DBHelper.getInstance(app).getDb().rawQuery(sql, args);
		String s = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return s;
	}

	/** Queued messages to n contacts, as a bulk send leaves them. */
	private void queue(int n, String text) {
		for (int i = 0; i < n; i++) {
			ContentValues person = new ContentValues();
			person.put("name", "客户" + i);
			// Phones run 13800000000, 13800000001 and so on, with the index padded to four digits,
			// so contact 0 has 13800000000.
			person.put("phone", "1380000" + String.format("%04d", i));
			DBHelper.getInstance(app).getDb().insert("peopledetail", null, person);
			ContentValues cv = new ContentValues();
			cv.put("cname", "客户" + i);
			cv.put("cphone", "1380000" + String.format("%04d", i));
			// ctime "999" and cclass "昵称群发" mark a bulk-send row rather than a dated care message.
			cv.put("ctime", "999");
			cv.put("cclass", "昵称群发");
			cv.put("ccontent", text);
			DBHelper.getInstance(app).getDb().insert("SmsSendIng", null, cv);
		}
	}

	private void switchOn(String festival) {
		ContentValues cv = new ContentValues();
		// A blank name and phone make this a switch for the festival as a whole, not for one
		// contact.
		cv.put("cname", "");
		cv.put("cphone", "");
		cv.put("cfestival", festival);
		DBHelper.getInstance(app).getDb().insert("carerecorder", null, cv);
	}

	private static String monthDay(Calendar c) {
		return new SimpleDateFormat("MM月dd日").format(c.getTime());
	}

	/** A receiver whose clock reads the given minute. */
	private static AlarmReceiver at(String minute) {
		AlarmReceiver receiver = new AlarmReceiver();
		// A pattern made only of quoted text formats every date to that text: "'12:00'" always
		// gives "12:00", so the receiver sees a fixed minute.
		receiver.dftime = new SimpleDateFormat("'" + minute + "'");
		return receiver;
	}

	@Test
	public void theAlarmSendsAQuotaOfQueuedMessagesRecordsThemAndReArms() throws Exception {
		logIn(app, "13900001311");
		queue(95, "{昵称}，周末愉快！");
		// Armed as MainActivity arms it.
		AlarmManagerUtil.getInstance(app).sendCast(app, 30000L, "first");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// Clearing the recorded alarms lets the re-armed check below see only an alarm set by the
		// receiver.
		alarms.getScheduledAlarms().clear();

		alarm.operation.send();
		ShadowLooper.idleMainLooper();
		// A batch of 90 taken from 95 queued messages leaves 5.
		await(() -> count("select count(*) from SmsSendIng") == 5);
		assertEquals(90, count("select count(*) from myrecorder where rclass='昵称群发'"));
		String today = com.syrinia.keji.scretary.control.comutil.TimeMUtils.getDate();
		// Every sent message is logged under today's date.
		assertEquals(90, count("select count(*) from myrecorder where rdate=?", today));
		assertEquals("{昵称}，周末愉快！", shadowOf(android.telephony.SmsManager.getDefault())
				.getLastSentTextMessageParams().getText());
		assertNotNull("re-armed", alarms.getNextScheduledAlarm());

		// Within half an hour of a full batch nothing more goes out.
		at("12:00").onReceive(app, new Intent(ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(5, count("select count(*) from SmsSendIng"));
	}

	@Test
	public void aMessageQueuedForAContactDeletedSinceIsStillSent() throws Exception {
		logIn(app, "13900001312");
		queue(2, "周末愉快！");
		// Removes contact 0, 13800000000, after its message was queued.
		DBHelper.getInstance(app).getDb().delete("peopledetail", "phone=?", new String[] { "13800000000" });
		AlarmManagerUtil.getInstance(app).sendCast(app, 30000L, "first");
		alarms.getNextScheduledAlarm().operation.send();
		ShadowLooper.idleMainLooper();
		await(() -> count("select count(*) from SmsSendIng") == 0);
		// Both messages are still sent and logged.
		assertEquals(2, count("select count(*) from myrecorder"));
	}

	@Test
	public void theBatchQuotaFollowsTheCarrierAndLongMessagesCountTwice() {
		UserBean user = logIn(app, "13900001312");
		queue(100, "短信");
		// findSendSms only selects the batch: the later calls still see all 100 rows. A 139 number
		// gives 90.
		assertEquals(90, PeopleCareImpl.getInstance().findSendSms(app, "").size());
		user.phone = "13000001312";
		SharedPreUtil.getInstance(app).setUserMsg(user);
		assertEquals(90, PeopleCareImpl.getInstance().findSendSms(app, "").size());
		user.phone = "18900001312";
		SharedPreUtil.getInstance(app).setUserMsg(user);
		// A 189 number lowers the batch to 70.
		assertEquals(70, PeopleCareImpl.getInstance().findSendSms(app, "").size());
		DBHelper.getInstance(app).getDb().delete("SmsSendIng", null, null);
		// 71 characters, one past 70, so each message counts twice and the batch falls to 70 / 2 =
		// 35.
		queue(100, new String(new char[71]).replace('\0', '长'));
		assertEquals(35, PeopleCareImpl.getInstance().findSendSms(app, "").size());
	}

	@Test
	public void atOneMinutePastMidnightTheCareScanDatesFestivalsAnniversariesAndVisits() throws Exception {
		logIn(app, "13900001313");
		int year = Calendar.getInstance().get(Calendar.YEAR);
		switchOn("交易后次日回访");
		switchOn("交易后月度回访");
		switchOn("交易后半年回访");
		switchOn("交易后每周年回访");
		switchOn("1.交易后");
		ContentValues days = new ContentValues();
		days.put("remark1", "15");
		// remark1 of "1.交易后" sets the day count of the extra visit, which yields "交易后15天回访" below.
		DBHelper.getInstance(app).getDb().update("festival", days, "fname=?", new String[] { "1.交易后" });
		PeopleDetail wed = new PeopleDetail();
		wed.name = "张三";
		wed.phone = "13800000001";
		wed.weddingday = "2010年06月15日";
		// A meeting this year is too recent for an anniversary.
		wed.meetday = year + "年01月01日";
		wed.checkbox_teacher = "true";
		PeopleDetailImpl.getInstance().insert(app, wed);
		PeopleDetail trade = new PeopleDetail();
		trade.name = "李四";
		trade.phone = "13800000002";
		trade.tradeday = "2023年04月13日";
		trade.meetday = "2023年01月01日";
		PeopleDetailImpl.getInstance().insert(app, trade);

		at("00:01").onReceive(app, new Intent(ACTION));
		// 李四 should get seven messages: the six visits listed below plus the meeting anniversary.
		await(() -> count("select count(*) from careresms where cname='李四'") >= 7);

		assertEquals(String.valueOf(year - 2010),
				one("select czn from careresms where cname='张三' and cfestival='结婚纪念日' and ctime=?", year + "-06-15"));
		assertEquals("the teachers' day of the festival list, this year", 1,
				count("select count(*) from careresms where cname='张三' and cfestival='教师节' and ctime=?", year + "-09-10"));
		assertEquals("a meeting this year is no anniversary yet", 0,
				count("select count(*) from careresms where cname='张三' and cfestival='认识周年纪念日问候'"));
		assertEquals(String.valueOf(year - 2023),
				one("select czn from careresms where cname='李四' and cfestival='认识周年纪念日问候' and ctime=?", year + "-01-01"));
		// Trade day 2023-04-13 gives the next day 04-14, one month 05-13, half a year 10-13, this
		// year's 04-13 and fifteen days 04-28; meeting day 2023-01-01 plus 100 days gives 04-11,
		// with 90 days to April 1 and 10 more.
		String[][] visits = { { "交易后次日回访", "2023-04-14" }, { "交易后月度回访", "2023-05-13" },
				{ "交易后半年回访", "2023-10-13" }, { "交易后每周年回访", year + "-04-13" },
				{ "交易后15天回访", "2023-04-28" }, { "认识100天问候", "2023-04-11" } };
		for (String[] visit : visits) {
			assertEquals(visit[0], 1, count("select count(*) from careresms where cname='李四' and cfestival=? and ctime=?",
					visit[0], visit[1]));
		}
	}

	@Test
	public void birthdaysThreeDaysAheadAreReportedToTheServerForTheUser() {
		logIn(app, "13900001314");
		Calendar inThree = Calendar.getInstance();
		inThree.add(Calendar.DAY_OF_MONTH, 3);
		PeopleDetail p = new PeopleDetail();
		p.name = "王五";
		p.phone = "13800000003";
		// Three days ahead; the year 1985 is only part of the stored string.
		p.glbirthday = "1985年" + monthDay(inThree);
		PeopleDetailImpl.getInstance().insert(app, p);
		PeopleDetail later = new PeopleDetail();
		later.name = "赵六";
		later.phone = "13800000004";
		Calendar inFour = Calendar.getInstance();
		inFour.add(Calendar.DAY_OF_MONTH, 4);
		// One day further, outside the three-day window, so it must not be reported.
		later.glbirthday = "1985年" + monthDay(inFour);
		PeopleDetailImpl.getInstance().insert(app, later);

		((android.net.wifi.WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		PrintStream out = System.out;
		ByteArrayOutputStream seen = new ByteArrayOutputStream();
		// The report is awaited in printed output, so System.out is swapped for a buffer and
		// restored in finally.
		System.setOut(new PrintStream(seen, true));
		try {
			at("00:01").onReceive(app, new Intent(ACTION));
			// The printed line names the logged-in user's phone as the recipient.
			await(() -> seen.toString().contains("短信 -> 13900001314"));
		} finally {
			System.setOut(out);
		}
		String sms = seen.toString();
		assertTrue(sms, sms.contains("亲爱的主人，阳历1985年" + monthDay(inThree) + "是王五的生日"));
		assertTrue(sms, !sms.contains("赵六的生日"));
	}

	@Test
	public void atTheReminderHoursWaitingCareMessagesRaiseANotification() {
		logIn(app, "13900001315");
		ContentValues cv = new ContentValues();
		cv.put("cname", "张三");
		cv.put("cphone", "13800000001");
		cv.put("ctime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		cv.put("cfestival", "生日");
		DBHelper.getInstance(app).getDb().insert("careresms", null, cv);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// Receives at the two reminder minutes, with one care message waiting, must leave exactly
		// one notification.
		at("10:00").onReceive(app, new Intent(ACTION));
		at("09:00").onReceive(app, new Intent(ACTION));
		await(() -> shadowOf(nm).getAllNotifications().size() > 0);
		ShadowLooper.idleMainLooper();
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("人脉秘书提醒您有关怀短信待发送", shadowOf(n).getContentText().toString());
	}

	@Test
	public void anEndedOrUnknownServiceStopsTheBackgroundWork() {
		UserBean user = logIn(app, "13900001316");
		queue(3, "短信");
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The service ended yesterday.
		user.validitydate = yesterday.getTime();
		SharedPreUtil.getInstance(app).setUserMsg(user);
		at("12:00").onReceive(app, new Intent(ACTION));
		// A missing validity date also stops the work.
		user.validitydate = null;
		SharedPreUtil.getInstance(app).setUserMsg(user);
		at("12:00").onReceive(app, new Intent(ACTION));
		ShadowLooper.idleMainLooper();
		// Neither call re-armed the alarm or sent from the queue.
		assertNull(alarms.getNextScheduledAlarm());
		assertEquals(3, count("select count(*) from SmsSendIng"));

		// A validity of the current moment still counts as active: the queue empties and the alarm
		// is set again.
		user.validitydate = new Date();
		SharedPreUtil.getInstance(app).setUserMsg(user);
		at("12:00").onReceive(app, new Intent(ACTION));
		await(() -> count("select count(*) from SmsSendIng") == 0);
		assertNotNull(alarms.getNextScheduledAlarm());
	}

	@Test
	public void bootStartsTheServiceAndArmsTheAlarm() {
		logIn(app, "13900001317");
		new BootReceiver().onReceive(app, new Intent("android.intent.action.BOOT_COMPLETED"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(RunInBackService.class.getName(), started.getComponent().getClassName());
		assertEquals(ACTION, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent().getAction());
		// Cleared, so the check below sees only the alarm set when the service starts.
		alarms.getScheduledAlarms().clear();
		org.robolectric.Robolectric.buildService(RunInBackService.class).create().startCommand(0, 1);
		assertNotNull(alarms.getNextScheduledAlarm());
	}
}
