/*
 * Shows and edits the family members' names, companies and birthdays stored for one contact, which
 * arrives as a serialized PeopleDetail extra. onCreate inflates the layout and calls init. init
 * wires every field and clear button to onClick, fills the fields from the extra and shows an info
 * dialog. Tapping a birthday view opens a wheel date picker attached to mainView, and a clear
 * button empties its date. The update button switches between enabling every view in listView and
 * saving. A save writes a new PeopleDetail locally and, on Wi-Fi, uploads the stored records on a
 * background thread.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.MDScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.PeoScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ScollViewUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.InvokeResult;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.timeWheel.WheelView;
import com.syrinia.keji.scretary.ui.timeWheel.YearWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脉家庭成员生日
 */
public class PeoMemberActivity extends Activity implements View.OnClickListener{
	
	
	/**
	 * Record passed in under the "PeopleDetail" extra, or null when absent, in which case the
	 * fields start blank. The save branch builds its own local record and never writes back to
	 * this field.
	 */
	private PeopleDetail  peopleDetail;
	private ImageButton de_back;
	/**
	 * Clear buttons for each solar and nl birthday, plus the update button. The ten clear buttons
	 * are also put into listView, so they are enabled and disabled together with the fields.
	 */
	private Button babyBirthdayRemove, fatherBirthdayRemove,fathernlBirthdayRemove, partnerBirthdayRemove, motherBirthdayRemove,  babyBirthdayTwoRemove,updateBtn,
			partnernlBirthdayRemove, mothernlBirthdayRemove, babynlBirthdayRemove, babynlBirthdayTwoRemove;
	/**
	 * Name, company and birthday views for the five members: father, mother, partner and two
	 * babies. Each member has a solar birthday view and an nl one; the nl views are the ones
	 * opened with wheelTimeSetNl.
	 */
	private TextView babyName, fatherName, motherName, partnerName, babyCompany, motherCompany, fatherCompany, partnerCompany, babyBirthday,
			fatherBirthday, motherBirthday, partnerBirthday, babyNameTwo, babyCompanyTwo, babyBirthdayTwo,fathernlBirthday, mothernlBirthday, partnernlBirthday, babynlBirthday, babynlBirthdayTwo;
	//农历按钮
	private Button but1, but2, but3;
	private Intent intent;
	/**
	 * Id copied from the incoming extra and put into the record saved in onClick. It keeps its
	 * initial value when no extra was passed.
	 */
	private String id = "";
	/**
	 * Root of the inflated layout, kept because both picker utilities are built with it.
	 */
	private View mainView;
	/**
	 * btnVlue holds the update button label read on each click. date holds the trimmed text of the
	 * last birthday view tapped and is shared by all birthday cases, each of which overwrites it
	 * before opening a picker.
	 */
	private  String btnVlue = "",date = "";
	/**
	 * Views whose enabled state flips between edit and locked mode: the ten clear buttons, then
	 * name, company, solar and nl birthday for each of the five members, 30 views in all.
	 */
	private List<View> listView;
	/**
	 * Upload payload and the record list it carries. They are held in fields because the thread
	 * started in saveUserdatas reads them after that method has returned.
	 */
	private ServerUsersRequestPara<PeopleDetail> userRequestParas;
	private ArrayList<PeopleDetail> peopleDetails;
	InvokeResult result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 防锁屏
		Window window = getWindow();
		// Keeps the screen on for as long as this window is shown.
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 不显示标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested above, before setContentView, as Android requires. The
		// inflated root is kept in mainView so the pickers can use it later.
		mainView = LayoutInflater.from(this).inflate(R.layout.people_member, null);
		setContentView(mainView); 
	 	// init must run after setContentView because it finds every view by id. The activity is
	 	// then registered with SysApplication, and the back button undoes that with
	 	// removeActivity.
	 	init();
	 	SysApplication.getInstance().addActivity(this);
	}

	/**
	 * Called once from onCreate, and the order of its steps matters. listView is created first
	 * because every block below appends to it. The text watchers are added before the fields are
	 * filled, so dates that are already stored show their clear icon at once.
	 */
	public void init(){
		listView  = new ArrayList<View>();
		intent = getIntent();
		// Null when the caller passed no such extra; the fill step further down is then skipped.
		peopleDetail = (PeopleDetail) intent.getSerializableExtra("PeopleDetail");
		de_back = (ImageButton) findViewById(R.id.de_back);
		de_back.setOnClickListener(this);
		updateBtn =(Button) findViewById(R.id.updateBtn);
		updateBtn.setOnClickListener(this);
		
		//清除按钮
		fatherBirthdayRemove = (Button)findViewById(R.id.fatherBirthdayRemove);
		fatherBirthdayRemove.setOnClickListener(this);
		motherBirthdayRemove = (Button)findViewById(R.id.motherBirthdayRemove);
		motherBirthdayRemove.setOnClickListener(this);
		partnerBirthdayRemove = (Button)findViewById(R.id.partnerBirthdayRemove);
		partnerBirthdayRemove.setOnClickListener(this);
		babyBirthdayRemove = (Button)findViewById(R.id.babyBirthdayRemove);
		babyBirthdayRemove.setOnClickListener(this);
		babyBirthdayTwoRemove = (Button)findViewById(R.id.babyBirthdayTwoRemove);
		babyBirthdayTwoRemove.setOnClickListener(this);
		
		fathernlBirthdayRemove  = (Button)findViewById(R.id.fathernlBirthdayRemove);
		fathernlBirthdayRemove.setOnClickListener(this);
		mothernlBirthdayRemove = (Button)findViewById(R.id.mothernlBirthdayRemove);
		mothernlBirthdayRemove.setOnClickListener(this);
		partnernlBirthdayRemove = (Button)findViewById(R.id.partnernlBirthdayRemove);
		partnernlBirthdayRemove.setOnClickListener(this);
		babynlBirthdayRemove = (Button)findViewById(R.id.babynlBirthdayRemove);
		babynlBirthdayRemove.setOnClickListener(this);
		babynlBirthdayTwoRemove = (Button)findViewById(R.id.babynlBirthdayTwoRemove);
		babynlBirthdayTwoRemove.setOnClickListener(this);
		
		// Clear buttons go into listView first, solar ones and then nl ones, in the order father,
		// mother, partner, baby, second baby.
		this.listView.add(fatherBirthdayRemove);
		this.listView.add(motherBirthdayRemove);
		this.listView.add(partnerBirthdayRemove);
		this.listView.add(babyBirthdayRemove);
		this.listView.add(babyBirthdayTwoRemove);
		
		this.listView.add(fathernlBirthdayRemove);
		this.listView.add(mothernlBirthdayRemove);
		this.listView.add(partnernlBirthdayRemove);
		this.listView.add(babynlBirthdayRemove);
		this.listView.add(babynlBirthdayTwoRemove);
		
		//父亲
		fatherName  = (TextView) findViewById(R.id.fatherName);
		fatherCompany  = (TextView) findViewById(R.id.fatherCompany);
		fatherBirthday  = (TextView) findViewById(R.id.fatherBirthday);
		fatherBirthday.setOnClickListener(this); 
		// With the input type set to TYPE_NULL the view takes no typed input. The date changes
		// only through the picker opened in onClick or through the clear button.
		fatherBirthday.setInputType(InputType.TYPE_NULL);
		//父亲农历
		fathernlBirthday  = (TextView) findViewById(R.id.fathernlBirthday);
		fathernlBirthday.setOnClickListener(this); 
		fathernlBirthday.setInputType(InputType.TYPE_NULL);
		//监听公历和农历生日
		fatherBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				// The clear button gets its icon once the text is longer than one character, which
				// any picked date is. The watcher never removes the icon, so the clear cases in
				// onClick reset the background themselves.
				if(s.length()>1){
					fatherBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		//农历生日
		fathernlBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				// Same rule for the nl field; each watcher only ever touches its own paired clear
				// button.
				if(s.length()>1){
					fathernlBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		
		// Each member's name, company and both birthdays follow the buttons in listView. A new
		// field added to this screen must be appended here too, or the edit and save steps will
		// not toggle it.
		listView.add(fatherName);
		listView.add(fatherCompany);
		listView.add(fatherBirthday);
		listView.add(fathernlBirthday);
		//母亲
		motherName  = (TextView) findViewById(R.id.motherName);
		// The mother, partner, first baby and second baby blocks repeat the father's setup view
		// for view. Each one adds a click listener, no typed input, a watcher on its own clear
		// button, and then four listView entries.
		motherCompany  = (TextView) findViewById(R.id.motherCompany);
		motherBirthday  = (TextView) findViewById(R.id.motherBirthday);
		motherBirthday.setOnClickListener(this); 
		motherBirthday.setInputType(InputType.TYPE_NULL);
		//母亲农历
		mothernlBirthday  = (TextView) findViewById(R.id.mothernlBirthday); 
		mothernlBirthday.setOnClickListener(this); 
		mothernlBirthday.setInputType(InputType.TYPE_NULL);
		//监听公历和农历生日
		motherBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					motherBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		//农历生日
		mothernlBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					mothernlBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		
		
		listView.add(motherName);
		listView.add(motherCompany);
		listView.add(motherBirthday);
		listView.add(mothernlBirthday);
		//伴侣
		partnerName  = (TextView) findViewById(R.id.partnerName);
		partnerCompany  = (TextView) findViewById(R.id.partnerCompany);
		partnerBirthday  = (TextView) findViewById(R.id.partnerBirthday);
		partnerBirthday.setOnClickListener(this); 
		partnerBirthday.setInputType(InputType.TYPE_NULL);
		//伴侣农历
		partnernlBirthday  = (TextView) findViewById(R.id.partnernlBirthday); 
		partnernlBirthday.setOnClickListener(this);
		partnernlBirthday.setInputType(InputType.TYPE_NULL);
		//监听公历和农历生日
		partnerBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					partnerBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		//农历生日
		partnernlBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					partnernlBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		
		listView.add(partnerName);
		listView.add(partnerCompany);
		listView.add(partnerBirthday);
		listView.add(partnernlBirthday);
		//宝宝
		babyName  = (TextView) findViewById(R.id.babyName);
		babyCompany  = (TextView) findViewById(R.id.babyCompany);
		babyBirthday  = (TextView) findViewById(R.id.babyBirthday); 
		babyBirthday.setOnClickListener(this);
		babyBirthday.setInputType(InputType.TYPE_NULL);
		//宝宝农历
		babynlBirthday  = (TextView) findViewById(R.id.babynlBirthday);
		babynlBirthday.setOnClickListener(this);
		babynlBirthday.setInputType(InputType.TYPE_NULL);
		//监听公历和农历生日
		babyBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					babyBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		//农历生日
		babynlBirthday.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					babynlBirthdayRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		
		
		listView.add(babyName);
		listView.add(babyCompany);
		listView.add(babyBirthday);
		listView.add(babynlBirthday);
		//宝宝二号
		babyNameTwo  = (TextView) findViewById(R.id.babyNameTwo);
		// The second baby uses the ...Two views and their own clear buttons, matching the ...Two
		// fields of PeopleDetail read and written in this class.
		babyCompanyTwo  = (TextView) findViewById(R.id.babyCompanyTwo);
		babyBirthdayTwo  = (TextView) findViewById(R.id.babyBirthdayTwo); 
		babyBirthdayTwo.setOnClickListener(this); 
		babyBirthdayTwo.setInputType(InputType.TYPE_NULL);
		//宝宝二号
		babynlBirthdayTwo  = (TextView) findViewById(R.id.babynlBirthdayTwo);
		babynlBirthdayTwo.setOnClickListener(this);
		babynlBirthdayTwo.setInputType(InputType.TYPE_NULL);
		//监听公历和农历生日
		babyBirthdayTwo.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					babyBirthdayTwoRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		//农历生日
		babynlBirthdayTwo.addTextChangedListener(new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) { 
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) { 
				if(s.length()>1){
					babynlBirthdayTwoRemove.setBackgroundResource(R.drawable.xg);
				}
			}
		});
		
		
		listView.add(babyNameTwo);
		listView.add(babyCompanyTwo);
		listView.add(babyBirthdayTwo);
		listView.add(babynlBirthdayTwo);
		
		//传入的数据不为null时填充
 		if(peopleDetail!=null){
 			// The id is taken only here. Without an extra it keeps its initial value, and the
 			// record built on save carries that value.
 			id = peopleDetail.id;
 			fatherName.setText(peopleDetail.fatherName);
 			fatherCompany.setText(peopleDetail.fatherCompany);
 			// Setting a birthday here fires its watcher, so a stored date of two or more
 			// characters shows the clear icon right away.
 			fatherBirthday.setText(peopleDetail.fatherBirthday);
 			fathernlBirthday.setText(peopleDetail.fathernlBirthday);
 			
 			motherName.setText(peopleDetail.motherName);
 			motherCompany.setText(peopleDetail.motherCompany);
 			motherBirthday.setText(peopleDetail.motherBirthday);
 			mothernlBirthday.setText(peopleDetail.mothernlBirthday);
 			
 			partnerName.setText(peopleDetail.partnerName);
 			partnerCompany.setText(peopleDetail.partnerCompany);
 			partnerBirthday.setText(peopleDetail.partnerBirthday);
 			partnernlBirthday.setText(peopleDetail.partnernlBirthday);
 			
 			babyName.setText(peopleDetail.babyName);
 			babyCompany.setText(peopleDetail.babyCompany);
 			babyBirthday.setText(peopleDetail.babyBirthday);
 			babynlBirthday.setText(peopleDetail.babynlBirthday);
 			
 			babyNameTwo.setText(peopleDetail.babyNameTwo);
 			babyCompanyTwo.setText(peopleDetail.babyCompanyTwo);
 			babyBirthdayTwo.setText(peopleDetail.babyBirthdayTwo);
 			babynlBirthdayTwo.setText(peopleDetail.babynlBirthdayTwo);
 		}
		
		// An info dialog built from the nowifi_dialog layout, with its title and button text
		// replaced, is shown every time init runs, that is, on each launch of this screen.
		View view = LayoutInflater.from(this).inflate(R.layout.nowifi_dialog, null);
		// 半透明背景
		RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.set_exit_wai);
		// Alpha 100 out of 255 leaves the outer background about 39 percent opaque, since 100 /
		// 255 ≈ 0.39.
		rl.getBackground().setAlpha(100);
		TextView sd_title = (TextView) view.findViewById(R.id.sd_title);
		sd_title.setText("\u8bb0\u5f55\u4eba\u8109\u5bb6\u5ead\u6210\u5458\u751f\u65e5\u3002\u79d8\u4e66\u4f1a\u751f\u65e5\u5230\u6765\u524d\u4e09\u5929\u63d0\u9192\uff0c\u8bf7\u5173\u6ce8\u672c\u5730\u6d88\u606f\u3002");
		DialogUtil.showDialog(this, view);// 显示dialog弹出窗
		Button sd_cansle = (Button)view.findViewById(R.id.sd_cansle);
		sd_cansle.setText("\u77e5\u9053\u4e86");
		sd_cansle.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				// cansleDialog takes no argument, so the dialog it closes must be the one
				// DialogUtil kept from showDialog above.
				DialogUtil.cansleDialog();
			}
		});
	}
 
	@Override
	public void onClick(View v) {  
		// Dispatches on view id for every view given this listener in init: the back button, each
		// birthday view, each clear button and the update button.
		switch (v.getId()) {
		case R.id.de_back:
			// The activity is removed from SysApplication before finish, undoing the addActivity
			// in onCreate. The transition override comes after finish so that it applies to this
			// exit.
			SysApplication.getInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			break;
		case R.id.fatherBirthday://父亲生日
			// The trimmed current text goes to the picker as its starting date, so reopening a
			// filled field starts from the stored value. Solar fields pass tag 1.
			date = fatherBirthday.getText().toString().trim();
			wheelTimeSet(fatherBirthday,1,date);
			break; 
		case R.id.fatherBirthdayRemove://父亲生日
			// The text is emptied and the icon removed here. The watcher only ever sets the icon,
			// so without the background reset an empty field would keep showing it.
			fatherBirthday.setText("");
			fatherBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.fathernlBirthday://父亲生日农历
			date = fathernlBirthday.getText().toString().trim();
			// nl fields go to the other picker with tag 0 and a fixed literal as isnl, while solar
			// fields use wheelTimeSet.
			wheelTimeSetNl(fathernlBirthday,0,"\u519c\u5386",date);
			break; 
		case R.id.fathernlBirthdayRemove://父亲生日
			fathernlBirthday.setText("");
			fathernlBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.motherBirthday://母亲生日
			date = motherBirthday.getText().toString().trim();
			wheelTimeSet(motherBirthday,1,date);
			break; 
		case R.id.motherBirthdayRemove://母亲生日
			motherBirthday.setText("");
			motherBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.mothernlBirthday://母亲生日
			date = mothernlBirthday.getText().toString().trim();
			wheelTimeSetNl(mothernlBirthday,0,"\u519c\u5386",date);
			break; 
		case R.id.mothernlBirthdayRemove://母亲生日
			mothernlBirthday.setText("");
			mothernlBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.partnerBirthday://伴侣生日
			date = partnerBirthday.getText().toString().trim();
			wheelTimeSet(partnerBirthday,1,date);
			break; 
		case R.id.partnerBirthdayRemove://伴侣生日
			partnerBirthday.setText("");
			partnerBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.partnernlBirthday://伴侣生日
			date = partnernlBirthday.getText().toString().trim();
			wheelTimeSetNl(partnernlBirthday,0,"\u519c\u5386",date);
			break; 
		case R.id.partnernlBirthdayRemove://伴侣生日
			partnernlBirthday.setText("");
			partnernlBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.babyBirthday://宝宝生日
			date = babyBirthday.getText().toString().trim();
			wheelTimeSet(babyBirthday,1,date);
			break;
		case R.id.babyBirthdayRemove://宝宝生日
			babyBirthday.setText("");
			babyBirthdayRemove.setBackgroundResource(0);;
			break; 
		case R.id.babynlBirthday://宝宝生日
			date = babynlBirthday.getText().toString().trim();
			wheelTimeSetNl(babynlBirthday,0,"\u519c\u5386",date);
			break; 
		case R.id.babynlBirthdayRemove://宝宝生日
			babynlBirthday.setText("");
			babynlBirthdayRemove.setBackgroundResource(0);;
			break;
		case R.id.babyBirthdayTwo://宝宝二号生日
			date = babyBirthdayTwo.getText().toString().trim();
			wheelTimeSet(babyBirthdayTwo,1,date);
			break; 
		case R.id.babyBirthdayTwoRemove://宝宝生日
			babyBirthdayTwo.setText("");
			babyBirthdayTwoRemove.setBackgroundResource(0);;
			break; 
		case R.id.babynlBirthdayTwo://宝宝二号生日
			date = babynlBirthdayTwo.getText().toString().trim();
			wheelTimeSetNl(babynlBirthdayTwo,0,"\u519c\u5386",date);
			break; 
		case R.id.babynlBirthdayTwoRemove://宝宝生日
			babynlBirthdayTwo.setText("");
			babynlBirthdayTwoRemove.setBackgroundResource(0);;
			break;
		case R.id.updateBtn://保存编辑信息
			// The label is trimmed before the comparison, so surrounding spaces in the button text
			// do not change the mode.
			btnVlue = updateBtn.getText().toString().trim();
			// The button label doubles as the screen's mode flag. Only this exact literal, the one
			// written back after a save, switches into edit mode; any other label, including the one
			// set on entering edit mode, runs the save branch.
			if(btnVlue.equals("\u7f16\u8f91")){
				// Entering edit mode enables all 30 views at once. No field is read or saved on
				// this click.
				for(View view:listView){
					view.setEnabled(true);
				}
				updateBtn.setText("\u4fdd\u5b58");
			}else{
				// This local record shadows the field of the same name. Every field is saved from
				// its trimmed on-screen text, including empty ones, so clearing a date on screen
				// clears it in storage.
				PeopleDetail peopleDetail = new PeopleDetail();
				peopleDetail.id = id;
				peopleDetail.fatherName = fatherName.getText().toString().trim();
				peopleDetail.fatherCompany = fatherCompany.getText().toString().trim();
				peopleDetail.fatherBirthday = fatherBirthday.getText().toString().trim();
				peopleDetail.fathernlBirthday = fathernlBirthday.getText().toString().trim();
				
				peopleDetail.motherName = motherName.getText().toString().trim();
				peopleDetail.motherCompany = motherCompany.getText().toString().trim();
				peopleDetail.motherBirthday = motherBirthday.getText().toString().trim();
				peopleDetail.mothernlBirthday = mothernlBirthday.getText().toString().trim();
				
				peopleDetail.partnerName = partnerName.getText().toString().trim();
				peopleDetail.partnerCompany = partnerCompany.getText().toString().trim();
				peopleDetail.partnerBirthday = partnerBirthday.getText().toString().trim();
				peopleDetail.partnernlBirthday = partnernlBirthday.getText().toString().trim();
				
				peopleDetail.babyName = babyName.getText().toString().trim();
				peopleDetail.babyCompany = babyCompany.getText().toString().trim();
				peopleDetail.babyBirthday = babyBirthday.getText().toString().trim();
				peopleDetail.babynlBirthday = babynlBirthday.getText().toString().trim();
				
				peopleDetail.babyNameTwo = babyNameTwo.getText().toString().trim();
				peopleDetail.babyCompanyTwo = babyCompanyTwo.getText().toString().trim();
				peopleDetail.babyBirthdayTwo = babyBirthdayTwo.getText().toString().trim();
				peopleDetail.babynlBirthdayTwo = babynlBirthdayTwo.getText().toString().trim();
				
				// Only a result above zero counts as success. Zero or a negative value shows the
				// failure toast and leaves the views enabled, and the label still leads the next
				// click back into this save branch, so the user can retry.
				int value = PeopleDetailImpl.getInstance().updateMember(this,peopleDetail);
				if(value>0){
					ToastUtil.showToast("\u4fdd\u5b58\u6210\u529f!");
					// On success the views lock again, and the label goes back to the literal that
					// the edit check above matches.
					for(View view:listView){
						view.setEnabled(false);
					}
					updateBtn.setText("\u7f16\u8f91");
					//服务器保存用户数据
		        	boolean is_wifi = CheckHttpUtil.is_wifi(this);
		        	if(is_wifi){
		              	saveUserdatas();
		        	}
				}else{
					ToastUtil.showToast("\u4fdd\u5b58\u5931\u8d25!");
				}
			}
			break; 
		}
	}
	
	/**
	 * 滑动农历时间
	 */
	public void wheelTimeSetNl(TextView v, int tag, String isnl, String date) { // 日期控件

		// These static settings are read by the picker classes, so they are set before each
		// construction. getDimension returns pixels as a float and the int cast truncates them,
		// for example 15.75 becomes 15.
		ScollViewUtil.isSelfTime = true;// 不显示系统时间

		YearWheelView.TEXT_SIZE = (int) this.getResources().getDimension(
				R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) this.getResources().getDimension(
				R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) this.getResources().getDimension(
				R.dimen.wheel_padding);

		// The picker is built with the target view v, the three lunar buttons, the tag, isnl and
		// the starting date. The instance is not kept, so any work it does must start from its
		// constructor.
		new MDScollViewUtil(this, mainView, v, but1, but2, but3, tag, isnl,
				date);

	}
	
	/**
	 * 滑动公历时间
	 */
	public void wheelTimeSet(TextView v, int tag,String date) { // 日期控件
		// Solar variant: it sets the flag on PeoScollViewUtil, whereas the nl variant sets it on
		// ScollViewUtil, and then applies the same wheel sizes.
		PeoScollViewUtil.isSelfTime = true;// 不显示系统时间
		YearWheelView.TEXT_SIZE = (int) this.getResources().getDimension(
				R.dimen.wheel_text_size);
		WheelView.TEXT_SIZE = (int) this.getResources().getDimension(
				R.dimen.wheel_text_size);
		YearWheelView.PADDING = (int) this.getResources().getDimension(
				R.dimen.wheel_padding);
		// Unlike the nl picker, this one is built without the three lunar buttons and without an
		// isnl string.
		new PeoScollViewUtil(this, mainView, v, tag,date); 
	}
	
	// 服务器保存用户信息
		private void saveUserdatas() {

			// Reached only after a successful local save while on Wi-Fi. Both SysApplication calls
			// are handed this activity before the payload is built.
			SysApplication.getInstance().getTenlent(this);
			SysApplication.getInstance().getVersionName(
					this);

			// The empty braces create an anonymous subclass, so PeopleDetail stays recorded at run
			// time as the type argument of its generic superclass.
			userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {
			};
			// The payload carries the whole list that find returns, not only the record just
			// saved.
			peopleDetails = PeopleDetailImpl.getInstance().find(
					this);

			// w is set to the phone number stored in SharedPreUtil, and data to the list loaded
			// above.
			userRequestParas.w = SharedPreUtil.getInstance(this)
					.getPhoneNumber();
			userRequestParas.data = peopleDetails;

			// The upload runs on a new thread because Android does not allow network calls on the
			// main thread. Its result is not passed back to this screen.
			Thread thread = new Thread() {
				public void run() {
					// 子线程上传数据
					UserService.serverUsers(userRequestParas);
				}
			};
			// start returns at once, so onClick finishes and the button label changes before the
			// upload completes.
			thread.start();
		}
}
