/*
 * Backs up the user's local contacts, festival entries, care records and memo entries to the
 * server, restores them into the local database, and switches a stored quick-sync flag. A backup
 * click reads the four local lists and starts three uploads, each on its own thread. A restore
 * click runs an AsyncTask whose single worker thread calls saveRecover, recoverFestival and
 * recoverForget in that order; each fetches by the stored phone number and inserts only what is
 * missing locally. The request and result fields are overwritten by every backup or restore call,
 * and result is read again by the task and the handler.
 */
package com.syrinia.keji.scretary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrinia.keji.scretary.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;
import com.syrinia.keji.scretary.model.input.ForgetRequestPara;
import com.syrinia.keji.scretary.model.input.ServerFestivalRequestPara;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.model.output.FestivalBeanResult;
import com.syrinia.keji.scretary.model.output.ForgetBeanResult;
import com.syrinia.keji.scretary.model.output.ServiceUsersResult;
import com.syrinia.keji.scretary.service.UserService;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PeopleSyncActivity extends Activity implements View.OnClickListener {
	/**
	 * Message codes checked by the handler; the handler also treats the plain value 2 as a request
	 * to close the progress bar.
	 */
	public static final int SHOW_STR_TOAST = 0;
	public static final int SHOW_RES_TOAST = 1;
	private ImageButton f_back;
	private LinearLayout backup_layout;
	private LinearLayout load_layout;
	private UserBean userBean;
	private EditText e_hm;
	private EditText e_bankcode;
	private EditText e_khh;
	private EditText e_txmm;

	private PeopleDetail peopleDetail;
	private ArrayList<PeopleDetail> peopleDetails;
	private ArrayList<Group> groupList;
	private ArrayList<PeopleDetail> groupDetails;
	private ArrayList<Group> userList;
	private ArrayList<WorkTag> workList;
	private ArrayList<EditeFestivalBean> festivalList;
	private ArrayList<CareRecorder> careRecorderList;
	private ArrayList<EditeFestivalBean> serverFestivalList;
	private ArrayList<CareRecorder> serverCareRecorderList;
	private ArrayList<ForgetBean> forgetList;
	private ArrayList<ForgetBean> localForgetList;
	private ForgetRequestPara  forgetRequestPara;
	
	private ForgetBeanResult forgetResult;
	/**
	 * Holds the phone number and the rows of a contact upload or restore request; saveUserdata and
	 * saveRecover each replace it with a fresh instance.
	 */
	private Set<PeopleDetail> setListPeopleDetails;
	private ServerUsersRequestPara<PeopleDetail> userRequestPara;
	private ServerFestivalRequestPara<FestivalBean> festivalRequestPara;//节日
	private FestivalBeanResult festivalResult;//节日数据返回
	/**
	 * Set by saveRecover on the worker thread, then returned by the task and read by the handler
	 * when it shows result.msg.
	 */
	ServiceUsersResult result;
	private ImageView a_fast_iv_backup; // 闪电同步
	/**
	 * Mirrors the stored quick-sync preference; onResume reloads it, and the toggle click flips it
	 * and writes it back.
	 */
	private boolean isSyncOn = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this screen is shown, so a long backup or restore is not cut
		// off by the display sleeping.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,// 保持屏幕常亮
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Android requires window features to be requested before setContentView, so this call
		// must stay above the layout line.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.people_backupload);
		init();
		// Registers this screen with the application; the back button removes it again before
		// finishing.
		SysApplication.getInstance().addActivity(this);
	}

	public void init() {
		f_back = (ImageButton) findViewById(R.id.rg_back);
		f_back.setOnClickListener(this);

		backup_layout = (LinearLayout) findViewById(R.id.l_sync_backup);
		backup_layout.setOnClickListener(this);

		load_layout = (LinearLayout) findViewById(R.id.l_sync_load);
		load_layout.setOnClickListener(this);
		a_fast_iv_backup = (ImageView) findViewById(R.id.a_fast_iv_backup);
		a_fast_iv_backup.setOnClickListener(this);
	}


	protected void onResume() {
		super.onResume();
		// Read here rather than in onCreate, so the icon shows the stored state each time the
		// screen comes back to the front.
		isSyncOn = SharedPreUtil.getInstance(this).getPeopleSyncActivity();
		if(isSyncOn){
			a_fast_iv_backup.setBackgroundResource(R.drawable.is_true);
		}else{
			a_fast_iv_backup.setBackgroundResource(R.drawable.is_false);
		}
	}
	
	/**
	 * 初始化
	 * */
	private void initMybank() {
		// Each of the four stored values is copied into its field only when it is non-null and
		// non-empty, so blank stored values leave the current text unchanged.
		userBean = SharedPreUtil.getInstance(this).getUserMsg();
		if (userBean.account != null && !userBean.account.equals("")) {
			e_bankcode.setText(userBean.account);
		}

		if (userBean.bankname != null && !userBean.bankname.equals("")) {
			e_khh.setText(userBean.bankname);
		}
		if (userBean.accountname != null && !userBean.accountname.equals("")) {
			e_hm.setText(userBean.accountname);
		}
		if (userBean.getpassword != null && !userBean.getpassword.equals("")) {
			e_txmm.setText(userBean.getpassword);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rg_back:
			// Unregisters the screen first, then sets the slide animation before finish so the
			// exit transition is applied.
			SysApplication.getInstance().removeActivity(this);
			overridePendingTransition(R.drawable.slide_right_in,
					R.drawable.slide_left_out);
			finish();
			break;
		/********************** 备份人脉 *************************/
		case R.id.l_sync_backup:
			// 联网
			boolean is_wifi = CheckHttpUtil.is_wifi(PeopleSyncActivity.this);
			if (is_wifi) {
				peopleDetails = PeopleDetailImpl.getInstance().find(
						PeopleSyncActivity.this);
				festivalList = FestivalImpl.getInstance().find("festival",
						PeopleSyncActivity.this);
				careRecorderList = CareRecorderImpl.getInstance().find(
						PeopleSyncActivity.this);
				forgetList = ForgetImpl.getInstance().find(PeopleSyncActivity.this);
				// Only the contact count gates the backup; the festival, care record and memo
				// lists are sent even when they are empty or null.
				if (peopleDetails != null && peopleDetails.size() > 0) {
					ProgressBarUtil.creatBar(PeopleSyncActivity.this,
							"正在备份您的人脉信息，亲请稍等...");
					ProgressBarUtil.showBar();
					// The three uploads each start their own thread and run concurrently. Only the
					// contact upload reports an outcome and closes the progress bar.
					saveUserdata(peopleDetails);
					savefestivals(festivalList,careRecorderList);
					saveForgetAdd(forgetList);
				} else {
					ToastUtil.showToast("您还没有人脉，请先维护人脉！");
				}
			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			}
			break;
		/********************** 恢复人脉 *************************/
		case R.id.l_sync_load:
			// 联网
			boolean is_wifis = CheckHttpUtil.is_wifi(PeopleSyncActivity.this);
			if (is_wifis) {
				ProgressBarUtil.creatBar(PeopleSyncActivity.this, "正在恢复您的人脉信息，亲请稍等...");
				ProgressBarUtil.showBar();
				// The empty string argument is not read; the task takes everything it needs from
				// fields and preferences.
				new GetServiceMoneyTask().execute("");

			} else {
				ToastUtil.showToast("您的网络不可用,请检查网络连接...");
			}
			break;
		case R.id.a_fast_iv_backup:
			//控制闪电备份
			if(isSyncOn){
				isSyncOn = false;
				a_fast_iv_backup.setBackgroundResource(R.drawable.is_false);
				SharedPreUtil.getInstance(PeopleSyncActivity.this).setPeopleSyncActivity(false);
			}else{
				//联网
				boolean is_wifi_zd = CheckHttpUtil.is_wifi(PeopleSyncActivity.this);
				if (is_wifi_zd) {
					isSyncOn = true;
					a_fast_iv_backup.setBackgroundResource(R.drawable.is_true);
					SharedPreUtil.getInstance(PeopleSyncActivity.this).setPeopleSyncActivity(true);
				}else{
					ToastUtil.showToast("您的网络不可用,请检查网络连接...");
					ProgressBarUtil.dismissBar();
				}
			}
			break;
		default:
			break;
		}
	}

	class GetServiceMoneyTask extends
			AsyncTask<String, String, ServiceUsersResult> {// 任务启动器

		@Override
		protected ServiceUsersResult doInBackground(String... params) {
			// The three restores run one after another on this worker thread, so the festival and
			// memo restores start only after the contact restore has finished its inserts.
			saveRecover();
			recoverFestival();
			recoverForget();
			// Both branches hand back the shared result field, which is null when the contact
			// fetch returned nothing.
			if (result != null) {
				return result;

			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ServiceUsersResult result) {
			super.onPostExecute(result);

			if (result != null) {
				ArrayList<PeopleDetail> data = result.data;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// On SHOW_RES_TOAST, a non-empty account is stored, the input fields are refilled and
			// a success toast is shown; otherwise the server message in result.msg is shown
			// instead.
			if (msg.what == SHOW_RES_TOAST) {
				if (userBean.account != null && !userBean.account.equals("")) {
					SharedPreUtil.getInstance(PeopleSyncActivity.this)
							.setUserMsg(userBean);
					initMybank();
					ToastUtil.showToast("提交成功");
					ProgressBarUtil.dismissBar();
				} else {
					ToastUtil.showToast(result.msg);
					ProgressBarUtil.dismissBar();
				}
			}
			if (msg.what == 2) {
				ProgressBarUtil.dismissBar();
			}
		};

	};
	
	/**
	 * 数据备份
	 */
	private void saveUserdata(final ArrayList<PeopleDetail> list) {
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		userRequestPara = new ServerUsersRequestPara<PeopleDetail>() {
		};
		peopleDetail = new PeopleDetail();
		// Keeps the given list in the shared field and sends it as the request payload, keyed by
		// the stored phone number.
		peopleDetails = list;
		userRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		userRequestPara.data = peopleDetails;
		new Thread() {
			public void run() {
				String result = UserService.serverUsers(userRequestPara);
				// The service answers with the string "1" for success, and any other value counts
				// as failure; result must be non-null for equals to be called.
				if (result.equals("1")) {
					ToastUtil.showToast("数据备份成功!");
					ProgressBarUtil.dismissBar();
				} else {
					ToastUtil.showToast("数据备份失败!");
					ProgressBarUtil.dismissBar();
				}
			}

		}.start();
	}
	/**
	 * 节日备份
	 */
	private void savefestivals(final ArrayList<EditeFestivalBean> festivalList,final ArrayList<CareRecorder>careRecorderList){
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		festivalRequestPara = new ServerFestivalRequestPara<FestivalBean>() {
		};
		festivalRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		// Festival rows go in data and care records in data1 of the same request, so both are
		// backed up in one call.
		festivalRequestPara.data = festivalList;
		festivalRequestPara.data1 = careRecorderList;
		new Thread() {
			public void run() {
				// The reply is only stored in festivalResult; nothing in this class reads it after
				// a backup.
				festivalResult = UserService.getUserBackup(festivalRequestPara);

			}

		}.start();
		
	}
	
	
	/**
	 * 记一下备份
	 * @param forgetBeanList
	 */
	
	private void saveForgetAdd(final ArrayList<ForgetBean> forgetBeanList){
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		 forgetRequestPara = new ForgetRequestPara(){};
		forgetRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		forgetRequestPara.data = forgetBeanList;
		new Thread() {
			public void run() {
				// As with the festival backup, the reply is kept in the field and no toast or
				// progress change follows.
				forgetResult = UserService.forgetGetUserBackup(forgetRequestPara);

			}

		}.start();
		
	}
	
	/**
	 * 数据恢复
	 */
	private void saveRecover() {
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		userRequestPara = new ServerUsersRequestPara<PeopleDetail>() {
		};
		userRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		// The stored phone number is the only key sent, so the restore returns the backup made
		// under that number.
		result = UserService.saveRecover(userRequestPara);
		// ApiHandle answers a failure with a result without data, not with null.
		if (result != null && result.data != null) {
			ArrayList<PeopleDetail> list = result.data;
			groupDetails = PeopleDetailImpl.getInstance().find(
					PeopleSyncActivity.this);
			groupList = GroupImpl.getInstance().find(PeopleSyncActivity.this);
			// set collects the group names and setWorkTag the job tags found on the restored
			// contacts, so missing groups and tags can be created before the contacts are
			// inserted.
			Set<String> set = new HashSet<String>();
			Set<String> setWorkTag = new HashSet<String>();
			workList = WorkTagImpl.getInstance().find(this);
			for (PeopleDetail p : list) {
				set.add(p.group);
				setWorkTag.add(p.jobtag);
			}
			// Adding each local group name and then removing it leaves only the server names
			// without a local group. Example: server groups {A, B} and local groups {B} end as
			// {A}.
			if (groupList.size() > 0) {
				for (Group g : groupList) {
					set.add(g.name);
				}

				for (Group g : groupList) {
					set.remove(g.name);
				}
			}
			// The default group name is never inserted as a new group, even when no local group
			// row carries it.
			set.remove("未分组");
			if (set.size() > 0) {
				for (String g : set) {
					Group group = new Group();
					group.name = g;
					GroupImpl.getInstance().insert(PeopleSyncActivity.this,
							group);
				}
			}
			// The work tags are filtered the same way as the groups, and null or empty tags are
			// skipped when the rows are inserted.
			if (workList.size() > 0) {
				for (WorkTag w : workList) {
					setWorkTag.add(w.name);
				}

				for (WorkTag w : workList) {
					setWorkTag.remove(w.name);
				}
			}
			if (setWorkTag.size() > 0) {
				for (String w : setWorkTag) {
					if(w!=null&&!w.equals("")){
						WorkTag workTag = new WorkTag();
						workTag.name = w;
						WorkTagImpl.getInstance().insert(PeopleSyncActivity.this,workTag);
					}
				}
			}
			// With no local contacts, every restored contact is inserted as is; otherwise only
			// restored contacts whose names are new are inserted.
			if (groupDetails.size() > 0) {
				ArrayList<PeopleDetail> merged = new ArrayList<PeopleDetail>();
				merged.addAll(groupDetails);
				merged.addAll(list);
				/**
				 * 去重
				 */
				for (int i = 0; i < merged.size() - 1; i++) {// 保持要去重PeopleDetail不能动
					for (int j = merged.size() - 1; j > i; j--) {
						if (merged.get(j).name.equals(merged.get(i).name)) {
							merged.remove(j);
						}
					}
				}
				// Dropping the local entries leaves only the new server contacts, [Bob] in the
				// example. The inserts run only when removeAll reports that something was removed.
				boolean removed = merged.removeAll(groupDetails);
				if (removed) {
					for (PeopleDetail peopleDetail : merged) {
						PeopleDetailImpl.getInstance().insert(
								PeopleSyncActivity.this, peopleDetail);
					}
				}

				System.out.println(removed);
			} else {
				for (PeopleDetail peopleDetail : list) {
					/** 插入PeopleDetail表 **/
					PeopleDetailImpl.getInstance().insert(
							PeopleSyncActivity.this, peopleDetail);
				}

			}
			// The screen closes and the contact list opens right after the contact inserts, while
			// the festival and memo restores still run on the worker thread.
			finish();
			Intent intent = new Intent(PeopleSyncActivity.this,
					PeopleActivity.class);
			startActivity(intent);
			ToastUtil.showToast("数据恢复成功!");
			ProgressBarUtil.dismissBar();
		} else {
			ToastUtil.showToast("数据恢复失败!");
			ProgressBarUtil.dismissBar();
		}
	}

	
	/**
	 * 节日恢复
	 */
	private void recoverFestival(){  
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		festivalRequestPara = new ServerFestivalRequestPara<FestivalBean>(){};
		festivalRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		// A null reply is treated as failure or as having no backup, and nothing local is changed.
		festivalResult = UserService.getUserRecover(festivalRequestPara);
         if(festivalResult!=null){
            festivalList = FestivalImpl.getInstance().find("festival",PeopleSyncActivity.this);
    		careRecorderList = CareRecorderImpl.getInstance().find(PeopleSyncActivity.this);
            serverFestivalList = festivalResult.data;
            serverCareRecorderList = festivalResult.data1;
            // A server festival is applied only where a local festival has the same name and
            // different content, and the local row is updated by name. Server festivals with no
            // local match are not inserted, and each server name and content must be non-null.
            if (serverFestivalList!=null&&serverFestivalList.size()>0) {
				int csize = serverFestivalList.size();
				for(int i = 0;i<csize;i++){
					String name = serverFestivalList.get(i).name;
					String content = serverFestivalList.get(i).content;
					for(int j =0;j<festivalList.size();j++){
						if(name.equals(festivalList.get(j).name)&&!content.equals(festivalList.get(j).content)){
							int value = FestivalImpl.getInstance().update(PeopleSyncActivity.this, name, serverFestivalList.get(i));
							System.out.println(value);
						}
					}
				}
				
			}
            ArrayList<ContentValues> contentValues = new ArrayList<ContentValues>();
            if (serverCareRecorderList!=null&&serverCareRecorderList.size()>0) {
           	 // After this loop the list holds only server care records with no local record of the
           	 // same cfestival and cphone. TextUtils.equals lets two null phones count as equal.
           	 for (int i = 0; i < serverCareRecorderList.size(); i++) {
           		 for (int j = 0; j < careRecorderList.size(); j++) {
           			 // A restored care record is dropped when a local record has the same
           			 // cfestival for the same phone; only the server records left over are inserted.
           			 if(serverCareRecorderList.get(i).cfestival.equals(careRecorderList.get(j).cfestival)&&TextUtils.equals(serverCareRecorderList.get(i).cphone, careRecorderList.get(j).cphone)){
           				 serverCareRecorderList.remove(i);
           				 // 删除后同一下标已是下一项，需重新检查
           				 i--;
           				 break;
           			 }
           		 }
           	 }
           	 // The leftover records are copied column by column into ContentValues and written
           	 // with a single inserts call into the carerecorder table.
           	 if (serverCareRecorderList.size()>0) {
           		 for (CareRecorder c : serverCareRecorderList) {
           			 ContentValues cv = new ContentValues();
           			 cv.put("cname", c.cname);
           			 cv.put("cphone", c.cphone);
           			 cv.put("ctime", c.ctime);
           			 cv.put("cfestival", c.cfestival);
           			 cv.put("cgroup", c.cgroup);
           			 cv.put("cnick", c.cnick);
           			 cv.put("czn", c.czn);
           			 contentValues.add(cv);
           		 }
           		 BasicImpl.getInstance().inserts("carerecorder",PeopleSyncActivity.this, contentValues);
           	 }
           	 
			}
         }else{
        	 ToastUtil.showToast("恢复失败或没有备份!");
				ProgressBarUtil.dismissBar();
         }
    
	}
	/**
	 * 记一下恢复
	 */
	private void recoverForget(){
		SysApplication.getInstance().getTenlent(PeopleSyncActivity.this);
		SysApplication.getInstance().getVersionName(PeopleSyncActivity.this);
		forgetRequestPara = new ForgetRequestPara<ForgetBean>(){};
		forgetRequestPara.w = SharedPreUtil.getInstance(PeopleSyncActivity.this)
				.getPhoneNumber();
		// getData is called on the reply directly, so forgetGetUserRecover must return a non-null
		// result. An empty or null data list leaves the local memos unchanged.
		forgetResult =UserService.forgetGetUserRecover(forgetRequestPara);
		if (forgetResult.getData()!=null&&forgetResult.getData().size()>0) {
			forgetList= forgetResult.getData();
			localForgetList = ForgetImpl.getInstance().find(PeopleSyncActivity.this);
			forgetList.addAll(0, localForgetList);
			// The local entries come first in the list, so when a server entry matches a local
			// one, the local entry is the one kept and the server copy is dropped.
			for(int i = 0;i< forgetList.size()-1;i++){
				for(int j = forgetList.size()-1;j>i;j--){
					// Two entries count as duplicates when both p_id and fgcontent match. Both
					// must be non-null on the later entry for equals.
					if(forgetList.get(j).p_id.equals(forgetList.get(i).p_id)&&forgetList.get(j).fgcontent.equals(forgetList.get(i).fgcontent)){
					forgetList.remove(j);
					}
				}
			}
			// Removing the local entries leaves only server memos with no local twin, and each of
			// these is inserted as a new local row.
			forgetList.removeAll(localForgetList);
			for(ForgetBean f :forgetList){
				ForgetImpl.getInstance().insert(PeopleSyncActivity.this, f);
			}
		}
	}
	
	
}
