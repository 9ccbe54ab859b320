/*
 * Shows the user's sent records and today's pending care messages as two swipeable pages in a
 * ViewPager, with a tab header above each page. onCreate stores the "carecord" extra and calls
 * init(), which builds both pages and the page-change listener. onResume then sets the pager
 * adapter and reloads both lists on every resume. The recorded page can be queried by a date
 * picked from a wheel: cr_search_et opens the picker and cr_sure reruns initListView with the
 * field's text. The pending page's button submits all pending messages on a worker thread, which
 * reports back through the static handler so that the toast and progress-bar dismissal run on the
 * main thread.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.CareRecordViewAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.RecordViewAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.CareSms;
import com.syrinia.keji.scretary.dao.beans.Recorder;
import com.syrinia.keji.scretary.dao.beans.SendIngSmsBean;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.RecorderImpl;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows two pages in one ViewPager. Index 0 is the recorded list and index 1 is the pending
 * ("即将发送") list, in the order of the tab headers; the order comes from viewList in init().
 */
public class PeoplecareActivity extends Activity implements View.OnClickListener {
	private TextView rec_name,cr_sure,cr_time,cr_total;
	private TextView cr_total_jt;
	private EditText cr_search_et;
	private ListView crjt_list;
	private ViewPager recordPager;
	private View redcordedView;
	private View mainView;
	private View recordjtview;
	private Intent intent;
	private ImageView onclik_img, onclik_img2;
	private RelativeLayout pe_recorded, pe_recodjt;
	private ImageButton se_back;
	private ImageButton cr_back;
	private ArrayList<View> viewList;
	private MPaperAdapter paperAdapter;
	private RecordViewAdapter recordAdapter;
	private ListView cr_list;
	private ArrayList<Recorder> recorders;
	private ArrayList<SendIngSmsBean> sendIngSmss;
	private CareRecordViewAdapter carerecordAdapter;
	private ArrayList<CareSms> careSms;
	/**
	 * Static, so its value is shared by every instance of this activity.
	 */
	private static ArrayList<SendViewBean> sendViewBeans;
	private SendViewBean sendViewBean;
	/**
	 * Static. It is set from the launching intent in onCreate, and onResume resets it to "" after
	 * switching to the pending page, so later resumes open the default page.
	 */
	private static String carecord="";
	private Button all_send_sure;
	/**
	 * Written from the worker thread started by the all_send_sure click, with the value returned
	 * by careSmsToSendIngTable.
	 */
	private int sendResult;
	/**
	 * Public and static so the worker thread in onClick can reach it as
	 * PeoplecareActivity.handler. It is replaced on each init() call and is created on the main
	 * thread, so handleMessage runs there.
	 */
	public static Handler handler;
	/**
	 * Page indices in recordPager. They hold only because viewList adds the recorded view first
	 * and the pending view second.
	 */
	private final int PEOPLE_RECORDED = 0;
	private final int PEOPLE_RECORDJT = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//延长屏幕亮屏时间
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView, or Android throws when the
		// feature is requested after the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 把这结构体设置为无标题
		setContentView(R.layout.people_care);
		intent = getIntent();
		carecord = intent.getStringExtra("carecord");
		init();
		// Registers the activity with the application's list. The back button's case in onClick
		// removes it again before finishing.
		SysApplication.getInstance().addActivity(this);

	}
	public void init() {
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 0 comes only from the submit thread in onClick, after
				// careSmsToSendIngTable returns, and it closes the progress bar opened before that
				// thread started.
				case 0:	
					ToastUtil.showToast("您的短信已提交");
					ProgressBarUtil.dismissBar();
					break;

				default:
					break;
				}
			}
		};
		se_back = (ImageButton) findViewById(R.id.people_back);
		se_back.setOnClickListener(this);
		pe_recorded = (RelativeLayout) findViewById(R.id.pe_recorded);
		pe_recorded.setOnClickListener(this);
		pe_recodjt = (RelativeLayout) findViewById(R.id.pe_recordjt);
		pe_recodjt.setOnClickListener(this);
		onclik_img = (ImageView) findViewById(R.id.onclik_img);
		onclik_img2 = (ImageView) findViewById(R.id.onclik_img2);
		recordPager = (ViewPager) findViewById(R.id.pe_content_record);
		viewList = new ArrayList<View>();
		LayoutInflater inflater = LayoutInflater.from(this);
		redcordedView = inflater.inflate(R.layout.care_record, null);
		// 添加你要显示的界面到指定容器中
		recordjtview = inflater.inflate(R.layout.care_recordjt, null);
		// These two calls look up children inside redcordedView and recordjtview, so both views
		// must be inflated first.
		initrecorded();
		initrecordjt();
		//界面滑动切换对应页显示
		recordPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						// Only one of the two indicator images carries the img_onclick background
						// at a time, so the highlight follows swipes as well as tab taps.
						if (position == PEOPLE_RECORDED) {
							onclik_img
									.setBackgroundResource(R.drawable.img_onclick);
							onclik_img2.setBackgroundResource(0);
						}
						if (position == PEOPLE_RECORDJT) {
							onclik_img.setBackgroundResource(0);
							onclik_img2
									.setBackgroundResource(R.drawable.img_onclick);
						}
					}
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
		// Insertion order fixes the page indices that onResume, onClick and onPageSelected rely
		// on: redcordedView (已发送, pe_recorded) is 0 and recordjtview (今日待发送, pe_recordjt) is 1.
		viewList.add(redcordedView);
		viewList.add(recordjtview);
	}
	//获取记录数据
	private void initrecordjt() {
		// get listview
		crjt_list = (ListView) recordjtview.findViewById(R.id.crjt_list);
		// get Total Record
		cr_total_jt = (TextView) recordjtview.findViewById(R.id.cr_total_jt);
		all_send_sure=(Button) recordjtview.findViewById(R.id.all_send_sure);
		all_send_sure.setOnClickListener(this);
	}
	//获取记录数据
	private void initrecorded() {
		// get listview
		cr_list = (ListView) redcordedView.findViewById(R.id.cr_list);
		cr_sure = (TextView) redcordedView.findViewById(R.id.cr_sure);
		cr_sure.setOnClickListener(this);
		// get listview
		cr_list = (ListView) redcordedView.findViewById(R.id.cr_list);
		// get Total Record
		cr_time = (TextView) redcordedView.findViewById(R.id.cr_time);
		cr_total = (TextView) redcordedView.findViewById(R.id.cr_total);
		cr_search_et = (EditText) redcordedView.findViewById(R.id.cr_search_et);
		cr_search_et.setOnClickListener(this);
		cr_search_et.setInputType(InputType.TYPE_NULL);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is set on each resume over the same viewList built once in init().
		paperAdapter = new MPaperAdapter(viewList);
		recordPager.setAdapter(paperAdapter);
		// The two dates use different formats: today feeds the pending query, while todayLabel is
		// both the recorded-list query and the text shown in cr_time.
		String today = TimeMUtils.getDateRecord();
		String todayLabel = TimeMUtils.getDate();
		//初始化列表
		initListView(todayLabel,"");
		//初始化即将发送中数据
		initListjtView(today);
		// A non-empty "carecord" extra (after a bulk send) opens the pending page (index 1) instead
		// of the default page.
		if(carecord!=null&&!carecord.equals("")){
			recordPager.setCurrentItem(PEOPLE_RECORDJT);
			onclik_img.setBackgroundResource(0);
			onclik_img2.setBackgroundResource(R.drawable.img_onclick);
			carecord="";
		}
		else{
			onclik_img.setBackgroundResource(R.drawable.img_onclick);
			onclik_img2.setBackgroundResource(0);
		}

	}
	//初始化
	public void initListView(String time,String search) {
		// With a search and a picked date, the input date is normalised by dropping leading zeros,
		// e.g. "年03月07日" becomes "年3月7日", so it matches the stored format. The picker always
		// gives 年, 月 and a two-digit day. With no date picked, the search finds nothing.
		if(search!=null&&!search.equals("")&&!time.equals("")){
			String []rq=time.split("年");
			int year=Integer.valueOf(rq[0].toString());
			String[]rq1=rq[1].split("月");
			String month=rq1[0];
			int imonth=0;
			if(month!=null&&!month.equals(""))
				 imonth=Integer.valueOf(month);
			// Only the first two characters after 月 are parsed as the day, so "07日" gives 7, and
			// Integer.valueOf turns "03" into 3 for the month.
			String day=rq1[1].substring(0, 2);
			int iday=0;
			if(day!=null&&!day.equals(""))
				iday=Integer.valueOf(day);
			time=year+"年"+imonth+"月"+iday+"日";
		}
		//根据时间查询
		recorders = RecorderImpl.getInstance().findByTime(this, time);
		recordAdapter = new RecordViewAdapter(PeoplecareActivity.this,
				recorders);
		cr_list.setAdapter(recordAdapter);
		cr_time.setText(time);
		// Shows the count in the form "(N)条". For example, 5 matching records give "(5)条".
		cr_total.setText("(" + recorders.size() + ")条");
	}
	//初始化
	public void initListjtView(String time) {
		Calendar.getInstance();  
		Date dt=new Date();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateTimeFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String settimes=SharedPreUtil.getInstance(this).getSendTime();
		String getReturnTime=TimeMUtils.addTime(dateFormat.format(dt),settimes);
		String ndate=dateTimeFormat.format(dt).toString();
		try {
			dateTimeFormat.parse(ndate).getTime();
			dateTimeFormat.parse(getReturnTime).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Loads the pending care messages for the given date. The page's total is the size of that
		// list.
		careSms = BasicImpl.getInstance().findDfByTime(this,time);
		int caresize=careSms.size();
		carerecordAdapter=new CareRecordViewAdapter(PeoplecareActivity.this,careSms);
		crjt_list.setAdapter(carerecordAdapter);
		cr_total_jt.setText("("+caresize+")条");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.people_back:
			// The activity is removed from the application's list before finish(), and
			// overridePendingTransition must follow finish() to replace the default exit
			// animation.
			SysApplication.getInstance().removeActivity(PeoplecareActivity.this);
			this.finish();
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.pe_recorded:
			// notifyDataSetChanged redraws the list from the existing data; it does not query
			// again, since only initListView reloads recorders.
			recordAdapter.notifyDataSetChanged();
			recordPager.setCurrentItem(PEOPLE_RECORDED);
			break;
		case R.id.pe_recordjt:
			carerecordAdapter.notifyDataSetChanged();
			recordPager.setCurrentItem(PEOPLE_RECORDJT);
			break;
		case R.id.cr_search_et:
			// The field's input type is TYPE_NULL (set in initrecorded), so a tap opens this wheel
			// picker instead of the keyboard.
			wheelTimeSet((EditText)v);
			break;
		case R.id.cr_sure:
			// Any non-empty search argument turns on the normalisation branch in initListView.
			// Here it is the literal "search", and the date is whatever text the field holds.
			initListView(getInputDate(),"search");
			break;
		case R.id.all_send_sure:
			try{	
			// The progress bar is shown before the thread starts. Case 0 of handler dismisses it
			// once the worker sends its message.
			ProgressBarUtil.creatBar(this, "亲，请稍等正在提交发送...");  
			ProgressBarUtil.showBar();
			new Thread(){ 
			 @Override
			 public void run() { 
			// The database transfer runs off the main thread, and the handler message returns
			// control to the UI thread.
			sendResult=BasicImpl.getInstance().careSmsToSendIngTable(PeoplecareActivity.this);
			PeoplecareActivity.handler.sendEmptyMessage(0);	
			}}.start();
			// The pending list and its count are emptied right away on the main thread, without
			// waiting for the worker to finish.
			careSms.clear();
			carerecordAdapter.notifyDataSetChanged();
			cr_total_jt.setText("(0)条");
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}
	public void wheelTimeSet(EditText v){
		// These are static fields on the wheel classes, so the sizes read from resources apply to
		// every wheel created after this point.
		ScollViewUtil.isSelfTime=true;
		int textSize = (int) this.getResources().getDimension(R.dimen.wheel_text_size);
		YearWheelView.TEXT_SIZE = textSize;
		WheelView.TEXT_SIZE = textSize;
		int padding = (int) this.getResources().getDimension(R.dimen.wheel_padding);
		YearWheelView.PADDING = padding;	
		// The picker is given the recorded page and the date field. getInputDate later reads
		// whatever text that field holds.
		new ScollViewUtil(this, redcordedView, v,1);
	}
	//获取输入时间
	public String getInputDate(){
		// Returns "" when nothing has been picked. initListView then skips normalisation and
		// queries with the empty string.
		return cr_search_et.getText().toString();
	}
}
