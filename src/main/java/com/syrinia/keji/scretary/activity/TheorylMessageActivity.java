/*
 * Shows the user's message list on a one-page ViewPager and loads it from the server each time the
 * screen resumes, if CheckHttpUtil reports a connection. GetMsgList calls getMsgs off the UI
 * thread and, on state "1", rebuilds the list adapter, the pager adapter and both counters. The
 * user can tick all or no rows and confirm a delete, which sends the static noticeDetails_remove
 * list through DeleteMymsgss and prunes the local list at once. Tapping a row opens
 * TheorylMessageDetailActivity with that row's MessageBean.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.adapter.BusinesMessageAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.input.serverMessageRequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;
import com.syrinia.keji.scretary.service.MessageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TheorylMessageActivity extends Activity implements OnClickListener,
		OnItemClickListener {
	/**
	 * Static so the static setMsgsNum and setIsNoReadNum can write them; they refer to the views
	 * of the instance whose init ran last.
	 */
	private static TextView e_mymsgs_allmsgnum;
	private static TextView e_mymsgs_noreadnum;
	private ImageButton s_back;
	/**
	 * List from the last successful load, null until then; row positions index into it because the
	 * list adapter is built from it.
	 */
	private ArrayList<MessageBean> noticeDetails;

	// 返回数据
	private BusinessBeanResult result;
	private LayoutInflater inflater;
	private ListView relation_list;
	private ViewPager peoplePager;
	private ArrayList<View> viewList;
	private MPaperAdapter paperAdapter;
	private View relationView;
	private RelativeLayout pe_relation;
	private RelativeLayout pe_group;
	private BusinesMessageAdapter mymsgsAdapter;
	Button btn_addmp;
	Button btn_cance;
	Button btn_sure;
	List<HashMap<String, Object>> data;
	ArrayList<Map<String, Object>> datas;
	
	//移除消息数组
	public static ArrayList<MessageBean> noticeDetails_remove=new ArrayList<MessageBean>();
	
	/**
	 * Position of the last tapped row, set in onItemClick.
	 */
	public static int selectItem;
	private Intent intent;
	private RelativeLayout message_remove_all;
	private RelativeLayout message_not_all;
	private RelativeLayout message_all;
	public static int cPosition;
	MessageBeanResult msg_result;
	private final String TAG = "MymsgsAction";
	private final int PEOPLE_RELATION = 0;
	private final int PEOPLE_GROUP = 1;
	// model
	private RequestPara<MessageBean> msgRequestPara;
	int page=0;
	private MessageBean messageBean;
	/**
	 * 未读消息计数
	 */
	public static int isnoread = 0;

	/**
	 * Unread count that TheorylMessageDetailActivity decrements; the on-screen unread number is
	 * recomputed from the list instead.
	 */
	public static int getIsnoread() {
		return isnoread;
	}

	public static void setIsnoread(int isnoread) {
		TheorylMessageActivity.isnoread = isnoread;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow()
		.setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, or Android throws when the feature is requested.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.busines_msgs);
		// inflater is assigned after init because only the delete dialog in onClick uses it.
		init();
		inflater = LayoutInflater.from(this);
		SysApplication.getInstance().addActivity(this);
	}

	/**
	 * relationView is inflated here but joins viewList only after the first successful load, so
	 * the pager stays empty until then.
	 */
	public void init() {
		e_mymsgs_allmsgnum = (TextView) findViewById(R.id.e_mymsgs_allmsgnum);
		e_mymsgs_noreadnum = (TextView) findViewById(R.id.e_mymsgs_noreadnum);
		s_back = (ImageButton) findViewById(R.id.s_back);
		s_back.setOnClickListener(this);
		peoplePager = (ViewPager) findViewById(R.id.pe_content_vp);
		viewList = new ArrayList<View>();
		relationView = LayoutInflater.from(this).inflate(
				R.layout.mymsgs_relation, null);
		relation_list = (ListView) relationView
				.findViewById(R.id.relation_list_msg);
		relation_list.setOnItemClickListener(this);
		message_remove_all = (RelativeLayout) findViewById(R.id.message_remove_all);
		message_remove_all.setOnClickListener(this);
		message_not_all = (RelativeLayout) findViewById(R.id.message_not_all);
		message_not_all.setOnClickListener(this);
		message_all = (RelativeLayout) findViewById(R.id.message_all);
		message_all.setOnClickListener(this);
		peoplePager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Page 0 highlights the relation tab and page 1 the group tab; this class only
				// ever adds page 0.
				if (position == PEOPLE_RELATION) {
					pe_relation.setBackgroundResource(R.color.set_top);
					pe_group.setBackgroundResource(R.color.set_low_item);
				}
				if (position == PEOPLE_GROUP) {
					pe_relation.setBackgroundResource(R.color.set_low_item);
					pe_group.setBackgroundResource(R.color.set_top);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 从网络端获得数据
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from the detail screen, so read states and
		// counts come back fresh.
		boolean is_wifi = CheckHttpUtil.is_wifi(this);
		if (is_wifi) {
			ProgressBarUtil.creatBar(this, "正在拼命的加载中，亲请稍等...");
			ProgressBarUtil.showBar();
			GetMsgList g=new GetMsgList();
			g.execute("");
		} else {
			ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			ProgressBarUtil.dismissBar();
		}
	}

	/**
	 * 全选
	 */
	void selectAll() {
		// getChildCount covers only the rows the ListView currently has attached, so rows scrolled
		// out of view are not ticked.
		int count = relation_list.getChildCount();
		for (int i = 0; i < count; i++) {
			// 选中全部
			LinearLayout layout = (LinearLayout) relation_list.getChildAt(i);
			int c = layout.getChildCount();
			for (int j = 0; j < c; j++) {
				// findViewById returns the same box in the row on each inner pass, so every
				// attached row ends up with its one box set.
				CheckBox cb = (CheckBox) layout.findViewById(R.id.people_id);
				cb.setChecked(true);
			}
		}

	}

	/**
	 * 全不选
	 */
	void selectNotAll() {
		int count = relation_list.getChildCount();
		for (int i = 0; i < count; i++) {
			LinearLayout layout = (LinearLayout) relation_list.getChildAt(i);
			int c = layout.getChildCount();
			for (int j = 0; j < c; j++) {
				CheckBox cb = (CheckBox) layout.findViewById(R.id.people_id);
				cb.setChecked(false);
			}
		}
	}

	/**
	 * 全部消息数量
	 * 
	 * @param num
	 */
	private static void setMsgsNum(int num) {
		// The int is turned into text, since setText(int) would be read as a resource id.
		e_mymsgs_allmsgnum.setText("" + num);
	}

	/**
	 * 全部消息
	 * 
	 * @param size
	 * @param noticeDetails
	 */
	public static void setMsgNums(int size, ArrayList<MessageBean> noticeDetails) {
		// For example, a list of 3 with isread "0", "1", "0" shows 3 in total and 2 unread.
		setMsgsNum(size);
		setIsNoReadNum(noticeDetails);
	}

	/**
	 * 未读消息
	 * 
	 * @param noticeDetails
	 */
	private static void setIsNoReadNum(ArrayList<MessageBean> noticeDetails) {
		int noread = 0;
		for (MessageBean msg : noticeDetails) {
			// isread "0" marks an unread message; a null isread throws NullPointerException here.
			if (msg.getIsread().equals("0")) {
				noread++;
			}
		}
		e_mymsgs_noreadnum.setText("" + noread);
	}

	/**
	 * 从服务端获取数据
	 */
	public  void getMsgs() {
		// Runs on the GetMsgList worker thread and blocks on the service; onPostExecute reads the
		// msg_result it stores.
		String tenlent = SysApplication.getInstance().getTenlent(this);
		String version = SysApplication.getInstance().getVersionName(this);
		msgRequestPara = new RequestPara<MessageBean>() {
		};
		RequestParaBuilder.Builder(msgRequestPara, tenlent,
				version, "");
		messageBean= new MessageBean();
		messageBean.setPhone(SharedPreUtil.getInstance(this).getPhoneNumber());
		// The phone number goes both into the request's w field and into the bean sent as data.
		msgRequestPara.w=SharedPreUtil.getInstance(this).getPhoneNumber();
		msgRequestPara.data=messageBean;
		msg_result =  MessageService.getMessage_ismsg(msgRequestPara);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_back:
			// Leaves SysApplication's activity list before finishing.
			SysApplication.getInstance().removeActivity(this);
			this.overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			this.finish();
			break;
		case R.id.message_all:
			selectAll();
			// noticeDetails is null until a load has brought the list.
			if (noticeDetails != null) {
				// addAll keeps duplicates, so pressing select-all twice on 4 messages leaves 8
				// entries.
				noticeDetails_remove.addAll(noticeDetails);
			}
			break;
		case R.id.message_not_all:
			selectNotAll();
			if (noticeDetails != null) {
				// removeAll drops every entry equal to one in the list, so repeated copies from
				// select-all go in one pass.
				noticeDetails_remove.removeAll(noticeDetails);
			}
			break;
		case R.id.message_remove_all:
			View deleteView = inflater.inflate(R.layout.standar_dialog, null);
			DialogUtil.showDialog(this, deleteView);
			// Wires the dialog's buttons after it is shown; the delete itself happens only on
			// confirm.
			initDelete(deleteView, PEOPLE_RELATION);
			break;
		default:
			break;
		}

	}

	/**
	 * listview item选中触发事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		switch (parent.getId()) {
		case R.id.relation_list_msg:
			BusinesMessageAdapter.ViewHolder viewHolder=(BusinesMessageAdapter.ViewHolder) convertView.getTag();
			
			selectItem = position;
			intent = new Intent(this, TheorylMessageDetailActivity.class);
			Bundle bundle = new Bundle();
			// The bean travels by serialization, so the detail screen gets a copy and the list
			// here is not changed by it.
			bundle.putSerializable("mymsgsdetailposition", noticeDetails.get(selectItem));
			intent.putExtras(bundle);
			startActivity(intent);
			relation_list.setSelection(position);

			break;

		default:
			break;
		}

	}
	/**
	 * 判断是否联网
	 * @return
	 */
	private boolean is_wifi(){
		return CheckHttpUtil.is_wifi(this);
		
	}

	/**
	 * 界面初始化
	 * 
	 * @param v
	 */
	public void initDelete(View v, int position) {
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("是否删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The delete is only started with a connection; otherwise the dialog closes and
				// nothing changes.
				boolean is_wifi = is_wifi();
				if (is_wifi) {
					DeleteMymsgss deleteMymsgs=new DeleteMymsgss();
					// The task runs in the background while the list is pruned right away without
					// waiting for the answer; the removal list is reset only when the server
					// reports success.
					deleteMymsgs.execute("");
					
					if (noticeDetails != null) {
						// Drops every row equal to a picked message, then rebuilds the pages the
						// same way GetMsgList does.
						noticeDetails.removeAll(noticeDetails_remove);
						BusinesMessageAdapter.initDate();
						paperAdapter.notifyDataSetChanged();
						mymsgsAdapter = new BusinesMessageAdapter(
								TheorylMessageActivity.this, noticeDetails);
						if (paperAdapter != null) {
							// The old page is removed from viewList before relationView is added
							// again, so viewList keeps a single entry.
							paperAdapter.destroyItem(peoplePager, PEOPLE_RELATION, msg_result);
							relation_list.clearAnimation();
							viewList.remove(relationView);
							
						}
						relation_list.setAdapter(mymsgsAdapter);
						viewList.add(relationView);
						paperAdapter = new MPaperAdapter(viewList);

						peoplePager.setAdapter(paperAdapter);
						// Counts are recomputed from the pruned list.
						TheorylMessageActivity.setMsgsNum(noticeDetails.size());
						TheorylMessageActivity.setIsNoReadNum(noticeDetails);
					}
					DialogUtil.cansleDialog();
				} else {
					ToastUtil.showToast("您的网络不可用,请检查网络连接...");
					ProgressBarUtil.dismissBar();
					DialogUtil.cansleDialog();
				}
			}


			
		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});

	}

	private TextView sd_title;
	private TextView sd_sure;
	private TextView sd_cansle;

	
	
	private serverMessageRequestPara<MessageBean> noticeRequestPara;
	/**
	 * The service's answer; "1" means the delete succeeded.
	 */
	private String deleteResul = "0";

	/**
	 * Sends the static removal list and maps the answer to 1 for "1" and 0 for anything else.
	 */
	private int deleteMymsgss() {
		noticeRequestPara = new serverMessageRequestPara<MessageBean>() {
		};
		noticeRequestPara.data=noticeDetails_remove;
		deleteResul =MessageService.deleteMessage(noticeRequestPara);
		if (deleteResul.equals("1")) {
			return 1;
		}
		return 0;
	}
	class DeleteMymsgss extends AsyncTask<String,String,Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			return deleteMymsgss();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				// A fresh list is assigned, so the one given to the request keeps its contents.
				noticeDetails_remove=new ArrayList<MessageBean>();
				ToastUtil.showToast("删除成功");
				
			}
			
		}
	}

	/**
	 * 获取消息列表
	 */
	class GetMsgList extends AsyncTask<String,String,String>{

		@Override
		protected String doInBackground(String... params) {
			getMsgs();
			// The state is checked here so onPostExecute, on the UI thread, only has to compare
			// the returned string.
			if(msg_result.state.equals("1")){
				return "1";
			}else{
				return "0";
			}
			
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result.equals("1")){
				// A null list shows nothing new, but the progress bar is still dismissed below.
				noticeDetails = msg_result.getDatas(); 
						if (noticeDetails != null) {
							// the new rows show no ticks, so none of the old list's ticks is kept
							noticeDetails_remove.clear();
							mymsgsAdapter =new BusinesMessageAdapter(TheorylMessageActivity.this,noticeDetails);
							if (paperAdapter != null) {
								// Removes the old page before its view is added again, so a reload
								// does not stack pages.
								paperAdapter.destroyItem(peoplePager, PEOPLE_RELATION, msg_result);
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
			}else {
				// On failure, the server's own msg text is shown.
				ToastUtil.showToast(msg_result.msg);
			}
			// Reached in both branches, so the bar opened in onResume always closes.
			ProgressBarUtil.dismissBar();
			
		}
		
	}
}
