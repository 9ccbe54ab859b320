/*
 * Runs UserService account, referral, password and backup calls over HTTP against a local
 * ApiStandIn server that lives for the whole class. startServer points the static Config.ApiServer
 * at that server and stopServer puts the earlier address back. All tests therefore share one
 * server and its stored accounts, and each test registers its own phone numbers so their data does
 * not collide. The helpers build every request: para wraps a payload through RequestParaBuilder,
 * regist fills phone, password and referrer, and register asks for a code before registering.
 */
package com.syrinia.keji.scretary.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.beans.UserJifenBean;
import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.model.ApiHandle;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.ServerFestivalRequestPara;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.model.output.FestivalBeanResult;

/** The account and backup jobs through UserService and ApiHandle, against the API stand-in. */
public class UserServiceTest {

	private static ApiStandIn server;
	private static String configured;

	@BeforeClass
	public static void startServer() throws Exception {
		// The URL below is built from server.getPort(), so the tests rely only on the port the
		// server reports and not on the 0 passed here.
		server = ApiStandIn.start(0, ApiStandIn.DEFAULT_DATA);
		// Config.ApiServer is a static shared by everything in the JVM, so the old value is kept
		// here for stopServer to restore.
		configured = Config.ApiServer;
		Config.ApiServer = "http://127.0.0.1:" + server.getPort();
	}

	@AfterClass
	public static void stopServer() {
		Config.ApiServer = configured;
		server.stop();
	}

	@Test
	public void registerThenLogInAndTheAccountRules() {
		// Nonzero from appRegist counts as a successful registration and 0 as a refusal, as the
		// duplicate registration below shows.
		assertNotEquals(0, register("13900000001", "pw1", null));
		// appLogin answers 1 for a right password and 0 for a wrong one; the expiry test adds 2.
		assertEquals(1, login("13900000001", "pw1"));
		assertEquals(0, login("13900000001", "wrong"));
		// Asking for a code for an already registered number gives the text this_phone_registed
		// instead of a code.
		assertEquals("this_phone_registed", code("13900000001").getP().getData());
		assertEquals(0, UserService.appRegist(para(regist("13900000001", "other", null))));

		UserBean who = new UserBean();
		who.phone = "13900000001";
		// A new account's validitydate must be about six months ahead: it is compared with now
		// plus 6 months, with a margin under 2 days (2*24*3600*1000 = 172,800,000 ms).
		Date end = UserService.getUserMsg(para(who)).validitydate;
		Calendar halfYear = Calendar.getInstance();
		halfYear.add(Calendar.MONTH, 6);
		assertTrue(Math.abs(end.getTime() - halfYear.getTimeInMillis()) < 2 * 24 * 3600 * 1000L);
	}

	@Test
	public void referrerMustExistAndBothGetARedPacket() {
		register("13900000011", "pw", null);
		AuthCodePara unknown = new AuthCodePara();
		unknown.phone = "13900000099";
		// checkTjh answers "Exist" only for a registered referrer number, and 13900000099 is never
		// registered.
		assertNotEquals("Exist", UserService.checkTjh(para(unknown)));
		// A registration naming an unknown referrer (tjphone) is refused with 0, which leaves
		// 13900000012 free for the retry below.
		assertEquals(0, register("13900000012", "pw", "13900000099"));

		AuthCodePara known = new AuthCodePara();
		known.phone = "13900000011";
		assertEquals("Exist", UserService.checkTjh(para(known)));
		assertNotEquals(0, register("13900000012", "pw", "13900000011"));
		// The referrer and the newcomer must each end up with exactly one jifen entry of money
		// "10", listed per phone through the w field.
		for (String phone : new String[] { "13900000011", "13900000012" }) {
			RequestPara<UserJifenBean> jifen = para(new UserJifenBean());
			jifen.w = phone;
			ArrayList<UserJifenBean> packets = ServiceFeeService.userJifenlist(jifen).datas;
			assertEquals(1, packets.size());
			assertEquals("10", packets.get(0).money);
		}
	}

	@Test
	public void loginAfterTheServiceEndedAnswersExpired() {
		register("13900000021", "pw", null);
		// Sets the end date to hour 0 and minute 0 of today. Seconds stay as they are. Login must
		// still answer 1 with that date, and 2 once the date is moved a day back.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		server.setValiditydate("13900000021", day.getTime());
		assertEquals(1, login("13900000021", "pw"));
		day.add(Calendar.DAY_OF_MONTH, -1);
		server.setValiditydate("13900000021", day.getTime());
		assertEquals(2, login("13900000021", "pw"));
	}

	@Test
	public void passwordResetThenLogInWithTheNewOne() {
		AuthCodePara nobody = new AuthCodePara();
		nobody.phone = "13900000098";
		// getAuthCode_pwd for an unregistered number answers not_is instead of a code.
		assertEquals("not_is", UserService.getAuthCode_pwd(para(nobody)).getP().getData());

		register("13900000031", "old", null);
		AuthCodePara phone = new AuthCodePara();
		phone.phone = "13900000031";
		assertTrue(UserService.getAuthCode_pwd(para(phone)).getP().getData().matches("\\d{6}"));
		// registUrl_pwd answers "99" when it changes the password. The request carries only the
		// phone, the new password and an empty refer.
		assertEquals("99", UserService.registUrl_pwd(para(regist("13900000031", "new", null))));
		assertEquals(0, login("13900000031", "old"));
		assertEquals(1, login("13900000031", "new"));
	}

	@Test
	public void backupsRecoverTheLastCopy() {
		String me = "13900000041";
		register(me, "pw", null);
		// The empty braces make an anonymous subclass, so the type argument stays readable through
		// getGenericSuperclass at run time.
		ServerUsersRequestPara<PeopleDetail> users = new ServerUsersRequestPara<PeopleDetail>() {
		};
		users.w = me;
		users.data = new ArrayList<PeopleDetail>();
		users.data.add(people("张三", "朋友"));
		users.data.add(people("李四", "客户"));
		// The contacts are backed up twice, the second time without the first contact. Recover
		// must return only the later copy, so each backup replaces the one before.
		UserService.serverUsers(users);
		users.data.remove(0);
		UserService.serverUsers(users);
		ServerUsersRequestPara<PeopleDetail> ask = new ServerUsersRequestPara<PeopleDetail>() {
		};
		ask.w = me;
		ArrayList<PeopleDetail> contacts = UserService.saveRecover(ask).data;
		assertEquals(1, contacts.size());
		assertEquals("李四", contacts.get(0).name);
		assertEquals("客户", contacts.get(0).group);

		ServerFestivalRequestPara<FestivalBean> festival = new ServerFestivalRequestPara<FestivalBean>() {
		};
		festival.w = me;
		festival.data = new ArrayList<EditeFestivalBean>();
		festival.data1 = new ArrayList<CareRecorder>();
		festival.data1.add(new CareRecorder());
		// The first festival backup sends an empty template list and a blank care record. The same
		// request is then filled and sent again, and recover must show only that filled copy.
		UserService.getUserBackup(festival);
		EditeFestivalBean template = new EditeFestivalBean();
		template.name = "春节";
		template.content = "新春快乐";
		festival.data.add(template);
		festival.data1.get(0).cfestival = "春节";
		festival.data1.get(0).cname = "李四";
		// state "1" is getUserBackup's success answer.
		assertEquals("1", UserService.getUserBackup(festival).state);
		ServerFestivalRequestPara<FestivalBean> askFestival = new ServerFestivalRequestPara<FestivalBean>() {
		};
		askFestival.w = me;
		FestivalBeanResult back = UserService.getUserRecover(askFestival);
		assertEquals("新春快乐", back.data.get(0).content);
		assertEquals(1, back.data1.size());
		assertEquals("李四", back.data1.get(0).cname);

		ForgetRequestPara<ForgetBean> forget = new ForgetRequestPara<ForgetBean>() {
		};
		forget.w = me;
		forget.data = new ArrayList<ForgetBean>();
		forget.data.add(note("1", "带伞"));
		forget.data.add(note("1", "还书"));
		// The notes follow the same replace rule: two notes are sent, then one, and recover
		// returns just 带伞.
		UserService.forgetGetUserBackup(forget);
		forget.data.remove(1);
		UserService.forgetGetUserBackup(forget);
		ForgetRequestPara<ForgetBean> askForget = new ForgetRequestPara<ForgetBean>() {
		};
		askForget.w = me;
		ArrayList<ForgetBean> notes = UserService.forgetGetUserRecover(askForget).getData();
		assertEquals(1, notes.size());
		assertEquals("带伞", notes.get(0).fgcontent);
	}

	@Test
	public void serverDownGivesStateZeroAndTheNetworkMessage() throws Exception {
		int closed;
		// ServerSocket(0) takes a free port from the OS and closing it right away leaves that port
		// with most likely no listener.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		String up = Config.ApiServer;
		Config.ApiServer = "http://127.0.0.1:" + closed;
		try {
			AuthCodePara phone = new AuthCodePara();
			phone.phone = "13900000051";
			// ApiHandle.Do turns the refused connection into a CodeResult with state "0" and the
			// network-unavailable message rather than throwing.
			CodeResult result = ApiHandle.Do("/kyzbapp/appserver/user/getYzm", para(phone), CodeResult.class);
			assertEquals("0", result.state);
			assertEquals("您的网络不可用,请检查网络连接...", result.msg);
		} finally {
			Config.ApiServer = up;
		}
	}

	private static int register(String phone, String pwd, String referrer) {
		// The code is asked for first, but its answer is neither checked nor sent with the
		// registration.
		code(phone);
		return UserService.appRegist(para(regist(phone, pwd, referrer)));
	}

	private static int login(String phone, String pwd) {
		return UserService.appLogin(para(regist(phone, pwd, null)));
	}

	private static CodeResult code(String phone) {
		AuthCodePara auth = new AuthCodePara();
		auth.phone = phone;
		return UserService.getAuthCode(para(auth));
	}

	private static RegistPara regist(String phone, String pwd, String referrer) {
		RegistPara regist = new RegistPara();
		regist.phone = phone;
		regist.pwd = pwd;
		// With no referrer, refer is set to "" and tjphone is left unset. With one, only tjphone
		// is set.
		if (referrer == null) {
			regist.refer = "";
		} else {
			regist.tjphone = referrer;
		}
		return regist;
	}

	private static <T> RequestPara<T> para(T data) {
		RequestPara<T> para = new RequestPara<T>() {
		};
		// Builder fills the shared request fields from "test", "1.0" and ""; the payload is
		// attached afterwards.
		RequestParaBuilder.Builder(para, "test", "1.0", "");
		para.data = data;
		return para;
	}

	private static PeopleDetail people(String name, String group) {
		PeopleDetail people = new PeopleDetail();
		people.name = name;
		people.group = group;
		return people;
	}

	private static ForgetBean note(String pId, String content) {
		ForgetBean note = new ForgetBean();
		note.p_id = pId;
		note.fgcontent = content;
		return note;
	}
}
