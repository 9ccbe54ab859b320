/*
 * Checks the home screen and the screens it leads to, against a local API server where PHONE is
 * registered. Most tests log in first, build MainActivity, click a view, and check the intent the
 * click started with nextStarted. Expectations about dates and stored user data are taken from the
 * same server or preferences the app reads. Asynchronous results are waited for with await.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.toast;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.dialogMessage;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.field;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.logIn;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.register;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.para;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.ui.menudrawer.MenuDrawer;

/** The home screen, its drawer, and the account, feedback, about and share screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Registered in setUp with the password "secret", then logged in by the tests that need it.
	 */
	private static final String PHONE = "13700000001";
	private ApiStandIn server;
	/**
	 * The application context; the preferences read here are the ones the activities use.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		register(PHONE, "secret");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Starts the screen the activity just started, as the system would. */
	private static <T extends Activity> T open(Activity from, Class<T> cls) {
		Intent next = nextStarted(from);
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void firstLaunchAfterAFreshLoginDoesNotWaitForTheUserInfo() {
		SharedPreUtil prefs = SharedPreUtil.getInstance(app);
		prefs.savePhone(PHONE);
		prefs.setLogin(true);
		// Only created, not yet started, and already the share screen has been launched on this
		// first run.
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).create();
		assertEquals(ShareActivity.class.getName(), nextStarted(launch.get()).getComponent().getClassName());
		// home's own request for the user's info comes back before the login screen has stored it
		UserBean who = new UserBean();
		who.phone = PHONE;
		// Fetched here only to learn the validity date the server holds, which the home screen
		// must then show.
		UserBean user = UserService.getUserMsg(para(who));
		// The remaining lifecycle steps run after the user info was fetched above.
		MainActivity main = launch.start().resume().visible().get();
		String end = "服务期至" + new SimpleDateFormat("yyyy年MM月dd日").format(user.validitydate);
		await(() -> end.equals(text(main, R.id.fuwuqi_date)));
		// The home screen stays open after a fresh login instead of closing.
		assertFalse(main.isFinishing());
	}

	@Test
	public void homeShowsTheServiceEndAndTheAvatarAndAPastEndBringsTheRenewDialog() {
		Calendar today = Calendar.getInstance();
		// Sets the service end to today, which the screen must still treat as current.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		server.setValiditydate(PHONE, today.getTime());
		logIn(app, PHONE);
		SharedPreUtil prefs = SharedPreUtil.getInstance(app);
		MainActivity main = home();
		String end = "服务期至" + new SimpleDateFormat("yyyy年MM月dd日").format(today.getTime());
		await(() -> end.equals(text(main, R.id.fuwuqi_date)));
		await(() -> {
			String head = prefs.getUserMsg().headPhoto;
			return head != null && new File(head).length() > 0;
		});
		// With no photo of its own, the user ends up with a non-empty default image at this path.
		assertTrue(prefs.getUserMsg().headPhoto.endsWith("DCIM/Camera/default.png"));
		shadowOf(Looper.getMainLooper()).idle();
		// A service ending today brings up no expiry dialog.
		assertEquals(null, dialogMessage());

		// One day earlier makes the service past its end, so the next home screen shows the renew
		// dialog.
		today.add(Calendar.DAY_OF_MONTH, -1);
		server.setValiditydate(PHONE, today.getTime());
		MainActivity later = home();
		await(() -> "亲爱的！您的服务已到期！".equals(dialogMessage()));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServicePayActivity.class.getName(), nextStarted(later).getComponent().getClassName());
	}

	@Test
	public void drawerRowsAndHomeButtonsOpenTheirScreensAndUpdateFindsNone() {
		logIn(app, PHONE);
		SharedPreUtil.getInstance(app).setFirstRemindSms(false);
		MainActivity main = home();
		main.findViewById(R.id.more_im).performClick();
		assertEquals(MenuDrawer.STATE_OPEN, MainActivity.mMenuDrawer.getDrawerState());
		Object[][] rows = { { R.id.s_account_l, SetAccountActivity.class }, { R.id.s_msg_l, MyMsgsActivity.class },
				{ R.id.user_djq, UserJifenListActivity.class }, { R.id.s_cost_l, ServicePayActivity.class },
				{ R.id.s_updata_l_copy, PeopleSyncActivity.class }, { R.id.s_feedback_l, SetFeedActivity.class },
				{ R.id.s_about_l, SetAboutActivity.class }, { R.id.fuwuqi_date_money, ServicePayActivity.class },
				{ R.id.m_pepole, PeopleActivity.class }, { R.id.m_send, SelectSendActivity.class },
				{ R.id.m_editmessage, MsgEditeActivity.class }, { R.id.m_theory, Theory1Activity.class },
				{ R.id.m_share, ShareActivity.class }, { R.id.m_mymessage, PeoplecareActivity.class } };
		// Each click is followed by reading its intent, which also clears it before the next
		// click. A null intent becomes a null class name, so the failure message says which click
		// opened nothing.
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			Intent next = nextStarted(main);
			assertEquals(((Class<?>) row[1]).getName(), next == null ? null : next.getComponent().getClassName());
		}

		assertEquals("检测更新(V1.0)", text(main, R.id.s_updata));
		main.findViewById(R.id.s_updata).performClick();
		// The update check shows a progress dialog with the checking text until it finishes.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(AppTestSupport.texts(progress.getWindow().getDecorView()).contains("正在检查更新"));
		await(() -> !progress.isShowing());
		// Once the check ends, no screen is started.
		assertEquals(null, nextStarted(main));
	}

	@Test
	public void accountShowsTheUserSwitchesTheGestureLockAndLogsOut() throws Exception {
		UserBean user = logIn(app, PHONE);
		SharedPreUtil prefs = SharedPreUtil.getInstance(app);
		prefs.setFirstRemindSms(false);
		MainActivity main = home();
		await(() -> text(main, R.id.fuwuqi_date).startsWith("服务期至"));
		// The stored user info is changed before the account screen opens, so the name and
		// nickname shown come from the preferences.
		user.name = "张三";
		user.calls = "小张";
		prefs.setUserMsg(user);
		main.findViewById(R.id.s_account_l).performClick();
		SetAccountActivity account = open(main, SetAccountActivity.class);
		assertEquals("张三", text(account, R.id.a_name_tv));
		assertEquals("小张", text(account, R.id.a_nick_tv));
		assertEquals(PHONE, text(account, R.id.a_account_tv));

		// Each click flips the gesture flag: on, off, then on again before logging out.
		account.findViewById(R.id.a_gest_iv).performClick();
		assertTrue(prefs.isGuesture());
		account.findViewById(R.id.a_gest_iv).performClick();
		assertFalse(prefs.isGuesture());
		account.findViewById(R.id.a_gest_iv).performClick();

		account.findViewById(R.id.a_exit_bt).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("是否退出登录?", ((TextView) ask.findViewById(R.id.sd_title)).getText().toString());
		ask.findViewById(R.id.sd_sure).performClick();
		// Logging out turns the gesture flag off even though it was on, then goes back to the
		// welcome screen.
		assertFalse(prefs.isGuesture());
		assertTrue(account.isFinishing());
		WelcomActivity welcome = open(account, WelcomActivity.class);
		await(() -> welcome.findViewById(R.id.lo_login) != null);
	}

	@Test
	public void feedbackChecksItsLengthThenReachesTheServer() throws Exception {
		logIn(app, PHONE);
		SharedPreUtil.getInstance(app).setFirstRemindSms(false);
		MainActivity main = home();
		main.findViewById(R.id.s_feedback_l).performClick();
		SetFeedActivity feed = open(main, SetFeedActivity.class);
		EditText content = (EditText) feed.findViewById(R.id.f_content);

		// Fourteen characters with the spaces and ten without are still rejected as too short.
		content.setText("  0123456789  ");
		feed.findViewById(R.id.f_submit).performClick();
		assertEquals("意见反馈不得低于10个字", toast());
		// A 201-character string of one repeated character, one over the upper limit.
		content.setText(new String(new char[201]).replace('\0', '好'));
		feed.findViewById(R.id.f_submit).performClick();
		assertEquals("意见反馈不得超过200个字", toast());

		content.setText("希望能按生日的月份查看联系人");
		feed.findViewById(R.id.f_submit).performClick();
		// A valid submission finishes the screen after the server answers, so it is awaited.
		await(() -> feed.isFinishing());
		assertEquals("亲，您好！您的反馈已提交成功，非常感谢您的支持，祝您愉快！", toast());
		@SuppressWarnings("unchecked")
		List<JsonObject> stored = (List<JsonObject>) field(server, "feedback");
		assertEquals(1, stored.size());
		assertEquals(PHONE, stored.get(0).get("phone").getAsString());
		assertEquals("希望能按生日的月份查看联系人", stored.get(0).get("content").getAsString());
	}

	@Test
	public void aboutShowsNameAndVersionAndShareHandsTheInvitationOn() {
		logIn(app, PHONE);
		SharedPreUtil.getInstance(app).setFirstRemindSms(false);
		MainActivity main = home();
		main.findViewById(R.id.s_about_l).performClick();
		SetAboutActivity about = open(main, SetAboutActivity.class);
		assertEquals("客户秘书", text(about, R.id.ab_name_tv));
		assertEquals("版本号：1.0", text(about, R.id.ab_version_tv));

		main.findViewById(R.id.m_share).performClick();
		ShareActivity share = open(main, ShareActivity.class);
		// The invitation text on the share screen includes the user's phone.
		assertTrue(text(share, R.id.sh_content_tv).contains(PHONE));
		share.findViewById(R.id.sh_share_bt).performClick();
		// Sharing starts a chooser that wraps an ACTION_SEND intent whose text also carries the
		// phone.
		Intent chooser = nextStarted(share);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertNotEquals(-1, send.getStringExtra(Intent.EXTRA_TEXT).indexOf(PHONE));
	}
}
