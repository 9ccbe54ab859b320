/*
 * Helpers for the contacts-screen tests. loggedIn starts the ApiStandIn server, registers ME
 * through UserService and writes the preferences that mark the first-run prompts done and the user
 * logged in, so screens built afterwards skip those steps. The caller owns the returned server and
 * must stop it. The other helpers build screens with Robolectric (home first, then open or
 * openPeople on the intent the previous screen started), read the latest toast or dialog, and put
 * or look up PeopleDetail rows in the local store through PeopleDetailImpl.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;

/** The contacts tests' steps: a registered, logged-in user on the home screen, and screen helpers. */
class PeopleTestSupport {

	static final String ME = "13900001200";

	/** Registers ME on the stand-in and leaves the app logged in as WelcomActivity does. */
	static ApiStandIn loggedIn() throws Exception {
		// The auth code is requested for ME first; appRegist is then called with the same phone,
		// the password "pw" and an empty refer.
		ApiStandIn server = AppTestSupport.startServer();
		AuthCodePara auth = new AuthCodePara();
		auth.phone = ME;
		UserService.getAuthCode(para(auth));
		RegistPara regist = new RegistPara();
		regist.phone = ME;
		regist.pwd = "pw";
		regist.refer = "";
		UserService.appRegist(para(regist));
		// These flags turn off the first-run prompts and record ME as the logged-in phone. The
		// user message saved last is the one the server returns for ME, so fields such as its
		// validity date come from the server.
		SharedPreUtil prefs = SharedPreUtil.getInstance(app());
		prefs.setFirstLand(false);
		prefs.setFirstSms(false);
		prefs.setFirstRemindSms(false);
		prefs.setisAddPhone(true);
		prefs.setPeopleSyncActivity(true);
		prefs.savePhone(ME);
		prefs.setLogin(true);
		UserBean who = new UserBean();
		who.phone = ME;
		prefs.setUserMsg(UserService.getUserMsg(para(who)));
		return server;
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T> RequestPara<T> para(T data) {
		// The empty braces make an anonymous subclass, which keeps T in its generic superclass
		// signature where reflection can read it. RequestParaBuilder then fills the request's
		// header fields with "test", "1.0" and "".
		RequestPara<T> para = new RequestPara<T>() {
		};
		RequestParaBuilder.Builder(para, "test", "1.0", "");
		para.data = data;
		return para;
	}

	/** The contacts the server keeps for ME. */
	static java.util.ArrayList<PeopleDetail> serverContacts() {
		ServerUsersRequestPara<PeopleDetail> ask = new ServerUsersRequestPara<PeopleDetail>() {
		};
		ask.w = ME;
		// Returns only the data list of the saveRecover reply.
		return UserService.saveRecover(ask).data;
	}

	static MainActivity home() {
		// setup() drives the activity through create, start and resume, so its views exist before
		// the test touches them.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Builds the activity the given one started last, checking its class. */
	static <T extends Activity> ActivityController<T> open(Class<T> cls, Activity from) {
		// nextStarted takes the next intent the activity started. Passing that intent to
		// buildActivity hands its extras to the new screen.
		Intent intent = nextStarted(from);
		assertNotNull("nothing started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	static ActivityController<PeopleActivity> openPeople(MainActivity main) {
		main.findViewById(R.id.m_pepole).performClick();
		return open(PeopleActivity.class, main);
	}

	/** Back on a screen after another one closed. */
	static void back(ActivityController<?> c) {
		// Pausing and then resuming re-runs onResume, as when a screen on top closes. Idling the
		// main looper then runs whatever the resume posted.
		c.pause().resume();
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static String toast() {
		if (ShadowToast.getLatestToast() == null) {
			return null;
		}
		// The app's toasts carry a custom view, so the text is read from its toast_content_tv view
		// rather than from the toast's own message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_content_tv)).getText()
				.toString();
	}

	/** Waits (running the main looper) until the app's toast shows the text. */
	static void toastShows(String text) {
		try {
			AppTestSupport.await(() -> text.equals(toast()));
		} catch (AssertionError e) {
			// Rethrown with the toast actually shown, so a timeout in await says what appeared
			// instead.
			throw new AssertionError("toast \"" + text + "\" expected, shown: \"" + toast() + "\"");
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void click(Dialog d, int id) {
		d.findViewById(id).performClick();
	}

	static PeopleDetail store(String name, String phone, String group) {
		PeopleDetail p = new PeopleDetail();
		p.name = name;
		p.phone = phone;
		p.group = group;
		PeopleDetailImpl.getInstance().insert(app(), p);
		return p;
	}

	static PeopleDetail stored(String name) {
		// Returns the first stored contact whose name matches, or null if none does. name must not
		// be null, since equals is called on it.
		for (PeopleDetail p : PeopleDetailImpl.getInstance().find(app())) {
			if (name.equals(p.name)) {
				return p;
			}
		}
		return null;
	}
}
