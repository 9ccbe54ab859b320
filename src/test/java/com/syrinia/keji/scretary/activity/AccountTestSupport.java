package com.syrinia.keji.scretary.activity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Map;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Binder;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ISms;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

/** Helpers for the account screens' tests: users made through the app's own services, toasts, dialogs. */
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
		if (UserService.appRegist(para(user)) == 0) {
			throw new AssertionError("register failed");
		}
	}

	/** Puts the app in the logged-in state the login screen leaves (WelcomActivity, message 2). */
	static UserBean logIn(Context context, String phone) {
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
		RequestParaBuilder.Builder(para, "", "1.0", "");
		para.data = data;
		return para;
	}

	/** The text of the app's last toast (ToastUtil's own view). */
	static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(R.id.toast_content_tv)).getText().toString();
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

	/** The code the stand-in texted to the phone: it has no SMS gateway and keeps the last code. */
	@SuppressWarnings("unchecked")
	static String textedCode(ApiStandIn server, String codes, String phone) throws Exception {
		return ((Map<String, String>) field(server, codes)).get(phone);
	}

	/** A private field of a screen or of the stand-in (what the user sees elsewhere, e.g. in an SMS). */
	static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		synchronized (owner) {
			return f.get(owner);
		}
	}

	/**
	 * Robolectric has no SMS service, and SmsManager.divideMessage (long texts) asks it for the
	 * subscription: a phone's answer (subscription 0) lets the send reach ShadowSmsManager.
	 */
	static void smsService() {
		ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[] { ISms.class },
				(proxy, method, args) -> method.getName().equals("asBinder") ? new Binder()
						: method.getReturnType() == int.class ? 0
								: method.getReturnType() == boolean.class ? false : null);
		ShadowServiceManager.addBinderService("isms", ISms.class, sms);
	}
}
