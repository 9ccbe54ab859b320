/*
 * Shows the same festival list as a checkbox list, where each toggle adds or removes a care record
 * for the logged-in user. Nothing is backed up to a server and no day field can be edited. The
 * static list and isSelected map are filled by the constructor, read by getView, and changed by
 * the click handler. Successful changes toast directly and, on insert, re-arm the alarm.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.MsgEditeActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MsgSelfdomAdapter extends BaseAdapter {
	private Context context;
	private EditeFestivalBean festivalBeen;
	private static ArrayList<EditeFestivalBean> list; 				//查询数据库，把表中存的数据遍历出来
	private ArrayList<ContentValues> contentValues;
	/**
	 * Maps row position to checked state. It is static and replaced by each new adapter, so
	 * initDate and getIsSelected act on the latest one.
	 */
	public static HashMap<Integer,Boolean> isSelected;
	private Map festivalmap;
	public static CheckBox checkBox;
	public ViewHolder holder;
	
	/**
	 * Assigns list before initDate, because initDate puts false for each position in it.
	 */
	public MsgSelfdomAdapter(Context context,ArrayList<EditeFestivalBean> list) {
		this.context = context;
		this.list = list;
		 isSelected = new HashMap<Integer, Boolean>(); // 初始化数据
		 initDate(false);
	}
	
	public static void initDate(boolean check){
		for(int i=0; i<list.size();i++) {  
			getIsSelected().put(i,check);  
		}  
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MsgSelfdomAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
	 * Colours the name when updatetag is "1" and labels the checkbox with its position. It forces
	 * the box on when a stored care record has the same festival name.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		holder = null;
		if(convertView==null){
	    	convertView = LayoutInflater.from(context).inflate(R.layout.msg_festival_item, null);
	    	holder = new ViewHolder(convertView);
	    	convertView.setTag(holder);
	    }else{
	    	holder = (ViewHolder) convertView.getTag();
	    	convertView.setTag(holder);
	    }
		final String fesName = list.get(position).name;
		String updatecontent = list.get(position).updatetag;
		if(updatecontent!=null &&updatecontent.equals("1")){
			holder.msg_name_one.setTextColor(convertView.getResources().getColor(R.color.title_color));
		}else{
			holder.msg_name_one.setTextColor(convertView.getResources().getColor(R.color.set_slid_item));
		}
		holder.msg_name_one.setText(fesName);
		holder.fs_img_one.setText(position+"");
		// This only ever sets true. A row with a matching cfestival in
		// MsgEditeActivity.festivalNames shows checked even if the map held false.
		for (CareRecorder ccoder : MsgEditeActivity.festivalNames) {
			if(ccoder.cfestival.equals(fesName)){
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
				int num = Integer.parseInt(checkCode);
				boolean flag = isSelected.get(num);  
				UserBean ub = SharedPreUtil.getInstance(context).getUserMsg();
				if(flag){ // 如果该类型已选中
					isSelected.put(num, false);
					//删除操作数据 
					// 首次启动时预置的开关行没有手机号，一并删除
					int result = CareRecorderImpl.getInstance().delete(context, "", ub.phone, list.get(num).name)
							+ CareRecorderImpl.getInstance().delete(context, "", "", list.get(num).name);
		    		// A toast appears only when at least one row was deleted. A sum of 0 leaves
		    		// festivalNames unchanged and shows nothing.
		    		if(result!=0){
		    			MsgEditeActivity.festivalNames = CareRecorderImpl.getInstance().find(context);
		    			ToastUtil.showToast("取消成功");
		    		}
				}else{
					isSelected.put(num, true);
					//插入操作数据 
					contentValues = new ArrayList<ContentValues>();
					CareRecorder careRecorder =new CareRecorder();
					careRecorder.cname = ub.name;
					careRecorder.cphone = ub.phone;
					careRecorder.cfestival = list.get(num).name;
					addFestival(careRecorder);
					int result = BasicImpl.getInstance().inserts("carerecorder",context, contentValues);
					if(result!=0){
						MsgEditeActivity.festivalNames = CareRecorderImpl.getInstance().find(context);
		        		ToastUtil.showToast("关怀设置成功");
		        		// Cancelling first keeps a single pending alarm after each successful
		        		// insert.
		        		AlarmManagerUtil.getInstance(context).cansleCast();
		        		AlarmManagerUtil.getInstance(context).sendCast(context,10000L,"first");
					}
				}
				// Redraws all rows so each checkbox reflects isSelected after this toggle.
				notifyDataSetChanged();  
			}
		});
		return convertView;
	}
	
	public class ViewHolder {
		public TextView select_tag;
		private TextView msg_name_one;
		public CheckBox fs_img_one;
		
		public ViewHolder( View v) {
			select_tag = (TextView) v.findViewById(R.id.select_tag_msg);
			msg_name_one = (TextView) v.findViewById(R.id.msg_name_one);
			fs_img_one = (CheckBox) v.findViewById(R.id.fs_img_one);
		}
	}
	
	/**
	 * Turns one CareRecorder into ContentValues for every carerecorder column and appends it to
	 * contentValues. The list must already exist.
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
}
