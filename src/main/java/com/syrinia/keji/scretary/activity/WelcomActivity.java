/*
 * Acts as the launch screen: after a two-second delay it sends the user to first-run database
 * seeding, a gesture screen or the login view, and it also hosts the login and registration forms,
 * which are inflated once and swapped in with setContentView. Worker threads build a RequestPara
 * from the tenant and version strings, call UserService, and report back by sending message codes
 * to the static handler, whose switch picks the next UI step. Shared state includes the session
 * map holding the server-issued verification code, the regist and refer result codes, and request
 * and bean fields that several threads overwrite. init must run before login and regist, because
 * it sets the inflater they use.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.teachadapter.VerticalAdapter;
import com.syrinia.keji.scretary.adapter.teachadapter.VerticalViewPager;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.RegistBean;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.SmsManagerUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.UserInfoImpl;
import com.syrinia.keji.scretary.model.AuthCodeResult;
import com.syrinia.keji.scretary.model.CodeResult;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.AuthCodePara;
import com.syrinia.keji.scretary.model.input.RegistPara;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.RunInBackService;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.TypeFaceClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomActivity extends Activity implements OnClickListener {
	private boolean isPhone=false,isoncl=true;
	private String pid,fid;
	private final String TAG = "WelcomActivity";
	/**
	 * Filled from the default display on every onCreate and exposed as public statics.
	 */
	public static int screenWidth, screenHeight;
	private ArrayList<ContentValues> contentValues;
	private ArrayList<ContentValues> publicFestivalValues;
	private LinearLayout r_refer_l;
	private ArrayList<ContentValues> selfFestivalValues;
	private ArrayList<ContentValues> returnFestivalValues;
	private ArrayList<ContentValues> festivalValues;
	private ArrayList<ContentValues> IntenlFestivals;
	private Button checking;
	/**
	 * Result code of UserService.appLogin: 1 leads to message 2 (logged in), 2 leads to message 5
	 * (service-expired dialog), and any other value shows the login-failure toast.
	 */
	private int refer;
	private RegistPara registPara;
	private EditText rg_user_et, rg_pass_et, rg_copass_et, rg_refer_et,
			rg_test_et;
	private VerticalViewPager verticalPager;
	private TextView user_server;
	private List<View> verticalViews;
	/**
	 * Holds the code returned by GetAuthCodeTask under the key "sessionyzm". getAuthCode replaces
	 * the whole map, so a code from an earlier request can no longer match.
	 */
	private HashMap<String, String> session = new HashMap<String, String>();
	/**
	 * Static and reassigned by each init call. It is reached from worker threads through
	 * sendEmptyMessage, so its handleMessage work runs on the thread that created it.
	 */
	public static Handler handler;
	private Button lg_sure;
	private VerticalAdapter vAdapter;
	private TextView user_pwd, de_xieyi;
	/**
	 * The initial routing message, with what set to 0 by default or 6 when the launching intent
	 * asks for the login screen.
	 */
	private Message msg;
	private EditText lo_user_et, lo_pass_et;
	private Button lg_regist;
	private Button lo_login;
	private Button lo_regist;
	View registView, loginView;
	LayoutInflater inflater;
	private CheckBox de_img;
	private ImageButton rg_back;
	private ImageView friend_check, self_check;
	private Intent intent;

	/**
	 * Starts at 100. A registration thread posts message 3 only when UserService.appRegist returns
	 * something other than 100, and message 3 treats any nonzero value as success and 0 as
	 * failure.
	 */
	private int regist = 100;
	public static Map festivalmap;
	/**
	 * Mirrors the agreement checkbox. lg_sure registers only while this is true.
	 */
	private boolean isCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before content is set, so this has to stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		setContentView(R.layout.welcome);
		// Order matters: init creates the handler and inflater and queues the routing message,
		// then login and regist inflate their views with that inflater, well before the delayed
		// message arrives.
		init();
		login();
		regist();
		SysApplication.getInstance().addActivity(this);
		CheckHttpUtil.checkhttp(this);
		
		// JPush is initialised only when CheckHttpUtil reports a usable network at creation time.
		boolean fiwi = is_wifi();
		if (fiwi) {
			JPushInterface.setDebugMode(true);
			JPushInterface.init(WelcomActivity.this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NotificationManager mNM= (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNM.cancelAll();//清空所有通知
			 AlarmManagerUtil.getInstance(this).cansleCast();
			finish();//结束退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
			moveTaskToBack(false);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void onResume() {
		boolean isw = is_wifi();
		if (isw) {
			// Static lifecycle hook on MainActivity, called only when the network check passes. It
			// is paired with the same check in onPause.
			MainActivity.onResume(this);
		}
		super.onResume();
		// Clears the referrer field on every resume, so a value typed before leaving to another
		// screen, such as the agreement page, is discarded.
		rg_refer_et.setText("");
	}

	@Override
	protected void onPause() {
		boolean is = is_wifi();
		if (is) {
			MainActivity.onPause(this);
		}
		super.onPause();
	}

	public void init() {
		// Dispatches message codes: 0 for initial routing, 2 for a successful login, 3 for a
		// finished registration, 4 for a verified referrer, 5 for an expired service and 6 to go
		// straight to login.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					// On first launch teach seeds the local tables and shows login. Otherwise a
					// logged-in user with the gesture flag goes to GestrueActivity, and everyone
					// else gets the login view.
					if (SharedPreUtil.getInstance(WelcomActivity.this).isFirstLand()) {
						teach();
					} else {
						if (SharedPreUtil.getInstance(WelcomActivity.this).isLogin()) {
							if (SharedPreUtil.getInstance(WelcomActivity.this).isGuesture()) {
								finish();
								intent = new Intent(WelcomActivity.this,
										GestrueActivity.class);
								startActivity(intent);
								// The activity is finished and also removed from SysApplication's
								// list, so that list no longer references it after the switch.
								SysApplication.getInstance().removeActivity(WelcomActivity.this);
								overridePendingTransition(R.drawable.slide_right_in,R.drawable.slide_left_out);
							} else {
								setContentView(loginView);
							}
						} else {
							setContentView(loginView);
						}
					}

					break;
				case 2:
					// Runs on the handler thread after appLogin returned 1. It sets the
					// phone-added and people-sync flags before choosing the next screen.
					SharedPreUtil.getInstance(WelcomActivity.this).setisAddPhone(true);
					SharedPreUtil.getInstance(WelcomActivity.this).setPeopleSyncActivity(true);
					ProgressBarUtil.dismissBar();
					
					// With the gesture flag already set the user goes directly to MainActivity.
					// Without it, the gesture setup dialog is shown here. The phone save, login
					// flag and profile fetch below run in both cases.
					boolean isguesture = SharedPreUtil.getInstance(WelcomActivity.this).isGuesture();
					if(isguesture){
						Intent intent = new Intent(WelcomActivity.this,MainActivity.class);
						startActivity(intent);
						finish();
					}else{
					DialogUtil.showGestrueDialog(WelcomActivity.this);
					}
					
					// The phone is read from the login field here and captured in a final local,
					// so the worker thread uses this value and never touches the view.
					final String u_user = lo_user_et.getText().toString();
					SharedPreUtil.getInstance(WelcomActivity.this).savePhone(u_user);
					SharedPreUtil.getInstance(WelcomActivity.this).setLogin(true);
					//自动获取用户信息
					new Thread(){
						public void run() {
							userrequestPara=new RequestPara<UserBean>(){
							};
							String tenlent = SysApplication.getInstance().getTenlent(WelcomActivity.this);
							String version = SysApplication.getInstance().getVersionName(WelcomActivity.this);
							RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
							userBean=new UserBean();
							userBean.phone=u_user;
							userrequestPara.data=userBean;
							userBean=UserService.getUserMsg(userrequestPara);
							if(userBean!=null){
								SharedPreUtil.getInstance(WelcomActivity.this).setUserMsg(userBean);
								UserInfoImpl.getInstance().insert(WelcomActivity.this,userBean);
							}
						};
					}.start();
					break;
				case 3:
					ProgressBarUtil.dismissBar();
					// Reached only with a value other than 100, because the worker posts message 3
					// only in that case. 0 means failure, and anything else counts as success.
					if (regist != 0) {
						ToastUtil.showToast("注册成功");			
						// registBean is filled by the lg_sure click. An empty phone skips both the
						// phone save and the welcome SMS.
						if(registBean!=null&&!registBean.phone.equals("")){

							SharedPreUtil.getInstance(WelcomActivity.this).savePhone(registBean.phone);
							// The welcome SMS goes out at most once per install: isFirstSms gates
							// it, and the flag is cleared right after sendSms. A single
							// SendViewBean with id "0000" is addressed to the new user's phone.
							if(SharedPreUtil.getInstance(WelcomActivity.this).isFirstSms()){
								ArrayList<SendViewBean> sendBeans=new ArrayList<SendViewBean>();
								
								SendViewBean sendviewBeans=new SendViewBean();
								sendviewBeans.id="0000";
								sendviewBeans.number=registBean.phone;
								sendviewBeans.cclass="【人脉秘书客服中心】";
								sendviewBeans.festival="【人脉秘书客服中心】";
								sendviewBeans.msg="亲爱的朋友您好！感谢您成为人脉秘书用户，"
										+ "您将享受半年的免费试用服务，试用期之后服务费为88元/年。"
										+ "也请您给我们提出宝贵意见，便于我们改进。"
										+ "此外，您每推荐一个好友注册，推荐人和被推荐人将各获得"
										+ "10元红包，红包可用于人脉秘书续费，祝您工作顺利，生活愉快！";
								sendBeans.add(sendviewBeans);
								SmsManagerUtil.getInstance().sendSms(WelcomActivity.this, sendBeans,"短信测试");
								SharedPreUtil.getInstance(WelcomActivity.this).setFirstSms(false);
							}


						}

						DialogUtil.showGestrueDialog(WelcomActivity.this);
						// After registration the fetched profile is stored only in preferences.
						// The login path also inserts it through UserInfoImpl.
						new Thread(){
							public void run() {
								userrequestPara=new RequestPara<UserBean>(){};
								String tenlent = SysApplication.getInstance().getTenlent(WelcomActivity.this);
								String version = SysApplication.getInstance().getVersionName(WelcomActivity.this);
								RequestParaBuilder.Builder(userrequestPara, tenlent, version, "");
								userBean=new UserBean();
								userBean.phone=registBean.phone;
								userrequestPara.data=userBean;
								userBean=UserService.getUserMsg(userrequestPara);
								if(userBean!=null){
									SharedPreUtil.getInstance(WelcomActivity.this).setUserMsg(userBean);
								}
							};
						}.start();
					} else {
						ToastUtil.showToast("注册失败");
					}
					break;
				case 4:
					// Sent after checkTjh confirmed the referrer. Unlike the direct path in
					// onClick, this registration puts the referrer phone in tjphone rather than
					// refer.
					ProgressBarUtil.creatBar(WelcomActivity.this,  "正在注册中，亲请稍等...");
					ProgressBarUtil.showBar();
					new Thread(){
						public void run() {
							registRequestPara=new RequestPara<RegistPara>(){};
							String tenlent = SysApplication.getInstance().getTenlent(WelcomActivity.this);
							String version = SysApplication.getInstance().getVersionName(WelcomActivity.this);
							RequestParaBuilder.Builder(registRequestPara, tenlent, version, "");
							registPara=new RegistPara();
							registPara.phone=rg_user_et.getText().toString().trim();
							registPara.pwd=rg_pass_et.getText().toString().trim();
							registPara.tjphone=rg_refer_et.getText().toString().trim();
							registRequestPara.data=registPara;
							regist=UserService.appRegist(registRequestPara);
							// A result of 100 posts nothing, so message 3 never runs for that
							// value.
							if(regist!=100){
								handler.sendEmptyMessage(3);
							}
						};
					}.start();
					break;
				case 5:
					ExitDialog(WelcomActivity.this).show();
					break;
				case 6:
					setContentView(loginView);
					break;

				default:
					break;
				}
			}

		};
	
		ToastUtil.initToast(getApplicationContext());

		inflater = getLayoutInflater();
		// Message.obtain takes a pooled message. It is delayed by 2000 ms below, so the splash
		// stays visible for about two seconds.
		msg = Message.obtain();
		msg.what = 0;
		String login=getIntent().getStringExtra("login");
		if(login!=null&&!login.equals("")){
			// An intent extra "login" with value "login" switches the routing to case 6, which
			// skips the first-run and gesture checks.
			if(login.equals("login")){
				msg.what=6;
			}
		}
		String isexit=SharedPreUtil.getInstance(WelcomActivity.this).getExitSign();
		// A non-empty exit sign is cleared and SysApplication.exit is called. In that branch the
		// routing message is never sent.
		if(isexit!=null&&!isexit.equals("")){
			SharedPreUtil.getInstance(WelcomActivity.this).setExitSign(null);
			SysApplication.getInstance().exit();
		}else {
			handler.sendMessageDelayed(msg, 2000);
		}
		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);    
		// Integer.MAX_VALUE asks for every running service the system will report.
		// RunInBackService is started only when none of them has its class name.
		List<ActivityManager.RunningServiceInfo> lists = am.getRunningServices(Integer.MAX_VALUE);    
		// 后台服务未运行时才启动
		boolean running = false;
		for(ActivityManager.RunningServiceInfo info : lists){
			if(RunInBackService.class.getName().equals(info.service
					.getClassName())){
				running = true;
			}
		}
		if(!running){
			 Intent intent = new Intent(this, RunInBackService.class);  
				startService(intent); 
		}
	 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friend_check:
			// The two ImageViews act as a radio pair by swapping backgrounds. "Friend" shows the
			// referrer row, and "self" hides it.
			self_check.setBackgroundResource(R.drawable.radiobutton_false);
			friend_check.setBackgroundResource(R.drawable.radiobutton_true);
			r_refer_l.setVisibility(View.VISIBLE);
			break;
		case R.id.self_check:
			if(rg_refer_et==null){
				rg_refer_et.setText("0");
			}
			self_check.setBackgroundResource(R.drawable.radiobutton_true);
			friend_check.setBackgroundResource(R.drawable.radiobutton_false);
			r_refer_l.setVisibility(View.GONE);
			break;
		case R.id.de_xieyi:
			intent = new Intent(WelcomActivity.this, SetAgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.lg_sure:
			// Checks run in order and stop at the first failure: network, phone of at least 7
			// characters, password of at least 3, matching confirmation, then a code equal to the
			// stored session value, then the agreement checkbox. For example, a six-character
			// phone such as 123456 stops at the first toast.
			boolean is = is_wifi();
			if (is) {
				registBean=new RegistBean();
				registBean.phone=rg_user_et.getText().toString().trim();

				// Logs the phone entered on the registration form at error level.
				Log.e("-------------ee", "registBean.phone="+registBean.phone);
				registBean.pass=rg_pass_et.getText().toString().trim();
				registBean.surePass=rg_copass_et.getText().toString().trim();
				registBean.refer=rg_refer_et.getText().toString().trim();
				registBean.verCode=rg_test_et.getText().toString().trim();

				if (registBean.phone == null
						|| registBean.phone.length() < 7
						) {
					ToastUtil
							.showToast("对不起手机号码格式不正确,请出入正确的手机号");
				} else {
					if (registBean.pass == null
							|| registBean.pass.length() < 3) {
						ToastUtil.showToast("对不起密码不能为空且长度不能小于3位数");
					} else {
						if (registBean.surePass == null
								|| !registBean.surePass.equals(registBean.pass)) {
							ToastUtil
									.showToast("对不起,两次输入密码不一致,请重新输入");
						} else {
							if (registBean.verCode==null ) {
								ToastUtil
										.showToast("对不起,请输入验证码");
							} else {
								if (session.get("sessionyzm")==null || !session.get("sessionyzm").equals(
										registBean.verCode)) {
									ToastUtil
											.showToast("对不起,验证码错误,请重新输入");
								} else {
									if(isCheckBox){
									
									// With no referrer it registers directly. With a referrer it
									// first asks UserService.checkTjh, and only an "Exist" answer
									// moves on to message 4, where registration happens.
									if (registBean.refer == null
											|| registBean.refer.equals("")) {
										ProgressBarUtil.creatBar(WelcomActivity.this, "正在注册中，亲请稍等...");
										ProgressBarUtil.showBar();
										new Thread() {
											public void run() {
												// The worker reads the EditText contents directly
												// rather than reusing registBean, so edits made
												// after the tap are picked up.
												registRequestPara = new RequestPara<RegistPara>() {
												};
												String tenlent = SysApplication
														.getInstance()
														.getTenlent(
																WelcomActivity.this);
												String version = SysApplication
														.getInstance()
														.getVersionName(
																WelcomActivity.this);
												RequestParaBuilder.Builder(
														registRequestPara,
														tenlent, version, "");
												registPara = new RegistPara();
												registPara.phone = rg_user_et
														.getText().toString()
														.trim();
												registPara.pwd = rg_pass_et
														.getText().toString()
														.trim();
												registPara.refer = rg_refer_et
														.getText().toString()
														.trim();
												registRequestPara.data = registPara;
												regist = UserService
														.appRegist(registRequestPara);
												if (regist != 100) {
													handler.sendEmptyMessage(3);
												}
											};
										}.start();

									} else {
										ProgressBarUtil.creatBar(WelcomActivity.this,  "正在验证推介号，亲请稍等...");
										ProgressBarUtil.showBar();
										new Thread(){
											public void run() {
												authRequestPara=new RequestPara<AuthCodePara>(){};
												String tenlent = SysApplication.getInstance().getTenlent(WelcomActivity.this);
												String version = SysApplication.getInstance().getVersionName(WelcomActivity.this);
												RequestParaBuilder.Builder(authRequestPara, tenlent, version, "");
												authCodePara=new AuthCodePara();
												authCodePara.phone=rg_refer_et.getText().toString().trim();
												authRequestPara.data=authCodePara;
												// checkTjh's result is compared with the literal
												// "Exist". Any other answer shows a toast and
												// dismisses the progress bar.
												if(UserService.checkTjh(authRequestPara).equals("Exist")){
													handler.sendEmptyMessage(4);
												}else{
													ToastUtil.showToast("推介号不存在");
													ProgressBarUtil.dismissBar();
												}
											};
										}.start();
									}
									
								}else{
									ToastUtil.showToast("请勾选服务协议");
									ProgressBarUtil.dismissBar();
								}
								}
							}

						}
					}

				}

			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * These request and bean fields are shared and overwritten by every worker thread. Two
	 * requests running at the same time would replace each other's objects.
	 */
	private UserBean userBean;
	private RegistBean registBean;
	private RequestPara<RegistPara> registRequestPara;
	private RequestPara<AuthCodePara> authRequestPara;
	private AuthCodePara authCodePara;
	private RequestPara<UserBean> userrequestPara;
	private TimeCount time;
	/**
	 * Builds an auth-code request for the registration phone, clears the session map and runs
	 * GetAuthCodeTask, which stores the returned code for lg_sure to compare against.
	 */
	void getAuthCode(){
		session=new HashMap<String, String>();
		authRequestPara=new RequestPara<AuthCodePara>(){
		};
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		RequestParaBuilder.Builder(authRequestPara, tenlent, version, "");
		authCodePara=new AuthCodePara();
		authCodePara.phone=rg_user_et.getText().toString().trim();
		authRequestPara.data=authCodePara;
		GetAuthCodeTask authCodeTask = new GetAuthCodeTask();
		authCodeTask.execute("");

	}

	/**
	 * Clears the first-land flag before seeding, so a later launch skips seeding even if an insert
	 * fails. It then fills the group, work-tag, festival and interest tables and shows login.
	 */
	void teach() {
		vAdapter = new VerticalAdapter(verticalViews);
		
		SharedPreUtil.getInstance(WelcomActivity.this).setFirstLand(false);
		initGroup();
		initWorktag();
		initFestival();
		initPeopleLike();
		setContentView(loginView);
	}

	/**
	 * Waits params[0] milliseconds on a background thread, then runs teach on the main thread in
	 * onPostExecute.
	 */
	class NextViewAsyncTask extends AsyncTask<Integer, Void, String> {

		@Override
		protected String doInBackground(Integer... params) {

			try {
				Thread.sleep(params[0]);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			teach();
			super.onPostExecute(result);
		}
	}

	/***
	 * 初始化喜好人脈网的喜好.
	 */
	void initPeopleLike() {
		// The shared contentValues list is replaced at the start of each seed method, so each
		// table gets only its own rows. Here five rows go into "mylike".
		contentValues = new ArrayList<ContentValues>();
		ContentValues cv = new ContentValues();
		cv.put("name", "运动");
		contentValues.add(cv);

		ContentValues cv1 = new ContentValues();
		cv1.put("name", "K歌");
		contentValues.add(cv1);

		ContentValues cv2 = new ContentValues();
		cv2.put("name", "泡吧");
		contentValues.add(cv2);

		ContentValues cv3 = new ContentValues();
		cv3.put("name", "喝酒");
		contentValues.add(cv3);

		ContentValues cv4 = new ContentValues();
		cv4.put("name", "抽烟");
		contentValues.add(cv4);

		BasicImpl.getInstance().inserts("mylike", WelcomActivity.this,
				contentValues);
	}

	/***
	 * 初始化人脈網的組別資料。
	 */
	void initGroup() {
		// Seven group names are inserted into "mygroup" as single-column "name" rows.
		contentValues = new ArrayList<ContentValues>();
		ContentValues cv = new ContentValues();
		cv.put("name", "潜在客户");
		contentValues.add(cv);

		ContentValues cv1 = new ContentValues();
		cv1.put("name", "我的客户");
		contentValues.add(cv1);

		ContentValues cv2 = new ContentValues();
		cv2.put("name", "我的领导");
		contentValues.add(cv2);

		ContentValues cv3 = new ContentValues();
		cv3.put("name", "我的同事");
		contentValues.add(cv3);

		ContentValues cv4 = new ContentValues();
		cv4.put("name", "我的老乡");
		contentValues.add(cv4);

		ContentValues cv5 = new ContentValues();
		cv5.put("name", "我的朋友");
		contentValues.add(cv5);

		ContentValues cv6 = new ContentValues();
		cv6.put("name", "我的同学");
		contentValues.add(cv6);

		BasicImpl.getInstance().inserts("mygroup", WelcomActivity.this,
				contentValues);
	}

	/***
	 * 初始化人脈網的工作標簽
	 */
	void initWorktag() {
		// Eleven work tags are inserted into "worktag".
		contentValues = new ArrayList<ContentValues>();
		ContentValues cv = new ContentValues();
		cv.put("name", "金融系统");
		contentValues.add(cv);

		ContentValues cv1 = new ContentValues();
		cv1.put("name", "律师法务");
		contentValues.add(cv1);

		ContentValues cv2 = new ContentValues();
		cv2.put("name", "教育系统");
		contentValues.add(cv2);

		ContentValues cv3 = new ContentValues();
		cv3.put("name", "学术研究");
		contentValues.add(cv3);

		ContentValues cv4 = new ContentValues();
		cv4.put("name", "媒体记者");
		contentValues.add(cv4);

		ContentValues cv5 = new ContentValues();
		cv5.put("name", "技术人才");
		contentValues.add(cv5);

		ContentValues cv6 = new ContentValues();
		cv6.put("name", "企业老板");
		contentValues.add(cv6);

		ContentValues cv7 = new ContentValues();
		cv7.put("name", "公检法系统");
		contentValues.add(cv7);

		ContentValues cv8 = new ContentValues();
		cv8.put("name", "高级白领");
		contentValues.add(cv8);

		ContentValues cv9 = new ContentValues();
		cv9.put("name", "工商税务");
		contentValues.add(cv9);

		ContentValues cv10 = new ContentValues();
		cv10.put("name", "其他职业");
		contentValues.add(cv10);

		BasicImpl.getInstance().inserts("worktag", WelcomActivity.this,
				contentValues);
	}

	/***
	 * 初始化人脈网的節日資料
	 */
	void initFestival() {

		// Builds 31 rows with fname, fcontent and ftag. Tag "2" is used for the seven rows whose
		// names contain 交易后, tag "1" for ten rows and tag "3" for fourteen. The {昵称} token and the
		// ≈ signs in the templates are stored unchanged.
		festivalValues = new ArrayList<ContentValues>();

		addFestival(
				"生日",
				"{昵称}好！今天是您的生日，在这个亮丽典雅的日子里，我向您致以衷心的祝福，祝您健康吉祥，幸福快乐每一天！",
				"1");

		addFestival(
				"结婚纪念日",
				"{昵称}好！今天是您的结婚≈周年纪念日，我一边分享您的快乐，一边向您送上衷心祝福，祝您夫妻和美，阖家幸福！",
				"1");

		addFestival("父亲节",
				"{昵称}好！好久没联系了，近来可好！今天是父亲节，在这个温暖的日子里，我向您致以美好的祝福，祝您体壮如山，阖家吉祥！",
				"1");

		addFestival(
				"母亲节",
				"{昵称}好！好久没联系了，近来还好吧！今天是母亲节，在这个飘满康乃馨味道的日子里，我向您致以美好的祝福，祝您健康快乐，阖家幸福！",
				"1");

		addFestival(
				"妇女节",
				"{昵称}好！平时联系不多，是不便于打扰！今天是妇女节，在这个充满爱的日子里，我向您表达最美丽的祝愿，愿您永远与快乐相伴，与幸福相依！",
				"1");

		addFestival(
				"教师节",
				"{昵称}好！好久没联系，近来可好！今天是教师节，请允许我向人类灵魂工程师致以最崇高的敬意和祝愿，愿您工作顺利，吉祥安康！",
				"1");

		addFestival("建军节",
				"{昵称}好！好久没联系了，近来还好吧！今天是建军节，是每一位军人的生日，我在此向您致以崇高敬意，愿您吉祥安康，八一节快乐！",
				"1");

		addFestival(
				"记者节",
				"{昵称}好！走过千山和万水，忍着雨打和风吹，每天受累又受罪，心中无怨又无悔，敏锐捕捉白与黑，文章记录是与非，祝记者节快乐，愿您吉祥如意！",
				"1");

		addFestival(
				"交易后次日回访",
				"{昵称}您好！衷心感谢您选择我们的产品，您在使用过程中有任何问题请随时联系我，我将以最快的效率为您服务。望您多注意休息，保重身体，并在此祝愿您吉祥安康！如有打扰，请您谅解！",
				"2");

		addFestival(
				"交易后月度回访",
				"{昵称}您好！今天是您使用我们产品满一个月，不知道您使用的如何？想去电话，又怕打扰到您，如果有什么需要我做的，请您一定要联系我，我将在第一时间为您服务！愿您天天快乐！如有打扰，请您谅解！",
				"2");

		addFestival(
				"交易后半年回访",
				"{昵称}好！时间过得真快，转眼间，您使用我们的产品已经半年了，后续有需要帮助的尽管联系我！同时您要多注意休息，多喝水，多锻炼，您的健康快乐就是我的快乐，愿您天天好心情！",
				"2");

		addFestival("交易后每周年回访",
				"{昵称}好！今天是您使用我们产品的≈周年纪念日了，特别感谢您一直以来对我们的支持和信任，有做的不到位的地方请您批评指正，后续有什么需要帮忙的，请您随时联系我，能为您服务是我最最快乐的事情！衷心祝愿您身体健康，阖家幸福！",
				"2");

		addFestival(
				"认识100天问候",
				"{昵称}您好！感恩缘分，感恩有您，让我100天前今天我有幸认识了您，期待在未来的日子里有机会向您学习，与您交流。衷心祝愿您吉祥如意！",
				"1");

		addFestival(
				"认识周年纪念日问候",
				"{昵称}好！≈年前的今天我很荣幸有缘分认识您，所以每年的今天对我来说都是亲切的！衷心感谢您对我的支持、厚爱，在这个特殊的日子，我衷心祝福您万事如意！",
				"1");
		addFestival(
				"春节",
				"{昵称}春节好,多了的是年轮，不缺的是真挚！祝愿您新春快乐，吉祥多多，阖家安康！",
				"3");
		addFestival(
				"元宵节",
				"{昵称}好！元宵到，汤圆美！值此好日子，我向您送上如汤圆一样圆，如汤圆一样美的祝愿，愿您开心，灿烂每一天！",
				"3");
		addFestival(
				"端午节",
				"{昵称}好！端午到，粽飘香！在此祝愿您节日开心！小长假出行的人多，车多，安全第一哦！",
				"3");
		addFestival(
				"中秋节",
				"{昵称}好！中秋月圆，人团圆，在此向您送上最真诚的祝福，祝福您阖家团圆，和和美美，吉祥安康！",
				"3");
		addFestival(
				"元旦节",
				"{昵称}好，新年已来到，开心问您好！祝愿您新的一年里，身体倍儿棒，事业倍儿顺，心情倍儿爽！",
				"3");
		addFestival("五一劳动节",
				"{昵称}好！劳动者的节日来了，望您节日玩的开心，玩的畅爽，玩的平安！",
				"3");
		addFestival(
				"感恩节",
				"{昵称}好！诚挚感谢您一直以来对我的关心厚爱，有您陪伴是我们的幸运也是对我们的鞭策，值此感恩节之际，我衷心向您说声：谢谢您！祝愿您一生幸福平安！",
				"3");
		addFestival(
				"圣诞节",
				"{昵称}好！平安夜的脚步近了，吉祥的钟声将为您奏响无边的好运，我在此心祝福您平安，吉祥！",
				"3");
		addFestival(
				"立春",
				"{昵称}好！今天立春了，借温煦的春风为您送去春天的祝福，愿您时时春风得意，事事春光明媚！记得及时添减衣服，多吃果蔬哦！",
				"3");
		addFestival(
				"立夏",
				"{昵称}好！夏至来了，烈日炎，白昼长，您要多吃果蔬，酸奶，多喝温水，小粥；少吃油腻、辛辣；随时带好墨镜和伞。祝您快乐安康！",
				"3");
		addFestival(
				"立秋",
				"{昵称}好！署去秋来，又是一场秋雨一次凉，注意早晚添衣裳，空闲时候多揉揉脸，撑撑腰，谨防秋天流行性感冒。祝愿您的金秋硕果累累！",
				"3");
		addFestival(
				"立冬",
				"{昵称}好！又是一年立冬到，生姜羊肉炖煮汤，抓紧时间备冬装，膝盖关节怕着凉，搓手捏脚防冻疮，晚上切记关门窗，愿您冬日喜洋洋！",
				"3");
		addFestival(
				"爱眼日",
				"{昵称}好！好久没联系了，近来可好！今天是爱眼日，您做眼睛保健操没？单次看电脑电视时间别太久哦！愿您天天好心情！",
				"3");
		addFestival(
				"睡眠日",
				"{昵称}好！久未问候，近来可好！想去拜访，又怕打扰，今天是世界睡眠日，望您生活中不要太熬夜，注意休息，临睡前少喝水！愿您天天睡好觉，天天精神爽！",
				"3");

		addFestival(
				"1.交易后",
				"{昵称}好！祝您天天开心。",
				"2");

		addFestival(
				"2.交易后",
				"{昵称}好！祝您天天开心。",
				"2");

		addFestival(
				"3.交易后",
				"{昵称}好！祝您天天开心。",
				"2");

		BasicImpl.getInstance()
				.inserts("festival", WelcomActivity.this, festivalValues);

		// Ten "carerecorder" rows that carry only the festival name and the stored user's phone,
		// with every other column left blank.
		IntenlFestivals = new ArrayList<ContentValues>();

		addIntenlFestival("生日");
		addIntenlFestival("结婚纪念日");
		addIntenlFestival("父亲节");
		addIntenlFestival("母亲节");
		addIntenlFestival("妇女节");
		addIntenlFestival("教师节");
		addIntenlFestival("建军节");
		addIntenlFestival("记者节");
		addIntenlFestival("认识100天问候");
		addIntenlFestival("认识周年纪念日问候");

		BasicImpl.getInstance().inserts("carerecorder", WelcomActivity.this,
				IntenlFestivals);

		// 联系人智能关怀设置的节日（ftime 为 MM-dd）和回访列表
		selfFestivalValues = new ArrayList<ContentValues>();
		addSelfFestival("生日", "", "1");
		addSelfFestival("结婚纪念日", "", "1");
		addSelfFestival("妇女节", "03-08", "1");
		addSelfFestival("建军节", "08-01", "1");
		addSelfFestival("教师节", "09-10", "1");
		addSelfFestival("记者节", "11-08", "1");
		addSelfFestival("认识100天问候", "", "1");
		addSelfFestival("认识周年纪念日问候", "", "1");
		BasicImpl.getInstance().inserts("selffestival", WelcomActivity.this, selfFestivalValues);
		returnFestivalValues = new ArrayList<ContentValues>();
		// One "returnfestival" row per entry in Config.returnFestival, each with a blank time and
		// importance "1".
		for (String festival : com.syrinia.keji.scretary.core.Config.returnFestival) {
			addReturnFestival(festival, "", "1");
		}
		BasicImpl.getInstance().inserts("returnfestival", WelcomActivity.this, returnFestivalValues);
	}

	/**
	 * Appends to selfFestivalValues, which the caller must have created first. initFestival does
	 * that just before its calls.
	 */
	public void addSelfFestival(String festival, String time, String important) {
		ContentValues cv = new ContentValues();
		cv.put("fname", festival);
		cv.put("ftime", time);
		cv.put("fimportent", important);
		selfFestivalValues.add(cv);
	}

	/**
	 * Appends to returnFestivalValues, which must already exist, as it does inside initFestival.
	 */
	public void addReturnFestival(String festival, String time, String important) {
		ContentValues cv = new ContentValues();
		cv.put("fname", festival);
		cv.put("ftime", time);
		cv.put("fimportent", important);
		returnFestivalValues.add(cv);
	}

	/**
	 * Appends to publicFestivalValues. The list must be non-null before any call.
	 */
	public void addPublicFestival(String festival, String time, String important) {
		ContentValues cv = new ContentValues();
		cv.put("fname", festival);
		cv.put("ftime", time);
		cv.put("fimportent", important);
		publicFestivalValues.add(cv);
	}

	/**
	 * Appends one template row to festivalValues, which initFestival creates before its first
	 * call.
	 */
	public void addFestival(String festival, String content, String tag) {
		ContentValues cv = new ContentValues();
		cv.put("fname", festival);
		cv.put("fcontent", content);
		cv.put("ftag", tag);
		festivalValues.add(cv);
	}

	/**
	 * Reads the stored profile on every call. If none is saved, the row's cphone falls back to an
	 * empty string.
	 */
	public void addIntenlFestival(String festival) {
		UserBean ub = SharedPreUtil.getInstance(this).getUserMsg();
		String cphone = "";
		if (ub != null) {
			cphone = ub.phone;
		}
		ContentValues cv = new ContentValues();
		cv.put("cname", "");
		cv.put("cphone", cphone);
		cv.put("ctime", "");
		cv.put("cfestival", festival);
		cv.put("cgroup", "");
		cv.put("cnick", "");
		cv.put("czn", "");
		IntenlFestivals.add(cv);
	}

	/**
	 * Returns CheckHttpUtil.ischeckhttp's answer. Every network-dependent action in this activity
	 * uses it as its gate.
	 */
	public boolean is_wifi() {

		boolean is = CheckHttpUtil.ischeckhttp(this);

		return is;

	}

	// 登陆界面
	void login() {
		// Inflated with a null parent, and kept so the handler and back button can swap it back in
		// with setContentView.
		loginView = inflater.inflate(R.layout.login, null);
		lo_user_et = (EditText) loginView.findViewById(R.id.lo_user_et);
		lo_user_et.setTypeface(TypeFaceClass.typeFace);
		lo_pass_et = (EditText) loginView.findViewById(R.id.lo_pass_et);
		user_pwd = (TextView) loginView.findViewById(R.id.user_pwd);
		user_pwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user_pwd.equals(v)) {
					intent = new Intent(WelcomActivity.this,
							UserPWDActivity.class);
					startActivity(intent);
				}

			}
		});
		lo_login = (Button) loginView.findViewById(R.id.lo_login);
		lo_login.setTypeface(TypeFaceClass.typeFace);
		lo_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean is = is_wifi();
				if (is) {
					if (lo_user_et.getText() != null
							&& !lo_user_et.getText().toString().equals("")) {
						if (lo_pass_et.getText() != null
								&& !lo_pass_et.getText().toString().equals("")) {
							ProgressBarUtil.creatBar(WelcomActivity.this,  "正在拼命的加载中，亲请稍等...");
							ProgressBarUtil.showBar();
							
							// Login sends the raw field text without trim, unlike registration.
							// Non-empty checks on both fields happen before this thread starts.
							new Thread(){
								public void run() {
									registRequestPara=new RequestPara<RegistPara>(){};
									String tenlent = SysApplication.getInstance().getTenlent(WelcomActivity.this);
									String version = SysApplication.getInstance().getVersionName(WelcomActivity.this);
									RequestParaBuilder.Builder(registRequestPara, tenlent, version, "");
									registPara=new RegistPara();
									registPara.phone=lo_user_et.getText().toString();
									registPara.pwd=lo_pass_et.getText().toString();
									registRequestPara.data=registPara;
									refer = UserService.appLogin(registRequestPara);
									if (refer == 1) {
										handler.sendEmptyMessage(2);
									} else if (refer==2) {
										ProgressBarUtil.dismissBar();
										handler.sendEmptyMessage(5);
									} else {
										ToastUtil.showToast("对不起！登陆失败，用户名或密码错误。");
										ProgressBarUtil.dismissBar();
									}
								};
							}.start();

						} else {
							ToastUtil.showToast("对不起，密码不能为空");
						}

					} else {
						ToastUtil.showToast("对不起，用户名不能为空");
					}
				} else {
					ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				}

			}
		});
		lo_regist = (Button) loginView.findViewById(R.id.lo_regist);
		lo_regist.setTypeface(TypeFaceClass.typeFace);
		lo_regist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the registration view. The same inflated instance is reused, so text typed
				// there survives switching views.
				setContentView(registView);
			}
		});

	}
	/**
	 * The positive button saves the login phone and opens ServicePayActivity. The negative button
	 * only dismisses.
	 */
	private Dialog ExitDialog(Context context) {//提示商户服务到期续费的dialog
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		builder.setMessage("亲爱的！您的服务已到期！");
		builder.setPositiveButton("马上去续费", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				SharedPreUtil.getInstance(WelcomActivity.this).savePhone(lo_user_et.getText().toString());
				intent=new Intent(WelcomActivity.this,ServicePayActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				
			}
		});
		return builder.create();	
	}
	// 注册界面
	void regist() {
		registView = inflater.inflate(R.layout.regist, null);
		de_img = (CheckBox) registView.findViewById(R.id.de_img);
		// Both branches store value, so isCheckBox always tracks the checkbox state.
		de_img.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean value) {
				if(value){
					isCheckBox = value;
				}else{
					isCheckBox = value;
				}
				System.out.println(value+"11111111111111111111111");
			}
		});
		rg_user_et = (EditText) registView.findViewById(R.id.rg_user_et);
		de_xieyi = (TextView) registView.findViewById(R.id.de_xieyi);
		de_xieyi.setOnClickListener(this);
		rg_pass_et = (EditText) registView.findViewById(R.id.rg_pass_et);
		rg_copass_et = (EditText) registView.findViewById(R.id.rg_copass_et);
		rg_refer_et = (EditText) registView.findViewById(R.id.rg_refer_et);
		rg_test_et = (EditText) registView.findViewById(R.id.rg_test_et);
		lg_regist = (Button) registView.findViewById(R.id.lg_regist);
		lg_regist.setTypeface(TypeFaceClass.typeFace);
		lg_regist.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for a code only with network and a non-empty phone, then starts a 60-second
				// countdown ticking each second.
				String userPhone=rg_user_et.getText().toString().trim();
				boolean is = is_wifi();
				if (is) {
					
					if(userPhone==null||userPhone.equals("")){
						ToastUtil.showToast("请输入手机号码");
						ProgressBarUtil.dismissBar();
						
					}else{
						getAuthCode();
						time=new TimeCount(60000, 1000);
						time.start();
					}

				} else {
					ToastUtil.showToast("您的网络不可用,请检查网络连接...");
					ProgressBarUtil.dismissBar();
				}
			}

		});

		r_refer_l = (LinearLayout) registView.findViewById(R.id.r_refer_l);
		friend_check = (ImageView) registView.findViewById(R.id.friend_check);
		friend_check.setOnClickListener(this);
		self_check = (ImageView) registView.findViewById(R.id.self_check);
		self_check.setOnClickListener(this);

		lg_sure = (Button) registView.findViewById(R.id.lg_sure);
		lg_sure.setTypeface(TypeFaceClass.typeFace);
		lg_sure.setOnClickListener(this);
		rg_back = (ImageButton) registView.findViewById(R.id.rg_back);
		// Back arrow returns to the login view without clearing the registration fields.
		rg_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				setContentView(loginView);
			}
		});
	}

	/**
	 * Loops forever: every 60 seconds it dismisses the progress bar and re-enables lg_regist.
	 * Exceptions are printed and the loop continues.
	 */
	class ThreadShow implements Runnable {

		@Override
		public void run() {
			while (true) {
				try {
					Thread.sleep(60000);
					ProgressBarUtil.dismissBar();
					lg_regist.setEnabled(true);
					System.out.println("send...");
				} catch (Exception exception) {
					exception.printStackTrace();
					System.out.println("thread error...");
				}
			}
		}
	}

	/**
	 * Countdown for the code button: each tick blocks clicks and shows whole seconds left, and
	 * finishing re-enables the button with a retry label.
	 */
	class TimeCount extends CountDownTimer {       
	    public TimeCount(long millisInFuture, long countDownInterval) {       
	            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔      
	    }       
	    @Override       
	    public void onFinish() {//计时完毕时触发       
	    	lg_regist.setText("重新获得");
	    	lg_regist.setClickable(true);
	    }       
	    @Override       
	    public void onTick(long millisUntilFinished){//计时过程显示       
	    	lg_regist.setClickable(false);
	    	// Integer division drops the remainder; for example, 45300 ms left gives 45300/1000 =
	    	// 45 and shows "45秒".
	    	lg_regist.setText(millisUntilFinished/1000+"秒");       
	    }    

	}
	/**
	 * Calls UserService.getAuthCode off the main thread and returns null in every case. The work
	 * and the toasts happen inside doInBackground.
	 */
	class GetAuthCodeTask extends AsyncTask<String, String, AuthCodeResult> {
		@Override
		protected AuthCodeResult doInBackground(String... params) {
			CodeResult codeResult=UserService.getAuthCode(authRequestPara);
			if(codeResult!=null&&codeResult.getP()!=null){
				// The literal "this_phone_registed" means the phone is already taken. Any other
				// data is stored as the expected code and isPhone is set.
				if(codeResult.getP().getData().equals("this_phone_registed")){
					ProgressBarUtil.dismissBar();
					ToastUtil.showToast("手机号已注册");
					ProgressBarUtil.dismissBar();
				}else{
					ToastUtil.showToast("正在发送验证码...");
					ProgressBarUtil.dismissBar();
					isPhone=true;
					session.put("sessionyzm", codeResult.getP().getData());
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(AuthCodeResult result) {
			super.onPostExecute(result);
		}
	}
}
