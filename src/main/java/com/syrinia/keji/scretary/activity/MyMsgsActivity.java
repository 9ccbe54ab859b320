/*
 * Shows the user's service notices in a list on a one-page ViewPager, lets the user tick, untick
 * and delete them, and opens any notice in a detail screen. Each onResume checks for Wi-Fi and
 * starts getMsgsTask, which fetches the notices off the main thread through getMsgs, then rebuilds
 * the list adapter and pager adapter and refreshes the total and unread counters. Tick state lives
 * in the map from MyMsgsAdapter.getIsSelected, keyed by list index. Deleting copies the ticked
 * notices into the static noticeDetails_remove list, starts DeleteMymsgs to tell the server, and
 * calls remove() to drop them from the screen. The counter views are static so the static setters
 * can update them, which works only after init has run.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.adapter.MyMsgsAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.control.comutil.PinyinComUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.serverNoticeRequestPara;
import com.syrinia.keji.scretary.model.output.ServiceNoticeResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMsgsActivity extends Activity implements OnClickListener, OnItemClickListener{

	private final String TAG = "MymsgsAction";
	
	private ListView relation_list;
	private View relationView, groupView, mainView;
	private ImageButton people_back;
	private TextView sd_cansle, sd_sure, sd_title;
	private RelativeLayout pe_relation, pe_group,message_remove_all,message_all,message_not_all;
	private Intent intent;
	private ViewPager peoplePager;
	private MPaperAdapter paperAdapter;
	private ArrayList<View> viewList;
	public static int cPosition;
	public static int gPosition;
	/**
	 * Index of the last tapped row, set in onItemClick and used to pick the notice sent to the
	 * detail screen.
	 */
	public static int selectItem;
	private int position = 0;
	private int checkNum;
	List<List<PeopleDetail>> child;
	PeopleDetail childItemDetail;
	List<String> group;
	private String sex;
	private RadioGroup sexGroup;
	private EditText se_name_et, se_jobtag_et, se_birthplace_et,
					se_car_et, se_group_et, se_often_et;
	private HashMap<Integer, Boolean> is_selectItem;
	private RequestPara<ServiceNoticeBean> noticeRequestPara;
	private serverNoticeRequestPara<ServiceNoticeBean> noticeRequest;
	private ServiceNoticeResult noticeresult;
	private ServiceNoticeBean noticeBean;
	private ArrayList<ServiceNoticeBean> noticeDetails;
	public static ArrayList<ServiceNoticeBean> addSendBeans;
	/**
	 * Notices queued for deletion: filled from the ticked indices in onClick, sent as the request
	 * data by deleteMymsgs, and removed from noticeDetails by remove().
	 */
	public static ArrayList<ServiceNoticeBean>noticeDetails_remove=new ArrayList<ServiceNoticeBean>();
	private boolean isSearch = false;
	private MyMsgsAdapter mymsgsAdapter;
	private ArrayList<ServiceNoticeBean>mymsglistDetails;
	/**
	 * Static so setMsgsNum and setIsNoReadNum can reach them; they stay null until init runs.
	 */
	private static TextView e_mymsgs_allmsgnum,e_mymsgs_noreadnum;
	/**
	 * Shared unread counter; MyMsgsDetailActivity lowers it by one when it opens an unread notice.
	 */
	public static int isnoread=0;

	private final int PEOPLE_RELATION = 0x00, PEOPLE_GROUP = 0x01;
	
	public static int getIsnoread() {
		return isnoread;
	}

	public static void setIsnoread(int isnoread) {
		MyMsgsActivity.isnoread = isnoread;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView on the next lines, because Android rejects window
		// features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mainView = LayoutInflater.from(this).inflate(R.layout.message_msgs, null, false);
		setContentView(mainView);
		// Registers with the app-wide activity list; the back button in onClick removes it again.
		SysApplication.getInstance().addActivity(this);
		// Kept for inflating the delete confirmation dialog in onClick.
		inflater = LayoutInflater.from(this);
		init();
	}

	private LayoutInflater inflater;
	public void init() {
		// Looked up first because the static counter setters write through these two views.
		e_mymsgs_allmsgnum=((TextView) findViewById(R.id.e_mymsgs_allmsgnum));
		e_mymsgs_noreadnum=((TextView) findViewById(R.id.e_mymsgs_noreadnum));
		people_back = (ImageButton) findViewById(R.id.s_back);
		people_back.setOnClickListener(this);
		peoplePager = (ViewPager) findViewById(R.id.pe_content_vp);
		viewList = new ArrayList<View>();
		// The list page is only added to viewList after a successful load, so the pager stays
		// empty until then.
		relationView = LayoutInflater.from(this).inflate(R.layout.mymsgs_relation, null);
		relation_list = (ListView) relationView.findViewById(R.id.relation_list_msg);
		relation_list.setOnItemClickListener(this);
		message_remove_all=((RelativeLayout) findViewById(R.id.message_remove_all));
		message_remove_all.setOnClickListener(this);
		message_not_all=((RelativeLayout) findViewById(R.id.message_not_all));
		message_not_all.setOnClickListener(this);
		message_all=((RelativeLayout) findViewById(R.id.message_all));
		message_all.setOnClickListener(this);
		// Recolours the two tabs for the selected page: page 0 highlights pe_relation, page 1
		// highlights pe_group, and any other index changes nothing.
		peoplePager.setOnPageChangeListener(new OnPageChangeListener() {			
			@Override
			public void onPageSelected(int arg0) {
				if (arg0 == 0) {
					pe_relation.setBackgroundResource(R.color.set_top);
					pe_group.setBackgroundResource(R.color.set_low_item);
				}
				if (arg0 == 1) {
					pe_relation.setBackgroundResource(R.color.set_low_item);
					pe_group.setBackgroundResource(R.color.set_top);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}
			@Override
			public void onPageScrollStateChanged(int arg0) {}
		});
	}
	
	private PinyinComUtil pinyinComparator;
	private ArrayList<String> groupNames;

	@Override
	protected void onResume() {
		super.onResume();
		pinyinComparator = new PinyinComUtil();
		// Only Wi-Fi counts as connected; otherwise a toast is shown and the list keeps whatever
		// it showed before.
		boolean is_wifi=CheckHttpUtil.is_wifi(this);
		if (is_wifi) {
			getMsgsTask getmsgsTask = new getMsgsTask();
			// The empty string argument is ignored by doInBackground.
			getmsgsTask.execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			ProgressBarUtil.dismissBar();
		}
		
	}

	/*
	 *		消息总数
	 */
	private static void setMsgsNum(int num){
		// The int is turned into a String first, because TextView.setText(int) would treat it as a
		// resource id.
		e_mymsgs_allmsgnum.setText(""+num);
	}
	/**
	 * Public entry point for refreshing both counters from outside this activity; it depends on
	 * init having set the static views.
	 */
	public static void setMsgNums(int num,ArrayList<ServiceNoticeBean> noticeDetails){
		setMsgsNum(num);
		setIsNoReadNum(noticeDetails);
	}
	
	/*
	 * 	同步未读数
	 */
	private static void setIsNoReadNum(ArrayList<ServiceNoticeBean> noticeDetails){
		// Counts entries whose isread is exactly "0", and any other value counts as read; for
		// example, values "0", "1", "0" give 2.
		int noread=0;
		for (ServiceNoticeBean serviceNoticeBean : noticeDetails) {
			if(serviceNoticeBean.getIsread().equals("0")){
				noread++;	
			}
		}
		e_mymsgs_noreadnum.setText(""+noread);
	}
	
	/*
	 *		获取用户消息列表
	 *
	 */
	public void getMsgs() {
		// Runs on the AsyncTask background thread and stores the reply in noticeresult for
		// onPostExecute to read.
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		noticeRequestPara = new RequestPara<ServiceNoticeBean>() {
		};
		RequestParaBuilder.Builder(noticeRequestPara, tenlent, version, "");
		// The request carries the tenlent and version from the builder, the stored phone number as
		// w, and the noticeBean field as data.
		noticeRequestPara.w = SharedPreUtil.getInstance(this).getPhoneNumber();
		noticeRequestPara.data = noticeBean;
		noticeresult=com.syrinia.keji.scretary.service.ServiceNoticeService.getServiceNotice(noticeRequestPara);
		
	}

	/*
	 *		全选
	 *
	 */
	void selectAlls(){
        // Walks only the rows currently attached to the ListView, so rows scrolled off screen take
        // their state from the selection map instead; the inner loop sets the same people_id
        // checkbox once for each child of the row.
        int count = relation_list.getChildCount();
        for(int i=0; i<count; i++){
            LinearLayout layout = (LinearLayout)relation_list.getChildAt(i);
            int c = layout.getChildCount();
            for(int j=0;j<c;j++){
                CheckBox checkBox=(CheckBox)layout.findViewById(R.id.people_id);
                checkBox.setChecked(true);
            }
        }
    }
	
	/*
	 *		全不选
	 *
	 */
	void selectNotAll(){
        // Same walk as selectAlls, clearing each visible row's checkbox.
        int count = relation_list.getChildCount();
        for(int i=0; i<count; i++){
            LinearLayout layout = (LinearLayout)relation_list.getChildAt(i);
            int c = layout.getChildCount();
            for(int j=0;j<c;j++){
                CheckBox checkBox=(CheckBox)layout.findViewById(R.id.people_id);
                checkBox.setChecked(false);
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back:
			SysApplication.getInstance().removeActivity(this);
			finish();
			// Called right after finish so the slide animation replaces the default exit
			// transition.
			overridePendingTransition(R.drawable.slide_right_in, R.drawable.slide_left_out);
			break;
		// The selection map is keyed by list index, so these loops must use the same noticeDetails
		// order the adapter was built from; noticeDetails stays null until the first successful
		// load, and until then there is nothing to tick or delete.
		case R.id.message_all:
			if (noticeDetails == null) break;
			for (int i = 0; i < noticeDetails.size(); i++) {
				MyMsgsAdapter.getIsSelected().put(i, true);
			}
			selectAlls();
			// paperAdapter cannot be null here, because it is set in the same success branch of
			// getMsgsTask that makes noticeDetails non-null.
			paperAdapter.notifyDataSetChanged();
			break;
		case R.id.message_not_all:
			if (noticeDetails == null) break;
			for (int i = 0; i < noticeDetails.size(); i++) {
				MyMsgsAdapter.getIsSelected().put(i, false);
			}
			selectNotAll();
			paperAdapter.notifyDataSetChanged();
			break;
		case R.id.message_remove_all:
			if (noticeDetails == null) break;
			is_selectItem=new  HashMap<Integer, Boolean>();
			is_selectItem=MyMsgsAdapter.getIsSelected();
			noticeDetails_remove.clear();
			int num=is_selectItem.size();
			// Walks keys 0 to size-1 of the map, so the map must contain every index below its
			// size and match noticeDetails by position. Only the ticked notices are queued; the
			// queue was emptied above, so an earlier cancelled delete adds nothing.
			for(int i=0;i<num;i++){
				boolean selected=is_selectItem.get(i);
				if(selected){
					noticeDetails_remove.add(noticeDetails.get(i));
				}
			}
			// Only shows the confirmation dialog; nothing is deleted until its confirm button runs
			// the handler set in initDelete.
			View deleteView = inflater.inflate(R.layout.standar_dialog, null);
			DialogUtil.showDialog(this, deleteView);
			initDelete(deleteView, 0);
			break;
		case R.id.pe_relation:
			peoplePager.setCurrentItem(0);
			break;
		case R.id.pe_group:
			peoplePager.setCurrentItem(1);
			break;
		default:
			break;
		}
	}
	
	/*
	 *		设置全部消息的选中状态
	 *
	 */
	void selectAll(boolean  selected){
		// Empties the deletion queue, writes the given flag for every index from 0 to size-1 into
		// the shared map, then builds a new mymsgsAdapter from noticeDetails; it needs
		// noticeDetails to be loaded.
		noticeDetails_remove.clear();
		for (int i = 0; i < noticeDetails.size(); i++) {
			MyMsgsAdapter.getIsSelected().put(i, selected);
		}
		MyMsgsAdapter.initDate(true);
		mymsgsAdapter = new MyMsgsAdapter(MyMsgsActivity.this,noticeDetails);
		paperAdapter.notifyDataSetChanged();
	}
	

	/*
	 * 	删除已选中消息
	 * 	
	 */
	private void remove() {
		// removeAll drops every element of noticeDetails that equals a queued notice. The pager is
		// then rebuilt as in getMsgsTask and the counters are recomputed, so 5 notices with 2
		// ticked show a total of 3.
		noticeDetails.removeAll(noticeDetails_remove);
		if(noticeDetails!=null){
			MyMsgsAdapter.initDate(false);
			paperAdapter.notifyDataSetChanged();
			mymsgsAdapter = new MyMsgsAdapter(MyMsgsActivity.this,noticeDetails);
			if (paperAdapter != null) {
				// The old page is destroyed and relationView is taken out of viewList before it is
				// added back, so the list holds it only once.
				paperAdapter.destroyItem(peoplePager, 0, noticeresult);
				relation_list.clearAnimation();
				viewList.remove(relationView);
			}
			relation_list.setAdapter(mymsgsAdapter);
			viewList.add(relationView);
			paperAdapter = new MPaperAdapter(viewList);
			peoplePager.setAdapter(paperAdapter);
			setMsgsNum(noticeDetails.size());
			setIsNoReadNum(noticeDetails);
		}
	}
	
	
	/*
	 *		查看消息详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
		switch (parent.getId()) {
		case R.id.relation_list_msg:
			MyMsgsAdapter.ViewHolder tag = (MyMsgsAdapter.ViewHolder) convertView.getTag();
			selectItem = position;
			relation_list.setSelection(position);
			intent = new Intent(this, MyMsgsDetailActivity.class);
			Bundle bundle = new Bundle();
			// The notice goes to the detail screen as a Serializable extra under the key that
			// MyMsgsDetailActivity.init reads; the row position matches its index in noticeDetails
			// because the adapter was built from that list.
			bundle.putSerializable("mymsgsdetailposition", noticeDetails.get(selectItem));
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	private int getSelectPosition() {
		return 0;
	}

	/**
	 * Binds the search form fields from the given view; sex records the label text of whichever
	 * radio button gets checked.
	 */
	public void initSearch(View view) {
		this.sexGroup = ((RadioGroup) view.findViewById(R.id.sex));
		this.se_name_et = ((EditText) view.findViewById(R.id.se_name_et));
		this.se_jobtag_et = ((EditText) view.findViewById(R.id.se_jobtag_et));
		this.se_birthplace_et = ((EditText) view.findViewById(R.id.se_birthplace_et));
		this.se_often_et = ((EditText) view.findViewById(R.id.se_often_et));

		this.sexGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup arg0, int arg1) {
						int radioButtonId = arg0.getCheckedRadioButtonId();
						RadioButton rb = (RadioButton) view
								.findViewById(radioButtonId);
						sex = rb.getText().toString();
					}
				});
	}
	
	public void initDelete(View v, int position) {
		RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(R.id.set_standar_wai);
		// Drawable alpha runs from 0 to 255, so 100 makes the dialog backdrop about 39% opaque.
		relativeLayout.getBackground().setAlpha(100);
		this.sd_title = ((TextView) v.findViewById(R.id.sd_title));
		this.sd_title.setText("确定删除?");
		this.sd_sure = ((TextView) v.findViewById(R.id.sd_sure));
		this.sd_cansle = ((TextView) v.findViewById(R.id.sd_cansle));
		
		this.sd_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The server delete starts in the background while remove() updates the local
					// list at once on the main thread, so the notices leave the screen whatever
					// the server replies.
					DeleteMymsgs deleteMymsgs=new DeleteMymsgs();
					deleteMymsgs.execute("");
					remove();
					DialogUtil.cansleDialog();
			}
		});
		
		this.sd_cansle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}
	
	/*
	 * 	删除已选中消息
	 * 	
	 */
	private int deleteMymsgs(){
		// Runs on the DeleteMymsgs background thread; sends tenlent, version and phone with the
		// whole deletion queue, and returns 1 only when the reply state is "1", otherwise 0.
		noticeRequest = new serverNoticeRequestPara<ServiceNoticeBean>() {};
		noticeRequest.p = SysApplication.getInstance().getTenlent(this);
		noticeRequest.v = SysApplication.getInstance().getVersionName(this);
		noticeRequest.w = SharedPreUtil.getInstance(this).getPhoneNumber();
		noticeRequest.data=noticeDetails_remove;
		noticeresult=com.syrinia.keji.scretary.service.ServiceNoticeService.deleteMymsgs(noticeRequest);
		if(noticeresult.state.equals("1")){
			return 1;
		}
		return 0;
	}

	public void ss() {
	}
	
	/*
	 * 	获取用户消息
	 * 
	 */
	class getMsgsTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			getMsgs();
			// The returned state is passed to onPostExecute, which reads noticeresult.state again.
			return noticeresult.state;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// State "1" means success; any other state shows the server's msg as a toast and
			// leaves the list unchanged.
			if (noticeresult.state.equals("1") ) {
				noticeDetails=noticeresult.data;
				mymsgsAdapter=new MyMsgsAdapter(MyMsgsActivity.this, noticeDetails);
				// Null on the first load, so the old page is only torn down when reloading.
				if (paperAdapter != null) {
					paperAdapter.destroyItem(peoplePager, 0, result);
					relation_list.clearAnimation();
					viewList.remove(relationView);
				}
				relation_list.setAdapter(mymsgsAdapter);
				viewList.add(relationView);
				paperAdapter = new MPaperAdapter(viewList);
				// A new pager adapter is set instead of notifying the old one, so the pager reads
				// viewList again.
				peoplePager.setAdapter(paperAdapter);
				setMsgsNum(noticeDetails.size());
				setIsNoReadNum(noticeDetails);
			}else {
				ToastUtil.showToast(noticeresult.msg);
			}
		}
	}
	
	/*
	 * 	删除已选中消息
	 * 
	 */
	class DeleteMymsgs extends AsyncTask<String, String, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			return deleteMymsgs();
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success the queue is replaced with a new empty list; on failure nothing is
			// undone, because remove() has already dropped the notices locally.
			if (result==1) {
				noticeDetails_remove=new ArrayList<ServiceNoticeBean>();
				ToastUtil.showToast("删除成功");
			}
		}
	}
	
}
