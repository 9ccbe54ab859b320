/*
 * Shows the signed-in user's remaining balance, read from shared preferences, then fetches that
 * user's entries from the server and lists them. A GetServiceFeeTask calls initserviceFee off the
 * UI thread, and on state "1" its onPostExecute calls showJifenList, which converts the first page
 * of entries into maps in data and hands the full entry list to the adapter. onRefreshOrMore
 * handles refresh and load-more on worker threads and reports back through handler with codes 0, 1
 * or 2. Paging depends on the shared fields select, size, loadedCount and userJifenList, all set
 * by showJifenList before any load-more runs.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.syrinia.keji.scretary.adapter.MySimpleAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.beans.UserJifenBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.DynamicListView;
import com.syrinia.keji.scretary.core.DynamicListView.DynamicListViewListener;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.UserJifenResult;
import com.syrinia.keji.scretary.service.ServiceFeeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserJifenListActivity extends Activity implements
		OnClickListener, DynamicListViewListener {
	public static int item = -1;
	private DynamicListView list_show;
	private DynamicListView list_showxfjl;
	private MySimpleAdapter adapterxfjl;
	private ImageButton s_back;
	private Intent intent;
	private UserJifenBean servicefeeBean;
	Handler h = null;
	List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	List<HashMap<String, Object>> data1 = new ArrayList<HashMap<String, Object>>();
	/**
	 * Page size: at most this many entries are converted per page. showJifenList lowers it to the
	 * list size when the list is shorter.
	 */
	private int select = 10;
	private RequestPara<UserJifenBean> servicefeeRequestPara;
	private UserJifenResult servicefeeresult;
	private ServiceFeeService servicefeeservice;
	/**
	 * Formats each entry's createDate as year/month/day, e.g. 2020/03/05.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
	private ArrayList<UserJifenBean> userJifenList;
	private int size = 0;
	private TextView money;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,
				LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_jifen);
		init();
		// The fetch starts only when CheckHttpUtil.is_wifi reports true. Otherwise a toast shows
		// and any open progress bar is dismissed.
		boolean is_wifi = CheckHttpUtil.is_wifi(this);
		if (is_wifi) {
			GetServiceFeeTask servicefeeTask = new GetServiceFeeTask();
			servicefeeTask.execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			ProgressBarUtil.dismissBar();
		}
		intent = this.getIntent();
		intent.getStringExtra("money");
	}

	public void init() {
		list_showxfjl = (DynamicListView) findViewById(R.id.s_record_list);
		s_back = (ImageButton) findViewById(R.id.s_back);
		s_back.setOnClickListener(this);
		money =(TextView)findViewById(R.id.money);
		UserBean userMsg = SharedPreUtil.getInstance(this).getUserMsg();
		if(userMsg!=null){
			money.setText("我的红包剩余金额￥："+userMsg.jiFen_num+"元");
		}
	}

	/**
	 * Runs on the AsyncTask's background thread. It builds a request carrying tenant, version
	 * name, the stored phone number as w and an empty UserJifenBean, then stores the server reply
	 * in servicefeeresult for onPostExecute to read.
	 */
	public void initserviceFee() {
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		servicefeeRequestPara = new RequestPara<UserJifenBean>() {
		};
		RequestParaBuilder.Builder(servicefeeRequestPara, tenlent, version, "");
		servicefeeBean = new UserJifenBean();
		servicefeeRequestPara.w = SharedPreUtil.getInstance(this)
				.getPhoneNumber();
		servicefeeRequestPara.data = servicefeeBean;
		servicefeeresult = ServiceFeeService
				.userJifenlist(servicefeeRequestPara);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back:
			SysApplication.getInstance().removeActivity(UserJifenListActivity.this);
			this.overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			UserJifenListActivity.this.finish();
			break;
		}
	}

	/**
	 * Converts entries 0 to select-1 into maps and sets loadedCount to the index where load-more
	 * resumes. With 25 entries, entries 0 to 9 are converted and loadedCount becomes 10. With 4
	 * entries, select itself drops to 4, and that smaller value is also the page size for later
	 * load-more calls.
	 */
	public void showJifenList() {
		if (this.servicefeeresult != null) {
			userJifenList = (ArrayList<UserJifenBean>) this.servicefeeresult
					.getDatas();
			size = userJifenList.size();
			int i = 0;
			if (size <= select) {
				select = size;
			}
			for (i = 0; i < select; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("id", userJifenList.get(i).id);
				map.put("s_ten_money", "￥" + userJifenList.get(i).money);
				int state = userJifenList.get(i).state;
				// A state of 0 gets one label; any other value gets the second label.
				if (state == 0) {
					map.put("s_ten_zq", "未用");
				} else {
					map.put("s_ten_zq", "已用");
				}
				map.put("s_ten_rq", format.format(userJifenList.get(i).createDate));
				map.put("code", userJifenList.get(i).code);
				data.add(map);
			}
			// After the loop i equals select, so this is the count of entries converted so far.
			loadedCount = i;
		}
		adapterxfjl = new MySimpleAdapter(UserJifenListActivity.this,
				userJifenList);
		list_showxfjl.setAdapter(adapterxfjl);
		list_showxfjl.setOnItemClickListener(new ItemClickListener());
	}

	private final class ItemClickListener implements OnItemClickListener {

		public void onItemClick1(AdapterView<?> parent, View view, int position,
				long id) {
			ListView lv = (ListView) parent;
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) lv
					.getItemAtPosition(position);
			String personid = map.get("id").toString();
			Toast.makeText(getApplicationContext(), personid, Toast.LENGTH_LONG)
					.show();
		}

		// Item clicks are ignored.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	}

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread.
	 * That is where the adapter and list must be touched. Code 0 ends a refresh, 1 ends a
	 * load-more that added entries, and anything else ends a load-more with nothing left.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				adapterxfjl.notifyDataSetChanged();
				list_showxfjl.doneRefresh();
				Toast.makeText(UserJifenListActivity.this, "目前为最新数据!",
						Toast.LENGTH_LONG).show();

			} else if (msg.what == 1) {

				adapterxfjl.notifyDataSetChanged();
				list_showxfjl.doneMore();
			} else {

				list_showxfjl.doneMore();

				Toast.makeText(UserJifenListActivity.this, "已加载所有数据!",
						Toast.LENGTH_LONG).show();
			}
		}
	};
	/**
	 * Index of the next entry to convert on load-more, and the number already converted.
	 */
	private int loadedCount;

	/**
	 * A refresh does no reloading; it only posts code 0. Load-more converts the next page on a
	 * worker thread, sleeping 1 s per entry. With size 25, select 10 and loadedCount 10: the first
	 * call adds entries 10 to 19; the next caps end at 25 and adds 5; the third finds loadedCount
	 * equal to total and posts code 2. It always returns false.
	 */
	@Override
	public boolean onRefreshOrMore(DynamicListView listView, boolean isRefresh) {
		if (isRefresh) {
			new Thread(new Runnable() {
				public void run() {
					synchronized (data) {
					}

					Message message = new Message();
					message.what = 0;
					message.arg1 = 0;
					handler.sendMessage(message);
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				public void run() {

					List<HashMap<String, Object>> temp = new ArrayList<HashMap<String, Object>>();
					int added = 0;
					int total = size;
					int end = select + loadedCount;
					if (end > total) {
						end = total;
					}
					if (loadedCount < total) {
						for (int i = loadedCount; i < end; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();


							map.put("id", userJifenList.get(i).id);
							map.put("s_ten_money", "￥" +userJifenList.get(i).money);
							map.put("s_ten_zq",  "￥" +userJifenList.get(i).accountMoney);
							map.put("s_ten_rq",format.format(userJifenList.get(i).createDate));
							temp.add(map);
							added++;
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								
								e.printStackTrace();
							}
						}
						loadedCount += added;

						// Appends under the same lock on data that the refresh thread takes.
						synchronized (data) {
							data.addAll(temp);
						}
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				}
			}).start();
		}
		return false;
	}

	/**
	 * doInBackground fetches off the UI thread and returns the stored reply. onPostExecute runs on
	 * the UI thread, where showJifenList may touch views.
	 */
	class GetServiceFeeTask extends
			AsyncTask<String, String, UserJifenResult> {

		@Override
		protected UserJifenResult doInBackground(String... params) {
			initserviceFee();
			if (servicefeeresult.state.equals("1")) {
				return servicefeeresult;
			}
			return servicefeeresult;
		}

		protected void onPostExecute(UserJifenResult result) {
			super.onPostExecute(result);
			if (result.state.equals("1")) {
				showJifenList();
			} else {
				ToastUtil.showToast(servicefeeresult.msg);
			}
		}

	}
}
