/*
 * Shows a preview of a personalized bulk text for each chosen contact and, on confirmation, queues
 * one row per contact into the SmsSendIng table on a background thread. onResume builds the
 * preview list from the static SelectSendActivity.addSendBeans and from the message typed in
 * SelfSendActivity.sf_msg, so both must be filled before this screen resumes. The send click first
 * checks the stored validity date. A worker thread then inserts the rows and signals the static
 * handler, which closes this screen and SelfSendActivity and opens PeoplecareActivity.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.SendViewAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SendViewActivity extends Activity implements OnClickListener{
	public static final String SENT_SMS_ACTION="SENT_SMS_ACTION";
	private final String TAG="SendViewActivity";
	private ImageButton sv_back;          //返回按钮
	private Intent intent;                //意图
	private ListView sv_list;             //联系人容器
	private RelativeLayout sv_sure;       //确定
    private SendViewAdapter sendViewAdapter;
    private ArrayList<ContentValues> contentValues;
    private Button self_send_sure;
    private Calendar calendar; 
    private SendViewBean sendViewBean;
    private String username="";
    private String nick;
   /**
    * Preview rows are rebuilt on every onResume, and the send thread reads this same list, so what
    * is queued is what was last shown.
    */
   ArrayList<SendViewBean> list;
  /**
   * Static so the worker thread started in onClick can post to it; it is reassigned each time init
   * runs on a new instance.
   */
  public  static Handler handler;
  private boolean result=false;
    /**
     * Loaded in onResume and read by the send click for its validity date, so it is already set by
     * the time a click arrives.
     */
    private UserBean userBean;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
         setContentView(R.layout.send_view);
         init();
         SysApplication.getInstance().addActivity(this);
     }
	public void init(){		
		sv_back=(ImageButton)findViewById(R.id.sv_back);/*返回按钮*/
		sv_back.setOnClickListener(this);		
		sv_sure=(RelativeLayout)findViewById(R.id.sv_sure);/*确定按钮*/
		sv_sure.setOnClickListener(this);
		sv_list=(ListView)findViewById(R.id.sv_list);/*联系人、号码*/
		self_send_sure=(Button)findViewById(R.id.self_send_sure); /*发送按钮*/
		self_send_sure.setOnClickListener(this);
		self_send_sure.setTypeface(TypeFaceClass.typeFace);

		
		// Message 0 is the only case handled. It arrives after the rows are queued, closes both
		// this screen and the compose screen held in SelfSendActivity.instance, then opens
		// PeoplecareActivity with the extra carecord.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch (msg.what) {
				case 0:
					ToastUtil.showToast("您的群发已提交，将分批发送。");
					ProgressBarUtil.dismissBar();
					SelfSendActivity.instance.finish();
					finish();
					intent=new Intent(SendViewActivity.this,PeoplecareActivity.class);
					intent.putExtra("carecord", "carecord");
					startActivity(intent);

					break;

				default:
					break;
				}
			};
		};
	}
	/*链接数据、适配到listView*/
	@Override
	protected void onResume() {
		super.onResume();
		 // username keeps its empty-string default when no name is stored.
		 userBean = SharedPreUtil.getInstance(this).getUserMsg();
		 if(userBean.name!=null){
			 username=userBean.name;
		 }
		list=new ArrayList<SendViewBean>();
		for(int i=0;i<SelectSendActivity.addSendBeans.size();i++){
			sendViewBean=new SendViewBean();
			sendViewBean.name=SelectSendActivity.addSendBeans.get(i).name;
			sendViewBean.number=SelectSendActivity.addSendBeans.get(i).phone;
			// The preview looks up the nickname by both name and phone, while the later insert
			// looks it up again by phone alone.
			nick= PeopleDetailImpl.getInstance().findNickByNameAndPhone(SendViewActivity.this, sendViewBean.name, sendViewBean.number);
			String personalMsg=SelfSendActivity.sf_msg.getText().toString();
			if(nick!=null&&!nick.equals("")){
				// Every occurrence of the nickname placeholder is replaced with the stored nick
				// when one exists. Otherwise it is replaced with the first character of the
				// contact name followed by 总, so the name must be at least one character long.
				personalMsg=personalMsg.replaceAll("\\{昵称\\}", nick);
			
			}else{
				personalMsg=personalMsg.replaceAll("\\{昵称\\}", sendViewBean.name.substring(0, 1)+"总");
			
			}
			sendViewBean.msg=personalMsg;
			sendViewBean.group=SelectSendActivity.addSendBeans.get(i).group;
			
			list.add(sendViewBean);
		}
		
		sendViewAdapter=new SendViewAdapter(SendViewActivity.this,list);
		sv_list.setAdapter(sendViewAdapter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sv_back:  /*返回*/
			SysApplication.getInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.drawable.slide_right_in,
				     R.drawable.slide_left_out);	
			break;
		case R.id.self_send_sure:  	/*发送*/	
		/*判断时间*/
			calendar =Calendar.getInstance();
			SimpleDateFormat sdfvaliditydate=new SimpleDateFormat("yyyy-MM-dd"); // 格式化时间
			// Both today and the validity date are formatted to yyyy-MM-dd and parsed back, which
			// drops the time of day, so the expiry day itself compares equal and is still allowed.
			String beginDate = sdfvaliditydate.format(new Date());
			Calendar s_beginDate=Calendar.getInstance();
    		Calendar s_endDate=Calendar.getInstance(); 
			// With no validity date, both calendars keep the moment they were created, with begin
			// made first, so the comparison is normally at most zero and sending proceeds.
			if(userBean.validitydate!=null){
				   try { 
					   String endDate = sdfvaliditydate.format(userBean.validitydate);
					   s_beginDate.setTime(sdfvaliditydate.parse(beginDate));
					   s_endDate.setTime(sdfvaliditydate.parse(endDate));
				   } catch (ParseException e) { 
				    e.printStackTrace(); 
				   }   
			}
			/*判断到期时间和现在时间的情况*/
			int validityvalue=s_beginDate.compareTo(s_endDate);
			// Today on or before the expiry day gives zero or less and sends; one day past expiry
			// gives a positive result and shows the expiry toast instead.
			if(validityvalue<=0){
				ProgressBarUtil.creatBar(this, "亲，请稍等正在提交发送...");
				ProgressBarUtil.showBar();
				new Thread(){
					public void run() {
						int i=0;
						if(list!=null){
							for(i=0;i<list.size();i++){
								SendViewBean sendviewBean=new SendViewBean();
								sendviewBean=list.get(i);
	
								// A fresh one-row list per contact means each inserts call writes
								// exactly one record.
								contentValues=new ArrayList<ContentValues>();
								ContentValues cv = new ContentValues();
								cv.put("cname", sendviewBean.name);
								cv.put("cphone", sendviewBean.number);
								cv.put("ctime", "999");
								cv.put("cfestival", sendviewBean.festival);
								cv.put("cgroup", sendviewBean.group);
								cv.put("cnick", PeopleDetailImpl.getInstance().findNickByPhone(SendViewActivity.this, sendviewBean.number));
								cv.put("czn","");
								cv.put("cclass","昵称群发");
								cv.put("ccontent", sendviewBean.msg);
								contentValues.add(cv);
								BasicImpl.getInstance().inserts("SmsSendIng", SendViewActivity.this, contentValues);
							}
							// The loop only ends with i equal to the size, so the completion
							// message is sent even for an empty list; a null list skips both the
							// inserts and the message.
							if(i==list.size()){
								handler.sendEmptyMessage(0);
							}
						}
					}
				}.start();
			}else{
				ToastUtil.showToast("亲，由于您的服务已到期，暂不能使用短信群发功能，请续缴服务费！");	
			}	 
			
			break;

		}
	}
	
	
}
