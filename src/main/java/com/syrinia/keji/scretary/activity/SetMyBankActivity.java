/*
 * Edits the user's bank-card details. The four fields are filled from the UserBean stored in
 * SharedPreUtil, and submit sends them through UserService.setBizUserBank on a worker thread. The
 * worker reports back to the main-thread handler with SHOW_RES_TOAST when the returned bean
 * carries an account, and with 2 otherwise; on success the handler stores the bean and reloads the
 * fields. userBean is shared: the worker overwrites it and the handler reads it after the message
 * arrives.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

/*
 * 我的银行卡页面
 */
public class SetMyBankActivity extends Activity implements OnClickListener {
	private Button f_submit;
	private ImageButton f_back;
	private EditText e_bankcode;
	private EditText e_khh;
	private EditText e_hm;
	private EditText e_txmm;
	private RequestPara<UserBean> mybankRequestPara;
	private UserBean mybankBean;
	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;
	private UserBean userBean;
	InvokeResult result;
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread even though
	 * the messages come from the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SHOW_RES_TOAST) {
				// userBean here is the bean the worker got from setBizUserBank, checked again for
				// a non-empty account.
				if (userBean.account != null
						&& !(userBean.account.equals(""))) {
					// The bean is stored first, so that initMybank, which reads back from
					// preferences, shows the values the server returned.
					SharedPreUtil.getInstance(SetMyBankActivity.this)
							.setUserMsg(userBean);
					initMybank();
					ToastUtil.showToast("提交成功");
					ProgressBarUtil.dismissBar();
				} else {
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}
			}
			// Message 2 only closes the progress bar and shows no toast.
			if (msg.what == 2) {
				ProgressBarUtil.dismissBar();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止手机休眠
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_mybank);
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {

		this.f_back = (ImageButton) this.findViewById(R.id.rg_back);
		f_back.setOnClickListener(this);
		f_submit = (Button) this.findViewById(R.id.f_submit);
		f_submit.setOnClickListener(this);
		e_bankcode = (EditText) findViewById(R.id.e_mybank_bankcode);
		e_khh = (EditText) findViewById(R.id.e_mybank_khh);
		e_hm = (EditText) findViewById(R.id.e_mybank_hm);
		e_txmm = (EditText) findViewById(R.id.ed_mybank_txmm);
		initMybank();

	}

	/**
	 * Each field is set only when the stored value is non-null and non-empty; otherwise whatever
	 * the field already holds stays.
	 */
	private void initMybank() {
		userBean = SharedPreUtil.getInstance(SetMyBankActivity.this)
				.getUserMsg();
		if (userBean.account != null && !userBean.account.equals("")) {
			e_bankcode.setText(userBean.account);
		}
		if (userBean.bankname != null && !userBean.bankname.equals("")) {
			e_khh.setText(userBean.bankname);
		}
		if (userBean.accountname != null && !userBean.accountname.equals("")) {
			e_hm.setText(userBean.accountname);
		}
		if (userBean.getpassword != null && !userBean.getpassword.equals("")) {
			e_txmm.setText(userBean.getpassword);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_back:
			SysApplication.getInstance().removeActivity(SetMyBankActivity.this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;
		case R.id.f_submit:
			ProgressBarUtil.creatBar(SetMyBankActivity.this, "正在保存您的银行信息，亲请稍等...");
			ProgressBarUtil.showBar();
			saveMybank();
			break;

		}
	}

	private void saveMybank() {
		String imei = SysApplication.getInstance().getTenlent(this);
		String versionName = SysApplication.getInstance().getVersionName(this);
		mybankRequestPara = new RequestPara<UserBean>() {
		};
		// Fills the request's shared fields from the device id and version name obtained just
		// above.
		RequestParaBuilder.Builder(mybankRequestPara, imei, versionName, "");
		userBean = new UserBean();
		
		// The phone number from preferences goes with the bank data in the request.
		userBean.phone = SharedPreUtil.getInstance(this).getPhoneNumber();
		userBean.account = e_bankcode.getText().toString().trim();
		userBean.accountname = e_hm.getText().toString().trim();
		userBean.bankname = e_khh.getText().toString().trim();
		userBean.getpassword = e_txmm.getText().toString().trim();
		mybankRequestPara.data = userBean;
		// Values are trimmed before this check, so a field holding only spaces counts as empty and
		// blocks the submit.
		if (userBean.account != null && !userBean.account.equals("")
				&& userBean.accountname != null
				&& !(userBean.accountname.equals(""))
				&& userBean.bankname != null && !(userBean.bankname.equals(""))
				&& userBean.getpassword != null
				&& !(userBean.getpassword.equals(""))) {
			// The network call runs off the main thread; results travel back only through handler
			// messages.
			new Thread() {
				public void run() {
					// Overwrites the shared userBean with the response, which may be null, and the
					// check below handles that.
					userBean = UserService.setBizUserBank(mybankRequestPara);
					if (userBean != null && userBean.account != null
							&& !(userBean.account.equals(""))) {
						handler.sendEmptyMessage(SHOW_RES_TOAST);
					} else {
						handler.sendEmptyMessage(2);
					}
				};
			}.start();
		} else {
			ToastUtil.showToast("请输入完善的银行卡信息");
			ProgressBarUtil.dismissBar();
		}
	}
}
