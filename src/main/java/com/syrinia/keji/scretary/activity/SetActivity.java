/*
 * Settings menu that turns taps on text rows into navigation. init binds click listeners to six
 * rows, and onClick maps each view id to the screen it opens with a plain startActivity, leaving
 * this menu on the back stack.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;

public class SetActivity extends Activity implements OnClickListener{
	private TextView s_about;  //关于
	private TextView s_account;//账户管理
	private TextView s_cost;//资费说明
	private TextView s_feedback;//问题反馈
	private TextView s_checkupdate;//检查更新
	private TextView s_mymsgs;//我的消息
	private TextView s_mymoney;//我的钱包
	private TextView s_mybank;//开户行管理
	private TextView s_updata_copy;//copy更新
	private Intent intent;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
         setContentView(R.layout.set);
         init();
         SysApplication.getInstance().addActivity(this);
     }
	public void init(){
		s_account=(TextView)findViewById(R.id.s_account);
		s_account.setOnClickListener(this);
		s_feedback=(TextView)findViewById(R.id.s_feedback);
		s_feedback.setOnClickListener(this);
		s_cost=(TextView)findViewById(R.id.s_cost);
		s_cost.setOnClickListener(this);
		s_about=(TextView)findViewById(R.id.s_about);
		s_about.setOnClickListener(this);
		// The update row is looked up by the s_updata id but is stored in s_checkupdate.
		s_checkupdate=(TextView)findViewById(R.id.s_updata);
		s_checkupdate.setOnClickListener(this);
		s_updata_copy=(TextView)findViewById(R.id.s_updata_copy);
		s_updata_copy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Each case reuses the single intent field, and an id with no matching case does nothing.
		switch(v.getId()){
		case R.id.s_account:
			intent=new Intent(SetActivity.this,SetAccountActivity.class);
			startActivity(intent);
			break;
		case R.id.s_about:
			intent=new Intent(SetActivity.this,SetAboutActivity.class);
			startActivity(intent);
			break;
		// The fee-description row opens ServiceActivity, the same fee screen that leads on to
		// payment.
		case R.id.s_cost:
			intent=new Intent(SetActivity.this,ServiceActivity.class);
			startActivity(intent);
			break;
		case R.id.s_feedback:
			intent=new Intent(SetActivity.this,SetFeedActivity.class);
			startActivity(intent);
			break;
		// The copy-update row opens the contact sync screen, PeopleSyncActivity.
		case R.id.s_updata_copy:
			intent=new Intent(SetActivity.this,PeopleSyncActivity.class);
			startActivity(intent);
		break;
			
		}
	}
	
}
