/*
 * Tests the reward-money, withdrawal and red-packet screens of a logged-in user, reached from
 * MainActivity's drawer through FeeTestSupport.open, against a local API server started anew for
 * each test. Money records are seeded on the server with addMoney. The screens are then checked by
 * their totals, list rows, toasts and started activities. MoneyService.getMoney is called directly
 * to see the balance the server holds after a withdrawal. Two tests stop the server at the end and
 * check that the screens keep or drop rows and close their progress dialogs.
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
import static com.syrinia.keji.scretary.activity.FeeTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.MoneyBean;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceMoneyResult;
import com.syrinia.keji.scretary.service.MoneyService;

/** Reward money with its date search and withdrawal (bank card, password), and red packets. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTest {

	private static final String PHONE = "13800000002";
	private static final String REFERRER = "13800000003";
	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The drawer's reward row opens MoneyActivity, once its total has come. */
	private MoneyActivity moneyScreen(MainActivity main, String total) {
		// The total arrives after the screen opens, so the helper waits for the expected text
		// before returning.
		MoneyActivity money = open(main, R.id.s_money_l, MoneyActivity.class);
		TextView sum = (TextView) money.findViewById(R.id.me_total);
		await(() -> total.equals(sum.getText().toString()));
		return money;
	}

	@Test
	public void moneyListsRecordsAndSearchesOneDate() throws Exception {
		register(PHONE, "");
		login(PHONE);
		Calendar earlier = Calendar.getInstance();
		earlier.add(Calendar.DAY_OF_MONTH, -3);
		// Records of 10 three days ago and 5 today give a total of "15" and two rows.
		server.addMoney(PHONE, earlier.getTime(), "10");
		server.addMoney(PHONE, new Date(), "5");
		MainActivity main = startMain();
		MoneyActivity money = moneyScreen(main, "15");
		ListView list = (ListView) money.findViewById(R.id.money_list);
		assertEquals(2, list.getAdapter().getCount());

		// Searching today's date in yyyy-MM-dd form leaves one row, whose text is the date
		// followed by "5" twice.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		((EditText) money.findViewById(R.id.showdate)).setText(today);
		money.findViewById(R.id.search_tv).performClick();
		await(() -> list.getAdapter().getCount() == 1);
		assertEquals(today + "\n5\n5\n", texts(list.getAdapter().getView(0, null, list)));

		// with the server down a search keeps the list, and a new visit opens with an empty one
		server.stop();
		// A new result object appearing after the click shows the failed search has returned.
		ServiceMoneyResult shown = money.result;
		money.findViewById(R.id.search_tv).performClick();
		await(() -> money.result != shown);
		// Gives background work time to post to the main looper before it is drained, so the count
		// reflects the finished search.
		Thread.sleep(200);
		ShadowLooper.idleMainLooper();
		assertEquals(1, list.getAdapter().getCount());
		// A screen opened while the server is down starts with an empty list, and its withdrawal
		// button starts nothing.
		MoneyActivity offline = open(main, R.id.s_money_l, MoneyActivity.class);
		AppTestSupport.awaitTasks();
		assertEquals(0, ((ListView) offline.findViewById(R.id.money_list)).getAdapter().getCount());
		offline.findViewById(R.id.me_take_bt).performClick();
		assertNull(nextStarted(offline));
	}

	@Test
	public void withdrawalGoesByMoneyAndBankCard() {
		register(PHONE, "");
		login(PHONE);
		MainActivity main = startMain();
		// With a total of "0", withdrawal is refused with a toast and no screen is started.
		MoneyActivity money = moneyScreen(main, "0");
		money.findViewById(R.id.me_take_bt).performClick();
		assertEquals("您的赏金金额不足", toast());
		assertNull(nextStarted(money));

		// with money and no card: bind one
		server.addMoney(PHONE, new Date(), "20");
		// With 20 on the account and no bank card bound, withdrawal opens the card binding screen.
		SetMyBankActivity bank = open(moneyScreen(main, "20"), R.id.me_take_bt, SetMyBankActivity.class);
		bank.findViewById(R.id.f_submit).performClick();
		// An empty form is refused before anything is sent.
		assertEquals("请输入完善的银行卡信息", toast());
		((EditText) bank.findViewById(R.id.e_mybank_bankcode)).setText("6222000011112222");
		((EditText) bank.findViewById(R.id.e_mybank_khh)).setText("工商银行");
		((EditText) bank.findViewById(R.id.e_mybank_hm)).setText("张三");
		((EditText) bank.findViewById(R.id.ed_mybank_txmm)).setText("8888");
		bank.findViewById(R.id.f_submit).performClick();
		awaitToast("提交成功");

		// with the card bound: apply with the withdrawal password
		SetMoneyBankActivity apply = open(moneyScreen(main, "20"), R.id.me_take_bt, SetMoneyBankActivity.class);
		EditText pwd = (EditText) apply.findViewById(R.id.ed_mybank_txmm);
		// The application screen opens with the holder name from the card just bound.
		assertEquals("张三", ((EditText) apply.findViewById(R.id.e_mybank_hm)).getText().toString());
		pwd.setText("");
		apply.findViewById(R.id.f_submit).performClick();
		// An empty password is refused locally, a wrong one by the server, and the password set at
		// binding is accepted.
		assertEquals("密码不能为空", toast());
		pwd.setText("0000");
		apply.findViewById(R.id.f_submit).performClick();
		awaitToast("密码错误");
		pwd.setText("8888");
		apply.findViewById(R.id.f_submit).performClick();
		awaitToast("申请成功");
		// The anonymous subclass records MoneyBean as the type argument of its generic superclass,
		// where reflection can read it.
		RequestPara<MoneyBean> para = new RequestPara<MoneyBean>() {
		};
		para.w = PHONE;
		// After the successful application the server reports a balance of "0".
		assertEquals("0", MoneyService.getMoney(para).w);

		// with the server down both screens close their progress bar
		server.stop();
		bank.findViewById(R.id.f_submit).performClick();
		// A failed submit must still close the progress dialog on each screen.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		apply.findViewById(R.id.f_submit).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void redPacketOfAReferredUser() {
		register(REFERRER, "");
		register(PHONE, REFERRER);
		login(PHONE);
		UserJifenListActivity packets = open(startMain(), R.id.user_djq, UserJifenListActivity.class);
		// The referred user starts with a 10 yuan red packet.
		assertEquals("我的红包剩余金额￥：10元", ((TextView) packets.findViewById(R.id.money)).getText().toString());
		ListView list = (ListView) packets.findViewById(R.id.s_record_list);
		// The adapter is set only once the packet list arrives, so both its presence and its count
		// are awaited.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		String row = texts(list.getAdapter().getView(0, null, list));
		// (?s) lets .* cross the newlines that texts puts between views, so the row must hold the
		// unused status, today's date, an eight-digit number and ￥10.
		assertTrue(row, row.matches("(?s).*未用.*" + new SimpleDateFormat("yyyy/MM/dd").format(new Date())
				+ ".*\\d{8}.*￥10.*"));
	}
}
