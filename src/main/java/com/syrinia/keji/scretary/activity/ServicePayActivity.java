/*
 * Lists renewal packages for a phone number, pays for the chosen one through the WeChat SDK, then
 * opens the renewal record screen. onCreate fills the phone field from the saved number and starts
 * GetServiceFeeTask. The text watcher fetches again while no packages are loaded. The fees list is
 * shared: the task refills it on the UI thread, and pay() indexes it with the list's checked
 * position. After the SDK accepts the request, a background thread refreshes the stored user and
 * posts message 1 to handler, which navigates and finishes.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ServiceFeeBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceFeeResult;
import com.syrinia.keji.scretary.service.ServiceFeeService;
import com.syrinia.keji.scretary.service.UserService;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

/**
 * 服务续费：列出续费套餐，为自己或好友的手机号用微信支付；支付完成才进入续费记录界面
 */
public class ServicePayActivity extends Activity implements View.OnClickListener {
	/**
	 * Used both in registerApp and as the PayReq appId, so the two always match.
	 */
	private final String APP_ID = "YOUR_WECHAT_APP_ID";
	private Button sp_back, sp_pay;
	private RadioGroup sp_who;
	private EditText sp_phone_et;
	private ListView sp_list;
	/**
	 * Never null after init. It is put back into the field when the own-number option is chosen,
	 * and it is the account refreshed when paying for a friend.
	 */
	private String myPhone;
	private ArrayList<ServiceFeeBean> fees = new ArrayList<ServiceFeeBean>();
	/**
	 * Set in pay() just before the background thread starts and read by handler as the money and
	 * user extras. payUser is the friend's phone, or empty when paying for oneself.
	 */
	private String payMoney, payUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_pay);
		init();
		SysApplication.getInstance().addActivity(this);
		// Without wifi nothing is fetched now, but the text watcher can still fetch later.
		if (CheckHttpUtil.is_wifi(this)) {
			// myPhone may be empty here, in which case the request's w is empty.
			new GetServiceFeeTask().execute(myPhone);
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
		}
	}

	public void init() {
		sp_back = (Button) findViewById(R.id.sp_back);
		sp_back.setOnClickListener(this);
		sp_pay = (Button) findViewById(R.id.sp_pay);
		sp_pay.setOnClickListener(this);
		sp_phone_et = (EditText) findViewById(R.id.sp_phone_et);
		sp_list = (ListView) findViewById(R.id.sp_list);
		sp_list.setEmptyView(findViewById(R.id.sp_empty));
		// 登录时提示到期的，WelcomActivity已保存登录界面填写的手机号；没有保存的由用户填写
		myPhone = SharedPreUtil.getInstance(this).getPhoneNumber();
		// getPhoneNumber can return null; the empty string keeps setText and the later equals
		// check in the payment thread working.
		if (myPhone == null) {
			myPhone = "";
		}
		sp_phone_et.setText(myPhone);
		sp_who = (RadioGroup) findViewById(R.id.sp_who);
		sp_who.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The friend option clears the field for the friend's number; any other choice
				// restores the own number.
				sp_phone_et.setText(checkedId == R.id.sp_friend ? "" : myPhone);
			}
		});
		// 未登录时套餐按填写的手机号获取
		sp_phone_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fetches only while no packages are loaded, so editing the number after a
				// successful load does not refetch. Eleven characters is also the length pay()
				// requires.
				if (fees.isEmpty() && s.length() == 11 && CheckHttpUtil.is_wifi(ServicePayActivity.this)) {
					new GetServiceFeeTask().execute(s.toString());
				}
			}
		});
	}

	/**
	 * 获取续费套餐
	 */
	class GetServiceFeeTask extends AsyncTask<String, String, ServiceFeeResult> {
		@Override
		protected ServiceFeeResult doInBackground(String... params) {
			String tenlent = SysApplication.getInstance().getTenlent(ServicePayActivity.this);
			String version = SysApplication.getInstance().getVersionName(ServicePayActivity.this);
			RequestPara<ServiceFeeBean> servicefeeRequestPara = new RequestPara<ServiceFeeBean>() {
			};
			// Fills the common request fields from tenlent and version; the last argument is
			// empty.
			RequestParaBuilder.Builder(servicefeeRequestPara, tenlent, version, "");
			// w carries the phone number passed to execute().
			servicefeeRequestPara.w = params[0];
			return ServiceFeeService.getServiceFee(servicefeeRequestPara);
		}

		@Override
		protected void onPostExecute(ServiceFeeResult result) {
			super.onPostExecute(result);
			// Clearing first means a null or failed result leaves fees empty, so pay() rejects any
			// old checked position.
			fees.clear();
			// State "1" marks success; on failure a message is shown only when msg is present.
			if (result != null && "1".equals(result.state) && result.getData() != null) {
				fees.addAll(result.getData());
			} else if (result != null && result.msg != null) {
				ToastUtil.showToast(result.msg);
			}
			ArrayList<String> rows = new ArrayList<String>();
			for (ServiceFeeBean fee : fees) {
				// Rows follow fees order, so a row position is a valid index into fees, e.g. "name
				// ¥30".
				rows.add(fee.getPackageName() + "    ¥" + fee.getMoney());
			}
			sp_list.setAdapter(new ArrayAdapter<String>(ServicePayActivity.this, R.layout.screens_choice_item, R.id.screens_choice_tv, rows));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sp_back:
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			finish();
			break;
		case R.id.sp_pay:
			pay();
			break;
		default:
			break;
		}
	}

	private void pay() {
		int item = sp_list.getCheckedItemPosition();
		// INVALID_POSITION means nothing is checked; the size check rejects a position left over
		// after fees was refilled.
		if (item == ListView.INVALID_POSITION || item >= fees.size()) {
			ToastUtil.showToast("请选择续费套餐");
			return;
		}
		String phone = sp_phone_et.getText().toString().trim();
		if (phone.length() != 11) {
			ToastUtil.showToast("请输入正确的手机号码");
			return;
		}
		boolean forFriend = sp_who.getCheckedRadioButtonId() == R.id.sp_friend;
		ServiceFeeBean fee = fees.get(item);
		ProgressBarUtil.creatBar(this, "正在支付，亲请稍等...");
		ProgressBarUtil.showBar();
		// 微信支付
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(APP_ID);
		PayReq req = new PayReq();
		req.appId = APP_ID;
		// extData joins phone, package id and amount with commas, e.g. package 7 at 30 gives
		// "<phone>,7,30".
		req.extData = phone + "," + fee.getId() + "," + fee.getMoney();
		// The return value of sendReq is the only success check; false dismisses the progress bar
		// and stops before any state changes.
		boolean paid = api.sendReq(req);
		if (!paid) {
			ProgressBarUtil.dismissBar();
			ToastUtil.showToast("支付未完成，服务未续费");
			return;
		}
		payMoney = fee.getMoney();
		payUser = forFriend ? phone : "";
		// The account refreshed is the local user: myPhone when paying for a friend, the typed
		// number otherwise.
		final String userPhone = forFriend ? myPhone : phone;
		// 支付完成：刷新本机用户的服务期，再进入续费记录界面
		new Thread() {
			public void run() {
				RequestPara<UserBean> userrequestPara = new RequestPara<UserBean>() {
				};
				String tenlent = SysApplication.getInstance().getTenlent(ServicePayActivity.this);
				String version = SysApplication.getInstance().getVersionName(ServicePayActivity.this);
				RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
				UserBean userBean = new UserBean();
				userBean.phone = userPhone;
				userrequestPara.data = userBean;
				// An empty number skips the lookup, but message 1 is still sent so the screen
				// moves on.
				if (!userPhone.equals("")) {
					userBean = UserService.getUserMsg(userrequestPara);
					if (userBean != null) {
						// Only a non-null user overwrites the stored profile; a failed lookup
						// leaves the old one.
						SharedPreUtil.getInstance(ServicePayActivity.this).setUserMsg(userBean);
					}
				}
				// The handler is created with the activity on the main thread, so navigation runs
				// there.
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// 续费记录界面显示新的服务期并关闭进度条
				if (SharedPreUtil.getInstance(ServicePayActivity.this).getUserMsg() != null) {
					Intent intent = new Intent(ServicePayActivity.this, SetServiceActivity.class);
					intent.putExtra("money", payMoney);
					intent.putExtra("user", payUser);
					startActivity(intent);
				} else {
					// Without a stored profile no later screen closes the progress bar, so it is
					// dismissed here before the toast.
					ProgressBarUtil.dismissBar();
					ToastUtil.showToast("续费成功");
				}
				// Runs in both branches, so this screen finishes whatever the outcome.
				SysApplication.getInstance().removeActivity(ServicePayActivity.this);
				finish();
			}
		}
	};
}
