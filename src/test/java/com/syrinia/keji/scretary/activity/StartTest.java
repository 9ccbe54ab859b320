/*
 * Drives the launcher screen WelcomActivity against a fresh ApiStandIn server for each test. One
 * test checks that the first launch fills the festival table and ends on the login form. The other
 * registers a new phone through the registration form and answers the gesture-lock question with
 * the negative button to reach MainActivity. It then logs in with the same phone and password from
 * a new login screen and reaches MainActivity again. awaitGestureQuestion and awaitStarted poll
 * through AppTestSupport.await until the wanted dialog or started screen appears.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.activity.AccountTestSupport.field;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.CheckBox;
import android.widget.EditText;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.dao.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherSeedsFirstRunDataAndShowsLogin() {
		ActivityController<WelcomActivity> c = Robolectric.buildActivity(WelcomActivity.class).setup();
		WelcomActivity welcome = c.get();
		// The login form appears only after the welcome screen's start work, so the test waits for
		// its button before checking the database.
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		Cursor cursor = DBHelper.getInstance(welcome).getDb().rawQuery("select count(*) from festival", null);
		cursor.moveToFirst();
		// A count above zero in festival shows that the launch seeded it.
		assertTrue(cursor.getInt(0) > 0);
		cursor.close();
		assertNotNull(welcome.findViewById(R.id.lo_user_et));
	}

	@Test
	public void freshRegisterThenLoginFromTheLoginScreenReachesMain() {
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> welcome.findViewById(R.id.lo_regist) != null);
		welcome.findViewById(R.id.lo_regist).performClick();
		// lg_sure exists only once the registration form is shown.
		await(() -> welcome.findViewById(R.id.lg_sure) != null);

		String phone = "13700000077";
		((EditText) welcome.findViewById(R.id.rg_user_et)).setText(phone);
		welcome.findViewById(R.id.lg_regist).performClick();
		// the screen holds the code only once the reply is read (the stand-in records it before replying)
		await(() -> {
			try {
				// field reads the activity's session map by reflection. Its checked exceptions are
				// rethrown as AssertionError so that await fails the test.
				return ((Map<String, String>) field(welcome, "session")).get("sessionyzm") != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		((EditText) welcome.findViewById(R.id.rg_pass_et)).setText("abc123");
		((EditText) welcome.findViewById(R.id.rg_copass_et)).setText("abc123");
		((EditText) welcome.findViewById(R.id.rg_test_et)).setText(server.lastCode(phone));
		((CheckBox) welcome.findViewById(R.id.de_img)).setChecked(true);
		welcome.findViewById(R.id.lg_sure).performClick();
		await(() -> "注册成功".equals(AppTestSupport.toast()));
		// the gesture-lock question follows; 取消 goes to the home screen
		AlertDialog registered = awaitGestureQuestion(null);
		registered.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		awaitStarted(welcome, MainActivity.class);

		// back on the login screen: phone and password, then 登录
		WelcomActivity login = Robolectric.buildActivity(WelcomActivity.class,
				new Intent().putExtra("login", "login")).setup().get();
		// The new WelcomActivity, built with a "login" extra, is awaited until its login button
		// exists before anything is typed.
		await(() -> login.findViewById(R.id.lo_login) != null);
		((EditText) login.findViewById(R.id.lo_user_et)).setText(phone);
		((EditText) login.findViewById(R.id.lo_pass_et)).setText("abc123");
		login.findViewById(R.id.lo_login).performClick();
		// registered is passed so that the question shown after registering is not mistaken for
		// the new one.
		awaitGestureQuestion(registered).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		awaitStarted(login, MainActivity.class);
	}

	/** The gesture-lock question (not the progress dialog, also an AlertDialog, shown before it). */
	private static AlertDialog awaitGestureQuestion(AlertDialog before) {
		await(() -> {
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			// d != before skips a question already answered, and isShowing skips a closed one.
			// String.valueOf turns the CharSequence message, or null, into a string that equals
			// can compare.
			return d != null && d != before && d.isShowing()
					&& "是否设置手势密码，方便下次登录".equals(String.valueOf(shadowOf(d).getMessage()));
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits until the app starts the given screen (intents of other screens started meanwhile are passed over). */
	private static void awaitStarted(android.app.Activity from, Class<?> screen) {
		StringBuilder seen = new StringBuilder();
		try {
			// Each poll consumes one started intent. Intents for other screens are noted in seen,
			// so a timeout reports what was started and the latest toast.
			await(() -> {
				Intent next = AppTestSupport.nextStarted(from);
				if (next != null) {
					seen.append(next.getComponent().getClassName()).append(' ');
				}
				return next != null && screen.getName().equals(next.getComponent().getClassName());
			});
		} catch (AssertionError e) {
			throw new AssertionError("started: " + seen + "; toast: " + AppTestSupport.toast(), e);
		}
	}
}
