/*
 * Tests MyMsgsActivity, the notice list opened from MainActivity's drawer, and its detail screen
 * for a user registered with a referrer. setUp leaves each test with the list activity's
 * controller in msgs, its ListView in list and the counts at two notices, two of them unread.
 * Tests drive the screen by clicking rows and the select and delete buttons, and answer
 * confirmations through the latest shown dialog. They then compare the screen with what
 * ServiceNoticeService returns from the server.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.awaitToast;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.login;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.register;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.ServiceNoticeService;

/** Notices from the drawer: the counts, a notice opened and marked read, selected ones deleted. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

	private static final String PHONE = "13800000004";
	private static final String REFERRER = "13800000005";
	private ApiStandIn server;
	/**
	 * The controller is kept, not just the activity, so a test can pause and resume the screen.
	 */
	private ActivityController<MyMsgsActivity> msgs;
	private ListView list;

	/** A referred user has the notice for all users and one of their red packet. */
	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		register(REFERRER, "");
		register(PHONE, REFERRER);
		login(PHONE);
		MainActivity main = startMain();
		main.findViewById(R.id.s_msg_l).performClick();
		Intent intent = nextStarted(main);
		assertEquals(MyMsgsActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the intent main started passes on whatever it carries.
		msgs = Robolectric.buildActivity(MyMsgsActivity.class, intent).setup();
		// Two notices, both unread: the one for all users and the one for the red packet.
		awaitCounts("2", "2");
		// The list view appears after the counts, so it is awaited separately.
		await(() -> msgs.get().findViewById(R.id.relation_list_msg) != null);
		list = (ListView) msgs.get().findViewById(R.id.relation_list_msg);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Waits for both count views to show the given texts together.
	 */
	private void awaitCounts(String all, String unread) {
		TextView allNum = (TextView) msgs.get().findViewById(R.id.e_mymsgs_allmsgnum);
		TextView unreadNum = (TextView) msgs.get().findViewById(R.id.e_mymsgs_noreadnum);
		await(() -> all.equals(allNum.getText().toString()) && unread.equals(unreadNum.getText().toString()));
	}

	private ArrayList<ServiceNoticeBean> serverNotices() {
		// An anonymous subclass, so the ServiceNoticeBean type argument stays readable through its
		// generic superclass.
		RequestPara<ServiceNoticeBean> para = new RequestPara<ServiceNoticeBean>() {
		};
		para.w = PHONE;
		return ServiceNoticeService.getServiceNotice(para).getData();
	}

	@Test
	public void openedNoticeIsShownAndMarkedRead() {
		// Tapping the first row opens its detail screen.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = nextStarted(msgs.get());
		assertEquals(MyMsgsDetailActivity.class.getName(), intent.getComponent().getClassName());
		MyMsgsDetailActivity detail = Robolectric.buildActivity(MyMsgsDetailActivity.class, intent).setup().get();
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy年MM月dd日").format(new Date())));
		assertTrue(shown, shown.contains("人脉秘书客服中心"));
		assertTrue(shown, shown.contains("注册时填写推荐人" + REFERRER + "，获得10元红包"));
		// Opening the notice marks it read on the server after the screen is up, so the flag is
		// polled.
		await(() -> "1".equals(serverNotices().get(0).isread));

		// Pausing and resuming makes the list reload its counts: still two notices, now one
		// unread.
		msgs.pause().resume();
		awaitCounts("2", "1");
	}

	@Test
	public void selectedNoticeIsDeletedOnServerAndFromList() {
		// a cancelled delete of the other notice is not carried into this one
		list.getAdapter().getView(1, null, list).findViewById(R.id.people_id).performClick();
		msgs.get().findViewById(R.id.message_remove_all).performClick();
		// The first delete is cancelled in its dialog before the selection is changed and the
		// delete confirmed.
		ShadowDialog.getLatestDialog().findViewById(R.id.sd_cansle).performClick();
		list.getAdapter().getView(1, null, list).findViewById(R.id.people_id).performClick();
		list.getAdapter().getView(0, null, list).findViewById(R.id.people_id).performClick();
		msgs.get().findViewById(R.id.message_remove_all).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.sd_sure).performClick();
		awaitToast("删除成功");
		// Only one notice is deleted: the server keeps the welcome notice, and the counts and list
		// drop to one.
		awaitCounts("1", "1");
		ArrayList<ServiceNoticeBean> left = serverNotices();
		assertEquals(1, left.size());
		assertEquals("欢迎使用人脉秘书", left.get(0).subject);
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void offlineTheListButtonsHaveNothingToTickOrDelete() {
		// Clearing the active network makes the screen see no connection.
		android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
		org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) app
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MyMsgsActivity offline = Robolectric.buildActivity(MyMsgsActivity.class).setup().get();
		// Counts dialogs before the clicks so any dialog the buttons open would show up as a
		// difference.
		int dialogs = ShadowDialog.getShownDialogs().size();
		for (int id : new int[] { R.id.message_all, R.id.message_not_all, R.id.message_remove_all }) {
			offline.findViewById(id).performClick();
		}
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
	}
}
