/*
 * Lets a user enter a phone number and a new password, verified by a code sent from the server.
 * Get-code sends the phone to UserService.getAuthCode_pwd and stores the returned code in session
 * under "sessionyzm". It also disables the button for a 60 s TimeCount countdown. Submit validates
 * the fields, compares the typed code with the stored one, then calls UserService.registUrl_pwd
 * with phone and password on a worker thread. On a reply of "99", GetAuthCodeTaskSubmit opens
 * WelcomActivity. A code must be fetched first; otherwise session lacks the key and submit is
 * refused.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.RegistBean;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.AuthCodeResult;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserPWDActivity extends Activity implements OnClickListener {
	private ImageButton rg_back;
	private Button lg_regist, lg_sure_pwd;
	int VIEW_COUNT = 5;
	int index = 0;
	int page = 0;
	Button btn_addmp, btn_cance, btn_sure;
	List<HashMap<String, Object>> data;
	ArrayList<Map<String, Object>> datas;
	private Intent intent;
	private EditText rg_user_et, rg_pass_et, rg_copass_et, rg_refer_et,
			rg_test_et;
	private TimeCount time;
	/**
	 * Holds the code returned by the server. It is replaced by an empty map on each get-code
	 * request, so a code from an earlier request no longer matches.
	 */
	private HashMap<String, String> session = new HashMap<String, String>();
	/**
	 * Raw reply of registUrl_pwd, written on the submit worker thread and read by
	 * GetAuthCodeTaskSubmit.
	 */
	private String regist;
	private RequestPara<RegistPara> registRequestPara;
	private RegistPara registPara;
	private RegistBean registBean;
	private RequestPara<AuthCodePara> authRequestPara;
	private AuthCodePara authCodePara;
	private BusinessBeanResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_pwd);
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		rg_user_et = (EditText) findViewById(R.id.rg_user_et);
		rg_pass_et = (EditText) findViewById(R.id.rg_pass_et);
		rg_copass_et = (EditText) findViewById(R.id.rg_copass_et);
		rg_test_et = (EditText) findViewById(R.id.rg_test_et);

		lg_sure_pwd = (Button) findViewById(R.id.lg_sure_pwd);
		lg_sure_pwd.setOnClickListener(this);
		rg_back = (ImageButton) findViewById(R.id.rg_back);
		rg_back.setOnClickListener(this);
		lg_regist = (Button) findViewById(R.id.lg_regist);
		lg_regist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String userPhone = rg_user_et.getText().toString().trim();
				boolean is_wifi = is_wifi();
				if (is_wifi) {
					// The phone must be exactly 11 characters after trimming before a code is
					// requested.
					if (userPhone == null || userPhone.equals("")
							|| userPhone.length() != 11) {
						ToastUtil.showToast("请输入手机号码");
						ProgressBarUtil.dismissBar();
					} else {
						// The button stays disabled until TimeCount finishes 60 s later (60000 ms,
						// ticking every 1000 ms), so only one request is sent per minute.
						lg_regist.setEnabled(false);
						getAuthCode();
						time = new TimeCount(60000, 1000);
						time.start();
					}
				} else {
					ToastUtil.showToast("网络错误，请检查网络设置");
					ProgressBarUtil.dismissBar();
				}
			}
		});
	}

	public boolean is_wifi() {
		return CheckHttpUtil.ischeckhttp(this);
	}

	/**
	 * The request carries tenant, version name and the trimmed phone, and GetAuthCodeTask sends it
	 * off the UI thread.
	 */
	void getAuthCode() {
		session = new HashMap<String, String>();
		authRequestPara = new RequestPara<AuthCodePara>() {
		};
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		RequestParaBuilder.Builder(authRequestPara, tenlent, version, "");
		authCodePara = new AuthCodePara();
		authCodePara.phone = this.rg_user_et.getText().toString().trim();
		authRequestPara.data = authCodePara;
		GetAuthCodeTask authCodeTask = new GetAuthCodeTask();
		authCodeTask.execute("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_back:
			SysApplication.getInstance().removeActivity(UserPWDActivity.this);
			this.overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			this.finish();
			break;
		// Checks run in order and stop at the first failure with a toast: phone of at least 7
		// characters, password of at least 3, confirmation equal to the password, then the typed
		// code equal to the stored one. For example, a 7-character phone passes here even though
		// get-code required 11.
		case R.id.lg_sure_pwd:
			boolean iswifi = is_wifi();
			if (iswifi) {
				registBean = new RegistBean();
				registBean.phone = rg_user_et.getText().toString().trim();
				Log.e("-------------ee", "registBean.phone=" + registBean.phone);
				registBean.pass = rg_pass_et.getText().toString().trim();
				registBean.surePass = rg_copass_et.getText().toString().trim();
				registBean.verCode = rg_test_et.getText().toString().trim();
				if (registBean.phone == null || registBean.phone.length() < 7) {
					ToastUtil.showToast("对不起手机号码格式不正确,请出入正确的手机号");
					break;
				} else {
					if (registBean.pass == null || registBean.pass.length() < 3) {
						ToastUtil.showToast("对不起密码不能为空且长度不能小于3位数");
						break;
					}
					if (registBean.surePass == null
							|| !registBean.surePass.equals(registBean.pass)) {
						ToastUtil.showToast("对不起,两次输入密码不一致,请重新输入");
						break;
					}
					if (registBean.verCode == null) {
						ToastUtil.showToast("对不起,请输入验证码");
						break;
					}
					if (session.get("sessionyzm") == null
							|| !session.get("sessionyzm").equals(
									registBean.verCode)) {
						ToastUtil.showToast("对不起,验证码错误,请重新输入");
						break;
					}
					ProgressBarUtil.creatBar(this, "正在提交中，亲请稍等...");
					ProgressBarUtil.showBar();
					// The network call runs on a separate thread because Android forbids network
					// access on the main thread.
					new Thread() {
						public void run() {
							registRequestPara = new RequestPara<RegistPara>() {
							};
							String tenlent = SysApplication.getInstance()
									.getTenlent(UserPWDActivity.this);
							String version = SysApplication.getInstance()
									.getVersionName(UserPWDActivity.this);
							RequestParaBuilder.Builder(registRequestPara,
									tenlent, version, "");
							registPara = new RegistPara();
							registPara.phone = rg_user_et.getText().toString()
									.trim();
							registPara.pwd = rg_pass_et.getText().toString()
									.trim();
							registRequestPara.data = registPara;
							regist = UserService
									.registUrl_pwd(registRequestPara);
							// Only the reply "99" leads on to the success step. Any other reply
							// shows a failure toast and dismisses the progress bar.
							if (regist.equals("99")) {
								GetAuthCodeTaskSubmit g = new GetAuthCodeTaskSubmit();
								g.execute("");
							} else {
								ToastUtil.showToast("申请失败");
								ProgressBarUtil.dismissBar();
							}
							System.out.println(regist + "!!!!!!!!!!!!!!!!!!!");
						}
					}.start();
				}
			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
		}
	}

	// 验证码
	class GetAuthCodeTask extends AsyncTask<String, String, AuthCodeResult> {

		@Override
		protected AuthCodeResult doInBackground(String... params) {
			// Runs on a background thread. A data value of "not_is" gets a toast and is not
			// stored; any other value becomes the expected code in session. The task always
			// returns null.
			final CodeResult codeResult = UserService.getAuthCode_pwd(authRequestPara);
			if (codeResult != null && codeResult.getP() != null) {
				ToastUtil.showToast("每一分钟可再次获得");
				if (codeResult.getP().getData().equals("not_is")) {
					ToastUtil.showToast("该手机用户不存在");
				} else {
					session.put("sessionyzm", codeResult.getP().getData());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(AuthCodeResult result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Passes regist through unchanged when it is non-null and non-empty. onPostExecute then shows
	 * a success toast and starts WelcomActivity without finishing this activity.
	 */
	class GetAuthCodeTaskSubmit extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			if (regist != null && !regist.equals("")) {
				return regist;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result != null && !regist.equals("")) {
				ToastUtil.showToast("申请成功");
				intent = new Intent(UserPWDActivity.this, WelcomActivity.class);
				startActivity(intent);
			}
		}
	}

	/**
	 * Loops forever: every 60 s it dismisses the progress bar and re-enables the get-code button.
	 */
	class ThreadShow implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(60000);
					ProgressBarUtil.dismissBar();
					lg_regist.setEnabled(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Drives the get-code button during the wait. Each tick shows the whole seconds left, so 59999
	 * ms displays as 59. On finish the button is relabelled and made enabled and clickable again.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			lg_regist.setText("重新获得");
			lg_regist.setEnabled(true);
			lg_regist.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			lg_regist.setClickable(false);
			lg_regist.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
