/*
 * Robolectric tests that drive the care-message screens end to end against a local API server from
 * AppTestSupport.startServer. Each test logs in through logIn, adds contacts with contact or
 * direct inserts, then moves from screen to screen with open, openRow and next, which build
 * whatever activity the previous one last started, from that intent. Results are checked through
 * the latest toast, the texts gathered from list rows, and counts that count reads straight from
 * the app database. Picks carried between screens live in static fields, so setUp clears them, and
 * tearDown stops the server and resets the database helper.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.awaitTasks;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.AppTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

/** Care messages through the screens: bulk greeting, materials, templates, per-contact care, care centre. */
@RunWith(RobolectricTestRunner.class)
public class CareMsgsTest {

	/**
	 * The account phone every test logs in as; also the cphone expected on the user's own birthday
	 * care row and the key for the server's validity date.
	 */
	static final String PHONE = "13900001301";

	/**
	 * Started afresh in setUp and stopped in tearDown; anEndedServiceBlocksTheBulkSend changes the
	 * validity date it reports.
	 */
	private ApiStandIn server;
	/**
	 * The Robolectric application, used for logging in, inserts and the raw count queries.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		// These statics hold the signal, the picked material position, the picked recipients and
		// the contact list between screens; rebuilding an activity does not reset them, so a pick
		// left by one test would leak into the next.
		SelfSendActivity.signal = null;
		// INVALID_POSITION stands for no material picked.
		MatterActivity.item = AdapterView.INVALID_POSITION;
		SelectSendActivity.addSendBeans = null;
		SelfSendActivity.peopledetaillist = null;
	}

	@After
	public void tearDown() throws Exception {
		// Stopping the server and resetting the database helper after each test keeps one test's
		// server and database state out of the next.
		server.stop();
		DbTestSupport.resetDbHelper();
	}

	/** First start (seeds the templates), then the account made and logged in as WelcomActivity does. */
	public static UserBean logIn(Context app, String phone) {
		// Building WelcomActivity runs first-start work, including the seeding the templates tests
		// rely on; the await polls until the login layout exists before any account calls.
		Activity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		AuthCodePara auth = new AuthCodePara();
		auth.phone = phone;
		// An auth code is requested for the phone before registering, in the order the screen flow
		// uses.
		UserService.getAuthCode(para(auth));
		RegistPara regist = new RegistPara();
		regist.phone = phone;
		regist.pwd = "pw";
		regist.refer = "";
		UserService.appRegist(para(regist));
		UserBean who = new UserBean();
		who.phone = phone;
		// The full user is fetched by phone after registering; it is returned so a test can change
		// fields such as validitydate and store it again.
		UserBean user = UserService.getUserMsg(para(who));
		// Saving the phone, the login flag and the user lets later screens read the logged-in
		// account from SharedPreUtil.
		SharedPreUtil.getInstance(app).savePhone(phone);
		SharedPreUtil.getInstance(app).setLogin(true);
		SharedPreUtil.getInstance(app).setUserMsg(user);
		return user;
	}

	public static <T> RequestPara<T> para(T data) {
		// RequestPara is instantiated through an anonymous subclass; the empty body adds no
		// members.
		RequestPara<T> para = new RequestPara<T>() {
		};
		// Fills the shared request fields with fixed client values before the payload is attached.
		RequestParaBuilder.Builder(para, "test", "1.0", "");
		para.data = data;
		return para;
	}

	public static PeopleDetail contact(Context app, String name, String phone, String nick) {
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.phone = phone;
		p.nick = nick;
		// Inserts through the app's own DAO; a null nick is allowed and is used to test contacts
		// with no nickname.
		PeopleDetailImpl.getInstance().insert(app, p);
		return p;
	}

	/** Builds the screen the given activity started last. */
	@SuppressWarnings("unchecked")
	static <A extends Activity> ActivityController<A> next(Activity from) {
		// The last intent started by from; the assertion turns a click that started nothing into a
		// readable failure.
		Intent intent = nextStarted(from);
		assertNotNull("nothing started", intent);
		try {
			// The class is looked up from the intent's component and built with that same intent,
			// so its extras reach the new screen; setup runs it through create, start and resume.
			// After a click on m_send, next(main) builds SelectSendActivity.
			return Robolectric.buildActivity(
					(Class<A>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			// An unknown class name fails the test instead of being thrown as a checked exception.
			throw new AssertionError(e);
		}
	}

	/** Opens the screen that a click on the given view starts. */
	static <A extends Activity> A open(Activity from, int viewId) {
		// The caller's type argument is an unchecked cast, so expecting the wrong activity fails
		// at the assignment with a ClassCastException.
		from.findViewById(viewId).performClick();
		return CareMsgsTest.<A>next(from).get();
	}

	/** Opens the screen that a click on a list row starts. */
	static <A extends Activity> A openRow(Activity from, AdapterView<?> list, int position) {
		click(list, position);
		return CareMsgsTest.<A>next(from).get();
	}

	/** The row whose texts hold the given text. */
	static int row(AdapterView<?> list, String text) {
		// Each row is built fresh with getView and a null convertView, and its texts are searched;
		// the first matching row wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		// The failure message lists every row's texts through rows, so a missing entry shows what
		// was there.
		throw new AssertionError(text + " not in " + rows(list));
	}

	static View dialog() {
		// The decor view of the most recently shown dialog; calling this before any dialog has
		// shown fails on a null dialog.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	/** The page the pager shows. */
	static View page(ViewPager pager) {
		// Asks the adapter for the item at the current position and casts it to View, which holds
		// only for adapters whose pages are views.
		return (View) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
	}

	static void click(AdapterView<?> list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Runs the list's item click listener with a freshly built row, its position and the
		// adapter's id, without any real layout or touch.
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row's texts are followed by a bar, so two rows give "a|b|"; the group list
			// check expects exactly that shape.
			sb.append(texts(list.getAdapter().getView(i, null, list))).append("|");
		}
		return sb.toString();
	}

	private int count(String sql, String... args) {
		// Arguments bind to the ? marks in order; the query must return one row whose first column
		// is an integer.
		Cursor c = DBHelper.getInstance(app).getDb().rawQuery(sql, args);
		// An aggregate count always returns one row, so moveToFirst always has one to read.
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void bulkGreetingQueuesOneMessagePerContactAndOpensTheCareCentre() {
		logIn(app, PHONE);
		contact(app, "张三", "13800000001", "老张");
		// The second contact has no nickname and sits in the group 客户, so the search later splits
		// the two contacts over two groups.
		PeopleDetail li = new PeopleDetail();
		li.name = "李四";
		li.phone = "13800000002";
		li.group = "客户";
		PeopleDetailImpl.getInstance().insert(app, li);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.m_send).performClick();
		ActivityController<SelectSendActivity> picking = next(main);
		SelectSendActivity pick = picking.get();
		TextView selected = pick.findViewById(R.id.sd_selected_tv);

		// Confirming with nobody picked only shows a toast and starts nothing.
		pick.findViewById(R.id.sd_sure).performClick();
		assertEquals("请先选择群发对象", toast());
		// Select all picks both contacts, select none clears them, and clicking the two rows picks
		// them one by one, back to two.
		pick.findViewById(R.id.sd_select).performClick();
		assertEquals("已选择(2)", selected.getText().toString());
		pick.findViewById(R.id.sd_select_not).performClick();
		assertEquals("已选择(0)", selected.getText().toString());
		AdapterView<?> contacts = pick.findViewById(R.id.relation_list);
		click(contacts, 0);
		click(contacts, 1);
		assertEquals("已选择(2)", selected.getText().toString());
		// the search: back from its hobby picker the picks stay, its city picker confirmed before any
		// pick sets no place, and its group page lists each hit under its own group
		pick.findViewById(R.id.search_people).performClick();
		// The search panel is the latest dialog; its views are read from that dialog's window.
		View search = dialog();
		search.findViewById(R.id.like).performClick();
		assertEquals(LikeActivity.class.getName(), nextStarted(pick).getComponent().getClassName());
		// Pausing and resuming the picker stands in for returning from the hobby screen without a
		// choice.
		picking.pause().resume();
		assertEquals("已选择(2)", selected.getText().toString());
		search.findViewById(R.id.se_birthplace_et).performClick();
		org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.city_sure).performClick();
		assertEquals("", ((TextView) search.findViewById(R.id.se_birthplace_et)).getText().toString());
		search.findViewById(R.id.search_sure).performClick();
		assertEquals("未分组\n(1)\n|客户\n(1)\n|", rows(pick.findViewById(R.id.group_list)));

		// Confirming the two picks opens the compose screen, whose default text loads in the
		// background, hence the await.
		SelfSendActivity compose = open(pick, R.id.sd_sure);
		EditText msg = compose.findViewById(R.id.sf_msg);
		await(() -> msg.getText().toString().contains("忙碌之余"));
		// The recipients line summarises the two picks with a count.
		assertTrue(texts(compose.findViewById(R.id.sf_people)).contains("等2人"));
		// The {昵称} mark is replaced per recipient in the preview: 老张 from the nickname, and 李总 for
		// the contact without one.
		msg.setText("{昵称}，周末愉快！");

		SendViewActivity preview = open(compose, R.id.sf_sure);
		String shown = rows(preview.findViewById(R.id.sv_list));
		assertTrue(shown, shown.contains("老张，周末愉快！") && shown.contains("李总，周末愉快！"));
		preview.findViewById(R.id.self_send_sure).performClick();
		// Submission runs in the background, so the test waits for the toast before reading the
		// queue.
		await(() -> "您的群发已提交，将分批发送。".equals(toast()));
		Intent centre = nextStarted(preview);
		assertEquals(PeoplecareActivity.class.getName(), centre.getComponent().getClassName());
		// One queued row per recipient: two rows, each with ctime 999 and the class 昵称群发.
		assertEquals(2, count("select count(*) from SmsSendIng where ctime='999' and cclass='昵称群发'"));
		assertEquals(1, count("select count(*) from SmsSendIng where cphone='13800000001' and ccontent='老张，周末愉快！'"));
	}

	/**
	 * Opens compose for every contact through select all; the controller is returned so callers
	 * can pause and resume it to come back from other screens.
	 */
	private ActivityController<SelfSendActivity> composeForAll() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SelectSendActivity pick = open(main, R.id.m_send);
		pick.findViewById(R.id.sd_select).performClick();
		pick.findViewById(R.id.sd_sure).performClick();
		return next(pick);
	}

	@Test
	public void materialPickedFillsTheTextAndAFavouriteFillsItFromTheFavourites() throws Exception {
		logIn(app, PHONE);
		contact(app, "张三", "13800000001", null);
		ActivityController<SelfSendActivity> composing = composeForAll();
		SelfSendActivity compose = composing.get();
		EditText msg = compose.findViewById(R.id.sf_msg);

		MatterTypeActivity types = open(compose, R.id.sf_mettar);
		AdapterView<?> typeList = types.findViewById(R.id.mt_list);
		// The material type list holds seven types.
		assertEquals(7, typeList.getAdapter().getCount());
		MatterActivity matters = openRow(types, typeList, row(typeList, "幽默笑话"));
		AdapterView<?> matterList = matters.findViewById(R.id.mt_list);
		// Materials load in the background; the humour type holds two entries.
		await(() -> matterList.getAdapter() != null && matterList.getAdapter().getCount() == 2);
		click(matterList, row(matterList, "方的母鸡会疼"));
		// Adding the same picked material twice: the first is stored as a favourite, the second is
		// refused as already there.
		matters.findViewById(R.id.mt_add).performClick();
		assertEquals("添加到收藏夹成功!", toast());
		matters.findViewById(R.id.mt_add).performClick();
		assertEquals("对不起，该内容您已经添加过了!", toast());
		// Confirming closes both the material list and the type list; compose takes up the pick on
		// the resume that follows.
		matters.findViewById(R.id.mt_sure).performClick();
		assertTrue(matters.isFinishing() && types.isFinishing());
		composing.pause().resume();
		assertEquals("老师问：鸡蛋为什么是圆的？学生答：方的母鸡会疼。", msg.getText().toString());

		// The screen keeps to 140 characters: a longer text it is given is cut there, one typed past it is dropped.
		msg.setText("好".repeat(150));
		assertEquals("好".repeat(140), msg.getText().toString());
		// Inserting at the end of a full 140-character text is dropped, leaving the text
		// unchanged.
		msg.setSelection(140);
		msg.getText().insert(140, "多");
		assertEquals("好".repeat(140), msg.getText().toString());
		// Replacing the text first makes the favourite's fill visible.
		msg.setText("别的内容");
		MatterTypeActivity collectTypes = open(compose, R.id.sf_collect);
		// The same type screen is reused for favourites and shows a favourites title.
		assertEquals("收藏夹关怀素材", ((TextView) collectTypes.findViewById(R.id.mattertype_title)).getText().toString());
		AdapterView<?> collectTypeList = collectTypes.findViewById(R.id.mt_list);
		CollectActivity collect = openRow(collectTypes, collectTypeList, row(collectTypeList, "幽默笑话"));
		AdapterView<?> favourites = collect.findViewById(R.id.mt_list);
		// The one favourite is the material added above; clicking it finishes the favourites
		// screen at once, with no confirm step.
		assertEquals(1, favourites.getAdapter().getCount());
		click(favourites, 0);
		assertTrue(collect.isFinishing());
		composing.pause().resume();
		assertEquals("老师问：鸡蛋为什么是圆的？学生答：方的母鸡会疼。", msg.getText().toString());

		// A pick applies once: a later return keeps what was typed, a new visit and a new compose start unpicked.
		msg.setText("我自己写的");
		composing.pause().resume();
		// Lets any background work started by the resume finish, so a late fill would show before
		// the check.
		awaitTasks();
		assertEquals("我自己写的", msg.getText().toString());
		MatterTypeActivity again = open(compose, R.id.sf_mettar);
		AdapterView<?> againList = again.findViewById(R.id.mt_list);
		MatterActivity other = openRow(again, againList, row(againList, "职场感悟"));
		AdapterView<?> otherList = other.findViewById(R.id.mt_list);
		await(() -> otherList.getAdapter() != null && otherList.getAdapter().getCount() == 2);
		// A new visit starts with nothing picked, so confirming without a click only shows a
		// toast.
		other.findViewById(R.id.mt_sure).performClick();
		assertEquals("对不起您还没选中素材", toast());
		// A fresh compose screen shows its default text again rather than the earlier pick.
		SelfSendActivity laterCompose = composeForAll().get();
		EditText later = laterCompose.findViewById(R.id.sf_msg);
		await(() -> later.getText().toString().contains("忙碌之余"));

		// A text shorter than the red nickname mark comes back from the recipient picker as typed.
		later.setText("你好");
		SelectSendActivity repick = open(laterCompose, R.id.add_sendpeople);
		repick.findViewById(R.id.sd_select).performClick();
		SelfSendActivity back = open(repick, R.id.sd_sure);
		// Coming back from the recipient picker keeps the typed text.
		assertEquals("你好", ((EditText) back.findViewById(R.id.sf_msg)).getText().toString());
	}

	@Test
	public void templatesAreEditedAndCareSwitchesTurnOnAndOff() {
		logIn(app, PHONE);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MsgEditeActivity edit = open(main, R.id.m_editmessage);
		AdapterView<?> personal = edit.findViewById(R.id.msg_selfdom_list);
		// The birthday template opens in the editor with its seeded text.
		EditeActivity editor = openRow(edit, personal, row(personal, "生日"));
		EditText content = editor.findViewById(R.id.ed_content_et);
		assertTrue(content.getText().toString().contains("生日"));
		content.setText("{昵称}，生日快乐！");
		editor.findViewById(R.id.ed_sure).performClick();
		assertEquals("保存成功!", toast());
		// Saving rewrites the festival row and marks it with updatetag 1.
		assertEquals(1, count("select count(*) from festival where fname='生日' and fcontent='{昵称}，生日快乐！' and updatetag='1'"));

		// Reopening from main builds the list afresh, so the edit shows in it.
		edit = open(main, R.id.m_editmessage);
		personal = edit.findViewById(R.id.msg_selfdom_list);
		View birthday = personal.getAdapter().getView(row(personal, "生日"), null, personal);
		// An edited template's name is drawn in title_color.
		assertEquals(app.getResources().getColor(R.color.title_color),
				((TextView) birthday.findViewById(R.id.msg_name_one)).getCurrentTextColor());
		// The birthday switch was seeded at first start.
		android.widget.CheckBox onOff = birthday.findViewById(R.id.fs_img_one);
		assertTrue(onOff.isChecked());
		// Unchecking removes every care row for the birthday and shows the cancel toast.
		onOff.performClick();
		assertEquals("取消成功", toast());
		assertEquals(0, count("select count(*) from carerecorder where cfestival='生日'"));
		// Row views are built anew by getView, so the switch is fetched again to read its new
		// state.
		onOff = personal.getAdapter().getView(row(personal, "生日"), null, personal).findViewById(R.id.fs_img_one);
		assertTrue(!onOff.isChecked());
		onOff.performClick();
		assertEquals("关怀设置成功", toast());
		// Checking again stores one care row, for the user's own phone.
		assertEquals(1, count("select count(*) from carerecorder where cfestival='生日' and cphone=?", PHONE));

		AdapterView<?> visits = edit.findViewById(R.id.msg_return_list);
		// The return-visit switch also backs up, in the background, so the test waits for its
		// toast.
		visits.getAdapter().getView(row(visits, "交易后次日回访"), null, visits).findViewById(R.id.fs_img_one).performClick();
		await(() -> "关怀设置成功,并备份".equals(toast()));
		assertEquals(1, count("select count(*) from carerecorder where cfestival='交易后次日回访'"));
		// 1.交易后 is the first row that takes a day count.
		visits.getAdapter().getView(row(visits, "点击天数修改"), null, visits).findViewById(R.id.msg_name_two).performClick();
		((EditText) dialog().findViewById(R.id.edit_day)).setText("15");
		// The day count typed in the dialog is stored in remark1 of the 1.交易后 festival row.
		dialog().findViewById(R.id.sd_sure).performClick();
		assertEquals(1, count("select count(*) from festival where fname='1.交易后' and remark1='15'"));
	}

	@Test
	public void perContactCareNeedsItsDateAndStoresTheCareRow() {
		logIn(app, PHONE);
		// 张三 has no dates at all; 李四 has only a birthday, written with year, month and day
		// characters.
		contact(app, "张三", "13800000001", null);
		PeopleDetail li = new PeopleDetail();
		li.name = "李四";
		li.phone = "13800000002";
		li.glbirthday = "1990年05月20日";
		PeopleDetailImpl.getInstance().insert(app, li);

		CareSetActivity care = careOf("13800000001");
		assertEquals("张三", ((TextView) care.findViewById(R.id.cs_name)).getText().toString());
		AdapterView<?> festivals = care.findViewById(R.id.selfdom_list);
		// Each care item whose date the contact lacks shows its own toast and opens no dialog.
		click(festivals, row(festivals, "生日"));
		assertEquals("对不起，该对象生日还未设置,请先设置", toast());
		click(festivals, row(festivals, "结婚纪念日"));
		assertEquals("对不起,结婚纪念日还未设置,请先设置", toast());
		AdapterView<?> visits = care.findViewById(R.id.return_list);
		click(visits, row(visits, "交易后次日回访"));
		assertEquals("对不起,交易日期还未设置,请先设置", toast());
		click(festivals, row(festivals, "认识100天问候"));
		assertEquals("对不起,认识日期还未设置,请先设置", toast());

		care = careOf("13800000002");
		festivals = care.findViewById(R.id.selfdom_list);
		click(festivals, row(festivals, "生日"));
		// For 李四 the birthday item opens a dialog, where the option is toggled and then confirmed.
		dialog().findViewById(R.id.s_set_cansletx).performClick();
		dialog().findViewById(R.id.dc_sure).performClick();
		assertEquals("关怀设置成功", toast());
		// The stored date is this year's month and day of the birthday: 05月20日 becomes the current
		// year followed by -05-20.
		String thisYear = Calendar.getInstance().get(Calendar.YEAR) + "-05-20";
		assertEquals(1, count("select count(*) from carerecorder where cname='李四' and cphone='13800000002'"
				+ " and cfestival='生日' and ctime=?", thisYear));
		// Clicking the birthday again and confirming cancels it and removes the contact's care
		// row.
		click(festivals, row(festivals, "生日"));
		dialog().findViewById(R.id.dc_sure).performClick();
		assertEquals("取消成功", toast());
		assertEquals(0, count("select count(*) from carerecorder where cname='李四'"));
	}

	private CareSetActivity careOf(String phone) {
		// The detail screen takes the contact's phone from the detailphone extra; its care button
		// opens the per-contact care screen.
		Intent detail = new Intent(app, PeoDetailActivity.class);
		detail.putExtra("detailphone", phone);
		PeoDetailActivity peo = Robolectric.buildActivity(PeoDetailActivity.class, detail).setup().get();
		return open(peo, R.id.de_care);
	}

	@Test
	public void careCentreTabsShowTheirPagesAndSendAllQueuesTodaysMessages() {
		logIn(app, PHONE);
		contact(app, "张三", "13800000001", "老张");
		// Today in the yyyy-MM-dd form, so the inserted message is one due today.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// A pending care message is inserted straight into careresms, with its class in remark1
		// and its template in remark2.
		android.content.ContentValues pending = new android.content.ContentValues();
		pending.put("cname", "张三");
		pending.put("cphone", "13800000001");
		pending.put("ctime", today);
		pending.put("cfestival", "生日");
		pending.put("remark1", "智能关怀");
		pending.put("remark2", "{昵称}，生日快乐！");
		DBHelper.getInstance(app).getDb().insert("careresms", null, pending);
		// A sent record whose date is stored without zero padding.
		android.content.ContentValues sent = new android.content.ContentValues();
		sent.put("rdate", "2024年3月5日");
		sent.put("rname", "张三");
		sent.put("rclass", "昵称群发");
		DBHelper.getInstance(app).getDb().insert("myrecorder", null, sent);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PeoplecareActivity centre = open(main, R.id.m_mymessage);
		ViewPager pager = centre.findViewById(R.id.pe_content_record);
		// The waiting tab counts the one pending message.
		centre.findViewById(R.id.pe_recordjt).performClick();
		View waiting = page(pager);
		assertEquals("(1)条", ((TextView) waiting.findViewById(R.id.cr_total_jt)).getText().toString());
		centre.findViewById(R.id.pe_recorded).performClick();
		View done = page(pager);
		assertNotNull(done.findViewById(R.id.cr_list));
		// Searching with an empty field finds no sent records; the zero-padded date typed next
		// still finds the unpadded stored date.
		done.findViewById(R.id.cr_sure).performClick();
		assertEquals("(0)条", ((TextView) done.findViewById(R.id.cr_total)).getText().toString());
		((EditText) done.findViewById(R.id.cr_search_et)).setText("2024年03月05日");
		done.findViewById(R.id.cr_sure).performClick();
		assertEquals("(1)条", ((TextView) done.findViewById(R.id.cr_total)).getText().toString());

		// Sending all empties careresms and queues each message with the nickname filled in and
		// its class taken from remark1.
		waiting.findViewById(R.id.all_send_sure).performClick();
		await(() -> "您的短信已提交".equals(toast()));
		assertEquals(0, count("select count(*) from careresms"));
		assertEquals(1, count("select count(*) from SmsSendIng where cphone='13800000001' and ccontent='老张，生日快乐！'"
				+ " and cclass='智能关怀'"));
	}

	@Test
	public void anEndedServiceBlocksTheBulkSend() {
		UserBean user = logIn(app, PHONE);
		contact(app, "张三", "13800000001", null);
		// A validity date of yesterday is set on the server and in the saved user alike.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		user.validitydate = yesterday.getTime();
		server.setValiditydate(PHONE, user.validitydate);
		SharedPreUtil.getInstance(app).setUserMsg(user);
		SelfSendActivity compose = composeForAll().get();
		SendViewActivity preview = open(compose, R.id.sf_sure);
		preview.findViewById(R.id.self_send_sure).performClick();
		// An ended service stops the send with a toast and queues nothing.
		assertEquals("亲，由于您的服务已到期，暂不能使用短信群发功能，请续缴服务费！", toast());
		assertEquals(0, count("select count(*) from SmsSendIng"));

		// With validity set to now the send goes through, queuing one row for the one contact.
		user.validitydate = new java.util.Date();
		server.setValiditydate(PHONE, user.validitydate);
		SharedPreUtil.getInstance(app).setUserMsg(user);
		// The preview is reopened from the same compose screen, so the same recipients and text
		// are sent.
		preview = open(compose, R.id.sf_sure);
		preview.findViewById(R.id.self_send_sure).performClick();
		await(() -> count("select count(*) from SmsSendIng") == 1);
	}
}
