package com.syrinia.keji.scretary.activity;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Context;

import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

/** Helpers for the account screens' tests: users made through the app's own services, dialogs. */
class AccountTestSupport {

	/** Registers a user the way the register screen does: a code first, then appRegist. */
	static void register(String phone, String pwd) {
		AuthCodePara code = new AuthCodePara();
		code.phone = phone;
		UserService.getAuthCode(para(code));
		RegistPara user = new RegistPara();
		user.phone = phone;
		user.pwd = pwd;
		user.refer = "";
		// 0 means the server refused the registration.
		if (UserService.appRegist(para(user)) == 0) {
			throw new AssertionError("register failed");
		}
	}

	/** Puts the app in the logged-in state the login screen leaves (WelcomActivity, message 2). */
	static UserBean logIn(Context context, String phone) {
		// Only the phone is set; the server fills in the rest of the user.
		UserBean who = new UserBean();
		who.phone = phone;
		UserBean user = UserService.getUserMsg(para(who));
		SharedPreUtil prefs = SharedPreUtil.getInstance(context);
		prefs.savePhone(phone);
		prefs.setLogin(true);
		prefs.setUserMsg(user);
		return user;
	}

	static <T> RequestPara<T> para(T data) {
		RequestPara<T> para = new RequestPara<T>() {
		};
		// Fills the request's common fields; data is set afterwards, so the builder never sees it.
		RequestParaBuilder.Builder(para, "", "1.0", "");
		para.data = data;
		return para;
	}

	/** The message of the last AlertDialog shown, or null. */
	static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		if (dialog == null || !dialog.isShowing()) {
			return null;
		}
		CharSequence message = org.robolectric.Shadows.shadowOf(dialog).getMessage();
		return message == null ? null : message.toString();
	}

	/** A private field of a screen or of the stand-in (what the user sees elsewhere, e.g. in an SMS). */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		// Reading under the owner's lock sees values another thread wrote while holding that lock.
		synchronized (owner) {
			return f.get(owner);
		}
	}
}
