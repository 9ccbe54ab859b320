/*
 * Shows the renewal history of the user's service. onCreate may first toast a renewal success with
 * the stored validity date, then starts GetServiceFeeTask when CheckHttpUtil.is_wifi returns true.
 * The task calls initserviceFee on a background thread, which builds the request with the phone
 * number and keeps the reply in servicefeeresult. onPostExecute then calls showServiceFees on the
 * main thread, and that method turns the getData1 records into rows for list_showxfjl.
 * servicefeeresult carries the state from the background step to the UI step.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ChargeFeeBean;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务有效期页面
 * 
 */
public class SetServiceActivity extends Activity implements OnClickListener {
	private Intent intent;
	public static int item = -1;
	private ImageButton s_back;
	private ListView list_show;// 初始信息显示
	private ListView list_showxfjl;// 续费记录
	private TextView tv_jf;

	private RequestPara<ServiceFeeBean> servicefeeRequestPara;
	private ServiceFeeBean servicefeeBean;
	private ServiceFeeService servicefeeservice;
	private ServiceFeeResult servicefeeresult;
	Handler handler = null;
	/**
	 * The package rows are filled in showServiceFees but never bound to a list.
	 */
	List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows for the renewal list; each showServiceFees call appends to it and nothing clears it.
	 */
	List<HashMap<String, Object>> data1 = new ArrayList<HashMap<String, Object>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止手机休眠
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.set_service);
		init();
		intent = getIntent();
		String money = intent.getStringExtra("money");
		String user = intent.getStringExtra("user");
		// A non-empty "money" extra triggers the success toast, and a non-empty "user" extra
		// switches it to the wording about renewing for a friend.
		if ((money != null && !(money.equals("")))) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			UserBean ub = SharedPreUtil.getInstance(SetServiceActivity.this)
					.getUserMsg();
			// Needs a stored UserBean; its validitydate is shown as year, month and day with
			// Chinese unit characters.
			String date = sdf.format(ub.validitydate);
			if ((user != null && !(user.equals("")))) {
				ToastUtil.showToast("亲您帮好友已续费成功，服务有效期至" + date);
			} else {
				ToastUtil.showToast("亲您已续费成功，服务有效期至" + date);
			}
			// Closes any progress bar still open in ProgressBarUtil.
			ProgressBarUtil.dismissBar();
		}
		boolean is_wifi = CheckHttpUtil.is_wifi(this);
		if (is_wifi) {
			GetServiceFeeTask servicefeeTask = new GetServiceFeeTask();
			// The empty-string argument is not read by doInBackground.
			servicefeeTask.execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			ProgressBarUtil.dismissBar();
		}
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		list_showxfjl = (ListView) findViewById(R.id.s_record_list);
		s_back = (ImageButton) this.findViewById(R.id.s_back);
		s_back.setOnClickListener(this);
	}

	public void initserviceFee() {
		String imei = SysApplication.getInstance().getTenlent(this);
		String versionName = SysApplication.getInstance().getVersionName(this);
		servicefeeRequestPara = new RequestPara<ServiceFeeBean>() {
		};
		RequestParaBuilder.Builder(servicefeeRequestPara, imei, versionName, "");
		// The request's w field carries the user's phone number.
		servicefeeRequestPara.w = SharedPreUtil.getInstance(this)
				.getPhoneNumber();
		servicefeeRequestPara.data = servicefeeBean;
		// A blocking service call; it only runs from doInBackground, off the main thread.
		servicefeeresult = ServiceFeeService.getServiceFee(servicefeeRequestPara);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back:
			SysApplication.getInstance().removeActivity(SetServiceActivity.this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;

		}
	}

	public void showServiceFees() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		if (servicefeeresult != null) {
			for (ServiceFeeBean sf : servicefeeresult.getData()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("id", sf.getId());
				item.put("s_ten", sf.getPackageName());
				item.put("s_ten_tv", sf.getMoney());
				data.add(item);
			}
			// Renewal rows: start date and end date are formatted as yyyy/MM/dd, plus a price
			// text.
			for (ChargeFeeBean xf : servicefeeresult.getData1()) {
				HashMap<String, Object> item1 = new HashMap<String, Object>();
				item1.put("id", xf.getId());
				item1.put("s_ten_rq", format.format(xf.getCreateDate()));
				// The amount is compared as text, so only exactly "0.0" counts as free; for
				// example a package named P gives "P/1个月", while money "30.0" with time T gives
				// "¥30.0/T".
				if (xf.getMoney().equals("0.0")) {
					item1.put("s_ten_money", xf.getPackageName() + "/" + "1个月");
				} else {
					item1.put("s_ten_money", "¥" + xf.getMoney() + "/"
							+ xf.getTime());
				}
				item1.put("s_ten_zq", format.format(xf.getEndDate()));
				data1.add(item1);
			}
		}
		// Keys map to view ids by position (s_ten_rq to R.id.s_ten_rq, and so on); the "id" entry
		// is kept in each row but not shown.
		SimpleAdapter adapterxfjl = new SimpleAdapter(this, data1,
				R.layout.set_service_xf_items, new String[] { "s_ten_rq",
						"s_ten_money", "s_ten_zq" }, new int[] { R.id.s_ten_rq,
						R.id.s_ten_money, R.id.s_ten_zq });
		this.list_showxfjl.setAdapter(adapterxfjl);
		this.list_showxfjl.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * Loads the fee data in the background. showServiceFees runs on the main thread only when a
	 * result came back.
	 */
	class GetServiceFeeTask extends AsyncTask<String, String, ServiceFeeResult> {
		@Override
		protected ServiceFeeResult doInBackground(String... params) {
			initserviceFee();
			// Returns the field set by initserviceFee, which is null when the call gave nothing
			// back.
			return servicefeeresult != null ? servicefeeresult : null;
		}

		@Override
		protected void onPostExecute(ServiceFeeResult result) {
			super.onPostExecute(result);
			// A null result leaves the renewal list empty and shows no message.
			if (result != null) {
				showServiceFees();
			}
		}

	}

	private final class ItemClickListener implements OnItemClickListener {
		/**
		 * Row taps arrive here, and the body is empty, so a tap has no effect.
		 */
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {

		}

		public void onItemClick1(AdapterView<?> parent, View view,
				int position, long id) {
			ListView listView = (ListView) parent;
			HashMap<String, Object> dates = (HashMap<String, Object>) listView
					.getItemAtPosition(position);
			String personid = dates.get("id").toString();
			Toast.makeText(getApplicationContext(), personid, Toast.LENGTH_LONG)
					.show();
		}

	}

}
