/*
 * Shows the user's reward-money records in a list with date, amount and remaining columns, plus a
 * total. On creation a background task fetches all records and fills the list. A date field opens
 * a date picker, and the search text starts a request for the typed date on a plain thread. That
 * thread posts SHOW_DATAnotify to handler, which refills the rows on the main thread. The field
 * result holds the latest response, written by both fetches and read by the list code and the
 * withdraw button. That button opens one of two bank activities depending on result.v.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.expand.Money;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.MoneyBean;
import com.syrinia.keji.scretary.beans.RegistBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceMoneyResult;
import com.syrinia.keji.scretary.service.MoneyService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MoneyActivity extends Activity implements View.OnClickListener {
	private ImageButton me_back;// 返回icon
	private TextView me_search_tv;
	private Button me_take_bt;
	private Button me_payfor_bt;
	ArrayList<Money> moneyBeans;
	private UserBean userBean;
	private ListView money_list;
	private ArrayList<MoneyBean> secondBeans, firstBeans;
	private MoneyBean moneyBean, questionBean;
	private RequestPara<MoneyBean> moneyRequestPara,userrequestPara;
	/**
	 * Latest response from either fetch; null until the first one returns.
	 */
	ServiceMoneyResult result;
	View loginView;

	private String userId, fid, pid;
	private RegistBean registBean;
	private EditText search_et;

	private final String TAG = "MoneyActivity";
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.money);

		init();
		// 加入应用程序acitvity控制器中
		SysApplication.getInstance().addActivity(this);

		super.onCreate(savedInstanceState);

		/* 获取日历的一个实例，里面包含了当前的年月日 */
		Calendar c = Calendar.getInstance();
		// The picker's starting date is today. These fields are only read when the dialog is shown
		// or the text is updated.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

	}

	public void init() {
		me_back = (ImageButton) findViewById(R.id.me_back);

		me_back.setOnClickListener(this);

		userBean = SharedPreUtil.getInstance(this).getUserMsg();

		me_search_tv = (TextView) findViewById(R.id.search_tv);
		me_search_tv.setOnClickListener(this);

		me_take_bt = (Button) findViewById(R.id.me_take_bt);
		me_take_bt.setOnClickListener(this);
		money_list = (ListView) findViewById(R.id.money_list);
		moneyBeans = new ArrayList<Money>();
		
		// Runs initserviceMoney on a worker thread. onPostExecute then builds the list on the main
		// thread.
		GetServiceMoneyTask getMoneytask = new GetServiceMoneyTask();
		getMoneytask.execute("");
		
		showDate = (EditText) findViewById(R.id.showdate);
		showDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if (showDate.equals(v)) {
					// A tap on the date field opens the date dialog. A Message's what also defaults
					// to 0, which is SHOW_DATAPICK.
					msg.what = SHOW_DATAPICK;
				}
				dateandtimeHandler.sendMessage(msg);
			}
		});
		
		// Setting a new listener replaces the one set a few lines above. Taps on this button
		// therefore never reach onClick's switch.
		me_take_bt = (Button) findViewById(R.id.me_take_bt);
		me_take_bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// result stays null until the first fetch stores it, and a failed fetch has no
				// total: the tap does nothing then. A total of "" or "0" counts as no funds.
				if(result==null||result.w==null){
					return;
				}
				// With funds present, result.v equal to "true" leads to SetMoneyBankActivity; any
				// other value leads to SetMyBankActivity.
				if(!result.w.equals("")&&!result.w.equals("0")){
					if (result.v.equals("true")) {
						
						Intent intent=new Intent();
						intent.setClass(MoneyActivity.this, SetMoneyBankActivity.class);
						startActivity(intent);
						
					} else {
						Intent intent=new Intent();
						intent.setClass(MoneyActivity.this, SetMyBankActivity.class);
						startActivity(intent);
					}
				}else{
					ToastUtil.showToast("您的赏金金额不足");
					ProgressBarUtil.dismissBar();
				}
			
			}
		});
		
		
	}

	/**** 时间选择 ****/
	private EditText showDate = null;
	/**
	 * Id passed to showDialog and matched in onCreateDialog and onPrepareDialog. TIME_DIALOG_ID
	 * has no dialog case.
	 */
	private static final int DATE_DIALOG_ID = 0x1;
	private static final int TIME_DIALOG_ID = 0x3;
	private int mYear, mDay, mMonth;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();;
	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Wraps firstBeans and secondBeans into two Money groups. A group is added to
			// moneyBeans only when it has at least one item.
			case 1:
				Money first = new Money("10", "hell");
				Money second = new Money("11", "hello");
				
				for (MoneyBean firstbean : firstBeans) {
					first.addChildrenItem(firstbean);
				}
				
				if (first.getAllItem() != null && first.getAllItem().size() > 0) {
					moneyBeans.add(first);
				}
				
				for (MoneyBean secondbean : secondBeans) {
					second.addChildrenItem(secondbean);
				}
				
				if (second.getAllItem() != null && second.getAllItem().size() > 0) {
					moneyBeans.add(second);
				}
				
				break;
			// Sent by searchFor: the rows of the searched date replace the list, and a
			// failed search keeps it. Before showMoneyList has made the adapter there is nothing to
			// refresh; showMoneyList then fills the list.
			case SHOW_DATAnotify:
				if(result!=null&&result.getData()!=null){
					final TextView sum = (TextView) findViewById(R.id.me_total);
					sum.setText(result.w);
					data.clear();
					for(MoneyBean sf : result.getData()) {
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("id", sf.getId());
						// g_time is the tips date formatted as yyyy-MM-dd. g_price and g_left both
						// show the tips sum.
						item.put("g_time", format.format(sf.getTipsDate()));
						item.put("g_price", sf.getTipsSum());
						item.put("g_left", sf.getTipsSum());
						data.add(item);
						}
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	};
	/**
	 * Stores the picked date and writes it into showDate. A later search reads that text.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDateDisplay();
		}
	};

	private static final int SHOW_TIMEPICK = 2;
	private static final int SHOW_DATAPICK = 0;
	private static final int SHOW_DATAnotify = 4;
	Handler dateandtimeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// With managed dialogs, showDialog builds the dialog once through onCreateDialog and
			// reuses it afterwards.
			case SHOW_DATAPICK:
				showDialog(DATE_DIALOG_ID);
				break;
			case SHOW_TIMEPICK:
				break;
			}
		}
	};

	/**** 获取当前日期并显示在文本框中 *******/
	private void setDateTime() {
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);

		updateDateDisplay();
	}

	/* 将时间显示文本框中 */
	private void updateDateDisplay() {

		// With mMonth 2 and mDay 5, the text ends in "-03-05". Single digits are padded so the
		// search can parse the text as yyyy-MM-dd.
		showDate.setText(new StringBuilder()
				// Month is 0 based so add 1
				.append(mYear).append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-").append((mDay < 10) ? "0" + mDay : mDay));

	}

	@Override
	protected Dialog onCreateDialog(int id) {  
	    Dialog dialog = null;    
	    switch (id) {    
	    case DATE_DIALOG_ID:    
	        dialog = new DatePickerDialog(this,mDateSetListener,mYear, mMonth, mDay);      
	        break;
	    }    
	    return dialog;    
	}
	
	@Override  
    protected void onPrepareDialog(int id, Dialog dialog) {    
        switch (id) {    
        case DATE_DIALOG_ID:    
            ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);   
            break;    
        }    
    }   
	
	/**
	 * Blocking request for all records, run on the task's worker thread. The response is stored in
	 * result.
	 */
	private void initserviceMoney() {
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		moneyRequestPara = new RequestPara<MoneyBean>() {
		};
		RequestParaBuilder.Builder(moneyRequestPara, tenlent, version, "");
		questionBean = new MoneyBean();
		moneyRequestPara.w = SharedPreUtil.getInstance(this)
				.getPhoneNumber();
		result = MoneyService.getMoney(moneyRequestPara);
	}
	
		
	
	/**
	 * Must run on the main thread, since it touches views. It replaces the adapter, and the rows
	 * in data with the fetched ones; a failed fetch leaves data as it is.
	 */
	public void showMoneyList(){
		if(result!=null&&result.getData()!=null){
			final TextView sum = (TextView) findViewById(R.id.me_total);
			sum.setText(result.w);
			data.clear();
			for(MoneyBean sf : result.getData()) {
				HashMap<String, Object> item = new HashMap<String, Object>();
				item.put("id", sf.getId());
				item.put("g_time", format.format(sf.getTipsDate()));
				item.put("g_price", sf.getTipsSum());
				item.put("g_left", sf.getTipsSum());
				data.add(item);
				}
		}
		
		// The keys and view ids pair up by position: g_time, g_price and g_left each fill the view
		// of the same name in money_group_view.
		adapter =  new SimpleAdapter(this,
				data,
				R.layout.money_group_view,
				new String[] { "g_time", "g_price", "g_left" },
				new int[] { R.id.g_time, R.id.g_price, R.id.g_left }
		);
		
		money_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In both branches the thread sends message 1 only when secondBeans is not null.
		if (userBean.id != null) {
			new Thread() {
				public void run() {
					LogUtil.e(TAG,
							"userBean.sid:"
									+ userBean.id);
					if (firstBeans != null) {
						if (secondBeans != null) {
							handler.sendEmptyMessage(1);
						}
					} else {
						if (secondBeans != null) {
							handler.sendEmptyMessage(1);
						}
					}

				}
			}.start();
			;
		}
	}
	
	
	/**
	 * The date text is read and parsed on the worker thread. Text that is not yyyy-MM-dd only
	 * prints a stack trace: no request is made and no message is sent.
	 */
	public void searchFor() {
		new Thread() {
			public void run() {
				String tenlent = SysApplication.getInstance().getTenlent(
						MoneyActivity.this);
				String version = SysApplication.getInstance().getVersionName(
						MoneyActivity.this);
				userrequestPara = new RequestPara<MoneyBean>() {
				};
				RequestParaBuilder
						.Builder(userrequestPara, tenlent, version, "");
				EditText search_et = (EditText) findViewById(R.id.showdate);
				moneyBean = new MoneyBean();
				String search = search_et.getText().toString();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date;
				try {
					date = sdf.parse(search);
					moneyBean.setTipsDate(date);
					// v carries the raw date text and w the phone number from shared preferences.
					userrequestPara.v = search;
					userrequestPara.w = SharedPreUtil.getInstance(
							MoneyActivity.this).getPhoneNumber();
					result = MoneyService
							.getMoney(userrequestPara);
					Message msg = new Message();
					msg.what = SHOW_DATAnotify;
					// result is written on this thread before the message is posted. The main
					// thread reads it in the SHOW_DATAnotify case.
					handler.sendMessage(msg);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.me_back:
			// 删除acitvity控制器中该acitvity
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;

		case R.id.search_tv:
			searchFor();
			break;

		default:
			break;
		}
	}

	/**
	 * The parameter of onPostExecute shadows the field result, but it is the same object.
	 * showMoneyList runs only when the fetch returned something and re-checks the field itself.
	 */
	class GetServiceMoneyTask extends AsyncTask<String, String, ServiceMoneyResult> {

		@Override
		protected ServiceMoneyResult doInBackground(String... params) {
			initserviceMoney();
			if (result != null) {
				return result;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ServiceMoneyResult result) {
			super.onPostExecute(result);
			if (result != null) {
				 showMoneyList();
			}
		}
	}
	
	
}
