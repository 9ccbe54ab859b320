/*
 * Loads the signed-in user's saved business items into a list, lets the user tick all rows or
 * none, and deletes the ticked items on the server. onResume starts GetServiceMoneyTask only when
 * CheckHttpUtil.is_wifi is true, and that task's result replaces list and installs a fresh
 * BusinesCollectionAdapter. The selection lives in the static lists field, which select-all fills
 * from list and select-none empties. Confirming the delete dialog joins the selected ids into the
 * id field. The deletes task then sends them, and on a reply of "1" it drops those beans from list
 * and rebuilds the adapter.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.adapter.BusinesCollectionAdapter;
import com.syrinia.keji.scretary.adapter.MPaperAdapter;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.BusinessBeanResult;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;
import com.syrinia.keji.scretary.service.BusinessService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏列表界面，可全选、全不选、删除所选收藏
 */

public class TheorylCollectionActivity extends Activity implements OnClickListener,OnItemClickListener {

	private ImageButton s_back;//返回
	//全选，全不选，删除
	private RelativeLayout message_remove_all,message_not_all,message_all;
	private ArrayList<View> viewList;
	private ArrayList<BusinessBean> list;
	private Intent intent;
	private LayoutInflater inflater;
	Button btn_sure,btn_cance,btn_addmp;//对话框确定,取消按钮,显示纸张
	private TextView sd_title,sd_sure,sd_cansle;
	private View relationView;//人脉资源布局
	private RelativeLayout pe_relation,pe_group;//分组view
	private ListView relation_list;//收藏列表
	MessageBeanResult msg_result;
	private MessageBean messageBean;
	private BusinessBeanResult result;
	private BusinesCollectionAdapter mymsgsAdapter;
	public static int selectItem;
	public static int cPosition;
	private MPaperAdapter paperAdapter;
	/**
	 * 选中待删除的数据集合
	 */
	public static ArrayList<BusinessBean> lists;
	List<HashMap<String,Object>> data;
	ArrayList<Map<String, Object>> datas;
	int page=0;
	 private final String TAG="MymsgsAction";
		private RequestPara<BusinessBean> theoryRequestPara;
		private BusinessBean bean;
		/**
		 * Sent to the server as the bkeyword of every load request built by GetServiceMoneyTask.
		 */
		private String condition="";//关键字
		/**
		 * state keeps the delete task's reply; id collects the comma-terminated ids built on the
		 * UI thread and then read by deletes on its worker thread.
		 */
		private String state="",id="";
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//设置锁屏不休眠
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			//去除标题栏
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.collection_busines_msgs);
           // init looks views up with findViewById, so it has to run after setContentView has
           // inflated the layout.
           init();
           // inflater is only used when a button is clicked, so assigning it after init still
           // happens before it is needed.
           inflater = LayoutInflater.from(this);
           SysApplication.getInstance().addActivity(this);
		}
		//初始化数据
		@SuppressWarnings("deprecation")
		public void init(){
			list=new ArrayList<BusinessBean>();
			// lists is static and so shared by every instance of this activity; recreating it here
			// drops any selection left from an earlier instance.
			lists=new ArrayList<BusinessBean>();
			s_back = (ImageButton) findViewById(R.id.s_back);
			s_back.setOnClickListener(this);
			viewList = new ArrayList<View>();
			relationView = LayoutInflater.from(this).inflate(R.layout.mymsgs_relation, null);
			relation_list=(ListView) findViewById(R.id.pe_content_vp);
			// Tapping a row opens its detail screen through onItemClick.
			relation_list.setOnItemClickListener(this);
			message_remove_all = (RelativeLayout) findViewById(R.id.message_remove_all);
			message_remove_all.setOnClickListener(this);
			message_not_all = (RelativeLayout) findViewById(R.id.message_not_all);
			message_not_all.setOnClickListener(this);
			message_all = (RelativeLayout) findViewById(R.id.message_all);
			message_all.setOnClickListener(this);
		}
			
		
		
		@Override
		protected void onResume() {
			super.onResume();
			// Runs each time the activity returns to the front, for example after the detail
			// screen closes, so the collection is reloaded every time.
			boolean is_wifi = CheckHttpUtil.is_wifi(this);
			if(is_wifi){
				new GetServiceMoneyTask().execute("");
			}else{
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				// Closes any progress bar still on screen, since no load will be started.
				ProgressBarUtil.dismissBar();
			}
		}
		//全选
		void selectAll(){
			// getChildCount covers only rows currently on screen in the ListView. Rows scrolled
			// off are not touched here, although lists gets every item of list.
			int count=relation_list.getChildCount();
			//循环分组
			for(int i=0;i<count;i++){
				// Assumes the root view of each row is a LinearLayout; another root type would
				// throw a ClassCastException.
				LinearLayout linearLayout1=(LinearLayout) relation_list.getChildAt(i);//得到分组
				int c=linearLayout1.getChildCount();
				//循环分组下小项(孩子)
				for(int j=0;j<c;j++){
						// findViewById searches the whole row, so every pass of the inner loop
						// reaches the same people_id box of that row.
						CheckBox people_id=(CheckBox) linearLayout1.findViewById(R.id.people_id);
						people_id.setChecked(true);//单选框
				}
			}
		}
		
		//全不选
		void selectNotAll(){
			int count=relation_list.getChildCount();
			//循环分组
			for(int i=0;i<count;i++){
				LinearLayout linearLayout1=(LinearLayout) relation_list.getChildAt(i);//得到分组
				// The child count only sets how many passes run; every pass reaches the row's
				// single people_id box.
				int c=linearLayout1.getChildCount();
				//循环分组下小项(孩子)
				for(int j=0;j<c;j++){
					CheckBox people_id=(CheckBox) linearLayout1.findViewById(R.id.people_id);
					people_id.setChecked(false);
				}
			}
			
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.s_back://返回
				SysApplication.getInstance().removeActivity(this);
				overridePendingTransition(R.drawable.slide_right_in,R.drawable.slide_left_out);
				finish();
				break;
			case R.id.message_all://全选
				lists.clear();
				// Selects the rows shown: list, which is empty until GetServiceMoneyTask has
				// loaded and keeps the last rows when a reload fails.
				lists.addAll(list);
				selectAll();
				break;
			case R.id.message_not_all://全不选
				// Empties the selection first so that lists and the unticked boxes agree.
				lists.clear();
				selectNotAll();
				break;
			case R.id.message_remove_all://删除所选
				// The confirm dialog only opens when something is selected, so the id string built
				// from lists cannot be empty.
				if (lists.size()>0) {
					View deleteView=inflater.inflate(R.layout.standar_dialog, null);
					// DialogUtil shows the inflated dialog, and initDelete then wires its title
					// and buttons.
					DialogUtil.showDialog(this, deleteView);
					initDelete(deleteView,0);
				}else {
					ToastUtil.showToast("请选择删除的数据");
					ProgressBarUtil.dismissBar();
				}
				break;
			default:
				break;
			
		}
	   }
		
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.pe_content_vp:
			
			BusinesCollectionAdapter.ViewHolder holder=(BusinesCollectionAdapter.ViewHolder) view.getTag();
			// The position indexes list, the rows the adapter shows (a failed reload leaves them
			// in place while result holds no data).
			BusinessBean businessBean=list.get(position);
			intent = new Intent(this,
					TheoryShowpmActivity.class);
			
			// Passes the tapped bean's id and phone as extras so the detail screen can identify
			// the item.
			intent.putExtra("t_id", businessBean.id);
			intent.putExtra("t_userPhone", businessBean.userhpone);
			startActivity(intent);
			break;
		default:
			break;
		}
		
	}

	
	private boolean is_wifi(){
		return CheckHttpUtil.is_wifi(this);
	}
	
	public void initDelete(final View v ,int position){
		 View v1=(RelativeLayout) v.findViewById(R.id.set_standar_wai);
		 // Alpha runs from 0 to 255, so 100 makes the dialog background about 39% opaque
		 // (100/255).
		 v1.getBackground().setAlpha(100);
		 sd_title=(TextView) v.findViewById(R.id.sd_title);
		 sd_title.setText("是否删除?");
		 sd_sure=(TextView) v.findViewById(R.id.sd_sure);
		 sd_cansle=(TextView) v.findViewById(R.id.sd_cansle);
		 sd_sure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id string is only built and the delete only started when is_wifi reports
				// true.
				boolean is_wifi=is_wifi();
				if (is_wifi) {
                    // Starts afresh, so ids of an earlier delete are not sent again.
                    id = "";
                    for (BusinessBean b : lists) {
                        // Appends each selected id plus a comma to the shared id field.
                        id = new StringBuilder(String.valueOf(id)).append(b.id).append(",").toString();
                    }
                    // With selected ids 7 and 12, id is now "7,12,", and deletes trims the
                    // trailing comma.
                    new  deletes().execute("");
				}else {
					ToastUtil.showToast("您的网络不可用,请检查网络连接...");
				}
				// The dialog closes whether or not the delete was started.
				DialogUtil.cansleDialog();
			}
		});
		sd_cansle.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DialogUtil.cansleDialog();
					}
				});
		
	}
	
	//动态请求数据
			@SuppressWarnings("deprecation")
			class GetServiceMoneyTask extends AsyncTask<String,String,BusinessBeanResult>{

				@Override
				protected BusinessBeanResult doInBackground(String... params) {
					// The tenant string and version name go into the common request header through
					// RequestParaBuilder.
					String telent = SysApplication.getInstance().getTenlent(TheorylCollectionActivity.this);
					String version = SysApplication.getInstance().getVersionName(TheorylCollectionActivity.this);
					theoryRequestPara = new RequestPara<BusinessBean>(){};
					bean = new BusinessBean();
					bean.bkeyword = condition;
					RequestParaBuilder.Builder(theoryRequestPara, telent, version, "");
					theoryRequestPara.data = bean;
					// w carries the phone number stored in SharedPreUtil, so the server returns
					// this user's collection.
					theoryRequestPara.w = SharedPreUtil.getInstance(TheorylCollectionActivity.this).getPhoneNumber();
					result= BusinessService.getThisUserCollection(theoryRequestPara);
					// Both branches return result, so the state does not decide what onPostExecute
					// gets; its check on getDatas does.
					if (result.state.equals("1")) {
						return result;
					}else {
						return result;
					}
				}

				@Override
				protected void onPostExecute(BusinessBeanResult result) {
					super.onPostExecute(result);
					// Only a result with data replaces list; otherwise the previous rows and
					// adapter stay on screen.
					if(result.getDatas()!=null){
						list = result.getDatas();
						// The adapter receives the same list object that list now refers to, so
						// row positions in onItemClick index list directly.
						mymsgsAdapter=new BusinesCollectionAdapter(TheorylCollectionActivity.this, result.getDatas());
						if(paperAdapter!=null){
							relation_list.clearAnimation();
							viewList.remove(relationView);
						}
						// Setting a new adapter rebuilds the rows from the new data, so the row
						// checkboxes show the new adapter's state.
						relation_list.setAdapter(mymsgsAdapter);
					}
				}
				
			}
			
			//删除已选中的收藏
			@SuppressWarnings("deprecation")
			class deletes extends AsyncTask<String,String,String>{

				@Override
				protected String doInBackground(String... params) {
					String telent = SysApplication.getInstance().getTenlent(TheorylCollectionActivity.this);
					String version = SysApplication.getInstance().getVersionName(TheorylCollectionActivity.this);
					theoryRequestPara = new RequestPara<BusinessBean>(){};
					bean = new BusinessBean();
					// Drops the final comma, for example "7,12," becomes "7,12".
					String ids=id.substring(0, id.length()-1);
					// The comma-joined ids are sent to the server in the bkeyword field.
					bean.bkeyword = ids;
					RequestParaBuilder.Builder(theoryRequestPara, telent, version, "");
					theoryRequestPara.data = bean;
					theoryRequestPara.w = SharedPreUtil.getInstance(TheorylCollectionActivity.this).getPhoneNumber();
					// The server's state string is kept in the shared state field and also
					// returned to onPostExecute.
					state=BusinessService.daleteCollections(theoryRequestPara);
					if (state.equals("1")) {
						return state;
					}else {
						return state;
					}
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					// The null check comes before equals, so a missing reply is ignored and the
					// list stays as it is.
					if (result!=null) {
						if (result.equals("1")) {
                           // When select-all filled lists, it holds the very objects that are in
                           // list, so they are removed even if BusinessBean compares by identity.
                           list.removeAll(lists);
                           BusinesCollectionAdapter.initDate();
                           // A fresh adapter over the trimmed list replaces the old one, so
                           // deleted rows disappear without a reload.
                           mymsgsAdapter=new BusinesCollectionAdapter(TheorylCollectionActivity.this, list);
                           relation_list.setAdapter(mymsgsAdapter);
						  mymsgsAdapter.notifyDataSetChanged();
						}
					}
				}
				
			}
	

}
