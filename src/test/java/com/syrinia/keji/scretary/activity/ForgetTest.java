/*
 * Drives the contact-note screens under Robolectric, from a contact's page through listing,
 * adding, editing, ticking for deletion and picking related contacts. Each test starts from a
 * fresh database and a local API server, registers and logs in USER, and seeds three contacts.
 * Notes are either inserted directly through ForgetImpl or typed into the add screen. The add
 * screen is reached by clicking through the contacts list, the contact's detail page and its notes
 * button. Results are checked three ways: on the rendered list rows, in the database by contact
 * phone, and in the server's backup copy. The backup is polled with await instead of being read
 * once.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

/** Contact notes (来往备注): list, add with related contacts, edit and delete, from a contact's page. */
@RunWith(RobolectricTestRunner.class)
public class ForgetTest {

	private static final String USER = "13900001401";
	/**
	 * Contact phones double as the p_id that notes are filed under, as note(), titles() and the
	 * backup assertions show.
	 */
	private static final String ZHANG = "13800000001";
	private static final String LI = "13800000002";
	private static final String WANG = "13800000003";
	/**
	 * Started before each test and stopped after it, so every test talks to its own server.
	 */
	private ApiStandIn server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		// Each test starts with an empty local database, so the only rows are the ones this setUp
		// and the test insert.
		DbTestSupport.resetDbHelper();
		// These lists are static on the activities, so picks from one test would otherwise carry
		// into the next.
		ForgetAddActivity.peopleDetails.clear();
		ForgetRelationActivity.forgetPeopleList.clear();
		server = AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Registers the way the app does, with the auth-code request first and then appRegist for
		// the same phone.
		AuthCodePara auth = new AuthCodePara();
		auth.phone = USER;
		UserService.getAuthCode(para(auth));
		RegistPara regist = new RegistPara();
		regist.phone = USER;
		regist.pwd = "pw";
		regist.refer = "";
		UserService.appRegist(para(regist));
		// Marks USER as logged in through the shared preferences.
		SharedPreUtil.getInstance(app).savePhone(USER);
		SharedPreUtil.getInstance(app).setLogin(true);
		// Gives ToastUtil the application context before any screen can show a toast; toast()
		// reads the text from the toast_content_tv view of the latest toast.
		ToastUtil.initToast(app);
		// Three contacts exist in the database, so the people list and the related-contact picker
		// have rows to click.
		contact("张三", ZHANG);
		contact("李四", LI);
		contact("王五", WANG);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listShowsOnlyThisContactsNotesWithTimeAndTitle() {
		note(ZHANG, "2024年03月05日", "签合同");
		// A note filed under LI must not leak onto 张三's list, since the list is filtered by the
		// contact's phone.
		note(LI, "2024年04月01日", "吃饭");
		ForgetActivity list = openNotes("张三");
		String shown = rows(list);
		assertTrue(shown, shown.contains("签合同") && shown.contains("2024年03月05日"));
		assertFalse(shown, shown.contains("吃饭"));
	}

	@Test
	public void addSavesTheNoteShowsItOnceAndBacksItUp() {
		ForgetActivity list = openNotes("张三");
		// The same pattern the date wheel fills in, so a note added through openAdd should carry
		// this exact string.
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		ForgetAddActivity add = openAdd(list).get();
		// Before anything is typed, the time field already holds today's date from the wheel's
		// confirm inside openAdd.
		assertEquals(today, text(add, R.id.fg_time_et));
		fill(add, "公司", "谈合作", "下周再约");
		add.findViewById(R.id.fbmp_submit).performClick();
		assertEquals("添加备注成功并已备份!", toast());
		assertTrue(add.isFinishing());
		// The add screen finishes and starts a fresh ForgetActivity, so the list is read from that
		// new screen.
		ForgetActivity back = start(add, ForgetActivity.class);
		String shown = rows(back);
		// The first and last occurrence match only if the title is shown exactly once, so the note
		// is not listed twice.
		assertEquals(shown, shown.indexOf("谈合作"), shown.lastIndexOf("谈合作"));
		assertTrue(shown, shown.contains(today));
		// The server copy arrives asynchronously, so its size is polled until the single backed-up
		// note appears.
		await(() -> backup().size() == 1);
		assertEquals("下周再约", backup().get(0).fgcontent);
		assertEquals(ZHANG, backup().get(0).p_id);
	}

	@Test
	public void editIsReadOnlyUntilModifyThenSavesAndReturnsToTheContactsList() {
		note(ZHANG, "2024年03月05日", "签合同");
		ForgetActivity list = openNotes("张三");
		ListView notes = (ListView) list.findViewById(R.id.fg_list);
		// Clicking a note row opens the add screen in view mode instead of a blank form.
		clickRow(notes, row(notes, "签合同"));
		ForgetAddActivity edit = start(list, ForgetAddActivity.class);
		// In view mode the button reads 修改 and the title field is disabled; the first click only
		// switches to editing.
		assertEquals("修改", text(edit, R.id.fbmp_submit));
		assertFalse(edit.findViewById(R.id.fg_zhaiyao_et).isEnabled());
		edit.findViewById(R.id.fbmp_submit).performClick();
		assertEquals("保存", text(edit, R.id.fbmp_submit));
		assertTrue(edit.findViewById(R.id.fg_zhaiyao_et).isEnabled());
		((EditText) edit.findViewById(R.id.fg_zhaiyao_et)).setText("改签合同");
		edit.findViewById(R.id.fbmp_submit).performClick();
		ForgetActivity back = start(edit, ForgetActivity.class);
		String shown = rows(back);
		assertTrue(shown, shown.contains("改签合同") && shown.contains("2024年03月05日"));
		// Exactly one note for 张三 after saving shows the edit updated the existing row rather than
		// adding another.
		assertEquals(1, ForgetImpl.getInstance().findByPID(app, ZHANG).size());
		await(() -> backup().size() == 1 && "改签合同".equals(backup().get(0).fgsummer));
	}

	@Test
	public void deleteRemovesTheTickedNotesFromListAndBackup() {
		note(ZHANG, "2024年03月01日", "一号");
		note(ZHANG, "2024年03月02日", "二号");
		note(ZHANG, "2024年03月03日", "三号");
		ForgetActivity list = openNotes("张三");
		// Only 二号 is ticked, so one of three notes goes, leaving two in the list, the database and
		// the backup.
		tick(list, "二号");
		list.findViewById(R.id.forget_remove_all).performClick();
		confirm(true);
		String shown = rows(list);
		assertTrue(shown, shown.contains("一号") && shown.contains("三号"));
		assertFalse(shown, shown.contains("二号"));
		assertEquals(2, ForgetImpl.getInstance().findByPID(app, ZHANG).size());
		await(() -> backup().size() == 2);
	}

	@Test
	public void timeAndTitleAreRequiredAndPlaceTitleContentHaveLengthLimits() {
		ForgetActivity list = openNotes("张三");
		// The add button is clicked without openAdd, so the date wheel is never confirmed and the
		// time field starts empty.
		list.findViewById(R.id.fg_add).performClick();
		ForgetAddActivity add = start(list, ForgetAddActivity.class);
		View save = add.findViewById(R.id.fbmp_submit);
		// Each save below breaks exactly one rule, so the toast shown names the rule that was
		// checked.
		fill(add, "", "标题", "");
		save.performClick();
		assertEquals("来往备注时间和标题必填！", toast());
		((EditText) add.findViewById(R.id.fg_time_et)).setText("2024年03月05日");
		fill(add, "", "", "内容");
		save.performClick();
		assertEquals("来往备注时间和标题必填！", toast());
		// The title and content sit at their limits while the place is one over, so only the place
		// rule can fail. The next two steps move the one-over value to the title and then to the
		// content.
		fill(add, repeat("地", 21), repeat("题", 20), repeat("文", 300));
		save.performClick();
		assertEquals("地点不能超过20个字或者字母", toast());
		fill(add, repeat("地", 20), repeat("题", 21), repeat("文", 300));
		save.performClick();
		assertEquals("标题不能超过20个字或者字母", toast());
		fill(add, repeat("地", 20), repeat("题", 20), repeat("文", 301));
		save.performClick();
		assertEquals("内容不能超过300个字或者字母", toast());
		// No failed save has stored anything, in any contact.
		assertEquals(0, ForgetImpl.getInstance().find(app).size());
		// Twenty, twenty and three hundred characters are accepted, so each limit is inclusive.
		fill(add, repeat("地", 20), repeat("题", 20), repeat("文", 300));
		save.performClick();
		assertEquals(1, ForgetImpl.getInstance().findByPID(app, ZHANG).size());
	}

	@Test
	public void exactlyTheTickedNotesAreDeleted() {
		note(ZHANG, "2024年03月01日", "一号");
		note(ZHANG, "2024年03月02日", "二号");
		note(ZHANG, "2024年03月03日", "三号");
		ForgetActivity list = openNotes("张三");
		// select all, then select none: nothing is ticked, nothing goes
		list.findViewById(R.id.forget_all).performClick();
		list.findViewById(R.id.forget_all_not).performClick();
		list.findViewById(R.id.forget_remove_all).performClick();
		confirm(true);
		// All three notes remain, since a select-all followed by select-none leaves nothing
		// ticked.
		assertEquals(3, ForgetImpl.getInstance().findByPID(app, ZHANG).size());
		// a cancelled delete deletes nothing, and what it had queued does not go later
		tick(list, "一号");
		list.findViewById(R.id.forget_remove_all).performClick();
		confirm(false);
		assertEquals(3, ForgetImpl.getInstance().findByPID(app, ZHANG).size());
		// The cancel above left 一号 ticked, so this tick clears it again and only 三号 is ticked for
		// deletion. That is why the titles left afterwards are 一号 and 二号.
		tick(list, "一号");
		tick(list, "三号");
		list.findViewById(R.id.forget_remove_all).performClick();
		confirm(true);
		// The rendered rows are passed as the failure message, so a mismatch shows what the screen
		// listed.
		assertEquals(rows(list), "[一号, 二号]", titles(ZHANG));
		// select all, then untick one: the unticked one stays
		list.findViewById(R.id.forget_all).performClick();
		tick(list, "一号");
		list.findViewById(R.id.forget_remove_all).performClick();
		confirm(true);
		assertEquals("[一号]", titles(ZHANG));
		String shown = rows(list);
		assertTrue(shown, shown.contains("一号") && !shown.contains("二号") && !shown.contains("三号"));
		// The backup ends with one note, and it is the one that was never deleted.
		await(() -> backup().size() == 1 && "一号".equals(backup().get(0).fgsummer));
	}

	@Test
	public void eachRelatedContactPickedGetsTheSameNote() {
		ForgetActivity list = openNotes("张三");
		ActivityController<ForgetAddActivity> adding = openAdd(list);
		ForgetAddActivity add = adding.get();
		fill(add, "茶馆", "聚会", "三人同行");
		add.findViewById(R.id.guan_lian).performClick();
		ForgetRelationActivity picker = start(add, ForgetRelationActivity.class);
		ListView people = (ListView) picker.findViewById(R.id.pe_content_vp);
		ShadowLooper.idleMainLooper();
		// The contact whose notes are open is not offered as a related contact.
		assertFalse(texts(people), texts(people).contains("张三"));
		EditText filter = (EditText) picker.findViewById(R.id.filter_edit);
		// Latin letters also narrow the picker list; the row is found among the filtered rows.
		filter.setText("wang");
		clickRow(people, row(people, "王五"));
		filter.setText("李");
		clickRow(people, row(people, "李四"));
		// Clearing the filter before confirming does not drop the two picks made under different
		// filters.
		filter.setText("");
		picker.findViewById(R.id.de_forget).performClick();
		assertTrue(picker.isFinishing());
		// Pausing and resuming the add screen makes it show the picks made in the picker, which it
		// then labels below.
		adding.pause().resume();
		// The label names the first pick and counts both picks, here 王五 and 李四.
		assertEquals("王五等2人", text(add, R.id.guan_lian));
		add.findViewById(R.id.fbmp_submit).performClick();
		// One save stores the same title under the open contact and under each picked contact, so
		// three rows in all.
		for (String phone : new String[] { ZHANG, LI, WANG }) {
			assertEquals(phone, "[聚会]", titles(phone));
		}
		await(() -> backup().size() == 3);
	}

	// ---- helpers ----

	/** 添加 on the list, then the date wheel's confirm: today. */
	private static ActivityController<ForgetAddActivity> openAdd(ForgetActivity list) {
		// Builds the add screen from the intent the list started, so any extras it carries reach
		// the new screen.
		list.findViewById(R.id.fg_add).performClick();
		ActivityController<ForgetAddActivity> add = Robolectric.buildActivity(ForgetAddActivity.class,
				nextStarted(list)).setup();
		// Clicking the time field opens a date wheel in a popup window; its confirm button fills
		// in the wheel's current date, which is today.
		add.get().findViewById(R.id.fg_time_et).performClick();
		View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		wheel.findViewById(R.id.timer_set_bt).performClick();
		return add;
	}

	private static void fill(ForgetAddActivity add, String place, String title, String content) {
		((EditText) add.findViewById(R.id.fg_place_et)).setText(place);
		((EditText) add.findViewById(R.id.fg_zhaiyao_et)).setText(title);
		((EditText) add.findViewById(R.id.fg_msg_et)).setText(content);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * A ListView child index counts from the first visible row, so the row's adapter position is
	 * shifted before getChildAt.
	 */
	private static void tick(ForgetActivity list, String title) {
		ListView notes = (ListView) list.findViewById(R.id.fg_list);
		View row = notes.getChildAt(row(notes, title) - notes.getFirstVisiblePosition());
		row.findViewById(R.id.is_check).performClick();
		// Lets the list handle the tick on the main looper before the next step reads or deletes.
		ShadowLooper.idleMainLooper();
	}

	/** Answers the "是否删除?" dialog. */
	private static void confirm(boolean sure) {
		// The latest dialog must be the delete question; any other dialog fails the check before a
		// button is clicked.
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("是否删除?", ((TextView) d.findViewById(R.id.sd_title)).getText().toString());
		// Idling afterwards lets the deletion and the list refresh finish before the caller checks
		// the rows.
		d.findViewById(sure ? R.id.sd_sure : R.id.sd_cansle).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Contacts → the contact → 备注, as a user opens a contact's notes. */
	private ForgetActivity openNotes(String name) {
		// Each call builds a new people screen, so the contact list reflects whatever the database
		// holds at that moment.
		PeopleActivity people = Robolectric.buildActivity(PeopleActivity.class).setup().get();
		ListView contacts = (ListView) people.findViewById(R.id.relation_list);
		clickRow(contacts, row(contacts, name));
		PeoDetailActivity detail = start(people, PeoDetailActivity.class);
		detail.findViewById(R.id.de_forget).performClick();
		return start(detail, ForgetActivity.class);
	}

	private static <T extends Activity> T start(Activity from, Class<T> cls) {
		// Takes the intent the screen last started and checks which activity it targets before
		// building it.
		Intent intent = nextStarted(from);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static String rows(ForgetActivity list) {
		// Pending main-looper work runs first, so adapter updates from earlier clicks are visible
		// in the text.
		ShadowLooper.idleMainLooper();
		return texts(list.findViewById(R.id.fg_list));
	}

	private static int row(ListView list, String text) {
		ShadowLooper.idleMainLooper();
		// Only the laid-out children are searched. The result is the adapter position, meaning the
		// first visible position plus the child index.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getFirstVisiblePosition() + i;
			}
		}
		// The error lists every row's text, so a missing title shows what was on screen instead.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	private static void clickRow(ListView list, int position) {
		// Passes the row view, its position and its item id, as a real tap on that row would.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
	}

	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv))
				.getText().toString();
	}

	/**
	 * Inserts straight into the database with empty place and content, bypassing the add screen's
	 * validation.
	 */
	private static void note(String phone, String time, String title) {
		ForgetBean bean = new ForgetBean();
		bean.fgtime = time;
		bean.fgplace = "";
		bean.fgsummer = title;
		bean.fgcontent = "";
		bean.p_id = phone;
		ForgetImpl.getInstance().insert(RuntimeEnvironment.getApplication(), bean);
	}

	private String titles(String phone) {
		List<String> titles = new ArrayList<String>();
		for (ForgetBean bean : ForgetImpl.getInstance().findByPID(app, phone)) {
			titles.add(bean.fgsummer);
		}
		// Prints as a bracketed list in the order findByPID returns, for example "[一号, 二号]".
		return titles.toString();
	}

	private static String repeat(String s, int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(s);
		}
		return sb.toString();
	}

	private static void contact(String name, String phone) {
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.phone = phone;
		PeopleDetailImpl.getInstance().insert(RuntimeEnvironment.getApplication(), p);
	}

	private static ArrayList<ForgetBean> backup() {
		// The request is keyed by USER through w, so it returns that user's backed-up notes for
		// every contact.
		ForgetRequestPara<ForgetBean> para = new ForgetRequestPara<ForgetBean>() {
		};
		para.w = USER;
		return UserService.forgetGetUserRecover(para).getData();
	}

	private static <T> RequestPara<T> para(T data) {
		RequestPara<T> para = new RequestPara<T>() {
		};
		// Every request in this class goes through the same builder before its data is attached.
		RequestParaBuilder.Builder(para, "test", "1.0", "");
		para.data = data;
		return para;
	}
}
