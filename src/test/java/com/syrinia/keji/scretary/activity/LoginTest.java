/*
 * Drives the launcher WelcomActivity and UserPWDActivity through Robolectric against a local API
 * server that each test starts in setUp and stops in tearDown. Fields are filled with type and
 * buttons tapped with performClick. Results are read from the latest toast, the latest alert
 * dialog or the next started intent. Checks that the screen settles on its own are read straight
 * after the click, while outcomes that need a server reply are polled with await. The tests then
 * confirm what the server holds by calling login, which goes through UserService.appLogin without
 * any screen.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.toast;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.dialogMessage;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.field;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.para;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.register;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.service.UserService;

/** Register, log in and reset the password on the launcher's screens, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * A fresh server for each test; tests read the codes it sent with lastCode and change an
	 * account's expiry with setValiditydate.
	 */
	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The launcher, once its login screen shows. */
	private static WelcomActivity loginScreen() {
		// setup drives the activity to resumed, but the login layout shows up later, so the helper
		// waits for the login button before returning.
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		return welcome;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Returns the toast raised at once by the click, so it only fits checks the screen makes
	 * locally; a message that waits on the server would not be shown yet.
	 */
	private static String click(Activity a, int id) {
		a.findViewById(id).performClick();
		return toast();
	}

	/** Taps 获取验证码 and waits until the screen holds the code the server sent. */
	@SuppressWarnings("unchecked")
	private static void getCode(Activity a) {
		a.findViewById(R.id.lg_regist).performClick();
		// The code request succeeds once the activity's session map holds a sessionyzm entry,
		// which is then the value the registration form compares against.
		await(() -> {
			try {
				return ((Map<String, String>) field(a, "session")).get("sessionyzm") != null;
			} catch (Exception e) {
				// field declares checked exceptions that the await condition cannot throw, so any
				// failure to read the map fails the test as an AssertionError.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void registerSendsTheWelcomeSmsAndOffersTheGestureLock() throws Exception {
		WelcomActivity welcome = loginScreen();
		welcome.findViewById(R.id.lo_regist).performClick();
		type(welcome, R.id.rg_user_et, "13800000001");
		getCode(welcome);
		assertEquals("正在发送验证码...", toast());
		// Typing back the code the server recorded for this phone lets the code check pass.
		type(welcome, R.id.rg_test_et, server.lastCode("13800000001"));
		type(welcome, R.id.rg_pass_et, "secret");
		type(welcome, R.id.rg_copass_et, "secret");
		((CheckBox) welcome.findViewById(R.id.de_img)).setChecked(true);
		welcome.findViewById(R.id.lg_sure).performClick();
		// Success is signalled by the gesture-lock question dialog; the success toast is read only
		// once that dialog is up.
		await(() -> "是否设置手势密码，方便下次登录".equals(dialogMessage()));
		assertEquals("注册成功", toast());
		// appLogin returning 1 proves the account now exists on the server with this password; the
		// tests read 0 as a refusal.
		assertEquals(1, login("13800000001", "secret"));

		// The welcome text goes out as a multipart SMS, so its parts are joined before the text is
		// searched.
		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault())
				.getLastSentMultipartTextMessageParams();
		assertEquals("13800000001", sms.getDestinationAddress());
		assertTrue(String.join("", sms.getParts()).contains("半年的免费试用"));

		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The button's click posts work to the main looper, which must be drained before
		// nextStarted can see the gesture screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GestrueActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void registerChecksItsFieldsInOrder() throws Exception {
		// Pre-registering this phone sets up the already-registered answer checked at the end.
		register("13800000009", "taken");
		WelcomActivity welcome = loginScreen();
		welcome.findViewById(R.id.lo_regist).performClick();
		// Asking for a code with no phone entered is refused locally.
		assertEquals("请输入手机号码", click(welcome, R.id.lg_regist));

		type(welcome, R.id.rg_user_et, "138000");
		// Each failing field is reported before the next field is looked at: phone format, then a
		// password of at least three characters ("ab" fails, "abc" passes), then the confirmation,
		// then the code, then the agreement.
		assertEquals("对不起手机号码格式不正确,请出入正确的手机号", click(welcome, R.id.lg_sure));
		type(welcome, R.id.rg_user_et, "13800000002");
		type(welcome, R.id.rg_pass_et, "ab");
		assertEquals("对不起密码不能为空且长度不能小于3位数", click(welcome, R.id.lg_sure));
		type(welcome, R.id.rg_pass_et, "abc");
		type(welcome, R.id.rg_copass_et, "abd");
		assertEquals("对不起,两次输入密码不一致,请重新输入", click(welcome, R.id.lg_sure));
		type(welcome, R.id.rg_copass_et, "abc");
		type(welcome, R.id.rg_test_et, "000000");
		// A code typed before any was requested fails, and this check runs before the agreement
		// check.
		assertEquals("对不起,验证码错误,请重新输入", click(welcome, R.id.lg_sure));
		getCode(welcome);
		type(welcome, R.id.rg_test_et, server.lastCode("13800000002"));
		assertEquals("请勾选服务协议", click(welcome, R.id.lg_sure));

		((CheckBox) welcome.findViewById(R.id.de_img)).setChecked(true);
		// Ticking the referral option shows the referrer row.
		welcome.findViewById(R.id.friend_check).performClick();
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.r_refer_l).getVisibility());
		type(welcome, R.id.rg_refer_et, "13800000099");
		welcome.findViewById(R.id.lg_sure).performClick();
		// An unknown referrer is refused by the server, and the following login returning 0 shows
		// no account was created.
		await(() -> "推介号不存在".equals(toast()));
		assertEquals(0, login("13800000002", "abc"));

		type(welcome, R.id.rg_user_et, "13800000009");
		welcome.findViewById(R.id.lg_regist).performClick();
		// Asking for a code on a phone that is already registered is refused by the server.
		await(() -> "手机号已注册".equals(toast()));

		welcome.findViewById(R.id.de_xieyi).performClick();
		// The agreement link opens SetAgreementActivity.
		assertEquals(SetAgreementActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
	}

	@Test
	public void loginGivesItsThreeAnswers() {
		register("13800000003", "secret");
		WelcomActivity welcome = loginScreen();
		// Empty user name and then empty password are refused before any request is sent.
		assertEquals("对不起，用户名不能为空", click(welcome, R.id.lo_login));
		type(welcome, R.id.lo_user_et, "13800000003");
		assertEquals("对不起，密码不能为空", click(welcome, R.id.lo_login));

		type(welcome, R.id.lo_pass_et, "wrong");
		welcome.findViewById(R.id.lo_login).performClick();
		await(() -> "对不起！登陆失败，用户名或密码错误。".equals(toast()));

		// Setting the account's validity to yesterday makes the next login count as expired.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		server.setValiditydate("13800000003", yesterday.getTime());
		type(welcome, R.id.lo_pass_et, "secret");
		welcome.findViewById(R.id.lo_login).performClick();
		await(() -> "亲爱的！您的服务已到期！".equals(dialogMessage()));
		AlertDialog expired = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("马上去续费", expired.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ServicePayActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		// The expired login does not set the logged-in flag.
		assertFalse(SharedPreUtil.getInstance(welcome).isLogin());

		// A validity of today still counts as valid, so the same login now succeeds.
		server.setValiditydate("13800000003", Calendar.getInstance().getTime());
		welcome.findViewById(R.id.lo_login).performClick();
		await(() -> "是否设置手势密码，方便下次登录".equals(dialogMessage()));
		assertTrue(SharedPreUtil.getInstance(welcome).isLogin());
		assertEquals("13800000003", SharedPreUtil.getInstance(welcome).getPhoneNumber());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void passwordResetThenTheNewPasswordLogsIn() throws Exception {
		register("13800000004", "old");
		WelcomActivity welcome = loginScreen();
		welcome.findViewById(R.id.user_pwd).performClick();
		// The reset screen is built from the intent the launcher started, so it gets whatever
		// extras that intent carries.
		Intent reset = nextStarted(welcome);
		assertEquals(UserPWDActivity.class.getName(), reset.getComponent().getClassName());
		UserPWDActivity pwd = Robolectric.buildActivity(UserPWDActivity.class, reset).setup().get();

		type(pwd, R.id.rg_user_et, "13800000004");
		getCode(pwd);
		type(pwd, R.id.rg_test_et, server.lastCode("13800000004"));
		type(pwd, R.id.rg_pass_et, "new");
		type(pwd, R.id.rg_copass_et, "new");
		pwd.findViewById(R.id.lg_sure_pwd).performClick();
		// After the reset the screen returns to the launcher, the old password is refused and the
		// new one is accepted.
		await(() -> "申请成功".equals(toast()));
		assertEquals(WelcomActivity.class.getName(), nextStarted(pwd).getComponent().getClassName());
		assertEquals(0, login("13800000004", "old"));
		assertEquals(1, login("13800000004", "new"));

		View getCode = pwd.findViewById(R.id.lg_regist);
		// Advancing the main looper clock by 61 seconds must leave the code button enabled and
		// clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(getCode.isEnabled() && getCode.isClickable());
	}

	@Test
	public void withTheServerDownResetRegisterAndLoginSayTheyFailed() throws Exception {
		register("13800000005", "old");
		// Built directly, without an intent from the launcher.
		UserPWDActivity pwd = Robolectric.buildActivity(UserPWDActivity.class).setup().get();
		type(pwd, R.id.rg_user_et, "13800000005");
		getCode(pwd);
		type(pwd, R.id.rg_test_et, server.lastCode("13800000005"));
		type(pwd, R.id.rg_pass_et, "new");
		type(pwd, R.id.rg_copass_et, "new");
		WelcomActivity welcome = loginScreen();
		welcome.findViewById(R.id.lo_regist).performClick();
		type(welcome, R.id.rg_user_et, "13800000006");
		getCode(welcome);
		type(welcome, R.id.rg_test_et, server.lastCode("13800000006"));
		type(welcome, R.id.rg_pass_et, "secret");
		type(welcome, R.id.rg_copass_et, "secret");
		((CheckBox) welcome.findViewById(R.id.de_img)).setChecked(true);
		// The server stops only after both forms are complete with valid codes, so only the final
		// submits meet the outage.
		server.stop();

		pwd.findViewById(R.id.lg_sure_pwd).performClick();
		await(() -> "申请失败".equals(toast()));
		welcome.findViewById(R.id.lg_sure).performClick();
		await(() -> "注册失败".equals(toast()));
		// rg_back returns from the registration form to the login form.
		welcome.findViewById(R.id.rg_back).performClick();
		type(welcome, R.id.lo_user_et, "13800000005");
		type(welcome, R.id.lo_pass_et, "old");
		welcome.findViewById(R.id.lo_login).performClick();
		// With no server, login shows the same message as a wrong password.
		await(() -> "对不起！登陆失败，用户名或密码错误。".equals(toast()));
	}

	/**
	 * Logs in through the service without any screen; the tests read 1 as accepted and 0 as
	 * refused.
	 */
	private static int login(String phone, String pwd) {
		RegistPara user = new RegistPara();
		user.phone = phone;
		user.pwd = pwd;
		return UserService.appLogin(para(user));
	}
}
