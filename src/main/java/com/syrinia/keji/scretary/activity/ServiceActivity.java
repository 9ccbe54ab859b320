/*
 * Service-fee screen with two buttons: back removes the activity from SysApplication's tracked
 * list and finishes it with a slide animation, while submit opens ServicePayActivity.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;

public class ServiceActivity extends Activity implements OnClickListener{

	private Button se_submit;
	private Intent intent;
	private ImageButton se_back;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
         requestWindowFeature(Window.FEATURE_NO_TITLE); //去标题栏
         setContentView(R.layout.service);
         init();
         // Registered with SysApplication here and removed again on back, keeping that activity
         // list in step with the screens that are open.
         SysApplication.getInstance().addActivity(this);
     }
	public void init(){
		se_back=(ImageButton)findViewById(R.id.se_back);
		se_back.setOnClickListener(this);
		se_submit=(Button)findViewById(R.id.se_submit);
		se_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.se_back:
			SysApplication.getInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.drawable.slide_right_in,
				     R.drawable.slide_left_out);	
			break;
		// Unlike back, this leaves the screen on the stack, so returning from payment lands here
		// again.
		case R.id.se_submit:
			intent=new Intent(ServiceActivity.this,ServicePayActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
	
}
