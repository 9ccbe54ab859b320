/*
 * Checks backup to and restore from the server, the auto-sync switch and the incoming-call
 * overlays by driving the sync screen, the people list and phone-state broadcasts under
 * Robolectric. Each test checks both the local tables and the server's contact list. setUp gets
 * the server from PeopleTestSupport.loggedIn() and the home activity. tearDown stops that server
 * and resets the database helper. openSync reaches the sync screen through the home screen's
 * button, call fakes a phone-state change and flushes the main looper, and overlay searches the
 * views added to the window manager for one that holds a given id.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.awaitTasks;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.activity.PeopleTestSupport.app;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.DbTestSupport;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;

/** Backup and restore with the server, the auto-sync switch, and the incoming-call card and prompt. */
@RunWith(RobolectricTestRunner.class)
public class PeopleSyncTest {

	/**
	 * Server returned by loggedIn(); tearDown stops it, and the first test also stops it early to
	 * make the last restore fail.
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
		// Resets the helper that DBHelper.getInstance hands out, so rows written by one test are
		// not read by the next.
		DbTestSupport.resetDbHelper();
	}

	private PeopleSyncActivity openSync() {
		// The sync screen is reached only through this home-screen button; open then builds the
		// activity that the click started, with main as the starter.
		main.findViewById(R.id.s_updata_l_copy).performClick();
		return open(PeopleSyncActivity.class, main).get();
	}

	@Test
	public void backupThenRestoreOnAFreshInstallBringsEverythingBack() throws Exception {
		// Zhang gets a group and a job tag so the restore can be checked for recreating the
		// mygroup and worktag rows, which are wiped below.
		PeopleDetail zhang = new PeopleDetail();
		zhang.name = "张三";
		zhang.phone = "13800000001";
		zhang.group = "客户";
		zhang.jobtag = "律师";
		PeopleDetailImpl.getInstance().insert(app(), zhang);
		store("李四", "13800000002", "未分组");
		ForgetBean note = new ForgetBean();
		note.p_id = "13800000001";
		note.fgcontent = "谈了合同";
		ForgetImpl.getInstance().insert(app(), note);
		CareRecorder care = new CareRecorder();
		care.cname = "张三";
		care.cphone = "13800000001";
		care.cfestival = "生日";
		CareRecorderImpl.getInstance().insert(app(), care);
		EditeFestivalBean template = new EditeFestivalBean();
		template.name = "春节";
		template.content = "新春快乐";
		FestivalImpl.getInstance().insert(app(), template);
		// The default text is kept so the simulated fresh install can put it back; the edited text
		// is what the restore must bring back (checked after the restore).
		String original = template.content;
		template.content = "我的祝福";
		FestivalImpl.getInstance().update(app(), template.name, template);

		PeopleSyncActivity sync = openSync();
		sync.findViewById(R.id.l_sync_backup).performClick();
		toastShows("数据备份成功!");
		// Both stored contacts reached the server.
		assertEquals(2, serverContacts().size());

		// a fresh install: nothing kept locally but the user's own care switch its first start makes
		SQLiteDatabase db = DBHelper.getInstance(app()).getDb();
		// The festival table is left out of the wipe; its row is reset to the default text
		// instead, so the restore has to overwrite it.
		for (String table : new String[] { "peopledetail", "forget", "carerecorder", "mygroup", "worktag" }) {
			db.delete(table, null, null);
		}
		// The same care bean is re-inserted with an empty name and the user's own phone, giving
		// one care row before the restore; with Zhang's birthday row restored that makes the two
		// counted later.
		care.cname = "";
		care.cphone = PeopleTestSupport.ME;
		CareRecorderImpl.getInstance().insert(app(), care);
		template.content = original;
		FestivalImpl.getInstance().update(app(), template.name, template);

		sync.findViewById(R.id.l_sync_load).performClick();
		toastShows("数据恢复成功!");
		// The restore finishes in the background, so the test waits for the note before reading
		// any table.
		await(() -> ForgetImpl.getInstance().find(app()).size() == 1);
		assertEquals("客户", stored("张三").group);
		assertNotNull(stored("李四"));
		// Index 0 is the restored group, because mygroup was emptied before the restore.
		assertEquals("客户", GroupImpl.getInstance().find(app()).get(0).name);
		assertEquals("律师", WorkTagImpl.getInstance().find(app()).get(0).name);
		assertEquals("谈了合同", ForgetImpl.getInstance().find(app()).get(0).fgcontent);
		assertTrue(CareRecorderImpl.getInstance().find(app()).stream()
				.anyMatch(c -> "13800000001".equals(c.cphone) && "生日".equals(c.cfestival)));
		assertEquals("我的祝福", FestivalImpl.getInstance().findByName(app(), template.name).content);

		// a restore over what is kept adds no second copy
		org.robolectric.shadows.ShadowToast.reset();
		openSync().findViewById(R.id.l_sync_load).performClick();
		toastShows("数据恢复成功!");
		// Lets every background task end before counting, so a late duplicate insert would still
		// be caught.
		awaitTasks();
		assertEquals(1, ForgetImpl.getInstance().find(app()).size());
		assertEquals(2, CareRecorderImpl.getInstance().find(app()).size());

		// with the server down the restore says so
		server.stop();
		openSync().findViewById(R.id.l_sync_load).performClick();
		toastShows("数据恢复失败!");
		// Drains the failed restore's tasks so none run after tearDown.
		awaitTasks();
	}

	@Test
	public void syncSwitchTurnsOffAndOnAndUploadsTheWholeListAfterASearch() {
		store("张三", "13800000001", "未分组");
		store("李四", "13800000002", "未分组");
		store("王五", "13800000003", "未分组");
		PeopleSyncActivity sync = openSync();
		// First click turns the switch off: preference false and the is_false background; the
		// second turns it back on, which the upload after the delete needs.
		sync.findViewById(R.id.a_fast_iv_backup).performClick();
		assertFalse(SharedPreUtil.getInstance(app()).getPeopleSyncActivity());
		assertEquals(R.drawable.is_false, shadowOf(sync.findViewById(R.id.a_fast_iv_backup).getBackground())
				.getCreatedFromResId());
		sync.findViewById(R.id.a_fast_iv_backup).performClick();
		assertTrue(SharedPreUtil.getInstance(app()).getPeopleSyncActivity());

		PeopleActivity people = openPeople(main).get();
		people.findViewById(R.id.search_people).performClick();
		Dialog search = dialog();
		((EditText) search.findViewById(R.id.se_name_et)).setText("张");
		click(search, R.id.search_sure);
		// Runs the posted list refresh so the filtered rows are laid out.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		ListView list = (ListView) people.findViewById(R.id.relation_list);
		// Only 张三 matches "张".
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.people_check).performClick();
		people.findViewById(R.id.delete_people).performClick();
		click(dialog(), R.id.sd_sure);
		toastShows("删除人脉成功");
		// The upload sends every contact still stored (2), not the filtered list, which would be
		// empty after the delete.
		await(() -> serverContacts().size() == 2);
		List<PeopleDetail> kept = serverContacts();
		// Both names are passed as the failure message.
		assertTrue(kept.get(0).name + kept.get(1).name, !"张三".equals(kept.get(0).name) && !"张三".equals(kept.get(1).name));
	}

	/**
	 * Sets the call state on the telephony shadow, broadcasts PHONE_STATE_CHANGED with the number
	 * in "incoming_number" (null when hanging up), then idles the main looper so the receiver's
	 * posted work runs.
	 */
	private static void call(int state, String number) {
		TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(state, number);
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra("incoming_number", number);
		app().sendBroadcast(intent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** The overlay the call receiver put on the screen that holds the view id, or null. */
	private static View overlay(int id) {
		WindowManager wm = (WindowManager) app().getSystemService(Context.WINDOW_SERVICE);
		// Returns the first added view whose tree holds the id, so the card and the add prompt are
		// told apart by their ids.
		for (View v : ((ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
			if (v.findViewById(id) != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void callFromAStoredNumberShowsTheCardAndAnUnknownMobileGetsTheAddPrompt() {
		PeopleDetail zhang = new PeopleDetail();
		zhang.name = "张三";
		zhang.nick = "老张";
		zhang.phone = "13800000001";
		zhang.company = "三丰公司";
		PeopleDetailImpl.getInstance().insert(app(), zhang);
		// Two notes with the same date; the card must show only the second summary.
		for (String summary : new String[] { "初次见面", "谈了合同" }) {
			ForgetBean note = new ForgetBean();
			note.p_id = "13800000001";
			note.fgtime = "2020年01月01日";
			note.fgsummer = summary;
			ForgetImpl.getInstance().insert(app(), note);
		}
		call(TelephonyManager.CALL_STATE_RINGING, "13800000001");
		View card = overlay(R.id.in_phone);
		assertNotNull(card);
		String shown = texts(card);
		assertTrue(shown, shown.contains("张三/老张") && shown.contains("三丰公司") && shown.contains("谈了合同")
				&& !shown.contains("初次见面"));
		// Hanging up on a stored number leaves no add prompt and the audio mode back at normal.
		call(TelephonyManager.CALL_STATE_IDLE, null);
		assertEquals(null, overlay(R.id.add_sure));
		assertEquals(AudioManager.MODE_NORMAL, ((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).getMode());

		// Ringing then idle from an unstored mobile number leaves the add prompt on screen.
		call(TelephonyManager.CALL_STATE_RINGING, "13800000099");
		call(TelephonyManager.CALL_STATE_IDLE, null);
		View prompt = overlay(R.id.add_sure);
		assertNotNull(prompt);
		prompt.findViewById(R.id.add_sure).performClick();
		Intent add = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PeoAddNewActivity.class.getName(), add.getComponent().getClassName());
		// The form built from the prompt's intent must show the caller's number in the phone
		// field.
		PeoAddNewActivity form = Robolectric.buildActivity(PeoAddNewActivity.class, add).setup().get();
		assertEquals("13800000099", ((EditText) form.findViewById(R.id.de_phone_et)).getText().toString());
	}
}
