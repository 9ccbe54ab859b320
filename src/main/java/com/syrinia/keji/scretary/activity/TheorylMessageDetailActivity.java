/*
 * Shows one message handed over by TheorylMessageActivity in the "mymsgsdetailposition" extra. If
 * the message is unread (isread "0") and there is a connection, it tells the server on a separate
 * thread that the message is read. It also lowers the static TheorylMessageActivity.isnoread at
 * once, while the list screen recomputes its own counts when it resumes.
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
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;
import com.syrinia.keji.scretary.service.MessageService;

import java.text.SimpleDateFormat;

public class TheorylMessageDetailActivity extends Activity implements
		OnClickListener {
	private Intent intent;
	private View mainView;
	private ImageButton de_back;
	private TextView de_msgtime_ev;
	private TextView de_msgsender_ev;
	private TextView de_msginfo_ev;
	
	String phoneNumber;
	String name;
	private MessageBean noticeBean;
	private final String TAG = "MyMsgsDetailActivity";
	private MessageBeanResult noticeresult;

	private MessageBean noticeBeanpara;

	private RequestPara<MessageBean> noticeRequestPara;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(
				R.layout.busines_message_detail, null, false);
		setContentView(mainView);
		init();
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		de_back = (ImageButton) findViewById(R.id.de_back1);
		de_back.setOnClickListener(this);
		intent = getIntent();
		// The activity must be started with this extra; the code below reads the bean without a
		// null check.
		noticeBean = (MessageBean) intent.getSerializableExtra("mymsgsdetailposition");
		initTextView();
		//如果消息没读
		if (noticeBean.isread.equals("0")) {
			boolean is_wifi=CheckHttpUtil.is_wifi(this);
			if(is_wifi){
				// The network call runs off the UI thread; noticeresult is stored but not read
				// afterwards.
				new Thread(){
					public void run() {
						updateMymsgState();
					};
				}.start();
				
				// Lowered at once without waiting for the server, so a failed update still lowers
				// the count.
				TheorylMessageActivity.setIsnoread((TheorylMessageActivity.isnoread - 1));		
			}else{
				ToastUtil.showToast("您的网络不可用,已读未读修改失败,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
		}
	}

	/**
	 * 返回已读
	 */
	public void updateMymsgState() {
		// Only the phone number and the message id go into the request.
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		noticeRequestPara = new RequestPara<MessageBean>() {
		};
		RequestParaBuilder.Builder(noticeRequestPara, tenlent,
				version, "");
		noticeBeanpara = new MessageBean();
		noticeBeanpara.phone = SharedPreUtil.getInstance(this).getPhoneNumber();
		noticeBeanpara.id = noticeBean.id;
		noticeRequestPara.data=noticeBeanpara;
		noticeresult = MessageService.updateMessageState(noticeRequestPara);
		
	}

	/**
	 * 界面初始化
	 */
	public void initTextView() {
		de_msgtime_ev = (TextView) findViewById(R.id.de_msgtime_ev);
		de_msgsender_ev = (TextView) findViewById(R.id.de_msgsender_ev);
		de_msginfo_ev = (TextView) findViewById(R.id.de_msginfo_ev);
		SimpleDateFormat format=new SimpleDateFormat("yyyy年MM月dd日");
		// Each field is set only when the bean has a value for it, so missing ones keep the
		// layout's text.
		if(noticeBean.getCreate_date()!=null){
			de_msgtime_ev.setText(format.format(noticeBean.create_date));
		}
		if (noticeBean.msgPhone != null) {
			// Appending "" turns the value into a String for setText.
			de_msgsender_ev.setText(noticeBean.msgPhone+"");
		}
		if (noticeBean.getContent() != null) {
			de_msginfo_ev.setText(noticeBean.getContent()+"");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.de_back1:
			// Leaves SysApplication's activity list before finishing.
			SysApplication.getInstance().removeActivity(this);
			this.finish();
			this.overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		default:
			break;
		}
	}

}
