/*
 * Checks the contact list reached from the home screen's 人脉, and the add form, pickers, detail,
 * family, notes, care and search dialog it leads to. Each test checks both the UI text and the
 * rows stored through the DAO singletons. setUp gets a logged-in server and the home activity, and
 * tearDown stops the server and resets the database helper. Small helpers read the list and its
 * count label, tick a row by name, tap a row and pick a spinner entry. Rows are matched against
 * the newline-joined strings that AppTestSupport.texts returns. searchFilters calls
 * PeopleDetailImpl.searchPeople directly instead of going through the dialog.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.app;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.back;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.click;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.dialog;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.open;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.openPeople;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.serverContacts;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.store;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.stored;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.toastShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.control.uiutil.Tosolar;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleLikeImpl;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;
import com.syrinia.keji.scretary.ui.SideBar;

/** The contact list and its jobs (add, detail, search, delete, group), from the home screen's 人脉. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {

	/**
	 * Returned by loggedIn() and stopped in tearDown; tests read its contacts through
	 * serverContacts().
	 */
	private ApiStandIn server;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		server = PeopleTestSupport.loggedIn();
		main = PeopleTestSupport.home();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		DbTestSupport.resetDbHelper();
	}

	/**
	 * Inserts a group row; the group tab and the group picker list these rows.
	 */
	private static void group(String name) {
		Group g = new Group();
		g.name = name;
		GroupImpl.getInstance().insert(app(), g);
	}

	private static ListView list(PeopleActivity people) {
		return (ListView) people.findViewById(R.id.relation_list);
	}

	/**
	 * Reads the count label, shown as "联系人(n)".
	 */
	private static String count(PeopleActivity people) {
		return ((TextView) people.findViewById(R.id.peoplesizedesc)).getText().toString();
	}

	/** Ticks the contact's check box in the list. */
	private static void select(PeopleActivity people, String name) {
		ListView list = list(people);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Matching the name followed by a newline keeps "张三" from matching a row for "张三丰";
			// only laid-out rows are searched, and the helper throws if none matches.
			if (texts(row).contains(name + "\n")) {
				row.findViewById(R.id.people_check).performClick();
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	/** Whether the check box's text, the row index that the adapters keep there, is drawn at a size. */
	private static boolean indexShows(View box) {
		// The list test expects size 0, so the index kept in the box's text is not drawn.
		return ((CheckBox) box).getTextSize() > 0;
	}

	private static void pickRow(ListView list, int position) {
		// performItemClick calls the list's item-click listener as a tap would, with id 0.
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	@Test
	public void listShowsLettersCountSideBarJumpAndGroups() {
		group("客户");
		store("李四", "13800000002", "客户");
		store("张三", "13800000001", "未分组");
		// i 0–9 gives Annaa…Annaj and i 10–21 gives Yukik…Yukiv; with 李四 and 张三 that is 24
		// contacts, matching the count label, and Annaa comes first under the A header.
		for (int i = 0; i < 22; i++) {
			store((i < 10 ? "Anna" : "Yuki") + (char) ('a' + i), "", "未分组");
		}
		PeopleActivity people = openPeople(main).get();
		assertEquals("联系人(24)", count(people));
		ListView list = list(people);
		String first = texts(list.getChildAt(0));
		assertTrue(first, first.startsWith("A\nAnnaa\n"));
		// Annab shares Annaa's letter, so its row carries no header.
		assertFalse(texts(list.getChildAt(1)).startsWith("A\n"));

		// a plain box, clear of the letter bar
		SideBar bar = (SideBar) people.findViewById(R.id.sidrbar);
		View box = list.getChildAt(0).findViewById(R.id.people_check);
		assertFalse(indexShows(box));
		int[] boxAt = new int[2];
		int[] barAt = new int[2];
		box.getLocationInWindow(boxAt);
		bar.getLocationInWindow(barAt);
		// The check box's right edge must not reach the side bar's left edge.
		assertTrue(boxAt[0] + box.getWidth() <= barAt[0]);
		// y is the middle of slot 11 (zero-based) of SideBar.b's equal-height slots; the test
		// expects this touch to jump to the L section that holds 李四.
		float l = bar.getHeight() * (11 + 0.5f) / SideBar.b.length;
		// A down event at x 1, y l with down time 0 and meta state 0.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, l, 0));
		// The jump scrolls the list, so the test waits until it has left the top.
		await(() -> list.getFirstVisiblePosition() > 0);
		String top = texts(list.getChildAt(0));
		assertTrue(top, top.startsWith("L\n李四\n"));

		people.findViewById(R.id.pe_group).performClick();
		ExpandableListView groups = (ExpandableListView) people.findViewById(R.id.group_list);
		String tab = texts(groups);
		// 未分组 holds 23 (张三 and the 22 generated names) and 客户 holds 1 (李四).
		assertTrue(tab, tab.startsWith("未分组\n(23)\n客户\n(1)\n"));
		// With only 客户 expanded, visible child 2 is 李四's row, below the two group headers; tapping
		// it starts the detail screen with the contact as the "peopledetail" extra.
		groups.expandGroup(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		groups.performItemClick(groups.getChildAt(2), 2, 0);
		Intent detail = nextStarted(people);
		assertEquals("李四", ((PeopleDetail) detail.getSerializableExtra("peopledetail")).name);
	}

	@Test
	public void addByHandWithPickersListsTheNewContact() {
		group("客户");
		WorkTag tag = new WorkTag();
		tag.name = "律师";
		WorkTagImpl.getInstance().insert(app(), tag);
		// Four likes to fill the like picker.
		for (String like : new String[] { "钓鱼", "读书", "跑步", "登山" }) {
			Group g = new Group();
			g.name = like;
			PeopleLikeImpl.getInstance().insert(app(), g);
		}
		ActivityController<PeopleActivity> people = openPeople(main);
		people.get().findViewById(R.id.add_people).performClick();
		click(dialog(), R.id.addbyhand);
		ActivityController<PeoAddNewActivity> add = open(PeoAddNewActivity.class, people.get());
		PeoAddNewActivity form = add.get();
		// Saving with an empty name is refused with a toast.
		form.findViewById(R.id.de_save).performClick();
		toastShows("对不起，姓名不能为空");

		((EditText) form.findViewById(R.id.de_name_et)).setText("王五");
		((EditText) form.findViewById(R.id.de_phone_et)).setText("13800000009");
		form.findViewById(R.id.de_group_tv).performClick();
		GroupActivity groups = open(GroupActivity.class, form).get();
		// Tapping a row picks it and finishes the group picker at once.
		pickRow((ListView) groups.findViewById(R.id.pe_content_vp), 0);
		assertTrue(groups.isFinishing());
		// back returns to the form controller before the next picker is opened from it.
		back(add);
		form.findViewById(R.id.de_jobtag_tv).performClick();
		JobtagActivity tags = open(JobtagActivity.class, form).get();
		pickRow((ListView) tags.findViewById(R.id.pe_content_vp), 0);
		back(add);
		form.findViewById(R.id.de_like_tv).performClick();
		LikeActivity likes = open(LikeActivity.class, form).get();
		ListView likeList = (ListView) likes.findViewById(R.id.pe_content_vp);
		assertFalse(indexShows(likeList.getChildAt(0).findViewById(R.id.chebox)));
		// a tick before a new group is added is not carried on, nor (below) one left with back
		likeList.getChildAt(3).findViewById(R.id.chebox).performClick();
		likes.findViewById(R.id.group_add).performClick();
		((EditText) dialog().findViewById(R.id.edit_bindphone)).setText("游泳");
		click(dialog(), R.id.sd_sure);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Rows 0–3 are 钓鱼 读书 跑步 登山; the first three ticks succeed and the fourth hits the limit of
		// three.
		for (int i = 0; i < 4; i++) {
			likeList.getChildAt(i).findViewById(R.id.chebox).performClick();
		}
		toastShows("限制选择3个！");
		// deleting a ticked like frees its pick, and the ticks below it move up with their rows
		likeList.getChildAt(0).findViewById(R.id.groupRemove).performClick();
		click(dialog(), R.id.sd_sure);
		toastShows("删除成功！");
		likeList.getChildAt(2).findViewById(R.id.chebox).performClick();
		likes.findViewById(R.id.submit).performClick();
		back(add);
		assertEquals("客户", ((TextView) form.findViewById(R.id.de_group_tv)).getText().toString());
		assertEquals("律师", ((TextView) form.findViewById(R.id.de_jobtag_tv)).getText().toString());
		assertEquals("读书,跑步,登山", ((TextView) form.findViewById(R.id.de_like_tv)).getText().toString());
		form.findViewById(R.id.de_like_tv).performClick();
		LikeActivity left = open(LikeActivity.class, form).get();
		((ListView) left.findViewById(R.id.pe_content_vp)).getChildAt(3).findViewById(R.id.chebox).performClick();
		left.findViewById(R.id.s_back).performClick();
		form.findViewById(R.id.de_like_tv).performClick();
		// Submitting with no change returns the picks made before the abandoned visit.
		open(LikeActivity.class, form).get().findViewById(R.id.submit).performClick();
		back(add);
		assertEquals("读书,跑步,登山", ((TextView) form.findViewById(R.id.de_like_tv)).getText().toString());

		form.findViewById(R.id.de_save).performClick();
		toastShows("人脉添加成功");
		// A successful save finishes the form.
		assertTrue(form.isFinishing());
		// Back on the list, the count and rows must include 王五.
		back(people);
		assertEquals("联系人(1)", count(people.get()));
		assertTrue(texts(list(people.get())).contains("王五"));
		PeopleDetail saved = stored("王五");
		assertEquals("13800000009", saved.phone);
		assertEquals("客户", saved.group);
		assertEquals("律师", saved.jobtag);
		// the sync switch is on: the new list goes to the server
		await(() -> serverContacts().size() == 1);
	}

	@Test
	public void detailEditsTheContactAndOpensFamilyNotesAndCareForIt() {
		store("张三", "13800000001", "未分组");
		ForgetBean note = new ForgetBean();
		note.p_id = "13800000001";
		note.fgcontent = "谈了合同";
		ForgetImpl.getInstance().insert(app(), note);
		ActivityController<PeopleActivity> people = openPeople(main);
		// Tapping the only row opens its detail screen.
		pickRow(list(people.get()), 0);
		ActivityController<PeoDetailActivity> c = open(PeoDetailActivity.class, people.get());
		PeoDetailActivity detail = c.get();
		assertEquals("13800000001", ((EditText) detail.findViewById(R.id.de_phone_et)).getText().toString());
		((EditText) detail.findViewById(R.id.de_name_et)).setText("张三丰");
		((EditText) detail.findViewById(R.id.de_nick_et)).setText("老张");
		detail.findViewById(R.id.de_save).performClick();
		toastShows("保存成功!");
		assertEquals("老张", stored("张三丰").nick);
		back(people);
		assertTrue(texts(list(people.get())).contains("张三丰"));

		detail.findViewById(R.id.de_member).performClick();
		PeoMemberActivity member = open(PeoMemberActivity.class, detail).get();
		// The member screen opens with a dialog that is cancelled first; updateBtn is then clicked
		// once before editing and once after, and only the second click is followed by the save
		// toast.
		dialog().findViewById(R.id.sd_cansle).performClick();
		member.findViewById(R.id.updateBtn).performClick();
		((TextView) member.findViewById(R.id.fatherName)).setText("张父");
		member.findViewById(R.id.fatherBirthday).performClick();
		// The date popup's set button keeps the picker's starting date, which is today.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.timer_set_bt)
				.performClick();
		String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
		assertEquals(today, ((TextView) member.findViewById(R.id.fatherBirthday)).getText().toString());
		// the lunar picker opens on today's lunar date
		member.findViewById(R.id.fathernlBirthday).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.timer_set_bt)
				.performClick();
		// solarTolunar takes a "yyyy-M-d" date and returns a dash-separated year, month and day,
		// rebuilt here as 年/月/日 text.
		String[] lunar = Tosolar.solarTolunar(new SimpleDateFormat("yyyy-M-d").format(new Date())).split("-");
		assertEquals(lunar[0] + "年" + lunar[1] + "月" + lunar[2] + "日",
				((TextView) member.findViewById(R.id.fathernlBirthday)).getText().toString());
		member.findViewById(R.id.updateBtn).performClick();
		toastShows("保存成功!");
		// Reading the row directly shows that the family save wrote fatherName and fatherBirthday
		// and kept the nick saved from the detail screen.
		Cursor row = DBHelper.getInstance(app()).getDb().rawQuery(
				"select fatherName, fatherBirthday, nick from peopledetail where _id=?", new String[] { stored("张三丰").id });
		row.moveToFirst();
		assertEquals("张父", row.getString(0));
		assertEquals(today, row.getString(1));
		assertEquals("老张", row.getString(2));
		row.close();

		detail.findViewById(R.id.de_forget).performClick();
		ForgetActivity notes = open(ForgetActivity.class, detail).get();
		// The notes screen lists the single note stored under this phone.
		assertEquals(1, ((ListView) notes.findViewById(R.id.fg_list)).getAdapter().getCount());
		detail.findViewById(R.id.de_care).performClick();
		CareSetActivity care = open(CareSetActivity.class, detail).get();
		assertTrue(texts(care.getWindow().getDecorView()).contains("张三丰"));
	}

	/** Picks the spinner row with the given name, as a finger would. */
	private static void choose(Spinner spinner, String name) {
		// Items are CityItemBean; after setSelection the looper is idled so the selection listener
		// runs; throws if the name is not offered.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (name.equals(((CityItemBean) spinner.getItemAtPosition(i)).getName())) {
				spinner.setSelection(i);
				shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	@Test
	public void searchByBirthplaceFromTheCityListAndSexListsTheMatch() {
		PeopleDetail zhang = new PeopleDetail();
		zhang.name = "张三";
		zhang.phone = "13800000001";
		zhang.sex = "男";
		zhang.brithplace = "广东省-广州市-天河区";
		PeopleDetailImpl.getInstance().insert(app(), zhang);
		store("李四", "13800000002", "客户");
		PeopleActivity people = openPeople(main).get();
		people.findViewById(R.id.search_people).performClick();
		Dialog search = dialog();
		// confirmed before any pick: no place
		search.findViewById(R.id.se_birthplace_et).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.city_sure)
				.performClick();
		assertEquals("", ((TextView) search.findViewById(R.id.se_birthplace_et)).getText().toString());
		search.findViewById(R.id.se_birthplace_et).performClick();
		View city = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		choose((Spinner) city.findViewById(R.id.spinner1), "广东省");
		choose((Spinner) city.findViewById(R.id.spinner2), "广州市");
		choose((Spinner) city.findViewById(R.id.spinner3), "天河区");
		city.findViewById(R.id.city_sure).performClick();
		assertEquals("广东省-广州市-天河区", ((TextView) search.findViewById(R.id.se_birthplace_et)).getText().toString());
		// Choosing 男 leaves out 李四, who has no sex or birthplace set.
		search.findViewById(R.id.se_sex_man).performClick();
		click(search, R.id.search_sure);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("联系人(1)", count(people));
		String listed = texts(list(people));
		assertTrue(listed, listed.contains("张三") && !listed.contains("李四"));

		people.findViewById(R.id.search_people).performClick();
		search = dialog();
		((EditText) search.findViewById(R.id.se_name_et)).setText("李");
		// 李四 has no car set, so this search finds nothing and toasts.
		search.findViewById(R.id.se_che_yes).performClick();
		click(search, R.id.search_sure);
		toastShows("对不起未查找到相应的人脉");

		// a search with hits after one with none shows them again
		people.findViewById(R.id.search_people).performClick();
		search = dialog();
		((EditText) search.findViewById(R.id.se_name_et)).setText("张");
		click(search, R.id.search_sure);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("联系人(1)", count(people));
		listed = texts(list(people));
		assertTrue(listed, listed.contains("张三"));

		// hits in two groups: each group tab lists its own
		people.findViewById(R.id.search_people).performClick();
		// An empty search matches both contacts, each in its own group.
		click(dialog(), R.id.search_sure);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		String tab = texts(people.findViewById(R.id.group_list));
		assertTrue(tab, tab.startsWith("未分组\n(1)\n客户\n(1)\n"));
	}

	@Test
	public void deleteRemovesContactsWithTheirCareRowsAndBatchGroupMovesThem() {
		group("客户");
		store("张三", "13800000001", "未分组");
		store("李四", "13800000002", "未分组");
		store("王五", "13800000003", "未分组");
		ContentValues care = new ContentValues();
		care.put("cphone", "13800000001");
		care.put("cfestival", "春节");
		// A care row for 张三's phone, which deleting the contact must remove too.
		DBHelper.getInstance(app()).getDb().insert("careresms", null, care);
		ActivityController<PeopleActivity> c = openPeople(main);
		PeopleActivity people = c.get();
		// Delete with nothing ticked only toasts.
		people.findViewById(R.id.delete_people).performClick();
		toastShows("请先选中要删除对象");
		select(people, "张三");
		people.findViewById(R.id.delete_people).performClick();
		click(dialog(), R.id.sd_sure);
		toastShows("删除人脉成功");
		assertEquals("联系人(2)", count(people));
		assertNull(stored("张三"));
		Cursor left = DBHelper.getInstance(app()).getDb().rawQuery("select count(*) from careresms where cphone=?",
				new String[] { "13800000001" });
		left.moveToFirst();
		assertEquals(0, left.getInt(0));
		left.close();
		// With sync on, the two remaining contacts reach the server.
		await(() -> serverContacts().size() == 2);

		people.findViewById(R.id.gh_record).performClick();
		toastShows("请先选中要批量分组的对象");
		select(people, "李四");
		select(people, "王五");
		people.findViewById(R.id.gh_record).performClick();
		GroupActivity groups = open(GroupActivity.class, people).get();
		// Picking row 0 finishes the picker; back(c) returns to the list, which then moves both
		// ticked contacts into 客户.
		pickRow((ListView) groups.findViewById(R.id.pe_content_vp), 0);
		back(c);
		toastShows("分组成功！");
		assertEquals("客户", stored("李四").group);
		assertEquals("客户", stored("王五").group);
		String tab = texts(people.findViewById(R.id.group_list));
		assertTrue(tab, tab.contains("客户\n(2)"));
	}

	/** The search's filters: each given field narrows, "请选择" and empty fields do not. */
	@Test
	public void searchFilters() {
		PeopleDetail zhang = new PeopleDetail();
		zhang.name = "张三";
		zhang.sex = "男";
		zhang.car = "有车";
		zhang.like = "钓鱼,读书";
		zhang.jobtag = "律师";
		zhang.group = "客户";
		zhang.oftenplace = "广东省-深圳市";
		PeopleDetailImpl.getInstance().insert(app(), zhang);
		store("张四", "", "未分组");
		PeopleDetail ask = new PeopleDetail();
		ask.name = "张";
		ask.job = "请选择";
		ask.group = "请选择";
		// "张" matches both names, and 请选择 in job and group does not narrow.
		assertEquals(2, PeopleDetailImpl.getInstance().searchPeople(app(), ask).size());
		// Each pass sets one filter and leaves the others empty or 请选择; only 张三 carries each
		// value, and 读书 and 深圳 match as parts of "钓鱼,读书" and "广东省-深圳市".
		for (String field : new String[] { "sex", "car", "like", "job", "group", "oftenplace" }) {
			PeopleDetail one = new PeopleDetail();
			one.name = "张";
			one.sex = field.equals("sex") ? "男" : "";
			one.car = field.equals("car") ? "有车" : "";
			one.like = field.equals("like") ? "读书" : "";
			// 张三 has jobtag 律师 and no job, so a job of 律师 finding only him shows the job filter
			// reads the job-tag value.
			one.job = field.equals("job") ? "律师" : "请选择";
			one.group = field.equals("group") ? "客户" : "请选择";
			one.oftenplace = field.equals("oftenplace") ? "深圳" : "";
			assertEquals(field, "张三", PeopleDetailImpl.getInstance().searchPeople(app(), one).get(0).name);
			assertEquals(field, 1, PeopleDetailImpl.getInstance().searchPeople(app(), one).size());
		}
	}

	/** The form's phone rules: the pattern (13x/15x/17x/18x/147, or empty) and no phone stored twice. */
	@Test
	public void addFormChecksThePhonePatternAndDuplicates() {
		store("张三", "13800000001", "未分组");
		ActivityController<PeopleActivity> people = openPeople(main);
		people.get().findViewById(R.id.add_people).performClick();
		click(dialog(), R.id.addbyhand);
		PeoAddNewActivity form = open(PeoAddNewActivity.class, people.get()).get();
		((EditText) form.findViewById(R.id.de_name_et)).setText("王五");
		// Refused in turn: prefix 146, ten digits, and a leading 2.
		for (String bad : new String[] { "14612345678", "1380000000", "23800000001" }) {
			((EditText) form.findViewById(R.id.de_phone_et)).setText(bad);
			form.findViewById(R.id.de_save).performClick();
			toastShows("对不起手机号码格式不正确");
			// Clears the toast so the next pass checks its own message.
			org.robolectric.shadows.ShadowToast.reset();
		}
		((EditText) form.findViewById(R.id.de_phone_et)).setText("13800000001");
		form.findViewById(R.id.de_save).performClick();
		toastShows("该手机号码已存在！");
		// The duplicate phone is not stored; only 张三's row remains.
		assertEquals(1, PeopleDetailImpl.getInstance().find(app()).size());
		((EditText) form.findViewById(R.id.de_phone_et)).setText("14712345678");
		form.findViewById(R.id.de_save).performClick();
		toastShows("人脉添加成功");
		assertEquals("14712345678", stored("王五").phone);
	}
}
