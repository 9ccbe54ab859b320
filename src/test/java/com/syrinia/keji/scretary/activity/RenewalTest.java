/*
 * Tests service renewal for a user who is registered and logged in before each test against a
 * fresh ApiStandIn server. payScreen walks from the home drawer to ServicePayActivity and picks
 * the first of three packages. The pay button then fails when the static WXAPIFactory.paid flag is
 * false; when it is true, it starts SetServiceActivity, whose toast shows the validity date the
 * server was told to hold. Further tests cover an expired login that leads to the pay screen, and
 * the route from the settings list.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static com.syrinia.keji.scretary.AppTestSupport.texts;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.awaitToast;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.login;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.open;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.register;
import static com.syrinia.keji.scretary.activity.FeeTestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Renewal from the drawer and the settings list: packages, the payment stand-in, renewal records. */
@RunWith(RobolectricTestRunner.class)
public class RenewalTest {

	private static final String PHONE = "13800000001";
	/**
	 * Started in setUp and stopped in tearDown, so there is one server per test.
	 */
	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
		register(PHONE, "");
		login(PHONE);
	}

	@After
	public void tearDown() {
		// paid is static, so without this reset a paid test would leave later tests paying.
		WXAPIFactory.paid = false;
		server.stop();
	}

	/** The drawer's 服务续费 row opens the pay screen; the first package is picked. */
	private ServicePayActivity payScreen() {
		ServicePayActivity pay = open(startMain(), R.id.s_cost_l, ServicePayActivity.class);
		ListView list = (ListView) pay.findViewById(R.id.sp_list);
		// The package list fills asynchronously, so the test waits for exactly three rows before
		// reading the first.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("季度套餐    ¥25", list.getAdapter().getItem(0));
		// performItemClick, given a view from the adapter, runs the list's item-click listener as
		// a tap on row 0 would.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		return pay;
	}

	@Test
	public void unpaidRenewalChangesNothing() {
		// Read before paying, so the date can be checked as unchanged after the failed payment.
		Date before = SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).getUserMsg().validitydate;
		ServicePayActivity pay = payScreen();
		pay.findViewById(R.id.sp_pay).performClick();
		awaitToast("支付未完成，服务未续费");
		// When payment fails, no screen may be started and the pay screen must stay open.
		assertNull(nextStarted(pay));
		assertFalse(pay.isFinishing());
		assertEquals(before, SharedPreUtil.getInstance(pay).getUserMsg().validitydate);
	}

	@Test
	public void paidRenewalShowsTheNewEndAndTheRecords() {
		Calendar end = Calendar.getInstance();
		// Set one year ahead. The same instant is formatted into the expected toast below, so that
		// check depends only on what the server holds.
		end.add(Calendar.YEAR, 1);
		// what the operator records for the payment
		server.setValiditydate(PHONE, end.getTime());
		WXAPIFactory.paid = true;
		ServicePayActivity pay = payScreen();
		pay.findViewById(R.id.sp_pay).performClick();
		await(() -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent intent = nextStarted(pay);
		assertEquals(SetServiceActivity.class.getName(), intent.getComponent().getClassName());
		// "25" matches the ¥25 price of the first package, which payScreen picked.
		assertEquals("25", intent.getStringExtra("money"));
		assertEquals("", intent.getStringExtra("user"));
		assertTrue(pay.isFinishing());

		// The records screen is built from the intent the pay screen sent, so the money and user
		// extras reach it.
		SetServiceActivity records = Robolectric.buildActivity(SetServiceActivity.class, intent).setup().get();
		awaitToast("亲您已续费成功，服务有效期至" + new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime()));
		ListView list = (ListView) records.findViewById(R.id.s_record_list);
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		String row = texts(list.getAdapter().getView(0, null, list));
		assertTrue(row, row.contains("免费试用/1个月"));
		// The single record row must contain the trial text and today's date in yyyy/MM/dd form.
		assertTrue(row, row.contains(new SimpleDateFormat("yyyy/MM/dd").format(new Date())));
	}

	/** Another user whose service has ended logs in: 马上去续费 renews the number typed, not the saved one. */
	@Test
	public void expiredLoginRenewsTheNumberTyped() {
		String other = "13800000002";
		register(other, "");
		Calendar ended = Calendar.getInstance();
		ended.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday's date puts the other user's service in the past, which the login must answer
		// with the expiry dialog.
		server.setValiditydate(other, ended.getTime());
		// With the login flag cleared, WelcomActivity is awaited until its login form shows.
		SharedPreUtil.getInstance(RuntimeEnvironment.getApplication()).setLogin(false);
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		((EditText) welcome.findViewById(R.id.lo_user_et)).setText(other);
		((EditText) welcome.findViewById(R.id.lo_pass_et)).setText(FeeTestSupport.PWD);
		welcome.findViewById(R.id.lo_login).performClick();
		await(() -> "亲爱的！您的服务已到期！".equals(AccountTestSupport.dialogMessage()));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent intent = nextStarted(welcome);
		assertEquals(ServicePayActivity.class.getName(), intent.getComponent().getClassName());
		ServicePayActivity pay = Robolectric.buildActivity(ServicePayActivity.class, intent).setup().get();
		// The phone field holds the number typed at login, not PHONE, which setUp saved.
		assertEquals(other, ((EditText) pay.findViewById(R.id.sp_phone_et)).getText().toString());
	}

	@Test
	public void settingsCostRowLeadsToThePayScreen() {
		SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
		// Chains two opens, each from the screen the one before returned: settings, then
		// ServiceActivity, then ServicePayActivity.
		ServiceActivity service = open(set, R.id.s_cost, ServiceActivity.class);
		open(service, R.id.se_submit, ServicePayActivity.class);
	}
}
