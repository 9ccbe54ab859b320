/*
 * Lists locally stored ForgetBean records by summary and time, each with a checkbox whose tick is
 * kept in a static map from row position to flag. The map must hold an entry for every position,
 * because binding unboxes the value directly. The constructor fills it with false, and deletion
 * shifts it. initDelete and initDetailView bind confirm and edit dialogs for one position, write
 * through ForgetImpl and copy the change into the in-memory list before refreshing. Like the map,
 * the list is static and shared by every instance.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.impl.ForgetImpl;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: ForgetBean 记录列表适配器
 */
public class ForgetAdapter extends BaseAdapter {
	private Context context;
	private static ArrayList<ForgetBean> list;
	private LayoutInflater inflater;
	public static HashMap<Integer, Boolean> isSelected;
	private final String TAG = "ForgetAdapter";

	public ForgetAdapter(Context context, ArrayList<ForgetBean> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
		inflater = LayoutInflater.from(context);
	}

	// 初始化 isSelected 的数据
	public static void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ForgetAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.forget_item_view, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		holder.forget_summer.setText(list.get(position).fgsummer);
		holder.forget_time.setText(list.get(position).fgtime);
		// A missing key returns null and unboxing it throws, so every position needs an entry.
		holder.checkBox.setChecked(getIsSelected().get(position));

		// The row position is stored as text and parsed back on click to find the map entry.
		holder.checkBox.setText(new StringBuilder(position + "").toString());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				String checkCode = checkBox.getText().toString().trim();
				int num = Integer.parseInt(checkCode);
				checkBox.isChecked();
				// The stored flag is flipped, not the box's own state. For example, row 2 stored
				// as false becomes true and stays clickable. A stored true becomes false, and the
				// box turns unclickable until the row is bound again.
				boolean check = isSelected.get(num);
				if (check) {
					checkBox.setClickable(false);
					isSelected.put(num, false);
					setIsSelected(isSelected);
				} else {
					checkBox.setClickable(true);
					isSelected.put(num, true);
					setIsSelected(isSelected);
				}
				// Rebinding sets each box from the map and attaches a new listener.
				ForgetAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Reassigned on every getView call, so it holds the views of the last bound row.
	 */
	ViewHolder holder;

	public class ViewHolder {
		private TextView forget_time;
		public TextView forget_delete;
		public TextView forget_detail;
		private TextView forget_summer;
		private TextView forget_title;
		public CheckBox checkBox;

		public ViewHolder(View v) {
			forget_time = (TextView) v.findViewById(R.id.forget_time);
			forget_summer = (TextView) v.findViewById(R.id.forget_summer);
			forget_title = (TextView) v.findViewById(R.id.forget_title);
			checkBox = (CheckBox) v.findViewById(R.id.is_check);
		}
	}

	private TextView sd_title, sd_sure, sd_cansle;
	private TextView fg_cansel, fg_sure;
	private String updateId;
	private Intent intent;

	public void initDelete(View v, final int position) {
		sd_title = ((TextView) v.findViewById(R.id.sd_title));
		sd_title.setText("是否删除?");
		// updateId is a shared field read when confirm is tapped, so a later initDelete or
		// initDetailView call before then changes which record gets deleted.
		updateId = list.get(position)._id;

		sd_sure = ((TextView) v.findViewById(R.id.sd_sure));
		sd_cansle = ((TextView) v.findViewById(R.id.sd_cansle));

		sd_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除本地记录
				ForgetImpl.getInstance().delete(context, updateId);
				// Removing an item shifts later positions, so their checks move up with them.
				list.remove(position);
				// For example, with four records and position 1 deleted, the size becomes 3. Key 1
				// takes key 2's flag, key 2 takes key 3's, and then key 3 is dropped.
				for (int i = position; i < list.size(); i++) {
					isSelected.put(i, isSelected.get(i + 1));
				}
				isSelected.remove(list.size());
				DialogUtil.cansleDialog();
				ForgetAdapter.this.notifyDataSetChanged();
			}
		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	private EditText fg_time_et, fg_place_et, fg_zhaiyao_et, fg_msg_et;
	private ForgetBean forgetBean;
	private ForgetBean updataBean;

	/**
	 * 初始化详情数据项目
	 */
	public void initDetailView(View v, final int position) {
		// Also overwrites updateId, which the save button below uses.
		forgetBean = list.get(position);
		updateId = forgetBean._id;
		fg_time_et = ((EditText) v.findViewById(R.id.fg_time_et));
		fg_time_et.setText(forgetBean.fgtime);
		fg_place_et = ((EditText) v.findViewById(R.id.fg_place_et));
		fg_place_et.setText(forgetBean.fgplace);
		fg_zhaiyao_et = ((EditText) v.findViewById(R.id.fg_zhaiyao_et));
		fg_zhaiyao_et.setText(forgetBean.fgsummer);
		fg_msg_et = ((EditText) v.findViewById(R.id.fg_msg_et));
		fg_msg_et.setText(forgetBean.fgcontent);
		// 按钮
		fg_cansel = (TextView) v.findViewById(R.id.fg_cansel);
		fg_cansel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
		fg_sure = (TextView) v.findViewById(R.id.fg_sure);
		fg_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh bean carries only the four edited, trimmed fields; the record id goes to
				// update separately.
				updataBean = new ForgetBean();
				updataBean.fgtime = fg_time_et.getText().toString().trim();
				updataBean.fgplace = fg_place_et.getText().toString().trim();
				updataBean.fgsummer = fg_zhaiyao_et.getText().toString().trim();
				updataBean.fgcontent = fg_msg_et.getText().toString().trim();
				int upvalue = ForgetImpl.getInstance().update(context, updateId, updataBean);
				// A nonzero result counts as success; on zero nothing changes locally and the
				// dialog stays open.
				if (upvalue != 0) {
					// Copying field by field keeps the existing bean, and its _id, in the list.
					list.get(position).fgtime = updataBean.fgtime;
					list.get(position).fgplace = updataBean.fgplace;
					list.get(position).fgsummer = updataBean.fgsummer;
					list.get(position).fgcontent = updataBean.fgcontent;
					ToastUtil.showToast("更新数据成功");
					DialogUtil.cansleDialog();
					ForgetAdapter.this.notifyDataSetChanged();
				}
			}
		});
	}
}
