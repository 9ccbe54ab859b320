/*
 * Screen where the signed-in user creates a business card, or edits one once a month has passed
 * since its last save. On each resume a background task fetches the user's card by phone number. A
 * returned card fills and locks the form, and its updateDate decides whether the card can be
 * edited or the unlock date is shown; no card brings up a welcome dialog. Submitting checks the
 * fields in a fixed order, then hands a BusinessBean to TheoryAddShowPmActivity for preview and
 * finishes. A popup of three cascading spinners, filled from a local city database, builds the
 * city text, and the image buttons open other screens only once the card has an id in code.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.activity.logic.ImgFileListActivity;
import com.syrinia.keji.scretary.adapter.CityAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.core.CityPopWindow;
import com.syrinia.keji.scretary.core.EmailAutoCompleteTextView;
import com.syrinia.keji.scretary.dao.CityDBManager;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.service.BusinessService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own click listener for the submit, back, image and city views, and as the
 * item-selected listener of the three city spinners; each event is told apart by view id.
 */
public class TheoryAddpmActivity extends Activity implements View.OnClickListener,AdapterView.OnItemSelectedListener {
	/**
	 * Cards returned by the name query in GetServiceMoneyTasks; isWeixin scans it for the same
	 * English name under another phone.
	 */
	private List<BusinessBean> listBean=new ArrayList<BusinessBean>();
	private CityPopWindow cityPopWindow;
	private Spinner spinner1 = null;
	private Spinner spinner2 = null;
	private Spinner spinner3 = null;
	/**
	 * Province, city and district picked in the city popup; the confirm button joins them and then
	 * resets all three to an empty string.
	 */
	private String province = "";
	private String city = null;
	private String district = null;
	private CityDBManager dbm;
	private SQLiteDatabase db;
	/**
	 * Industry labels in display order; the spinner adapter wraps this list, and the load task
	 * maps a saved bjobtab back to its index here, so reordering changes which entry is shown.
	 */
	private List<String> list=new ArrayList<String>();
	LayoutInflater inflater;
	private EditText honour_01,honour_02,honour_03;
	private ArrayAdapter<String> adapter;
	private RequestPara<BusinessBean> theoryRequestPara;
	private TextView de_upname_tv,de_jobtab_tv;
	private EditText theory_CHname,theory_Enname,theory_city,theory_campname,theory_telephone,theory_mobile,theory_jj,theory_keyword,theory_jobtag,theory_fczs;
	private EmailAutoCompleteTextView theory_email;
	private UserBean userBean;
	/**
	 * Taken from the loaded card; updateDate plus one month is when editing unlocks, and both
	 * dates are passed on to the next screens.
	 */
	private Date updateDate,updateImgDate;//修改提交更新时间
	private TextView sd_title;
	private EditText de_fczs_tv;
	private EditText e_bankcode,e_hm,e_khh,e_txmm;
	private CheckedTextView cht;
	private ListView listView;
	private String url="";
	private String hangye="";
	/**
	 * Id of the loaded card; it stays empty until a load returns one, and an empty value is what
	 * marks the card as not yet saved for submit and for both image buttons.
	 */
	private String code="";
	/**
	 * isUpdate is set when an existing card is past its lock month, so the next submit click
	 * unlocks the form; isUpdate2 means a submit click runs validation and preview instead.
	 */
	private boolean isUpdate=false;
	private boolean isUpdate2=false;
	private Intent intent;
	private View mainView;
	private ImageButton de_title,f_back;
	private Button fbmp_submit;
	private BusinessBean businessBean,bybusinessBean;
	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;
	private Animation myAnimation; // 动画效果
	/**
	 * Last server response, written by the background tasks and read on the UI thread by the
	 * submit branch and the handler; null until the first load finishes.
	 */
	BusinessBeanResult result;
	private Spinner mySpinner;
	private EditText myTextView;
	private TextView textView_Show;
	private Signal place;
	ArrayList<String> listfile=new ArrayList<String>();
	private String email;
	private String id;
	private String img;
	/**
	 * Image urls of the loaded card, passed unchanged to the image screens; getImg is also the
	 * default image url on submit.
	 */
	private String getImg="";
	private String setImg="";
	private String fuhao="";
	/**
	 * Keeps the screen on and hides the title bar. It fills the industry list before init builds
	 * its adapter from it, reads the stored phone for isWeixin, and registers the activity in the
	 * application's list, which the back button removes it from.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_KEEP_SCREEN_ON,LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕不黑屏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.theory_addmp, null);
		setContentView(mainView);
		
	         list.add("商务/公关服务");
	         list.add("保险/理财顾问");
	         list.add("私人法律顾问");
	         list.add("私人健康专家");
	         list.add("私人形象顾问");
	         list.add("融资/信贷/抵押");
	         list.add("教育/培训/留学");
	         list.add("媒体/广告/策划");
	         list.add("会展/路演/主持");
	         list.add("翻译/撰稿/采编");
	         list.add("网络/软件开发");
	         list.add("电子商务/营运");
	         list.add("旅游/度假服务");
	         list.add("工商/账务代理");
	         list.add("知识产权申报");
	         list.add("其他行业");
		
	    init();
	    listView=(ListView) findViewById(R.id.listView12);
		userPhone=SharedPreUtil.getInstance(this).getPhoneNumber();
		SysApplication.getInstance().addActivity(this);
		
	}
	/**
	 * Binds the form views and wires the four click targets; it must run after setContentView,
	 * since each findViewById here searches the content view.
	 */
	public void init(){
		de_upname_tv=(TextView) findViewById(R.id.de_upname_tv_title);
	
		f_back=(ImageButton) findViewById(R.id.addmp_back);
		f_back.setOnClickListener(this);
		
		fbmp_submit=(Button) findViewById(R.id.fbmp_submit);
		fbmp_submit.setOnClickListener(this);
		
		de_title=(ImageButton) findViewById(R.id.de_title);
		de_title.setOnClickListener(this);
		
		textView_Show=(TextView) findViewById(R.id.textView_Show);
		theory_CHname=(EditText) findViewById(R.id.de_chname_tv);
		theory_Enname=(EditText) findViewById(R.id.de_enname_tv);
		theory_city=(EditText) findViewById(R.id.de_city_tv);
		theory_city.setOnClickListener(this);
		honour_01=(EditText) findViewById(R.id.honour_01);
		honour_02=(EditText) findViewById(R.id.honour_02);
		honour_03=(EditText) findViewById(R.id.honour_03);
		theory_campname=(EditText) findViewById(R.id.de_companyname_tv);
		theory_email=(EmailAutoCompleteTextView) findViewById(R.id.de_email_tv);
		theory_telephone=(EditText) findViewById(R.id.de_telephone_tv);
		theory_mobile=(EditText) findViewById(R.id.de_mobile_tv);
		theory_jj=(EditText) findViewById(R.id.de_jj_tv);
		theory_keyword=(EditText) findViewById(R.id.de_keyword_tv);
		theory_keyword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				 // start is the index where the edit begins, so typing the fifth character (start
				 // 4) shows the hint; it fires again whenever any edit starts at that index.
				 if(start==4){
					 ToastUtil.showToast("关键字请用逗号隔开");
				 }
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
		});
		
		inflater = LayoutInflater.from(this);
		
		/*行业*/
		de_jobtab_tv=(TextView) findViewById(R.id.de_jobtab_tv_txt);
		mySpinner=(Spinner) findViewById(R.id.spinner_City_add);
		// The adapter wraps list itself, so a spinner position equals the list index used by the
		// load task.
		adapter=new ArrayAdapter<String>(TheoryAddpmActivity.this,android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mySpinner.setAdapter(adapter);
		
	}
	/**
	 * Runs on every return to the screen, so the card is fetched again each time; the progress bar
	 * is created before the task starts so the task can dismiss it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean is = CheckHttpUtil.is_wifi(this);
			if(is){
				ProgressBarUtil.creatBar(this, "正在拼命的加载中，亲请稍等...");
				ProgressBarUtil.showBar();
				GetServiceMoneyTaskTowEdit gg=new GetServiceMoneyTaskTowEdit();
				gg.execute("");
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				ProgressBarUtil.dismissBar();
			}
			
	}
	/**
	 * Needs a saved card: with an empty code it only warns. Otherwise it opens ImgFileListActivity
	 * with a bean carrying just the image date and urls, then finishes, so going back does not
	 * return here.
	 */
	public void chise(View v){
		if(code==null||code.equals("")){
			ToastUtil.showToast("请先保存名片才能上传!");
			ProgressBarUtil.dismissBar();
		}else{
			Intent intent=new Intent(this, ImgFileListActivity.class);
			// The image screen locks by the card's last image save, as when opened from de_title.
			BusinessBean card=new BusinessBean();
			card.updateImgDate=updateImgDate;
			card.set_img_url=setImg;
			card.get_img_url=getImg;
			intent.putExtra("business", card);
			 startActivity(intent);
			 finish();
		}
	}
	/**
	 * Phone stored in preferences; isWeixin compares it with each card's owner so the user's own
	 * card is not counted as a duplicate.
	 */
	private String userPhone="";
	/**
	 * English name from the last submit attempt; GetServiceMoneyTasks queries cards by this value.
	 */
	private String wenxin="";
	/**
	 * Message 1 reports a bank account save: an empty account in userBean shows the server
	 * message, otherwise the user is stored and the bank fields are refilled. Message 2 only hides
	 * the progress bar.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(userBean.account ==null||userBean.account.equals("")){
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}else{
					SharedPreUtil.getInstance(TheoryAddpmActivity.this).setUserMsg(userBean);
					initMybank();
					ToastUtil.showToast("提交成功");
					ProgressBarUtil.dismissBar();
				}
				break;
			
			case 2:
				ProgressBarUtil.dismissBar();
				break;
			}
		};
	};
	/**
	 * Reloads the user from preferences, which case 1 has just written. Each bank field is filled
	 * only when its stored value is non-empty, so a blank stored value leaves the field's current
	 * text.
	 */
	private void initMybank() {
		userBean = SharedPreUtil.getInstance(TheoryAddpmActivity.this)
				.getUserMsg();
		if (userBean.account != null && !userBean.account.equals(""))
			e_bankcode.setText(userBean.account);
		if (userBean.bankname != null && !userBean.bankname.equals(""))
			e_khh.setText(userBean.bankname);
		if (userBean.accountname != null && !userBean.accountname.equals(""))
			e_hm.setText(userBean.accountname);
		if (userBean.getpassword != null && !userBean.getpassword.equals(""))
			e_txmm.setText(userBean.getpassword);
	}
	/**
	 * Dispatches by view id. The submit button acts as a two-step switch: with no card id it
	 * validates at once, while for a card past its lock month the first click only unlocks the
	 * fields and the next click validates and previews.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fbmp_submit:
			// No saved card means a new one, so validation and preview run on the first click.
			if(code==null||code.equals("")){
				isUpdate2=true;
			}if(isUpdate2){
				// A fresh bean is built per attempt, so values from an earlier failed attempt
				// never carry over.
				bybusinessBean = new BusinessBean();
				this.bybusinessBean.userhpone=SharedPreUtil.getInstance(this).getPhoneNumber();
				
				this.bybusinessBean.bchname = theory_CHname.getText().toString().trim();
				
					this.bybusinessBean.benname = theory_Enname.getText().toString().trim();
					this.bybusinessBean.bkeyword = theory_keyword.getText().toString().trim();
					// Kept for the name lookup in GetServiceMoneyTasks.
					wenxin=bybusinessBean.benname;
					this.bybusinessBean.bcity = theory_city.getText().toString().trim();
					
				this.bybusinessBean.bcompanyname = theory_campname.getText().toString().trim();
				String bjobtab =mySpinner.getSelectedItem().toString();
				bybusinessBean.bjobtab=bjobtab;
				
				this.bybusinessBean.bemail = theory_email.getText().toString().trim();
				this.bybusinessBean.btelephone = theory_telephone.getText().toString().trim();
				this.bybusinessBean.bmobile = theory_mobile.getText().toString().trim();
				this.bybusinessBean.bjj = theory_jj.getText().toString().trim();
				
				this.bybusinessBean.honourOne = honour_01.getText().toString().trim();
				this.bybusinessBean.honourTwo = honour_02.getText().toString().trim();
				this.bybusinessBean.honourThree = honour_03.getText().toString().trim();
				// 校验未通过时跳出此块，仍继续下面的 isUpdate 判断
				check: {
					// Every value here comes from trim(), so none is null. The checks run in
					// order, and the first empty or malformed field stops the block with its own
					// toast.
					if(!(bybusinessBean.bchname.equals("")||bybusinessBean.bchname==null)){
						
					}else{
						ToastUtil.showToast("中文名不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					
					if(!(bybusinessBean.bcompanyname.equals("")||bybusinessBean.bcompanyname==null)){
						
					}else{
						ToastUtil.showToast("公司名不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					if(!(bybusinessBean.bcity.equals("")||bybusinessBean.bcity==null)){
						
					}else{
						ToastUtil.showToast("城市不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					
					if(!(bybusinessBean.bjobtab.equals("")||bybusinessBean.bjobtab==null)){
						
					}else{
						ToastUtil.showToast("行业不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					// Email is required and must also pass isEmail.
					if(!(bybusinessBean.bemail.equals("")||bybusinessBean.bemail==null)){
						boolean isemail = isEmail(bybusinessBean.bemail);
						if(!isemail){
							ToastUtil.showToast("邮箱格式不对");
							ProgressBarUtil.dismissBar();
							 break check;
						}
					}else{
						ToastUtil.showToast("邮箱不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					if(!(bybusinessBean.btelephone.equals("")||bybusinessBean.btelephone==null)){
						
					}else{
						ToastUtil.showToast("固话不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					// Mobile is optional: an empty value skips the check, and a non-empty one must
					// pass isMobileNO.
					if(!(bybusinessBean.bmobile.equals("")||bybusinessBean.bmobile==null)){
						boolean flag = isMobileNO(bybusinessBean.bmobile);
						if(!flag){
							ToastUtil.showToast("手机格式不对");
							ProgressBarUtil.dismissBar();
							break check;
						}
					}
					if(!(bybusinessBean.bjj.equals("")||bybusinessBean.bjj==null)){
						// The limit includes 300, so 299 characters pass and 300 are rejected.
						if(bybusinessBean.bjj.length()>=300){
							ToastUtil.showToast("简介不能超过300字");
							ProgressBarUtil.dismissBar();
							break check;
						}
					}else{
						ToastUtil.showToast("简介不能为空");
						ProgressBarUtil.dismissBar();
						break check;
					}
					
					
					if(bjobtab.equals("请选择")){
						ToastUtil.showToast("从事行业选择不正确");
						ProgressBarUtil.dismissBar();
						break check;
					}
					
					// Local path, sent as t_url only when the image url comes from the loaded
					// card.
					String url = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/DCIM/files/"; 	
					
					mySpinner.getSelectedItemPosition();
					
					// Copies the loaded id and save date onto the bean; for a new card code is
					// empty.
					this.bybusinessBean.updateDate=updateDate;
					this.bybusinessBean.id=code;
					this.bybusinessBean.set_img_url=getImg;
					// Read again and written back below, replacing the bjobtab set above with the
					// same label.
					String spinner = mySpinner.getSelectedItem().toString();
					intent = new Intent(TheoryAddpmActivity.this,
								TheoryAddShowPmActivity.class);
					// Image url precedence: a url set on this screen wins, then the one from the
					// last server load (none without network or before it ends), else the earlier
					// get_img_url value stays.
					if(img!=null&&!img.equals("")){
						bybusinessBean.set_img_url=img;
					}else if(result!=null&&result.getData()!=null){
						bybusinessBean.set_img_url=result.getData().set_img_url;
						intent.putExtra("t_url", url);
					}
					bybusinessBean.bjobtab=spinner;
					intent.putExtra("business", bybusinessBean);
					intent.putExtra("updateDate", this.updateDate);
					intent.putExtra("t_id","yes");
					// Finishes after starting the preview, so leaving the preview does not return
					// to this form.
					startActivity(intent);
					finish();
				}
			}
			// Runs after the block above. On the first click for an unlocked card isUpdate2 is
			// still false, so only this branch acts, and it flips both flags so the next click
			// validates.
			if(isUpdate){
				this.theory_CHname.setEnabled(true);
				this.theory_Enname.setEnabled(true);
				this.theory_city.setEnabled(true);
				this.mySpinner.setEnabled(true);
				this.theory_campname.setEnabled(true);
				this.theory_email.setEnabled(true);
				this.theory_telephone.setEnabled(true);
				this.theory_mobile.setEnabled(true);
				this.theory_jj.setEnabled(true);
				this.theory_keyword.setEnabled(true);
				this.honour_01.setEnabled(true);
				this.honour_02.setEnabled(true);
				this.honour_03.setEnabled(true);
				
				// While locked, the spinner was hidden and its label shown in textView_Show; this
				// swaps them back.
				this.mySpinner.setVisibility(View.VISIBLE);
				this.textView_Show.setText("");
				
				this.fbmp_submit.setText("预览名片");
				this.isUpdate=false;
				this.isUpdate2=true;
			}
			
			break;
		case R.id.de_title:
			// Like chise it needs a saved card, but it opens TheorylImgActivity with the image
			// data and the phone as t_id, and leaves this screen open.
			if(code==null||code.equals("")){
				ToastUtil.showToast("请先保存名片再发布风采");
				ProgressBarUtil.dismissBar();
			}else{
				intent = new Intent(TheoryAddpmActivity.this,TheorylImgActivity.class);
				String phone=SharedPreUtil.getInstance(this).getPhoneNumber();
				this.bybusinessBean=new BusinessBean();
				this.bybusinessBean.updateImgDate=updateImgDate;
				this.bybusinessBean.set_img_url=setImg;
				this.bybusinessBean.get_img_url=getImg;
					intent.putExtra("business",this.bybusinessBean);
					intent.putExtra("t_id", phone);
					startActivity(intent);
			}
			
			break;
		case R.id.addmp_back:
			// Removed from the application list first, then finished; the transition is set before
			// finish.
			SysApplication.getInstance().removeActivity(this);
			this.overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			TheoryAddpmActivity.this.finish();
			break;
		case R.id.de_city_tv:
			// The confirm button writes to the city field only for BIRTHPLACE, so this must be set
			// before the popup opens.
			this.place = Signal.BIRTHPLACE;
			citySet();
			break;
		default:
			break;
		}
	}
	/**
	 * Blocking fetch of the current user's card, run from a background task. The request carries
	 * tenlent, version and a bean holding only the phone, and the response lands in the shared
	 * result field rather than being returned.
	 */
	private void getBusinessById_size() {
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		theoryRequestPara = new RequestPara<BusinessBean>() {
		};
		RequestParaBuilder.Builder(this.theoryRequestPara, tenlent, version,
				"");
		BusinessBean businessBean = new BusinessBean();
		businessBean.userhpone=SharedPreUtil.getInstance(this).getPhoneNumber();
		this.theoryRequestPara.data = businessBean;	
		result = BusinessService.getBusinessById_size(this.theoryRequestPara);
	}
	
	/**
	 * 初始化第一个Spinner
	 */
	public void initSpinner1() {
		// Loads every row of the province table into spinner1 and registers this activity, so a
		// province choice refills the other two spinners. The loop stops on the last row without
		// reading it, so that row is read after the loop: three rows give two in the loop plus one
		// after. An empty table makes the first read throw, the catch swallows it, and the spinner
		// is left empty.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from province";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				// Column 2 holds the name as GBK-encoded bytes, while the code column is looked up
				// by name.
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				CityItemBean myListItem = new CityItemBean();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			CityItemBean myListItem = new CityItemBean();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
		} catch (Exception e) {

		} finally {
			// Closed in finally, so the database is released even when a read fails.
			dbm.closeDatabase();
			db.close();
		}
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner1.setAdapter(myAdapter);
		spinner1.setOnItemSelectedListener(this);
	}

	/**
	 * 初始化第二个Spinner
	 * 
	 * @param pcode
	 */
	public void initSpinner2(String pcode) {
		// Same read pattern as initSpinner1, but only cities whose pcode matches the chosen
		// province. A blank item with pcode 0 goes to position 0, so the first choice means no
		// city. With no rows the exception comes before that item is added, so the list stays
		// empty.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();

		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from city where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				CityItemBean myListItem = new CityItemBean();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			CityItemBean myListItem = new CityItemBean();
			myListItem.setName(name);
			myListItem.setPcode(code);
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			// Added after the reads, so a failed read leaves no blank item; the last row is
			// appended after it.
			list.add(0, c);
			list.add(myListItem);
		} catch (Exception e) {

		}
		// The catch takes every Exception from the reads, so these close calls still run after a
		// failed query.
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner2.setAdapter(myAdapter);
		spinner2.setOnItemSelectedListener(this);
	}

	/**
	 * 初始化第三个Spinner
	 * 
	 * @param pcode
	 */
	public void initSpinner3(String pcode) {
		// Districts for the given pcode, with the same blank first item. onItemSelected calls it
		// with a city code, and also with a province code when the province changes.
		dbm = new CityDBManager(this);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<CityItemBean> list = new ArrayList<CityItemBean>();
		try {
			String sql = "select * from district where pcode=?";
			Cursor cursor = db.rawQuery(sql, new String[] { pcode });
			cursor.moveToFirst();
			while (!cursor.isLast()) {
				String code = cursor.getString(cursor.getColumnIndex("code"));
				byte[] bytes = cursor.getBlob(2);
				String name = new String(bytes, "gbk");
				CityItemBean myListItem = new CityItemBean();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("code"));
			byte[] bytes = cursor.getBlob(2);
			String name = new String(bytes, "gbk");
			CityItemBean myListItem = new CityItemBean();
			myListItem.setName(name);
			myListItem.setPcode(code);
			CityItemBean c = new CityItemBean();
			c.setName("");
			c.setPcode("0");
			list.add(0, c);
			list.add(myListItem);
		} catch (Exception e) {

		}
		dbm.closeDatabase();
		db.close();
		CityAdapter myAdapter = new CityAdapter(this, list);
		spinner3.setAdapter(myAdapter);
		spinner3.setOnItemSelectedListener(this);
	}

	/**
	 * Builds a new popup over mainView each time. The spinners are looked up in the popup's view
	 * before initSpinner1 fills spinner1; the lower spinners fill from later selections.
	 */
	public void citySet() {
		View showView = inflater.inflate(R.layout.city_popmenu, null);
		cityPopWindow = new CityPopWindow(this, showView, mainView);
		showView.findViewById(R.id.city_sure).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String citys;
						switch (place) {
						case BIRTHPLACE:
							// Joins the parts with '-': province A, city B and district C give
							// A-B-C. An empty city gives just A, A with only a district gives A-C,
							// and an empty district adds nothing.
							if (city == null || city.trim().equals("")) {
								citys = province.trim();
							} else {
								citys = province.trim() + "-" + city.trim();
							}
							if (district != null && !district.equals("")) {
								citys += "-" + district.trim();
							}
							theory_city.setText(citys);
							// Reset so the next popup starts without the previous choice.
							province = "";
							city = "";
							district = "";
							break;

						default:

							break;
						}
						// Dismissed for every place value, including ones with no case here.
						TheoryAddpmActivity.this.cityPopWindow.popupWindow.dismiss();
					}
				});
		spinner1 = (Spinner) showView.findViewById(R.id.spinner1);
		spinner2 = (Spinner) showView.findViewById(R.id.spinner2);
		spinner3 = (Spinner) showView.findViewById(R.id.spinner3);
		spinner1.setPrompt("省");
		spinner2.setPrompt("城市");
		spinner3.setPrompt("地区");
		initSpinner1();
	}

	/**
	 * Selections cascade: a province refills both lower spinners with its code, a city refills
	 * only the districts, and a district just records its name. Names are trimmed before they are
	 * stored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		switch (adapterView.getId()) {
		case R.id.spinner1:// 省
			province = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();
			String pcode1 = ((CityItemBean) adapterView
					.getItemAtPosition(position)).getPcode();
			initSpinner2(pcode1);
			initSpinner3(pcode1);
			break;
		case R.id.spinner2:// 城市
			city = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();
			String pcode2 = ((CityItemBean) adapterView
					.getItemAtPosition(position)).getPcode();
			initSpinner3(pcode2);
			break;
		case R.id.spinner3:// 地区
			district = ((CityItemBean) adapterView.getItemAtPosition(position))
					.getName().trim();
			break;
		default:
			break;
		}
	}
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
	/**
	 * Null or empty counts as valid. Otherwise the number must be 11 digits: a 1, then digits two
	 * and three from 3x, 5x, 7x, 8x or 47, then eight more. For example 15012345678 passes, while
	 * 14612345678 fails at 46.
	 */
	public boolean isMobileNO(String mobiles){
		boolean flag=true; 
    	if(mobiles==null||mobiles.equals("")){
    		flag=true; 
    	}else{
			String telRegex = "^[1]([3][0-9]{1}|[7][0-9]{1}|[5][0-9]{1}|[8][0-9]{1}|47)[0-9]{8}$";
			Pattern p = Pattern.compile(telRegex);
			Matcher m = p.matcher(mobiles);
			// Prints the match result to standard output before using it.
			System.out.println(m.matches()+"---");
			flag=m.matches();
    	}
		return flag; 
    } 
	
	/**
	 * Splits on the full-width comma only; empty input, or at least two parts, passes. split drops
	 * trailing empty strings, so 'a，' gives one part and fails while 'a，b' gives two and passes.
	 * An ASCII comma does not count as a separator here.
	 */
	public boolean isKey(String key){
		boolean flag=true;
		if(key==null||key.equals("")){
			flag=true;
		}else{
			
			String[] k = key.split("，");
			 if(k.length>1){
				 flag=true;
			 }else{
				 flag=false;
			 }
		}
		
		
		return flag;
	}
	
	/**
	 * Before @ it accepts letters, digits, underscore, hyphen and dot. After @ it takes dot-ended
	 * labels and then a suffix of 2 to 4 letters or 1 to 3 digits, or a bracketed dotted-number
	 * form. So a domain ending in a three-letter suffix passes, and one ending in a single letter
	 * fails.
	 */
	public boolean isEmail(String email){   
	    String str="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";   //@及之前及之后的规则
	   
	    //创建一个样式模板
	    Pattern p = Pattern.compile(str);
	    Matcher m = p.matcher(email); //把邮箱地址的字符串和样式模板比较
	    System.out.println(m.matches()+"---");
	    return m.matches();   
	}
	/**
	 * Fails when another user's card in listBean uses this English name. Empty input passes, and a
	 * card whose owner phone equals userPhone is never counted. The result depends on
	 * GetServiceMoneyTasks having filled listBean first.
	 */
	public boolean isWeixin(String weixin){
		int num=0;
		if(weixin.length()>0){
			for (BusinessBean b : listBean) {
  				if(b.benname!=null&&(!b.benname.equals(""))){
  					if(b.benname.equals(weixin)&&!b.userhpone.equals(userPhone)){
  						num++;
  					}
  				}
  			}
		}else{
			return true;
		}
		if(num>0){
			return false;
		}else{
			return true;
		}
		
	}
     /**
      * The background step only returns the email. onPostExecute reads the field again and shows a
      * toast when it is non-empty and fails isEmail.
      */
     class GetServiceMoneyTaskTowYANZHEN extends AsyncTask<String, String, String>{
     @Override
		protected String doInBackground(String... params) {
    	 if(email!=null&&(!email.equals(""))){
    		 return email;
		}
    	 return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(email!=null&&(!email.equals(""))){
    		    boolean isemail = isEmail(email);
    		    if(!isemail){
    		    	ToastUtil.showToast("email");
					ProgressBarUtil.dismissBar();
					return;
    		    }
    		}
		}
	 }
	/**
	 * The load task started from onResume: its background step does the blocking request, and its
	 * UI step fills and locks the form.
	 */
	class GetServiceMoneyTaskTowEdit extends
			AsyncTask<String, String, BusinessBeanResult> {
		/*
		 * 运行在后台的操作函数
		 * 
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 */
		@Override
		protected BusinessBeanResult doInBackground(String... params) {
			// Fills the shared result field; both branches below return it, so success is judged
			// only in onPostExecute.
			getBusinessById_size();
			ProgressBarUtil.dismissBar();
			if (result.state.equals("1")) {
				return result;
			} else {
				return result;
			}
		}

		/*
		 * 运行结束后执行的操作
		 * 
		 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
		 */
		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			// State 1 with a card copies the id, dates, image urls and fields into the form. State
			// 1 with no card means none is saved yet, so a welcome dialog shows instead. Any other
			// state shows the server message.
			super.onPostExecute(result);
			if (result.state.equals("1")) {
				if(result.getData()!=null){
					
					de_upname_tv.setText("我的名片");
					businessBean = result.getData();
					updateDate = result.getData().updateDate;
					updateImgDate = result.getData().updateImgDate;
					//id
					code = result.getData().id;
					// 设置提交的图片地址 设置
					setImg=result.getData().set_img_url;
					// 获取提交的图片地址 获取
					getImg=result.getData().get_img_url;
					//中文名
					theory_CHname.setText(result.getData().bchname);
					//英文名
					theory_Enname.setText(result.getData().benname);
					//城市
					theory_city.setText(result.getData().bcity);
					/*行业选择*/
					int num=0;
					// Maps the saved label to its list index. i is counted before the compare, so
					// the third label gives i 3 and num 2; with no match num stays 0 and the first
					// label is shown.
					String job = result.getData().bjobtab;
					int i=0;
					for (String string : list) {
						i++;
						if(job.equals(string)){
							num=i-1;
							mySpinner.setSelection(num);
							break;
						}
					}
					//公司
					theory_campname.setText(result.getData().bcompanyname);
					//邮箱
					theory_email.setText(result.getData().bemail);
					//固话
					theory_telephone.setText(result.getData().btelephone);
					//手机
					theory_mobile.setText(result.getData().bmobile);
					//简介
					theory_jj.setText(result.getData().bjj);
					//关键字
					theory_keyword.setText(result.getData().bkeyword);
					honour_01.setText(result.getData().honourOne);
					honour_02.setText(result.getData().honourTwo);
					honour_03.setText(result.getData().honourThree);
					/* 判断当前时间是否已过上次提交后一个月 */
					hangye = result.getData().bjobtab;
					// Unlock time is one calendar month after updateDate; Calendar clamps the day,
					// so a save on day 31 unlocks on the last day of a shorter next month.
					Calendar cal = Calendar.getInstance();
					cal.setTime(updateDate);
					cal.add(Calendar.MONTH, 1);
					Date date = cal.getTime();
					long unlockTime = date.getTime();
					long now = new Date().getTime();
					// Both branches lock every field and replace the spinner with its label. Only
					// when unlocked does the button stay usable, with isUpdate set for the next
					// click.
					if (now >= unlockTime) {
						fbmp_submit.setText("修改名片");
						theory_CHname.setEnabled(false);
						theory_Enname.setEnabled(false);
						theory_city.setEnabled(false);
						mySpinner.setEnabled(false);
						theory_campname.setEnabled(false);
						theory_email.setEnabled(false);
						theory_telephone.setEnabled(false);
						theory_mobile.setEnabled(false);
						theory_jj.setEnabled(false);
						theory_keyword.setEnabled(false);
						honour_01.setEnabled(false);
						honour_02.setEnabled(false);
						honour_03.setEnabled(false);
						mySpinner.setVisibility(View.GONE);
						textView_Show.setText(list.get(num));
						isUpdate = true;
					} else {
						isUpdate = false;
						theory_CHname.setEnabled(false);
						theory_Enname.setEnabled(false);
						theory_city.setEnabled(false);
						mySpinner.setEnabled(false);
						theory_campname.setEnabled(false);
						theory_email.setEnabled(false);
						theory_telephone.setEnabled(false);
						theory_mobile.setEnabled(false);
						theory_jj.setEnabled(false);
						theory_keyword.setEnabled(false);
						honour_01.setEnabled(false);
						honour_02.setEnabled(false);
						honour_03.setEnabled(false);
						mySpinner.setVisibility(View.GONE);
						textView_Show.setText(list.get(num));
						// Shows the unlock date in year-month-day form on the disabled button.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
						String dateText=sdf.format(date);
						fbmp_submit.setText("您于"+dateText+"后方可修改");
						fbmp_submit.setEnabled(false);
					}
				}else{
					// The dialog text lists the publishing rules, including the one-month lock;
					// tapping its cancel view, or anywhere on it, closes it.
					View view = LayoutInflater.from(TheoryAddpmActivity.this).inflate(R.layout.theory_dialog,null);
					sd_title=(TextView) view.findViewById(R.id.sd_title);
					sd_title.setText("欢迎您来到人脉商圈发布名片,收获商机!\n\n>请发布真实有效信息，如有虚假取消发布\n>名片发布后一个月内不能修改请认真核对\n>请您随时查看留言,避免错失商机\n>为提高服务体验,请多提建议,感谢支持!");
					RelativeLayout v1=(RelativeLayout) view.findViewById(R.id.set_exit_wai);
					// Alpha 100 out of 255 makes the outer background partly transparent.
					v1.getBackground().setAlpha(100);
			        DialogUtil.showDialog(TheoryAddpmActivity.this, view);
					view.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cansleDialog();
						}
					});
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							DialogUtil.cansleDialog();	
						}
					});	
				}
				

			} else {
				ToastUtil.showToast(result.msg);
				ProgressBarUtil.dismissBar();
				return;
			}
		}
	}
	
	
	/**
	 * Builds, without showing, an alert with the same rules text and one button that closes it;
	 * the caller must show the returned dialog.
	 */
	private Dialog ExitDialog(TheoryAddpmActivity context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("欢迎您来到人脉商圈发布名片,收获商机!\n>请发布真实有效信息，如有假取消发布;\n>名片发布后,一个月内不能修改,请认真核对,\n>请您随时查看留言,以防错失商机;\n>为提高服务体验,请多提建议,感谢支持。");
		// 负面文本
		builder.setNegativeButton("我知道了！", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}
	/**
	 * Fills the form from the already loaded result without a new request and makes each field
	 * non-focusable. If no load has finished it returns null and changes nothing.
	 */
	class GetServiceMoneyTaskTow extends
			AsyncTask<String, String, BusinessBeanResult> {
		@Override
		protected BusinessBeanResult doInBackground(String... params) {

			// Reads the shared field on the worker thread; no network call is made.
			if (result != null) {
				return result;
			} else {
				return null;
			}

		}

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// getData is read without a null check, so this task needs a result that holds a
				// card.
				theory_CHname.setText(result.getData().bchname);
				theory_CHname.setFocusable(false);
				theory_Enname.setText(result.getData().benname);
				theory_Enname.setFocusable(false);
				theory_city.setText(result.getData().bcity);
				theory_city.setFocusable(false);
				theory_campname.setText(result.getData().bcompanyname);
				theory_campname.setFocusable(false);
				theory_email.setText(result.getData().bemail);
				theory_email.setFocusable(false);
				theory_telephone.setText(result.getData().btelephone);
				theory_telephone.setFocusable(false);
				theory_mobile.setText(result.getData().bmobile);
				theory_mobile.setFocusable(false);
				theory_jj.setText(result.getData().bjj);
				theory_jj.setFocusable(false);
				theory_keyword.setText(result.getData().bkeyword);
				theory_keyword.setFocusable(false);
			}
		}
	}
	/**
	 * 查询名片
	 * **/
	class GetServiceMoneyTasks extends
			AsyncTask<String, String, BusinessBeanResult> {
		/**
		 * Looks up cards by the English name from the last submit attempt and, on state 1, stores
		 * them in listBean for isWeixin; it also overwrites the shared result field.
		 */
		@Override
		protected BusinessBeanResult doInBackground(String... params) {

			String tenlent = SysApplication.getInstance().getTenlent(TheoryAddpmActivity.this);
			String version = SysApplication.getInstance().getVersionName(TheoryAddpmActivity.this);
			theoryRequestPara = new RequestPara<BusinessBean>() {
			};
			BusinessBean bean=new BusinessBean();
			RequestParaBuilder.Builder(theoryRequestPara, tenlent, version,
					"");
			bean.benname=wenxin;
			theoryRequestPara.data = bean;
			result = BusinessService.getBusinessCondition(theoryRequestPara);
			if (result.state.equals("1")) {
				return result;
			} else {
				return result;
			}
			
		}

		@Override
		protected void onPostExecute(BusinessBeanResult result) {
			super.onPostExecute(result);
			if(result.state.equals("1")){
				// Replaces the list as a whole; a failed query keeps the previous list.
				listBean=result.getDatas();
				listBean.size();
			}
		}
	}
}
