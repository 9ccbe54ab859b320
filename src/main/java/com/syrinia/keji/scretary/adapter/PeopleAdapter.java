/*
 * Lists PeopleDetail contacts as checkbox rows grouped under letter headers taken from each
 * record's sort letters. Checking a row sets its entry in the static isSelected map, adds the
 * record to PeopleActivity.addSendBeans and raises PeopleActivity.checkNum; unchecking reverses
 * all three. initDelete wires a confirmation view that deletes the record through PeopleDetailImpl
 * and, if the sync preference is on, uploads the stored contacts on a background thread. It then
 * drops the row and shifts the selection entries up. The list, the map, the holder and the last
 * clicked box are static and shared by every instance.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.PeoDetailActivity;
import com.syrinia.keji.scretary.activity.PeopleActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.application.SysApplication;
import com.syrinia.keji.scretary.beans.PeopleBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.model.input.ServerUsersRequestPara;
import com.syrinia.keji.scretary.service.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeopleAdapter extends BaseAdapter implements SectionIndexer {

	private PeopleBean peopleBean;
	private PeopleDetail peopleDetail;
	/**
	 * Static, so a new adapter or updateListView replaces the rows for every instance and for
	 * initDate.
	 */
	private static ArrayList<PeopleDetail> list = null;
	private ArrayList<PeopleDetail> peopleDetails;

	private Context context;
	public static int selectItem;
	private String is_of = "";
	private LayoutInflater inflater;
	public static HashMap<Integer, Boolean> isSelected;
	public static ViewHolder holder;
	private Intent intent;
	private TextView sd_title, sd_sure, sd_cansle;
	private String updateId;

	private final String TAG = "PeopleAdapter";
	private ServerUsersRequestPara<PeopleDetail> userRequestParas;
	/**
	 * Set to the box clicked most recently.
	 */
	public static CheckBox checkBox;

	public PeopleAdapter(Context context, ArrayList<PeopleDetail> list) {
		this.context = context;
		PeopleAdapter.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// Must follow the list assignment, because initDate loops over the static list.
		initDate(false);
		inflater = LayoutInflater.from(context);
	}

	// 初始化isSelected的数据
	public static void initDate(boolean check) {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, check);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		PeopleAdapter.isSelected = isSelected;
	}

	public void updateListView(List<PeopleDetail> glist) {

		list = (ArrayList<PeopleDetail>) glist;

		notifyDataSetChanged();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.people_item_view, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		// The position is stored as the box's text so the click listener can parse it back into a
		// row index.
		holder.checkBox.setText(position + "");
		holder.people_name.setText(list.get(position).name.trim());

		holder.checkBox.setChecked(getIsSelected().get(position));

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				checkBox = (CheckBox) v;
				String checkCode = checkBox.getText().toString().trim();
				int num = Integer.parseInt(checkCode);
				// The stored flag decides the toggle, not the box's own checked state.
				boolean check = isSelected.get(num);
				// 如果没选中则认定为选中
				if (!check) {
					isSelected.put(num, true);
					PeopleAdapter.setIsSelected(isSelected);
					PeopleActivity.addSendBeans.add(list.get(num));
					// checkNum moves with each add or remove, so it matches the number of checked
					// rows as long as every change goes through this listener or the delete
					// handler.
					PeopleActivity.checkNum++;
				} else {
					isSelected.put(num, false);
					PeopleAdapter.setIsSelected(isSelected);
					PeopleActivity.addSendBeans.remove(list.get(num));
					PeopleActivity.checkNum--;
				}

				// 动态更新
				PeopleAdapter.this.notifyDataSetChanged();
			}
		});
		// A header shows only on the first row whose sort letter matches this row's. For sort
		// letters "A", "A", "B", rows 0 and 2 get headers A and B, and row 1 gets none.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			holder.people_catalog.setVisibility(View.VISIBLE);
			holder.people_catalog.setText(list.get(position).getSortLetters());
		} else {
			holder.people_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the code of the first sort character as the section; "B" gives 66, and an empty
		// sortLetters string throws.
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row whose upper-cased first sort letter equals the section
		// code; when none matches, -1 is returned, which no position equals, so no header shows.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Upper-cases the first character of the trimmed string and keeps it if it is A to Z, else
	 * returns "#"; " bob" gives "B" and "3x" gives "#". An empty trimmed string makes substring
	 * throw.
	 */
	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	public class ViewHolder {

		private TextView people_name;
		public CheckBox checkBox;
		private TextView people_number;
		private TextView people_catalog;
		private LinearLayout people_opration;

		private TextView op_delete, op_detail, people_group;

		public ViewHolder(View v) {
			people_name = (TextView) v.findViewById(R.id.people_name);
			people_catalog = (TextView) v.findViewById(R.id.people_catalog);
			checkBox = (CheckBox) v.findViewById(R.id.people_check);
		}

		/**
		 * Opens PeoDetailActivity with the record at PeopleActivity.selectItem under the key
		 * peopledetail, whichever row this holder is bound to.
		 */
		public void showPeopleDetail(View v) {
			intent = new Intent(context, PeoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("peopledetail", list.get(PeopleActivity.selectItem));
			intent.putExtras(bundle);
			context.startActivity(intent);
		}


	}

	@SuppressWarnings("unchecked")
	private void saveUserdatas() {
		SysApplication.getInstance().getTenlent(context);
		SysApplication.getInstance().getVersionName(context);

		userRequestParas = new ServerUsersRequestPara<PeopleDetail>() {
		};
		peopleDetail = new PeopleDetail();
		peopleDetails = PeopleDetailImpl.getInstance().find(context);
		userRequestParas.w = SharedPreUtil.getInstance(context).getPhoneNumber();
		userRequestParas.data = peopleDetails;
		new Thread() {
			@Override
			public void run() {
				is_of = UserService.serverUsers(userRequestParas);
			}
		}.start();
	}

	/**
	 * 删除提示
	 */
	public void initDelete(View v, final int position) {
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("是否删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The list and the map change only when the storage delete returns 1; otherwise
				// the dialog just closes.
				if (PeopleDetailImpl.getInstance().delete(context, list.get(position).id) == 1) {
					ToastUtil.showToast("删除成功");
					// Contacts are uploaded again only when the sync preference is on.
					boolean sync = SharedPreUtil.getInstance(context).getPeopleSyncActivity();
					if (sync) {
						saveUserdatas();
					}
					// Only a deleted row leaves the list and the selection; the rows below move up
					// with their checks.
					if (isSelected.get(position)) {
						// Removing the record and lowering checkNum first keeps both in step with
						// the map.
						PeopleActivity.addSendBeans.remove(list.get(position));
						PeopleActivity.checkNum--;
					}
					list.remove(position);
					// Moves each later flag down one key. Deleting row 1 of 4 copies key 2 to 1
					// and key 3 to 2, then removes key 3, so the map again has one entry per row.
					for (int i = position; i < list.size(); i++) {
						isSelected.put(i, isSelected.get(i + 1));
					}
					isSelected.remove(list.size());
				}
				PeopleAdapter.this.notifyDataSetChanged();
				DialogUtil.cansleDialog();
				PeopleAdapter.this.notifyDataSetChanged();
			}
		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

}
