/*
 * Lists contacts to import with name, phone and a checkbox, and shows a letter header above the
 * first row of each sort letter. The constructor fills the static isSelected map with false for
 * every row. getView only reads that map, so the callers that change it must refresh the list.
 * Building a new adapter replaces the map that getIsSelected returns.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.RelationBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 从通讯录或 Excel 导入联系人：姓名、电话、首字母分组，勾选状态按行号存于静态 isSelected（由行点击切换）。
 */
public class AddPeopleAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private ArrayList<RelationBean> list;
	private static HashMap<Integer, Boolean> isSelected;

	public AddPeopleAdapter(Context context, ArrayList<RelationBean> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// 每一行都要有值，调用处直接拆箱
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.add_people_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelationBean bean = list.get(position);
		holder.add_name.setText(bean.name);
		holder.add_phone.setText(bean.phone);
		// Boolean.TRUE.equals treats a missing or null entry as unchecked.
		holder.checkbox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		int section = getSectionForPosition(position);
		// Only the first row with a given first letter gets a header, so rows must already be
		// grouped by letter for one header per group.
		if (position == getPositionForSection(section)) {
			holder.add_catalog.setVisibility(View.VISIBLE);
			holder.add_catalog.setText(bean.getSortLetters());
		} else {
			holder.add_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the char code of the first sort letter, e.g. 'A' gives 65.
		// getPositionForSection compares it against the upper-cased first letter.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一行，没有时返回 -1。
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so the first match wins, and getView repeats this scan for
		// every row it draws.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; only the two position lookups are implemented.
		return null;
	}

	public class ViewHolder {
		private TextView add_catalog;
		private TextView add_name;
		private TextView add_phone;
		public CheckBox checkbox;

		public ViewHolder(View v) {
			add_catalog = (TextView) v.findViewById(R.id.add_catalog);
			add_name = (TextView) v.findViewById(R.id.add_name);
			add_phone = (TextView) v.findViewById(R.id.add_phone_tv);
			checkbox = (CheckBox) v.findViewById(R.id.add_check);
		}
	}
}
