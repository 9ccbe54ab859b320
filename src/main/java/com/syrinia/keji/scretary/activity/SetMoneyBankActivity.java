/*
 * Edits the bank details kept with the user: account number, bank name, account holder and a
 * password. initMybank fills the fields from the UserBean stored by SharedPreUtil. When the
 * password field is not blank, submit builds a new UserBean from the fields and sends it through
 * UserService.submit on a worker thread, which shows a toast based on the returned state and
 * dismisses the progress bar. The handler holds the path that saves the submitted bean back to
 * SharedPreUtil and refills the form.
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
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

public class SetMoneyBankActivity extends Activity implements OnClickListener{
	private  Button f_submit;
	private  ImageButton f_back;
   private  EditText e_bankcode;
   private  EditText e_khh;
   private  EditText e_hm;
   private  EditText e_txmm;
	 InvokeResult result;
   private RequestPara<UserBean> mybankRequestPara;
   /**
    * Holds the stored user after initMybank, then is replaced by the bean built in saveMybank;
    * that is the bean the handler persists on message 1.
    */
   private UserBean userBean;
   private UserBean mybankBean;
   public static final int SHOW_STR_TOAST = 0;
   public static final int SHOW_RES_TOAST = 1;   
   @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
         setContentView(R.layout.set_mymoneybank);
         init();
         SysApplication.getInstance().addActivity(this);
     }
	
	public void init(){
		f_back=(ImageButton)findViewById(R.id.rg_back);
		f_back.setOnClickListener(this);
		f_submit=(Button)findViewById(R.id.f_submit);
		f_submit.setOnClickListener(this);
		e_bankcode=(EditText)findViewById(R.id.e_mybank_bankcode);
		e_khh=(EditText)findViewById(R.id.e_mybank_khh);
		e_hm=(EditText)findViewById(R.id.e_mybank_hm);
		e_hm.setText("11111111111111");
		e_txmm=(EditText)findViewById(R.id.ed_mybank_txmm);
		// The progress bar is created here but not shown; showBar is only called on submit.
		ProgressBarUtil.creatBar(this, "正在加载数据，亲请稍等...");
		initMybank();
	}
	 /**
	  * Each field is set only when its stored value is non-null and non-empty, so the preset text
	  * on e_hm stays only when no account name is stored. getUserMsg must return a bean.
	  */
	 private void initMybank(){
		 userBean=SharedPreUtil.getInstance(SetMoneyBankActivity.this).getUserMsg();
		 if(userBean.account!=null&&!userBean.account.equals("")){
			 e_bankcode.setText(userBean.account);
		 }
		 if(userBean.bankname!=null&&!userBean.bankname.equals("")){
			 e_khh.setText(userBean.bankname);
		 }
		 if(userBean.accountname!=null&&!userBean.accountname.equals("")){
			 e_hm.setText(userBean.accountname);
		 }
		 if(userBean.getpassword!=null&&!userBean.getpassword.equals("")){
			 e_txmm.setText(userBean.getpassword);
		 }
	 }
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.rg_back:  /*返回*/
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
				     R.drawable.slide_left_out);	
			finish();
			break;
		case R.id.f_submit:
			/*判断密码是否为空*/
			String pwd = e_txmm.getText().toString().trim();
		    // Only the password is checked, so the other fields may be empty and are sent as empty
		    // strings.
		    if(pwd != null && !pwd.equals("")){
		    	ProgressBarUtil.creatBar(this, "正在保存您的银行信息，亲请稍等...");
				ProgressBarUtil.showBar();
		    	saveMybank();
		    }else{
		    	ToastUtil.showToast("密码不能为空");
		    	ProgressBarUtil.dismissBar();
		    }
			
			break;
		}
	}

	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 saves userBean only if its account is non-empty, then reloads the form
			// from storage; otherwise it shows result.msg.
			if(msg.what==1){
				/*提交成功，保存用户信息并刷新界面*/
				if(userBean.account!=null&&!userBean.account.equals("")){
					SharedPreUtil.getInstance(SetMoneyBankActivity.this).setUserMsg(userBean);
					initMybank();
					ToastUtil.showToast("提交成功");
					ProgressBarUtil.dismissBar();				
				}else{
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}				
			}
			if(msg.what==2){
								
				ProgressBarUtil.dismissBar();
			}
    };
};
	private void saveMybank(){
		String tenlent= SysApplication.getInstance().getTenlent(this);
		String version=SysApplication.getInstance().getVersionName(this);		
		// The anonymous subclass keeps UserBean as the runtime type argument, as in the feedback
		// request.
		mybankRequestPara=new RequestPara<UserBean>(){};
		RequestParaBuilder.Builder(mybankRequestPara, tenlent, version, "");
		// The fresh bean holds only the phone and the four form fields, so other stored user data
		// is not part of this request.
		userBean =new UserBean();
		userBean.phone=SharedPreUtil.getInstance(this).getPhoneNumber();
		userBean.account=e_bankcode.getText().toString().trim();
		userBean.accountname=e_hm.getText().toString().trim();
		userBean.bankname=e_khh.getText().toString().trim();
		userBean.getpassword=e_txmm.getText().toString().trim();
		mybankRequestPara.data=userBean;
		new Thread(){
			public void run() {
				// submit returns a state string: 1 shows the success toast, and any other value
				// shows the wrong-password toast.
				String state=UserService.submit(mybankRequestPara);					
			    ProgressBarUtil.dismissBar();				
			    if (state.equals("1")) {
			    	ToastUtil.showToast("申请成功");
			    	ProgressBarUtil.dismissBar();
                } else {
                	ToastUtil.showToast("密码错误");
				    ProgressBarUtil.dismissBar();
                }
			}
		}.start();
	}
}
