/*
 * Lets the user pick message recipients on a three-page pager: the people already picked, all
 * contacts sorted with an alphabet side bar, and contacts split by group. onResume loads contacts
 * and groups through the data access classes and rebuilds all three pages. When the intent asks
 * for it, onResume also preloads people from SelfSendActivity's static list. Picks are held both
 * in the static addSendBeans list and in SendAdapter's index-keyed flag map; toggles, select-all
 * and clear update both and then rebuild the picked page. A search dialog builds a PeopleDetail
 * filter, using a hobby picker activity and a province, city and district picker read from a local
 * SQLite database, and confirming starts SelfSendActivity with the picks.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.CityAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.SelectedAdapter;
import com.syrinia.keji.scretary.adapter.SendAdapter;
import com.syrinia.keji.scretary.adapter.SendAdapter.ViewHolder;
import com.syrinia.keji.scretary.adapter.expand.CExpandaListAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.CityItemBean;
import com.syrinia.keji.scretary.beans.Signal;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.PinyinComUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CityPopWindow;
import com.syrinia.keji.scretary.dao.CityDBManager;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;
import com.syrinia.keji.scretary.ui.SideBar;
import com.syrinia.keji.scretary.ui.SideBar.OnTouchingLetterChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Serves as its own listener in three roles: button clicks, taps on the contact list, and
 * selections in the three place spinners of the city picker.
 */
public class SelectSendActivity extends Activity implements OnClickListener,AdapterView.OnItemClickListener, OnItemSelectedListener  {
	private RelativeLayout search_people; 
	private ImageButton sd_back;
	private TextView sd_select_tv;
	RelativeLayout sd_sure;
	
	private ViewPager peoplePager;
	
	private MPaperAdapter paperAdapter;
	private ArrayList<View> viewList;
	private View selectedView;
	private View relationView;
	private View groupView;
	
	private ListView selected_list;
	private ListView relation_list;
	private ExpandableListView group_list;
	CExpandaListAdapter expandaListAdapter;
	private SideBar sideBar;
	private TextView dialog;
	List<List<PeopleDetail>> child;
	List<String> group;
	private RelativeLayout sd_selected;
	private RelativeLayout sd_relation;
	private RelativeLayout sd_group;

	PeopleDetail childItemDetail;
	private PinyinComUtil pinyinComparator;
	private ArrayList<PeopleDetail> groupPeopleDetails;
	private SendAdapter sendAdapter;
	private ArrayList<PeopleDetail> peopleDetails;
	/**
	 * People picked so far, in pick order. Being static it outlives this instance; each full
	 * rebuild in onResume replaces it, and the back button clears it.
	 */
	public static ArrayList<PeopleDetail> addSendBeans;
	private SelectedAdapter selectedAdapter;//已选择的
	private ArrayList<com.syrinia.keji.scretary.adapter.expand.Group> groups;
	public static int cPosition;
	public static int gPosition;

	private ArrayList<PeopleDetail> groupDetails;
	private ArrayList<String> groupNames;
	
	
	RelativeLayout matter;//新事项
	RelativeLayout sd_select;
	RelativeLayout sd_select_not;
	private Intent intent ;
	private String addpeople="";
	private final String TAG = "SendActivity";
	private ImageView onclik_img;
	private ImageView onclik_img2;
	private ImageView onclik_img3;
	private String msgcontent="";
	private View dailogView;//搜索筛选
	//搜索对话框
		private EditText se_name_et;//name
		private EditText se_often_et;//常驻地
		
		
		private  List<String> list = new ArrayList<String>();  
		private ArrayAdapter<String> adapters; 
		private Spinner mySpinner; 
		
		
		
		private  ArrayList<String> list_fenzu;  
		private ArrayAdapter<String> adapters_fenzu; 
		private Spinner spring_fenzu; 
	/**
	 * Row index of the last toggled contact, written in onItemClick.
	 */
	public static int selectItem;//标记列表下标 
	/**
	 * Shows "已选择(n)". Every update writes n from addSendBeans.size().
	 */
	public static TextView sd_selected_tv;
	/**
	 * Moved up and down by toggles and select/clear, but no label reads it; the shown count always
	 * comes from addSendBeans.size().
	 */
	private int checkNum; //记录选中的条目数量

	/**
	 * onResume copies a non-empty value into the dialog's like field and then resets it to "", so
	 * it is used only once.
	 */
	public static String getLike="";
	private EditText se_birthplace_et;//背景
	/**
	 * Set by whichever place field was tapped, so the shared confirm button in citySet knows which
	 * field to fill.
	 */
	private Signal place;//选取地址信号 背景，常驻地
	
	private CityPopWindow cityPopWindow;
	
	/**
	 * Page indices; they must match the order onResume adds views to viewList: selected, then
	 * relation, then group.
	 */
	private final int SELECTED=0;
	private final int RELATION=1;
	private final int GROUP=2;
	/**
	 * Scratch flag for the group-name dedupe loops: after the inner loop it tells whether the name
	 * was already present.
	 */
	private boolean isRepeat=false;
	private String sex;
	private ArrayList<PeopleDetail> searchResults;
	private RadioGroup sexGroup;
	private RadioGroup cheGroup;
	private String che;
	
	private ArrayList<Group> groupList;
	private TextView like;
	
	private EditText se_group_et;
	private EditText se_car_et;//车牌
	private EditText se_jobtag_et;//标签
	private Spinner spinner1=null;
	private Spinner spinner2=null;
	private Spinner spinner3=null;
	private CityDBManager dbm;	
	private SQLiteDatabase db;
	// Empty until a spinner picks, as after each confirm, so a confirm before any pick sets no place.
	private String province="";
	private String city="";
	/**
	 * Starts null, unlike province and city, which is why the confirm checks it for null before
	 * use; each confirm then resets it to "".
	 */
	private String district=null;
	private int position = 0;
	private boolean isSearch=false;
	/**
	 * Set just before LikeActivity starts, so the next onResume keeps the open dialog and the
	 * current picks instead of rebuilding.
	 */
	private boolean likePicking=false;
	private  ArrayList<WorkTag> workList;
	
	/**
	 * Number of people preloaded from SelfSendActivity's list.
	 */
	private int initsize = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Window features must be requested before setContentView, so this call has to stay above
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.select_send);
		// init only finds views and wires listeners; all data loading waits for onResume, which
		// Android runs after onCreate.
		init();
		Intent addintent=this.getIntent();
		 // Read here but used only in onResume and onClick, which both run after onCreate returns.
		 addpeople=addintent.getStringExtra("addpeople");
		 msgcontent=addintent.getStringExtra("msgcontent");
		// Registers in the app-wide activity list; the back button removes it again.
		SysApplication.getInstance().addActivity(this);
	}
	
	public void init(){
		search_people=(RelativeLayout) findViewById(R.id.search_people);
		search_people.setOnClickListener(this);
		sd_back=(ImageButton)findViewById(R.id.sd_back);
		sd_back.setOnClickListener(this);
		sd_selected_tv=(TextView) findViewById(R.id.sd_selected_tv);
		sd_select_tv=(TextView)findViewById(R.id.sd_select_tv);
		
		sd_sure=(RelativeLayout)findViewById(R.id.sd_sure);
		sd_sure.setOnClickListener(this);

		sd_select=(RelativeLayout)findViewById(R.id.sd_select);
		sd_select.setOnClickListener(this);
		sd_select_not=(RelativeLayout)findViewById(R.id.sd_select_not);
		sd_select_not.setOnClickListener(this);
		
		matter=(RelativeLayout)findViewById(R.id.matters);
		matter.setOnClickListener(this);
		
		peoplePager=(ViewPager)findViewById(R.id.sd_vp);
		viewList=new ArrayList<View>();
		
		LayoutInflater inflater=LayoutInflater.from(this);
		// The three page views are inflated once here and reused; onResume only re-adds them to
		// viewList.
		selectedView=inflater.inflate(R.layout.people_selected, null);
		selected_list=(ListView)selectedView.findViewById(R.id.selected_list);

		relationView=inflater.inflate(R.layout.people_relation, null);
		relation_list=(ListView)relationView.findViewById(R.id.relation_list);
		// Only the contact list gets item clicks; the group list has no click listener here.
		relation_list.setOnItemClickListener(this);//relation的监听

		sideBar=(SideBar)relationView.findViewById(R.id.sidrbar);
		dialog=(TextView)relationView.findViewById(R.id.dialog);
		// The side bar shows the touched letter in this text view.
		sideBar.setTextView(dialog);
		
		sd_selected=(RelativeLayout)findViewById(R.id.sd_selected);
		sd_selected.setOnClickListener(this);
		sd_relation=(RelativeLayout)findViewById(R.id.sd_relation);
		sd_relation.setOnClickListener(this);
		sd_group=(RelativeLayout)findViewById(R.id.sd_group);
		sd_group.setOnClickListener(this);
		
		onclik_img=(ImageView)findViewById(R.id.onclik_img);
		onclik_img2=(ImageView)findViewById(R.id.onclik_img2);
		onclik_img3=(ImageView)findViewById(R.id.onclik_img3);
		
		groupView=inflater.inflate(R.layout.people_group, null);
		group_list=(ExpandableListView)groupView.findViewById(R.id.group_list);
		
		
		// Highlights the indicator image under the tab of the current page and clears the other
		// two.
		peoplePager.setOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int arg0) {
				
				if (arg0==SELECTED) {
					onclik_img.setBackgroundResource(R.drawable.img_onclick);
					onclik_img2.setBackgroundResource(0);
					onclik_img3.setBackgroundResource(0);
				}
				if (arg0==RELATION) {
					onclik_img.setBackgroundResource(0);onclik_img2.setBackgroundResource(R.drawable.img_onclick);
					onclik_img3.setBackgroundResource(0);
				}
				if (arg0==GROUP) {
					onclik_img.setBackgroundResource(0);onclik_img2.setBackgroundResource(0);
					onclik_img3.setBackgroundResource(R.drawable.img_onclick);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
							
				}
				});
		
		
	}

@Override
protected void onResume() {
	super.onResume();
	// The dialog's like field is filled here because the hobby picker is a separate activity that
	// returns through a resume.
	if(getLike!=null&&!getLike.equals("")){
		like.setText(getLike); 
		getLike="";
	}
	// Back from the hobby picker, the search dialog is still open: the lists and the picks stay.
	if(likePicking){
		likePicking=false;
		return;
	}
	
	//初始化
	//pinyin
	pinyinComparator=new PinyinComUtil();
	// Maps a touched letter to the first row of that section in the current sendAdapter; -1 means
	// no contact falls under the letter, so the list stays put. The field is read at touch time,
	// so after a search the search adapter is used.
	sideBar.setOnTouchingLetterChangedListener(new OnTouchingLetterChangedListener() {

		@Override
		public void onTouchingLetterChanged(String s) {
			int position=sendAdapter.getPositionForSection(s.charAt(0));
			if (position!=-1) {
				relation_list.setSelection(position);
			}
	}});
	
	// Emptied and refilled so the pager holds exactly three pages after each resume.
	if (viewList != null) {
		viewList.clear();
	}
	// A fresh list on every full resume, so earlier picks are dropped unless the preload below
	// restores them.
	addSendBeans=new ArrayList<PeopleDetail>();

	// 已选择的列表
	selectedAdapter = new SelectedAdapter(this, addSendBeans);
	selected_list.setAdapter(selectedAdapter);
	viewList.add(selectedView);
	//得到所有人员列表	 
	peopleDetails=PeopleDetailImpl.getInstance().find(this);
	// Collections.sort is stable, so this name sort decides the order among people that the pinyin
	// comparator below ranks as equal.
	Collections.sort(peopleDetails,  new Comparator<PeopleDetail>() {
		@Override
		public int compare(PeopleDetail arg0, PeopleDetail arg1) {
			return (arg0.name).compareTo(arg1.name);
		}
	});
	Collections.sort(peopleDetails, pinyinComparator);
	sendAdapter = new SendAdapter(this, peopleDetails);
	relation_list.setAdapter(sendAdapter);
	viewList.add(relationView);

	//分组
	//创建组
	//构造List<Group>，添加Group
	
	groupDetails=peopleDetails;
	groupNames=new ArrayList<String>();
	// "未分组" is always group 0, ahead of the stored groups. Example: stored groups A and B give
	// names [未分组, A, B] with ids id0, id1, id2.
	groupNames.add("未分组");
		
	groupList=GroupImpl.getInstance().find(SelectSendActivity.this);
	for (Group group:groupList){	
		groupNames.add(group.name);
	}
	child=new ArrayList<List<PeopleDetail>>();
	groups=new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
	
	for(int k=0;k<groupNames.size();k++){
		List<PeopleDetail> childs=new ArrayList<PeopleDetail>();
		com.syrinia.keji.scretary.adapter.expand.Group group =new com.syrinia.keji.scretary.adapter.expand.Group("id"+k, groupNames.get(k));		
		//根据key查询数据			
		groupPeopleDetails=PeopleDetailImpl.getInstance().findByGroup(this,groupNames.get(k));
		LogUtil.e(TAG, "groupPeopleDetails:"+groupPeopleDetails.size());
		// The child count is taken from the query size before the members are added one by one.
		group.setChildrennums(groupPeopleDetails.size());
		for (int z=0;z<groupPeopleDetails.size();z++){
			group.addChildrenItem(groupPeopleDetails.get(z));
		}
        groups.add(group);
	}

	expandaListAdapter=new CExpandaListAdapter(this,groups);
	group_list.setAdapter(expandaListAdapter);
	
	viewList.add(groupView);

	paperAdapter=new MPaperAdapter(viewList);
	peoplePager.setAdapter(paperAdapter);
	
	// Opens on the contact page, not the picked page.
	peoplePager.setCurrentItem(RELATION);
	
	//添加别的活动带过来的people
	if(addpeople!=null&&addpeople.equals("yes")){
		// Preload: every passed person goes into addSendBeans, and every contact with the same
		// phone gets its flag set at its index in peopleDetails. Example: a passed person whose
		// phone matches the contact at index 4 sets flag 4 to true. A passed person with no
		// matching contact is still added, so the count can exceed the checked boxes.
		if(SelfSendActivity.peopledetaillist!=null&&SelfSendActivity.peopledetaillist.size()>0){
			//设置已选择的人员列表
			initsize = SelfSendActivity.peopledetaillist.size();
			for(int i=0;i<SelfSendActivity.peopledetaillist.size();i++){
				for(int j=0;j<peopleDetails.size();j++){
					if(peopleDetails.get(j).phone.equals(SelfSendActivity.peopledetaillist.get(i).phone)){
						sendAdapter.getIsSelected().put(j, true);
					}
				}
				addSendBeans.add(SelfSendActivity.peopledetaillist.get(i));
			}
			checkNum=addSendBeans.size();//初始调用
			sendAdapter.notifyDataSetChanged();
			// A new SelectedAdapter so the picked page shows the preloaded list.
			selectedAdapter = new SelectedAdapter(this, addSendBeans);
			selected_list.setAdapter(selectedAdapter);
		}
	}else{
		// Without the preload flag the picked list stays empty.
		addSendBeans.clear();
	}
	
	sd_selected_tv.setText("已选择("+addSendBeans.size()+")");
}
	
	
	@Override
	public void onClick(View arg0) {
		//监听
		switch(arg0.getId()){
		case R.id.sd_sure:
			// Confirm needs at least one pick; otherwise only a toast is shown.
			if(addSendBeans.size()>0){
				intent=new Intent(this,SelfSendActivity.class);
				// In preload mode the new-matter flag and message content go along, and this
				// screen finishes. finish() only schedules the close, so startActivity below still
				// runs.
				if(addpeople!=null&&addpeople.equals("yes")){
					intent.putExtra("newmatter","newmatter");
					intent.putExtra("mattercontent",msgcontent);
					finish();
				}
				startActivity(intent);
			}else{
				ToastUtil.showToast("请先选择群发对象");
			}
			break;
		case R.id.search_people:
			// A new dialog view on each open; initSearch rebinds the input fields to it, so the
			// confirm handler reads this dialog's inputs.
			dailogView=LayoutInflater.from(SelectSendActivity.this).inflate(R.layout.searchdialog_send_style, null);
			initSearch(dailogView);
			DialogUtil.showDialog(this, dailogView);
			dailogView.findViewById(R.id.search_sure).setOnClickListener(new OnClickListener() {public void onClick(View v) {
				
				String name_s=se_name_et.getText().toString();
				// che and sex stay null until a radio button is checked, and they keep the last
				// choice from an earlier dialog because nothing resets them.
				String car_s=che;
				String brithplace_s=se_birthplace_et.getText().toString();
				String oftenplace_s=se_often_et.getText().toString();
				// Both spinners start on the placeholder "请选择"; if it is left unchanged, that text
				// goes into the filter as it is.
				String childjob = mySpinner.getSelectedItem().toString().trim();
				String child_fenzu = spring_fenzu.getSelectedItem().toString().trim();
				String plike=like.getText().toString().trim();
				PeopleDetail peopleDetail=new PeopleDetail();
				peopleDetail.like=plike;
				peopleDetail.name=name_s;
				peopleDetail.sex=sex;
				peopleDetail.group=child_fenzu;
				peopleDetail.car=car_s;
				peopleDetail.job=childjob;
				peopleDetail.brithplace=brithplace_s;
				peopleDetail.oftenplace=oftenplace_s;
				
				// The matching rules for each filter field are defined in
				// PeopleDetailImpl.searchPeople.
				searchResults=PeopleDetailImpl.getInstance().searchPeople(SelectSendActivity.this, peopleDetail);
				
			//直接更新  List重新赋值+刷新
				if(searchResults.size()>0){
					// Copied, so sorting peopleDetails leaves searchResults in the returned order
					// for the group build below.
					peopleDetails=new ArrayList<PeopleDetail>(searchResults);
					Collections.sort(peopleDetails, pinyinComparator);
					sendAdapter = new SendAdapter(SelectSendActivity.this, peopleDetails);
					relation_list.setAdapter(sendAdapter);
					
					groupDetails=peopleDetails;
					groupNames=new ArrayList<String>();
					groupNames.add("未分组");
					// Dedupes result group names in first-seen order after "未分组". Example: results
					// in groups A, A, B: the first A is not found and is added, the second A
					// matches and breaks with isRepeat true, B is added, giving [未分组, A, B].
					for(int i=0;i<groupDetails.size();i++){
						for(int j=0;j<groupNames.size();j++){
							if(groupNames.get(j).equals(groupDetails.get(i).group)){
								isRepeat=true;
								break;
							}else{
								isRepeat=false;
							}
						}
						if(!isRepeat){
							groupNames.add(groupDetails.get(i).group);
						}
					}	
					
					child=new ArrayList<List<PeopleDetail>>();
					groups=new ArrayList<com.syrinia.keji.scretary.adapter.expand.Group>();
					
					// Unlike onResume, the groups here are filled from the search results rather
					// than from the database, by comparing each result's group with the group
					// name.
					for(int k=0;k<groupNames.size();k++){
						com.syrinia.keji.scretary.adapter.expand.Group group =new com.syrinia.keji.scretary.adapter.expand.Group("id"+k, groupNames.get(k));		
						groupPeopleDetails=searchResults;
						LogUtil.e(TAG, "groupPeopleDetails:"+groupPeopleDetails.size());
						for (int z=0;z<groupPeopleDetails.size();z++){
							// Each group lists only the results in it, as findByGroup does.
							if(groupNames.get(k).equals(groupPeopleDetails.get(z).group))
								group.addChildrenItem(groupPeopleDetails.get(z));
						}
				        groups.add(group);
					}

					expandaListAdapter=new CExpandaListAdapter(SelectSendActivity.this,groups);
					group_list.setAdapter(expandaListAdapter);
					// A new pager adapter over the same three views makes the pager redraw with
					// the new list adapters.
					paperAdapter = new MPaperAdapter(viewList);
					peoplePager.setAdapter(paperAdapter);
					peoplePager.setCurrentItem(RELATION);

					// Picks are cleared only when SelfSendActivity's static list is non-empty;
					// otherwise addSendBeans keeps its entries.
					if(SelfSendActivity.peopledetaillist!=null&&SelfSendActivity.peopledetaillist.size()>0){
						addSendBeans.clear();
						checkNum=addSendBeans.size();//初始调用
						sendAdapter.notifyDataSetChanged();
						selectedAdapter = new SelectedAdapter(SelectSendActivity.this, addSendBeans);
						selected_list.setAdapter(selectedAdapter);
						paperAdapter.notifyDataSetChanged();
					}
					DialogUtil.cansleDialog();
				}else{
					// No match: the contact list, the picked list and the flag map are emptied,
					// the list views are cleared, and a toast is shown before the dialog closes.
					peopleDetails.clear();
					addSendBeans.clear();
					peopleDetails.clear();
					sendAdapter.getIsSelected().clear();
					sendAdapter.notifyDataSetChanged();
					expandaListAdapter.notifyDataSetChanged();
					selectedAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					expandaListAdapter.notifyDataSetChanged();
					paperAdapter.notifyDataSetChanged();
					group_list.removeAllViewsInLayout();
					peoplePager.removeAllViewsInLayout();
					selected_list.removeAllViewsInLayout();
					relation_list.removeAllViewsInLayout();
					sendAdapter.notifyDataSetChanged();
					expandaListAdapter.notifyDataSetChanged();
					selectedAdapter.notifyDataSetChanged();
					sendAdapter.notifyDataSetChanged();
					expandaListAdapter.notifyDataSetChanged();
					paperAdapter.notifyDataSetChanged();
					//提示 
					ToastUtil.showToast("对不起未查找到相应的数据");
					
					DialogUtil.cansleDialog();
				}
				
			}});
			// Cancel closes the dialog and changes nothing.
			dailogView.findViewById(R.id.search_cansle).setOnClickListener(new OnClickListener() {public void onClick(View v) {
				DialogUtil.cansleDialog();
				
			}});
			
			break;
		case R.id.sd_back:
			// Back drops the picks and flags and empties SelfSendActivity's static list, so a
			// later visit finds nothing to preload.
			SysApplication.getInstance().removeActivity(this);
			addSendBeans.clear();
			// getIsSelected is called on the class, so the flag map is static and shared by every
			// SendAdapter instance, including those built after a search.
			SendAdapter.getIsSelected().clear();	
			if(SelfSendActivity.peopledetaillist!=null&&SelfSendActivity.peopledetaillist.size()>0){
				SelfSendActivity.peopledetaillist.clear();
			}
			finish();
			// Called right after finish() to set the exit animation.
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			break;
		case R.id.sd_selected:
			peoplePager.setCurrentItem(SELECTED);
			break;
		case R.id.sd_relation:
			peoplePager.setCurrentItem(RELATION);
			break;
		case R.id.sd_group:
			peoplePager.setCurrentItem(GROUP);
			break;
		case R.id.sd_select:
			selectAll();
			break;
		case R.id.sd_select_not:
			backAll();
			break;
		
		case R.id.matters:
			// Opens the matter type screen with the new-matter flag.
			intent =new Intent(this,MatterTypeActivity.class);
			intent.putExtra("newmatter","newmatter");
			startActivity(intent);
			break;
			default:
			break;
		}
	}
	
	//刷新分组
	public void refreshGroup(){
	
		// Appends to the current groupNames and groups instead of replacing them. Names come from
		// the groups of peopleDetails; the members of each name come from findByGroup.
		groupDetails=peopleDetails;
		groupNames.add("未分组");
		for(int i=0;i<groupDetails.size();i++){
			for(int j=0;j<groupNames.size();j++){
				if(groupNames.get(j).equals(groupDetails.get(i).group)){
					isRepeat=true;
					break;
				}else{
					isRepeat=false;
				}
			}
			if(!isRepeat){
				groupNames.add(groupDetails.get(i).group);
			}
		}		
		for(int k=0;k<groupNames.size();k++){
			com.syrinia.keji.scretary.adapter.expand.Group group =new com.syrinia.keji.scretary.adapter.expand.Group("id"+k, groupNames.get(k));		
			//根据key查询数据				
			groupPeopleDetails=PeopleDetailImpl.getInstance().findByGroup(this,groupNames.get(k));
			LogUtil.e(TAG, "groupPeopleDetails:"+groupPeopleDetails.size());
			for (int z=0;z<groupPeopleDetails.size();z++){
				group.addChildrenItem(groupPeopleDetails.get(z));
			}
	        groups.add(group);
		}
	}
	
	// 全选的方法 +已选择
		void selectAll() {
			// Cleared first so people picked earlier are not listed twice. Example: with 5 shown
			// contacts, flags 0 to 4 become true, the list holds 5 people and the label reads
			// "已选择(5)". After a search this covers only the shown results.
			addSendBeans.clear();
			for (int i = 0; i < peopleDetails.size(); i++) {
				sendAdapter.getIsSelected().put(i, true);
				addSendBeans.add(peopleDetails.get(i));
			}
			sd_selected_tv.setText("已选择("+addSendBeans.size()+")");
			checkNum = peopleDetails.size();
			// 更新数据
			sendAdapter.notifyDataSetChanged();
			selectedAdapter = new SelectedAdapter(this, addSendBeans);
			selected_list.setAdapter(selectedAdapter);
		}

		// 反全选(未选中)
		void cansleAll() {
			// Each flagged row is unchecked and its person removed; remove(Object) drops the first
			// element equal to that person.
			for (int i = 0; i < peopleDetails.size(); i++) {
				if(sendAdapter.getIsSelected().get(i)==true){
				sendAdapter.getIsSelected().put(i, false);
				checkNum--;// 数量减1
				addSendBeans.remove(peopleDetails.get(i));// 移除集合里的bean
				}
			}
			sd_selected_tv.setText("已选择("+addSendBeans.size()+")");
			sendAdapter.notifyDataSetChanged();
			selectedAdapter = new SelectedAdapter(this, addSendBeans);
			selected_list.setAdapter(selectedAdapter);
			
		}
		
		//取消
		void backAll() {
			// Same steps as cansleAll; this is the one the clear-selection button calls.
			for (int i = 0; i < peopleDetails.size(); i++) {
				if(sendAdapter.getIsSelected().get(i)==true){
				sendAdapter.getIsSelected().put(i, false);
				checkNum--;// 数量减1
				addSendBeans.remove(peopleDetails.get(i));// 移除集合里的bean
				}
			}
			sd_selected_tv.setText("已选择("+addSendBeans.size()+")");
			sendAdapter.notifyDataSetChanged();
			selectedAdapter = new SelectedAdapter(this, addSendBeans);
			selected_list.setAdapter(selectedAdapter);
			
		}
	
		//搜索对话框控件初始化
		public void initSearch(View view){
			// An alpha of 100 out of 255 makes the dialog background partly see-through.
			View peopleSendView=(RelativeLayout)view.findViewById(R.id.peopple_send);
			peopleSendView.getBackground().setAlpha(100);
			//分组
			list.clear();
			groupList=GroupImpl.getInstance().find(SelectSendActivity.this);
			list_fenzu = new ArrayList<String>();
			// The placeholder sits at index 0 of both spinners, so it is what each spinner shows
			// at first.
			list_fenzu.add("请选择");//spinner-添加
			for (Group group:groupList){	
				list_fenzu.add(group.name);
			}
			
			//工作标签
			workList=WorkTagImpl.getInstance().find(SelectSendActivity.this);
			list.add("请选择");
			for (WorkTag workTag:workList){	
				list.add(workTag.name);
			}
			
			sexGroup=(RadioGroup)view.findViewById(R.id.sex);
			se_name_et=(EditText)view.findViewById(R.id.se_name_et);
			se_jobtag_et=(EditText)view.findViewById(R.id.se_jobtag_et);
			se_birthplace_et=(EditText) view.findViewById(R.id.se_birthplace_et);
			// TYPE_NULL keeps the soft keyboard hidden; a tap on the field opens the city picker
			// instead.
			se_birthplace_et.setInputType(InputType.TYPE_NULL);//不谈出键盘
			se_often_et=(EditText)view.findViewById(R.id.se_often_et);
			se_often_et.setInputType(InputType.TYPE_NULL);
			cheGroup=(RadioGroup) view.findViewById(R.id.is_che);
			mySpinner =(Spinner)view.findViewById(R.id.spinner_City);
			adapters = new ArrayAdapter<String>(SelectSendActivity.this, android.R.layout.simple_spinner_item, list);  
			adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			mySpinner.setAdapter(adapters);
			spring_fenzu =(Spinner)view.findViewById(R.id.Spinner_fenzu);
			adapters_fenzu = new ArrayAdapter<String>(SelectSendActivity.this, android.R.layout.simple_spinner_item, list_fenzu);  
			adapters_fenzu.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
			spring_fenzu.setAdapter(adapters_fenzu);
			like=(TextView)view.findViewById(R.id.like);
			like.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					intent=new Intent(SelectSendActivity.this,LikeActivity.class);
					intent.putExtra("get","getSelectSend");
					// Set before the start so that the resume on return skips the full rebuild and
					// keeps the dialog's state.
					likePicking=true;
					startActivity(intent);
				}
			});
			cheGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup arg0, int arg1) {
					// Looks up the checked button inside the dialog view and stores its label,
					// which then goes into the filter as the car value.
					int selectId = arg0.getCheckedRadioButtonId();
					RadioButton rb=(RadioButton)view.findViewById(selectId);
					che=rb.getText().toString(); 
				}
			});
				sexGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						int selectId = arg0.getCheckedRadioButtonId();
						RadioButton rb=(RadioButton)view.findViewById(selectId);
						sex=rb.getText().toString();
					}
				});
			se_birthplace_et.setOnClickListener(new OnClickListener() { public void onClick(View v) {
				View showView  = LayoutInflater.from(SelectSendActivity.this).inflate(R.layout.city_popmenu, null);
				// Set before citySet so the shared confirm writes into the birthplace field.
				place=Signal.BIRTHPLACE;
				citySet(showView);
			}

			});
			se_often_et.setOnClickListener(new OnClickListener() { public void onClick(View v) {
				View showView  = LayoutInflater.from(SelectSendActivity.this).inflate(R.layout.city_popmenu, null);
				place=Signal.OFTENPLACE;
				citySet(showView);
			}
			});
		}
		
		
		/**
		 * Shows a CityPopWindow over the search dialog, wires its confirm button, and fills the
		 * province spinner. The city and district levels load as picks cascade through
		 * onItemSelected.
		 */
		public void citySet(View view){
			//弹出城市选择控件
			cityPopWindow=new CityPopWindow(SelectSendActivity.this,view,dailogView);

			view.findViewById(R.id.city_sure).setOnClickListener(new OnClickListener() { public void onClick(View v) {
				// Joins the non-empty parts with "-". Example: province P, city "", district D
				// gives "P-D"; province P, city C, district "" gives "P-C".
				switch (place) {
				case BIRTHPLACE:
					String citys = "";
					//添加判断
					String c=city.trim();
					if(c!=null&&!c.equals("")){
						citys=province.trim()+"-"+city.trim();
					}else{
						citys=province.trim();
					}
					
					if(district!=null&&!district.equals("")){
						citys=citys+"-"+district.trim();
					}
					se_birthplace_et.setText(citys);
					break;
				case OFTENPLACE:
					String citys2 = "";
					//添加判断
					String c2=city.trim();
					if(c2!=null&&!c2.equals("")){
						citys2=province.trim()+"-"+city.trim();
					}else{
						citys2=province.trim();
					}
					
					if(district!=null&&!district.equals("")){
						citys2=citys2+"-"+district.trim();
					}
					se_often_et.setText(citys2);
					break;
				default:
					break;
				}
				
				//清理每次省市地点选择时产生的数据
				province="";
				city="";
				district="";
				cityPopWindow.popupWindow.dismiss();
			}
			});
			spinner1=(Spinner)view.findViewById(R.id.spinner1);
			spinner2=(Spinner)view.findViewById(R.id.spinner2);
			spinner3=(Spinner)view.findViewById(R.id.spinner3);
			spinner1.setPrompt("省");
			spinner2.setPrompt("城市");
			spinner3.setPrompt("地区");
			// Only the top level is loaded here; the lower spinners are filled from
			// onItemSelected.
			initSpinner1();
		}
		
		public void initSpinner1(){
			   // Each call opens a new database manager and replaces the dbm and db fields; the
			   // finally block closes them.
			   dbm = new CityDBManager(this);
			   dbm.openDatabase();
			   db = dbm.getDatabase();
			   
				List<CityItemBean> list = new ArrayList<CityItemBean>();
				try {
					String sql = "select * from province";
					Cursor cursor = db.rawQuery(sql, null);
					// Reads the current row and advances until the last row, then reads the last
					// row once after the loop, so each row is read once. On an empty result the
					// first read throws, and the empty catch leaves the list empty.
					cursor.moveToFirst();
					while (!cursor.isLast()) {
						String code = cursor.getString(cursor.getColumnIndex("code"));
						// Column 2 holds the name as bytes decoded with the GBK charset; the row's
						// code becomes the item's pcode and is used as the parent code for the
						// next level.
						byte array[] = cursor.getBlob(2);  
		                String name = new String(array, "gbk");  
						CityItemBean myListItem = new CityItemBean();
						myListItem.setName(name);
						myListItem.setPcode(code);
						list.add(myListItem);
						cursor.moveToNext();
					}
					String code = cursor.getString(cursor.getColumnIndex("code"));
					byte array[] = cursor.getBlob(2);  
	                String name = new String(array, "gbk");  
					CityItemBean myListItem = new CityItemBean();
					myListItem.setName(name);
					myListItem.setPcode(code);
					list.add(myListItem);
				} catch (Exception ea) {

				} finally {
					dbm.closeDatabase();
					db.close();
				}
				CityAdapter myAdapter = new CityAdapter(SelectSendActivity.this, list);
				spinner1.setAdapter(myAdapter);
				spinner1.setOnItemSelectedListener(this);
		}
			/**
			 * Loads the cities whose pcode equals the chosen province code.
			 */
			public void initSpinner2(String pcode){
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
							byte array[] = cursor.getBlob(2); 
			                String name = new String(array, "gbk");  
							CityItemBean myListItem = new CityItemBean();
							myListItem.setName(name);
							myListItem.setPcode(code);
							list.add(myListItem);
							cursor.moveToNext();
						}
						String code = cursor.getString(cursor.getColumnIndex("code"));
						byte array[] = cursor.getBlob(2);
		                String name = new String(array, "gbk");  
						CityItemBean myListItem = new CityItemBean();
						myListItem.setName(name);
						myListItem.setPcode(code);
						CityItemBean emptyItem = new CityItemBean();
						emptyItem.setName("");
						emptyItem.setPcode("0");
						// A blank entry with pcode "0" goes to index 0 so the first position means
						// no city. The last row is appended after it, giving the order blank, then
						// rows. On an empty result the reads throw before this point, so the list
						// stays empty.
						list.add(0,emptyItem);
						list.add(myListItem);
					} catch (Exception ea) {

					}
					dbm.closeDatabase();
					db.close();
					CityAdapter myAdapter = new CityAdapter(SelectSendActivity.this, list);
					spinner2.setAdapter(myAdapter);
					spinner2.setOnItemSelectedListener(this);
			}
			/**
			 * Same steps as initSpinner2, reading districts whose pcode matches the given code,
			 * with the same blank first entry.
			 */
			public void initSpinner3(String pcode){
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
							byte array[] = cursor.getBlob(2); 
			                String name = new String(array, "gbk");  
							CityItemBean myListItem = new CityItemBean();
							myListItem.setName(name);
							myListItem.setPcode(code);
							list.add(myListItem);
							cursor.moveToNext();
						}
						String code = cursor.getString(cursor.getColumnIndex("code"));
						byte array[] = cursor.getBlob(2);
		                String name = new String(array, "gbk");  
						CityItemBean myListItem = new CityItemBean();
						myListItem.setName(name);
						myListItem.setPcode(code);
						CityItemBean emptyItem = new CityItemBean();
						emptyItem.setName("");
						emptyItem.setPcode("0");
						list.add(0,emptyItem);
						list.add(myListItem);
					} catch (Exception ea) {

					}
					dbm.closeDatabase();
					db.close();
					CityAdapter myAdapter = new CityAdapter(SelectSendActivity.this, list);
					spinner3.setAdapter(myAdapter);
					spinner3.setOnItemSelectedListener(this);
			}

			
			//联系人列表点击筛选
			@Override
			public void onItemClick(AdapterView<?> list, View view, int index,
					long id) {
				switch (list.getId()) {
				case R.id.relation_list:
					// The row's ViewHolder is kept as the view tag; toggling its checkbox gives
					// the new state that is stored in the flag map.
					ViewHolder holder=(ViewHolder) view.getTag();
					holder.checkBox.toggle();
					
					selectItem=index;
					sendAdapter.getIsSelected().put(index, holder.checkBox.isChecked());
					// Preloaded entries come from SelfSendActivity's list, not from peopleDetails,
					// so in preload mode an uncheck removes the first pick with the same phone
					// instead of using object equality.
					if(addpeople!=null&&addpeople.equals("yes")){
						if(!holder.checkBox.isChecked()){
							for(int j=0;j<addSendBeans.size();j++){
								if(peopleDetails.get(index).phone.equals(addSendBeans.get(j).phone)){
									addSendBeans.remove(addSendBeans.get(j));
									break;
								}
							}
							--checkNum;
						}else{
							addSendBeans.add(peopleDetails.get(index));
							++checkNum;
						}
					}else{
						if(holder.checkBox.isChecked()){//选中
							addSendBeans.add(peopleDetails.get(index));
							++checkNum;
						}else{
							// remove(Object) drops the first pick equal to this contact.
							addSendBeans.remove(peopleDetails.get(index));
							--checkNum;
						}
					}
					sd_selected_tv.setText("已选择("+addSendBeans.size()+")");
					// Keeps the tapped row in view after the list refreshes.
					relation_list.setSelection(index);//定位
					sendAdapter.notifyDataSetChanged();
					// The picked page is rebuilt from addSendBeans after each toggle.
					selectedAdapter = new SelectedAdapter(this, addSendBeans);
					selected_list.setAdapter(selectedAdapter);
					break;
			default:
				break;
		}
	}
		
		//spinner选中
		@Override
		public void onItemSelected(AdapterView<?> spinner, View view, int pos,
				long id) {
			// Province: the name is stored, and both lower spinners reload with the province code.
			// City: the name is stored and districts reload with the city code. District: only the
			// name is stored. Example: picking a province whose code is p lists the cities and the
			// districts whose pcode is p.
			switch (spinner.getId()) {
			case R.id.spinner1:
				province = ((CityItemBean) spinner.getItemAtPosition(pos)).getName();
				String pcode = ((CityItemBean) spinner.getItemAtPosition(pos)).getPcode();
				initSpinner2(pcode);
				initSpinner3(pcode);
				break;
			case R.id.spinner2:
				city = ((CityItemBean) spinner.getItemAtPosition(pos)).getName();
				String pcode2 = ((CityItemBean) spinner.getItemAtPosition(pos)).getPcode();
				
				//初始化3
				initSpinner3(pcode2);
				break;
			case R.id.spinner3:
				district = ((CityItemBean) spinner.getItemAtPosition(pos)).getName();
				break;
			default:
				break;
			}
			
		}


		/**
		 * Required by the interface and does nothing, so the place fields keep their last values.
		 */
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	
}
