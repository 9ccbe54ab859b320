/*
 * Shows a list of festival rows, each with a checkbox that adds or removes a care record for the
 * logged-in user in the local database; after that it re-arms the alarm and, on Wi-Fi only,
 * uploads a backup to the server. The static list and static isSelected map hold which rows are
 * checked. The constructor fills them, getView reads them, and the checkbox click handler changes
 * them. Rows with one of three special names also show an editable day field, which opens a dialog
 * and saves the value to the festival table. Backup results come back as Message codes to a
 * Handler that shows toasts.
 */
package com.syrinia.keji.scretary.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.MsgEditeActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.alipay.Result;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.core.CheckHttpUtil;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.FestivalImpl;
import com.syrinia.keji.scretary.model.input.ServerFestivalRequestPara;
import com.syrinia.keji.scretary.model.output.FestivalBeanResult;
import com.syrinia.keji.scretary.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;

public class MsgReturnAdapter extends BaseAdapter {
	private Context context;
	private EditText dayedit;
	/**
	 * Static, so each new adapter replaces the list that the static initDate and getCount read.
	 */
	private static ArrayList<EditeFestivalBean> list; // 查询数据库，把表中存的数据遍历出来
	private ArrayList<ContentValues> contentValues;
	/**
	 * Maps row position to checked state. Every constructor replaces it, so the static accessors
	 * always see the most recently built adapter's map.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	public static CheckBox checkBox;
	private View dayview;
	private EditText edit_day;
	private String _id;
	private ViewHolder holder;
	private FestivalBeanResult festivalResult;
	private ServerFestivalRequestPara<FestivalBean> backupRequestPara;

	
	/**
	 * The list must be assigned before initDate runs, because initDate walks the list to put false
	 * for every position; without that, get(position) in getView would return null.
	 */
	public MsgReturnAdapter(Context context, ArrayList<EditeFestivalBean> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<>();// 初始化数据
		initDate(false);
		
	}
	
	/**
	 * A Handler built with no Looper argument runs handleMessage on the thread that created it.
	 * This lets the backup threads post toasts safely. Code 0, which savefestivals sends when the
	 * backup fails, matches no case, so no toast appears for it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			new Result((String) msg.obj);
			switch (msg.what) {
			case 1:
				ToastUtil.showToast("取消成功,并备份");
				break;
			case 11:
				ToastUtil.showToast("关怀设置成功,并备份");
				break;
			case 2:
				ToastUtil.showToast("取消成功,您的网络不可用未备份");
				break;
			case 22:
				ToastUtil.showToast("关怀设置成功,您的网络不可用未备份");
				break;
			}
		}
	};
	
	/**
	 * Puts check for positions 0 to size-1. For example, with three rows and false it gives
	 * {0=false, 1=false, 2=false}.
	 */
	public static void initDate(boolean check) {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, check);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MsgReturnAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Rebinds a recycled or new row. It colours the name when updatetag is "1", switches layouts
	 * for the three special names, and forces the checkbox on if the festival already has a care
	 * record.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.msg_festival_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		final String fesName = list.get(position).name;
		// The row's numeric _id is stored as the EditText's autoLinkMask so the day-field click
		// handler can read it back. Parsing fails if _id is not an integer.
		int id = Integer.parseInt(list.get(position)._id);
		holder.msg_name_two.setAutoLinkMask(id);
		String updatecontent = list.get(position).updatetag;
		if(updatecontent!=null &&updatecontent.equals("1")){
			holder.msg_name_one.setTextColor(convertView.getResources().getColor(R.color.title_color));
			holder.msg_name_one_.setTextColor(convertView.getResources().getColor(R.color.title_color));
			holder.msg_name_three.setTextColor(convertView.getResources().getColor(R.color.title_color));
		}else{
			holder.msg_name_one.setTextColor(convertView.getResources().getColor(R.color.set_slid_item));
		}
		holder.msg_name_one.setText(fesName);
		// Only these three names show the editable day field (msg_name_two, filled from remark1)
		// and the extra labels. Every other row shows just the plain name.
		if(fesName.equals("1.交易后") || fesName.equals("2.交易后") || fesName.equals("3.交易后") ){
			holder.msg_name_one.setVisibility(View.GONE);
			holder.msg_name_one_.setVisibility(View.VISIBLE);
			holder.msg_name_two.setVisibility(View.VISIBLE);
			holder.msg_name_two.setText(list.get(position).remark1);
			holder.msg_name_three.setVisibility(View.VISIBLE);
			holder.msg_name_four.setVisibility(View.VISIBLE);
		}else {
			holder.msg_name_one.setVisibility(View.VISIBLE);
			holder.msg_name_one_.setVisibility(View.GONE);
			holder.msg_name_two.setVisibility(View.GONE);
			holder.msg_name_three.setVisibility(View.GONE);
		}
		// The checkbox text carries the row position, for example "3", which the click handler
		// parses back to index list and isSelected.
		holder.fs_img_one.setText(position + "");
		// This loop can only set true, so a row becomes checked whenever its name matches any
		// cfestival in MsgEditeActivity.festivalNames.
		for (CareRecorder ccoder : MsgEditeActivity.festivalNames) {
			if (ccoder.cfestival.equals(fesName)) {
				isSelected.put(position, true);
				break;
			}
		}
		
		holder.fs_img_one.setChecked(getIsSelected().get(position));
		holder.fs_img_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkBox = (CheckBox) v;
				String checkCode = checkBox.getText().toString().trim();
				final int num = Integer.parseInt(checkCode);
				boolean flag = isSelected.get(num);
				UserBean ub = SharedPreUtil.getInstance(context).getUserMsg();
				if (flag) { // 如果该类型已选中
					isSelected.put(num, false);
					// 删除操作数据
					int result = CareRecorderImpl.getInstance().delete(
							context, "", ub.phone,
							list.get(num).name)
							+ CareRecorderImpl.getInstance().delete(context, "", "", list.get(num).name);
					if (result != 0) {
						MsgEditeActivity.festivalNames = CareRecorderImpl
								.getInstance().find(context);
					}
					
				} else {
					isSelected.put(num, true);
					// 插入操作数据
					contentValues = new ArrayList<ContentValues>();
					CareRecorder careRecorder = new CareRecorder();
					careRecorder.cname = ub.name;
					careRecorder.cphone = ub.phone;
					careRecorder.cfestival = list.get(num).name;
					addFestival(careRecorder);
					int result = BasicImpl.getInstance().inserts(
							"carerecorder", context, contentValues);
					if (result != 0) {
						MsgEditeActivity.festivalNames = CareRecorderImpl
								.getInstance().find(context);
						// The pending broadcast is cancelled before a new one is scheduled, so a
						// successful insert leaves one alarm rather than piling them up.
						AlarmManagerUtil.getInstance(context).cansleCast();
						AlarmManagerUtil.getInstance(context).sendCast(context,
								10000L, "first");
					}
				}
				// The cast needs the adapter's context to be an Activity. Only Wi-Fi triggers a
				// server backup. Otherwise a toast code is sent right away: 22 after checking, 2
				// after unchecking.
				boolean is_wifi = CheckHttpUtil
						.is_wifi((Activity) context);
		        if (is_wifi) {
		            new Thread(){
		                public void run() {
		                	savefestivals(isSelected.get(num));
		                }
		            }.start();
		        }else{
		        	if(isSelected.get(num)){
		        		Message msg = new Message();
						msg.what = 22;
						msg.obj = "";
						handler.sendMessage(msg);
		        	}else{
		        		Message msg = new Message();
						msg.what = 2;
						msg.obj = "";
						handler.sendMessage(msg);
		        	}
		        }
			}
		});
		holder.msg_name_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dayedit = (EditText) v;
				_id = dayedit.getAutoLinkMask()+"";
				dayview = LayoutInflater.from(context).inflate(
						R.layout.set_returnday, null);
				RelativeLayout setdayimg = (RelativeLayout) dayview.findViewById(R.id.set_returnday);
				setdayimg.getBackground().setAlpha(100);
				edit_day = (EditText) dayview.findViewById(R.id.edit_day);
				DialogUtil.showDialog(context, dayview);
				edit_day.setFocusable(true);
				edit_day.setFocusableInTouchMode(true);
				edit_day.requestFocus();
				edit_day.requestFocusFromTouch();
				dayview.findViewById(R.id.sd_sure).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirm writes the trimmed text into the row's field and updates the
						// festival row whose id is _id, setting remark1 to the day and remark2 to
						// the id. It then closes the dialog.
						String day = edit_day.getText().toString().trim();
						dayedit.setText(day);
						 ContentValues cv = new ContentValues();
						 cv.put("remark1", day);
						 cv.put("remark2", _id);
						 BasicImpl.getInstance().updateDay("festival", context,_id, "", cv);
						 DialogUtil.cansleDialog();
					}
				});
				dayview.findViewById(R.id.sd_cansle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUtil.cansleDialog();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		public TextView select_tag;
		private TextView msg_name_one;
		private EditText msg_name_two;
		private TextView msg_name_one_;
		private TextView msg_name_three;
		private TextView msg_name_four;
		public CheckBox fs_img_one;

		public ViewHolder(View v) {
			select_tag = (TextView) v.findViewById(R.id.select_tag_msg);
			msg_name_one = (TextView) v.findViewById(R.id.msg_name_one);
			msg_name_one_ = (TextView) v.findViewById(R.id.msg_name_one_);
			msg_name_two = (EditText) v.findViewById(R.id.msg_name_two);
			msg_name_three = (TextView) v.findViewById(R.id.msg_name_three);
			msg_name_four = (TextView) v.findViewById(R.id.msg_name_four);
			fs_img_one = (CheckBox) v.findViewById(R.id.fs_img_one);
		}
	}

	/**
	 * Copies every CareRecorder field into one ContentValues and appends it to contentValues. The
	 * caller must create that list first or the add fails.
	 */
	public void addFestival(CareRecorder careRecorder) {
		ContentValues cv = new ContentValues();// 实例化ContentValues
		cv.put("cname", careRecorder.cname);
		cv.put("cphone", careRecorder.cphone);
		cv.put("ctime", careRecorder.ctime);
		cv.put("cfestival", careRecorder.cfestival);
		cv.put("cgroup", careRecorder.cgroup);
		cv.put("cnick", careRecorder.cnick);
		cv.put("czn", careRecorder.czn);
		contentValues.add(cv);
	}
	
	/**
	 * Called from a worker thread. It reads all festival rows and care records from the database
	 * and packs them, with the stored phone number as w, into the request. It then starts a second
	 * thread for the network call.
	 */
	private void savefestivals(final boolean issave) {
		ArrayList<EditeFestivalBean> festivals = FestivalImpl.getInstance().find("festival",context);
		ArrayList<CareRecorder> careRecorders = CareRecorderImpl.getInstance().find(context);
		SysApplication.getInstance().getTenlent(context);
		SysApplication.getInstance().getVersionName(context);

		backupRequestPara = new ServerFestivalRequestPara<FestivalBean>(){};
		backupRequestPara.w = SharedPreUtil.getInstance(context).getPhoneNumber();
		backupRequestPara.data = festivals;
		backupRequestPara.data1 = careRecorders;
		new Thread() {
			public void run() {
				festivalResult = UserService.getUserBackup(backupRequestPara);
				// State "1" counts as success. The reply code says whether the change was a check
				// (11) or an uncheck (1).
				if (festivalResult.state.equals("1")) {
					if(issave){
						Message msg = new Message();
						msg.what = 11;
						msg.obj = "";
						handler.sendMessage(msg);
					}else{
						Message msg = new Message();
						msg.what = 1;
						msg.obj = "";
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 0;
					msg.obj = "";
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
}
