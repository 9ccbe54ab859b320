/*
 * Lets the user pick phone contacts and import them into the local people store, up to numSize
 * entries in total. init loads the contacts, tags each with a sort letter from its pinyin and
 * shows them on a one-page pager with a letter side bar; the search dialog can replace that list
 * with a filtered one. Taps, select-all and clear-all keep addRelationBeans, checkNum and the
 * adapter's shared per-position flags in step. Confirming starts a worker thread that checks,
 * inserts and optionally uploads each selection. It then reports through the static handler, which
 * closes this screen and opens the next one.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.AddPeopleAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.RelationBean;
import com.syrinia.keji.scretary.control.comutil.AddPinyinComUtil;
import com.syrinia.keji.scretary.control.comutil.CharacterParserUtil;
import com.syrinia.keji.scretary.control.comutil.ContactsUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;
import com.syrinia.keji.scretary.ui.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPeopleActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final String TAG = "AddPeopleActivity";
    /**
     * 最上面的title按钮
     */
    private ImageButton ad_back;

    /**
     * 取消，全选，确定按钮
     */
    private RelativeLayout ad_selectall, ad_selectall_not, ad_sure, ad_search;

    private TextView delete_people, addpeoplehead, ad_selectall_tv;

    /**
     * vp容器及容器中视图
     */
    private ViewPager addPager;

    /**
     * 手机内部联系人容器，内部容器视图
     */
    private ArrayList<View> viewList;
    private View phoneView;

    /**
     * addPager适配器
     */
    private MPaperAdapter addAdapter;

    /**
     * 手机联系人模块
     */
    private ListView phone_list;
    private ListView group_list;
    private SideBar sideBar;
    private TextView dialog;
    private AddPeopleAdapter adapter;
    private AddPinyinComUtil pinyinComparator;

    private String sex;
    private String che;
    private String is_of;
    private ArrayList<PeopleDetail> peopleDetails;
    private PeopleDetail peopleDetail;
    private String detailphone;

    /*************************** 手机连接人存储对象 ************************/
    /**
     * 联系人对象
     */
    private ArrayList<RelationBean> relationBeans;

    /**
     * 添加联系人对象，确定用
     */
    private ArrayList<RelationBean> addRelationBeans;
    /**
     * Snapshot of the stored people, taken just before the import thread starts; that thread
     * checks for duplicates only against it.
     */
    private ArrayList<PeopleDetail> addlist;

    private Intent intent;

    /**
     * 已经选择联系人数目
     */
    private int checkNum;

    CheckBox box;

    /**
     * Upper limit on stored people. Confirming allows at most this minus the current count, so 480
     * stored leaves room for 20.
     */
    private int numSize = 500;

    private View dailogView;
    private EditText se_name_et, se_phone_et;

    private ArrayList<Group> groupList;

    private ServerUsersRequestPara<PeopleDetail> userRequestParas;

    /*** 处理导入联系人结果的Handler */
    public static Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView on the next line; Android throws if a window feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addpeople);

        init();

        // Registered here and removed again by the back button before finish.
        SysApplication.getInstance().addActivity(this);
    }

    /**
     * Must run after setContentView, since every view lookup reads the inflated layout. Inside,
     * sort() must run before the pinyin sort, because pinyinComparator is null until sort()
     * creates it.
     */
    public void init() {
    	/**
    	 * 导入联系人结果的处理
    	 */
    	handler=new Handler(){
    		// The handler is built in init on the main thread, so this runs there even when the
    		// import thread sends the message, and it may show toasts and start activities.
    		public void handleMessage(android.os.Message msg) {
    			super.handleMessage(msg);
    			switch (msg.what) {
				// What 0 ends an import. A null or empty obj shows the default success text; any
				// other text, such as the invalid-number notice, is shown instead. Either way the
				// screen closes and the people list opens.
				case 0:
					String info=(String)msg.obj;
					if (info == null || info.equals("")) {
						ToastUtil.showToast("人脉添加成功");
					}else {
						ToastUtil.showToast(info);
					}
					ProgressBarUtil.dismissBar();
					finish();
					Intent intent=new Intent();
					intent.setClass(AddPeopleActivity.this, PeopleActivity.class);
					startActivity(intent);
					break;
				// What 1 is sent only when the single selected contact is already stored. It opens
				// the detail screen with detailphone, which the worker thread set to that
				// contact's raw phone.
				case 1:
					String infos=(String)msg.obj;
					if (infos == null || infos.equals("")) {
						ToastUtil.showToast("人脉已存在");
					}else {
						ToastUtil.showToast(infos);
					}
					ProgressBarUtil.dismissBar();
					finish();
					Intent intent1=new Intent();
					intent1.setClass(AddPeopleActivity.this, PeoDetailActivity.class);
					intent1.putExtra("detailphone", detailphone);
					intent1.putExtra("importpeople", "importpeople");
					startActivity(intent1);
					break;
				// What 2 runs on into default, whose break ends the switch.
				case 2:
					ToastUtil.showToast("有人脉已存在");
					ProgressBarUtil.dismissBar();
					finish();
					Intent intent2=new Intent();
					intent2.setClass(AddPeopleActivity.this, PeopleActivity.class);
					startActivity(intent2);
				default:
					break;
				}
    		};
    	};
    	//创建自定义字体
    	Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/yahei.ttf");
    	ad_back = (ImageButton) findViewById(R.id.ad_back);
    	ad_back.setOnClickListener(this);
    	addPager = (ViewPager) findViewById(R.id.ad_vp);
    	
    	viewList = new ArrayList<View>();
    	phoneView = LayoutInflater.from(this).inflate(R.layout.add_phone, null);
    	phone_list = (ListView) phoneView.findViewById(R.id.phone_list);
    	sideBar = (SideBar) phoneView.findViewById(R.id.sidrbar);
    	dialog = (TextView) phoneView.findViewById(R.id.dialog);
    	sideBar.setTextView(dialog);
    	relationBeans = new ArrayList<RelationBean>();
    	addRelationBeans = new ArrayList<RelationBean>();
    	// 取得用来转换拼音的
    	CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
    	ContactsUtil contactUtils = ContactsUtil.getInstance();
    	relationBeans = contactUtils.getPhoneContacts(this);
    	
    	// Each contact gets a sort letter from the first letter of its pinyin. A name whose pinyin
    	// starts with z gets "Z"; one starting with a digit gets "#".
    	if (relationBeans != null && relationBeans.size() > 0) {
    		int j = 0;
    		for (j = 0; j < relationBeans.size(); j++) {
    			String str = relationBeans.get(j).name;
    			String pinyin = characterParser.getSelling(str);
    			String sort = pinyin.substring(0, 1).toUpperCase();
    			// 正则表达式，判断首字母是否是英文字母
    			if (sort.matches("[A-Z]")) {
    				relationBeans.get(j).setSortLetters(sort.toUpperCase());
    			} else {
    				relationBeans.get(j).setSortLetters("#");
    			}
    		}
    	}
    	
    	// 调用字母排序功能
    	sort();
    	// 按名称排序源数据
    	Collections.sort(relationBeans, new Comparator<RelationBean>() {
    		
    		// 进行汉字排序
    		public int compare(RelationBean o1, RelationBean o2) {
    			// Plain String order on the raw names. Collections.sort is stable, so the later
    			// pinyin sort keeps this order among contacts its comparator treats as equal.
    			return o1.name.compareTo(o2.name);
    		}
    	});
    	
    	// 根据a-z进行排序源数据
    	Collections.sort(relationBeans, pinyinComparator);
    	// Created only after both sorts, so list positions, side-bar jumps and the position-keyed
    	// selection flags all follow the sorted order.
    	adapter = new AddPeopleAdapter(this, relationBeans);
    	phone_list.setAdapter(adapter);
    	phone_list.setOnItemClickListener(this);
    	// The pager holds this single page.
    	viewList.add(phoneView);
    	
    	addAdapter = new MPaperAdapter(viewList);
    	addPager.setAdapter(addAdapter);
    	ad_selectall = (RelativeLayout) findViewById(R.id.ad_selectall);
    	ad_selectall.setOnClickListener(this);
    	ad_selectall_not = (RelativeLayout) findViewById(R.id.ad_selectall_not);
    	ad_selectall_not.setOnClickListener(this);
    	ad_sure = (RelativeLayout) findViewById(R.id.ad_sure);
    	ad_sure.setOnClickListener(this);
    	ad_search = (RelativeLayout) findViewById(R.id.ad_search);
    	ad_search.setOnClickListener(this);
    	delete_people = (TextView) findViewById(R.id.delete_people);
    	delete_people.setTypeface(typeFace);
    	addpeoplehead = (TextView) findViewById(R.id.addpeoplehead);
    	addpeoplehead.setTypeface(typeFace);
    	ad_selectall_tv = (TextView) findViewById(R.id.ad_selectall_tv);
    	ad_selectall_tv.setTypeface(typeFace);
    }
    
    /**
     * 初始化拼音排序器并绑定侧边字母栏
     * 
     */
    public void sort() {
    	// 实例化汉字转拼音类
    	pinyinComparator = new AddPinyinComUtil();
    	sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
    		public void onTouchingLetterChanged(String s) {
    			// 该字母首次出现的位置
    			int position = adapter.getPositionForSection(s.charAt(0));
    			// The listener reads the adapter field at touch time, so after a search it jumps
    			// within the new list; -1 means no contact has that letter.
    			if (position != -1) {
    				phone_list.setSelection(position);
    			}
    		}
    	});
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ad_back:
			SysApplication.getInstance().removeActivity(this);
			finish();
			overridePendingTransition(R.drawable.slide_right_in,R.drawable.slide_left_out);
			break;
		case R.id.ad_selectall:
			selectAll();
			break;
		case R.id.ad_selectall_not:
			backAll();
			break;
		case R.id.ad_search:
			// Each tap inflates a fresh dialog view, and initSearch binds the two EditText fields
			// before the confirm listener reads them.
			dailogView = LayoutInflater.from(this).inflate(R.layout.add_people_searchdialog_style, null);
			initSearch(dailogView);
			DialogUtil.showDialog(this, dailogView);
			dailogView.findViewById(R.id.search_sure).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Either field may be empty; both go to the contacts query as a PeopleDetail
					// filter.
					String names = se_name_et.getText().toString();
					String phone = se_phone_et.getText().toString();
					PeopleDetail peopleDetail = new PeopleDetail();
					peopleDetail.phone = phone;
					peopleDetail.name = names;
					// A search with hits replaces both lists, so any selection made before the
					// search is dropped; one with none leaves the list and selection shown.
					ContactsUtil contactUtils = ContactsUtil.getInstance();
					ArrayList<RelationBean> found = contactUtils.getPhoneContactsCondition(AddPeopleActivity.this, peopleDetail);
					if (found.size() > 0) {
						relationBeans = found;
						addRelationBeans = new ArrayList<RelationBean>();
						// 取得用来转换拼音的
						CharacterParserUtil characterParser = CharacterParserUtil.getInstance();
						// The load steps from init are repeated for the result, including sort(),
						// which replaces the comparator and the side-bar listener.
						if (relationBeans != null && relationBeans.size() > 0) {
							int j = 0;
							for (j = 0; j < relationBeans.size(); j++) {
								String str = relationBeans.get(j).name;
								String pinyin = characterParser.getSelling(str);
								String sort = pinyin.substring(0, 1).toUpperCase();
								// 正则表达式，判断首字母是否是英文字母
								if (sort.matches("[A-Z]")) {
									relationBeans.get(j).setSortLetters(sort.toUpperCase());
								} else {
									relationBeans.get(j).setSortLetters("#");
								}
							}
						}
						// 调用字母排序功能
						sort();

						// 按名称排序源数据
						Collections.sort(relationBeans, new Comparator<RelationBean>() {

							// 进行汉字排序
							@Override
							public int compare(RelationBean o1, RelationBean o2) {
								return o1.name.compareTo(o2.name);
							}
						});

						// 根据a-z进行排序源数据
						Collections.sort(relationBeans, pinyinComparator);
						adapter = new AddPeopleAdapter(AddPeopleActivity.this, relationBeans);
						phone_list.setAdapter(adapter);

						// A new pager adapter is built over the same one-page viewList and set
						// before the dialog closes.
						addAdapter = new MPaperAdapter(viewList);
						addPager.setAdapter(addAdapter);
						addAdapter.notifyDataSetChanged();
						DialogUtil.cansleDialog();
					} else {
						ToastUtil.showToast("未查找到相应的人脉");
						DialogUtil.cansleDialog();
					}
				}
			});
			// 取消
			dailogView.findViewById(R.id.search_cansle).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogUtil.cansleDialog();
				}
			});
			break;
			
		case R.id.ad_sure:
			// Counts what is already stored to find the free room. With numSize 500 and 480
			// stored, size is 20: up to 20 selections go ahead, and 21 or more only show a toast
			// naming that 20.
			ArrayList<PeopleDetail> peopleDetails=PeopleDetailImpl.getInstance().find(this);
			int size=numSize-peopleDetails.size();
			if (addRelationBeans.size() > 0) {
				if (addRelationBeans.size() <= size) {
					/***
					 * 
					 * 在后台线程中导入选中的联系人
					 */
					ProgressBarUtil.creatBar(this, "正在导入中，亲请稍等...");
					// The progress bar stays up until the handler dismisses it.
					ProgressBarUtil.showBar();
					addlist= PeopleDetailImpl.getInstance().find(this);
					// Runs the inserts off the main thread and reports back only through handler.
					new Thread() {
						@Override
						public void run() {
							int i=0;
							for (RelationBean relationBean : addRelationBeans) {
								PeopleDetail peopleDetail = new PeopleDetail();
								peopleDetail.name = relationBean.name;
								// Trims the number and strips CRLF pairs before validation and
								// insert; the duplicate check and detailphone still use the
								// untrimmed phone.
								String phones = relationBean.phone.toString().trim();
								phones = phones.replaceAll("\r\n", "");
								peopleDetail.phone = phones;
								detailphone=relationBean.phone;
								peopleDetail.group = "未分组";
								boolean state=false;
								// Matches only the snapshot in addlist, so a contact inserted
								// earlier in this same run is not seen as stored.
								for (PeopleDetail peopleinfor : addlist) {
									if (peopleinfor.phone.equals(relationBean.phone)) {
										state=true;
										break;
									}
								}
								if (state) {
									// With several selections, a stored or invalid contact is
									// skipped quietly and still counted in i. With one selection
									// it sends its own message, and continue leaves i below the
									// size so no second message follows.
									if (addRelationBeans.size()>1) {
									}else {
										Message message = new Message();
										message.what = 1;
										message.obj="该手机号码已存在！";
										handler.sendMessage(message);
										continue;
									}
									
								}else {
									// An empty number passes isMobileNO and is inserted.
									boolean ismobile =isMobileNO(phones);
									if (ismobile) {
										long pepleid = PeopleDetailImpl.getInstance().insert(AddPeopleActivity.this, peopleDetail);
										// Uploads only after a successful insert, on Wi-Fi and
										// with the sync setting on; each upload sends the full
										// stored list.
										if (pepleid > 0) {
											boolean is_wifi = iswifi();
											if (is_wifi) {
												//获取基本设置信息的sharedpreferenced文件
												boolean isState = SharedPreUtil.getInstance(AddPeopleActivity.this).getPeopleSyncActivity();
												if (isState) {
													saveUserdatas();
												}
											}
										}
									}else {
										// For a lone invalid number, message 0 carries the error
										// text, so the handler shows it before opening the people
										// list.
										if (addRelationBeans.size()>1) {
										}else {
											Message message = new Message();
											message.what = 0;
											message.obj="手机号码有误！";
											handler.sendMessage(message);
											continue;
										}
									}
								}
								// i reaches the selection count after the last counted contact,
								// and the empty message 0 then shows the default success text.
								i++;
								if (i==addRelationBeans.size()) {
									handler.sendEmptyMessage(0);
								}
							}
							
						}
					}.start();
					// This break belongs to the accepted branch; the two toast branches reach the
					// default case's break instead.
					break;
				} else {
					ToastUtil.showToast("亲，人脉存储上限为500人，您还能导入" + size + "人脉,请筛选人脉");
				}
			} else {
				ToastUtil.showToast("请先选中添加人脉");
			}

		default:
			break;
		}
	}

	private boolean iswifi() {
		return CheckHttpUtil.is_wifi(this);
	}

	/***
	 * 
	 * 搜索框内容控件初始化和事件绑定
	 * 
	 * @param view
	 */
	public void initSearch(View view) {
		se_name_et = (EditText) view.findViewById(R.id.se_name_et);
		se_phone_et = (EditText) view.findViewById(R.id.se_phone_et);
		RelativeLayout rela = (RelativeLayout) view.findViewById(R.id.addpeop_seacrh);
		// An alpha of 100 out of 255 leaves the search panel background about 39% opaque.
		rela.getBackground().setAlpha(100);
	}

	/**
	 * Marks every index as selected in the adapter's shared map and rebuilds addRelationBeans from
	 * scratch, so repeating it adds no duplicates; checkNum becomes the list size.
	 */
	void selectAll() {
		addRelationBeans.clear();
		for (int i = 0; i < relationBeans.size(); i++) {
			AddPeopleAdapter.getIsSelected().put(i, true);
			addRelationBeans.add(relationBeans.get(i));
		}
		checkNum = relationBeans.size();
		adapter.notifyDataSetChanged();// 刷新adapter
	}

	/**
	 * Unflags each selected index and drops its bean, lowering checkNum once per index.
	 */
	void cansleAll() {
		for (int i = 0; i < relationBeans.size(); i++) {
			if (AddPeopleAdapter.getIsSelected().get(i)) {
				AddPeopleAdapter.getIsSelected().put(i, false);
				addRelationBeans.remove(relationBeans.get(i));
				checkNum--;
			}
		}
		adapter.notifyDataSetChanged();// 刷新adapter
	}

	/**
	 * Does the same steps as cansleAll in a different order; indices that are not flagged are left
	 * alone.
	 */
	void backAll() {
		for (int i = 0; i < relationBeans.size(); i++) {
			if (AddPeopleAdapter.getIsSelected().get(i)) {
				AddPeopleAdapter.getIsSelected().put(i, false);
				checkNum--;
				addRelationBeans.remove(relationBeans.get(i));
			}
		}
		adapter.notifyDataSetChanged();// 刷新adapter
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		case R.id.phone_list:
			// The row's ViewHolder comes from the view tag. Toggling its checkbox and storing the
			// result by position keeps the adapter flag, checkNum and addRelationBeans in step.
			AddPeopleAdapter.ViewHolder holder = (AddPeopleAdapter.ViewHolder) v.getTag();
			holder.checkbox.toggle();
			AddPeopleAdapter.getIsSelected().put(position, holder.checkbox.isChecked());
			if (holder.checkbox.isChecked()) {
				checkNum++;
				addRelationBeans.add(relationBeans.get(position));
			} else {
				checkNum--;
				addRelationBeans.remove(relationBeans.get(position));
			}
			ToastUtil.showToast("已选：" + checkNum + "项");
			break;
		}
	}
	
	/**
	 * 保存用户信息
	 */
	private void saveUserdatas() {
		SysApplication.getInstance().getTenlent(this);// 申请注册的渠道
		SysApplication.getInstance().getVersionName(this);// 版本名称
		userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {
		};
		peopleDetail = new PeopleDetail();
		peopleDetails = PeopleDetailImpl.getInstance().find(this);//查询全部人脉信息
		userRequestParas.w = SharedPreUtil.getInstance(this).getPhoneNumber();// 手机号码
		// data is the full stored list read just above, including the contact just inserted.
		userRequestParas.data = peopleDetails;
		// Called on the import's own thread, so the uploads go one after another and the last
		// one, with the whole list, is the one the server keeps. is_of is not read in this class.
		is_of = UserService.serverUsers(userRequestParas);

	}
	//判断手机合法性
	public boolean isMobileNO(String mobiles) {  
		
		// Null or empty counts as valid, so the import inserts such entries.
		if (mobiles == null || mobiles.equals("")) {
			return true;
		}else {
			// Accepts 11 digits: a 1, then 3, 5, 7 or 8 plus any digit, or 47, then eight digits.
			// 13812345678 and 14712345678 match; 14612345678 and 138-1234-5678 do not.
			Pattern p = Pattern.compile("^[1]([3][0-9]{1}|[7][0-9]{1}|[5][0-9]{1}|[8][0-9]{1}|47)[0-9]{8}$");  
	        Matcher m = p.matcher(mobiles);  
	        
	        return m.matches();  
		}
    }  
}
