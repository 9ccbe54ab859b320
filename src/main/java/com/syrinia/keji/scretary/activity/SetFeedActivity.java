/*
 * Collects a feedback text and uploads it through SuggestService on a worker thread. onClick
 * checks Wi-Fi and text length, shows a progress bar, and builds a RequestPara carrying the
 * tenant, the version name and a QuestionBean with the stored phone number. The worker stores the
 * InvokeResult in the shared result field and posts message 1 or 2. The handler reads that field
 * on the main thread to show a toast, dismiss the bar and, on success, close the screen through
 * backset.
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

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.QuestionBean;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.SuggestService;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

public class SetFeedActivity extends Activity implements OnClickListener{
	private ImageButton f_back;
	private Button f_submit;
	private EditText f_content;
	private EditText f_dt_email;
	private RequestPara<QuestionBean> QuestionRequestPara;
	 /**
	  * Written by the upload thread before it posts a message, and read by the handler only after
	  * that message arrives.
	  */
	 InvokeResult result;
	 private QuestionBean questionBean;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
         setContentView(R.layout.set_feed);
         init();
         SysApplication.getInstance().addActivity(this);
     }
	public void init(){
		f_back=(ImageButton)findViewById(R.id.f_back);
		f_back.setOnClickListener(this);
		f_submit=(Button)findViewById(R.id.f_submit);
		f_submit.setTypeface(TypeFaceClass.typeFace);
		f_submit.setOnClickListener(this);
		f_content=(EditText)findViewById(R.id.f_content);
		f_content.setTypeface(TypeFaceClass.typeFace);
		f_dt_email=(EditText)findViewById(R.id.f_dt_email);
		f_dt_email.setTypeface(TypeFaceClass.typeFace);
	}
	    /**
	     * Used by both the back button and a successful upload: it unregisters from
	     * SysApplication, sets the slide transition and finishes.
	     */
	    public void backset(){
	    	SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
				     R.drawable.slide_left_out);	
			finish();
	    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.f_back:  //返回
			backset();		
			break;
		case R.id.f_submit:
			// Submission only proceeds when CheckHttpUtil reports Wi-Fi; any other state shows the
			// network toast.
			boolean is_wifi= CheckHttpUtil.is_wifi(this);
			if(is_wifi){
				/*判断提交设置*/
				String content=f_content.getText().toString().trim();
				f_dt_email.getText().toString().trim();
				// The trimmed length must be 11 to 200. Ten characters hits the too-short toast,
				// 11 and 200 both pass, and 201 hits the too-long toast.
				if(content.length()>10){
					if(content.length()<=200){	
						ProgressBarUtil.creatBar(this, "正在提交您的问题，亲请稍等...");
						ProgressBarUtil.showBar();
						   String tenlent= SysApplication.getInstance().getTenlent(this);
						   String version=SysApplication.getInstance().getVersionName(this);
						   // The empty braces make an anonymous subclass, so QuestionBean is kept
						   // as the generic type argument of its superclass at runtime.
						   QuestionRequestPara=new RequestPara<QuestionBean>(){};
						   RequestParaBuilder.Builder(QuestionRequestPara, tenlent, version, "");
						   questionBean=new QuestionBean();
						   questionBean.phone=SharedPreUtil.getInstance(this).getPhoneNumber();
						   questionBean.content=content;
						   QuestionRequestPara.data=questionBean;
						   new Thread(){
							   public void run() {
								   result=SuggestService.upQuestion(QuestionRequestPara);
								   // State 1 posts message 1 and anything else posts 2; for the
								   // failure case the handler shows result.msg.
								   if(result.state.equals("1")){
									   Message msg=new Message();
									   msg.what=1;
									   handler.sendMessage(msg);
									}else{
										Message msg=new Message();
										msg.what=2;
										handler.sendMessage(msg);
									}
							   }
						   }.start();		  	
					}else{
						ToastUtil.showToast("意见反馈不得超过200个字");	
						ProgressBarUtil.dismissBar();
					}					
				}else{
					ToastUtil.showToast("意见反馈不得低于10个字");	
				}
				
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			break;

		default:
			break;
		}	
	}
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there even though the
	 * upload posts from a worker.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				if(result.state.equals("1")){
					ToastUtil.showToast("亲，您好！您的反馈已提交成功，非常感谢您的支持，祝您愉快！");
					ProgressBarUtil.dismissBar();
					backset();
				}else{
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}
			}
			if(msg.what==2){
				ToastUtil.showToast(result.msg);
				ProgressBarUtil.dismissBar();
			}

	};
 };
}
