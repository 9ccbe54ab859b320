/*
 * Displays one notice passed in the launching intent and, if it is still unread, marks it as read
 * on the server. init reads the ServiceNoticeBean extra and fills in the date, sender and content.
 * When isread is not "1" and Wi-Fi is on, it starts a plain thread that runs updateMymsgState and
 * lowers MyMsgsActivity's shared unread counter by one. The back button unregisters the activity
 * and finishes it with a slide animation.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceNoticeResult;

import java.text.SimpleDateFormat;

public class MyMsgsDetailActivity extends Activity implements OnClickListener {

	private final String TAG = "MyMsgsDetailActivity";

	private View mainView;
	private ImageButton  de_back;
	private Intent intent;
	private ServiceNoticeBean noticeBean;
	private TextView de_msgtime_ev,de_msgsender_ev,de_msginfo_ev;
	private RequestPara<ServiceNoticeBean> noticeRequestPara;
	private ServiceNoticeBean noticeBeanpara;
	private ServiceNoticeResult noticeresult;
	String name;
	String phoneNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.mymsgs_detail,
				null, false);
		setContentView(mainView);
		init();
		SysApplication.getInstance().addActivity(this);
	}

	
	public void init() {

		de_back = (ImageButton) findViewById(R.id.de_back1);
		de_back.setOnClickListener(this);
		
		/*
		 * 		获取intent里存入的消息实体
		 * 
		 */
		intent=getIntent();
		noticeBean=new ServiceNoticeBean();
		// The key must match the one written by MyMsgsActivity.onItemClick; the bean created on
		// the previous line is replaced by the extra.
		noticeBean= (ServiceNoticeBean) intent.getSerializableExtra("mymsgsdetailposition");
		initTextView();
		// Any value other than "1", including "0", triggers the update.
		if(!noticeBean.isread.equals("1")){
			boolean is_wifi=CheckHttpUtil.is_wifi(this);
			if (is_wifi) {
				new Thread(){
					public void run() {
						updateMymsgState();
					};
				}.start();
				// The counter is lowered right after the thread starts, without waiting for the
				// server's reply; the counter views in MyMsgsActivity are not touched here.
				MyMsgsActivity.setIsnoread(MyMsgsActivity.isnoread-1);
			} else {
				ToastUtil.showToast("您的网络不可用,已读未读修改失败,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
		}

	}
	
	/*
	 * 		更新消息已读未读状态
	 * 
	 * 
	 */
	public void updateMymsgState(){
		// Runs on the worker thread started in init and sends only the phone number and the notice
		// id; the reply is stored in noticeresult.
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		noticeRequestPara = new RequestPara<ServiceNoticeBean>() {
		};
		RequestParaBuilder.Builder(noticeRequestPara, tenlent, version, "");
		noticeBeanpara=new ServiceNoticeBean();
		noticeBeanpara.phone=SharedPreUtil.getInstance(this).getPhoneNumber();
		noticeBeanpara.id=noticeBean.id;
		noticeRequestPara.data=noticeBeanpara;
		noticeresult=com.syrinia.keji.scretary.service.ServiceNoticeService.updateMsgState(noticeRequestPara);
	}
	
	public void initTextView(){
		de_msgtime_ev=(TextView) findViewById(R.id.de_msgtime_ev);
		de_msgsender_ev=(TextView) findViewById(R.id.de_msgsender_ev);
		de_msginfo_ev=(TextView) findViewById(R.id.de_msginfo_ev);
		// Formats the date as year, two-digit month and two-digit day, each followed by its
		// Chinese unit character.
		SimpleDateFormat ssf=new SimpleDateFormat("yyyy年MM月dd日");
		// Null fields are skipped, so those views keep the text from the layout.
		if(noticeBean.pubdate!=null){
			de_msgtime_ev.setText(ssf.format(noticeBean.pubdate));
		}
		if(noticeBean.sender!=null){
			de_msgsender_ev.setText(""+noticeBean.sender);
		}
		if(noticeBean.getContent()!=null){
			de_msginfo_ev.setText(""+noticeBean.getContent());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.de_back1:
			SysApplication.getInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.drawable.slide_right_in,R.drawable.slide_left_out);
			break;
		}
	}

	
}
