package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.service.UserService;

/** Fee, money and notice tests: a user registered and logged in through the app's own calls. */
class FeeTestSupport {

	/**
	 * Password given to every account that register creates.
	 */
	static final String PWD = "123456";

	/** Registers phone (with a referrer's phone or "") the way the registration screen does. */
	static void register(String phone, String referrer) {
		// The empty braces make an anonymous subclass, so the type argument is recorded in the
		// class and stays readable at runtime through its generic superclass.
		RequestPara<AuthCodePara> codePara = new RequestPara<AuthCodePara>() {
		};
		RequestParaBuilder.Builder(codePara, "", "1.0", "");
		codePara.data = new AuthCodePara();
		codePara.data.phone = phone;
		// The auth code is requested before appRegist, in the same order the registration screen
		// uses.
		UserService.getAuthCode(codePara);
		RequestPara<RegistPara> registPara = new RequestPara<RegistPara>() {
		};
		RequestParaBuilder.Builder(registPara, "", "1.0", "");
		registPara.data = new RegistPara();
		registPara.data.phone = phone;
		registPara.data.pwd = PWD;
		registPara.data.tjphone = referrer;
		// Fails here unless appRegist returns 1.
		assertEquals(1, UserService.appRegist(registPara));
	}

	/** Puts the app in the logged-in state as the login screen does: phone, login flag, user info. */
	static void login(String phone) {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreUtil.getInstance(app).savePhone(phone);
		SharedPreUtil.getInstance(app).setLogin(true);
		RequestPara<UserBean> userPara = new RequestPara<UserBean>() {
		};
		RequestParaBuilder.Builder(userPara, "", "1.0", "");
		userPara.data = new UserBean();
		userPara.data.phone = phone;
		// Stores whatever getUserMsg returns for this phone, after the phone and login flag are
		// saved.
		SharedPreUtil.getInstance(app).setUserMsg(UserService.getUserMsg(userPara));
	}

	/** The home screen, with the screens it starts on a first launch left behind. */
	static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The empty body is intended: each call takes one started intent, and the loop ends only
		// when none is left.
		while (nextStarted(main) != null) {
		}
		return main;
	}

	/** Clicks the view and sets up the screen that the click started. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
		from.findViewById(viewId).performClick();
		Intent intent = nextStarted(from);
		assertNotNull(intent);
		// Builds the screen from the intent the click produced, so it receives the same extras.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The text of the last toast shown through ToastUtil, or null if none was shown since reset. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		// Reads the custom view's text field, so it only works for toasts that carry
		// toast_content_tv.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.toast_content_tv)).getText().toString();
	}

	/** Waits until the toast with this text shows. */
	static void awaitToast(String text) {
		// Calling equals on text keeps a null from toast() from throwing while no toast has shown
		// yet.
		await(() -> text.equals(toast()));
	}
}
