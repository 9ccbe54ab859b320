/*
 * Lists contacts for a bulk message, grouped under their sort letter, with a check box per row.
 * Each box's state comes from a static map from row position to Boolean. The constructor replaces
 * that map with a false entry for every row, getIsSelected exposes it so row clicks can flip
 * entries, and getView reads it back when drawing. The SectionIndexer methods place a letter
 * header on only the first row of each group.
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
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群发对象选择：联系人按首字母分组显示，勾选状态按行号存于静态 isSelected（由行点击切换）。
 */
public class SendAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private ArrayList<PeopleDetail> list;
	/**
	 * Static, so creating a new adapter resets the selection, and outside code can reach the map
	 * without an adapter reference.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public SendAdapter(Context context, ArrayList<PeopleDetail> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// 每一行都要有值，调用处直接拆箱
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	/**
	 * Returns the live map, not a copy, so changes by callers show up on the next getView.
	 */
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
			convertView = LayoutInflater.from(context).inflate(R.layout.send_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.send_name.setText(list.get(position).name);
		holder.send_phone.setText(list.get(position).phone);
		// Boolean.TRUE.equals treats a missing key as unchecked rather than failing on unboxing.
		holder.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		// 每个首字母只在第一行显示
		int section = getSectionForPosition(position);
		// For example, with sort letters A, A, B, rows 0 and 2 show headers and row 1 hides its
		// header, because the search for a letter returns its first row.
		if (position == getPositionForSection(section)) {
			holder.send_catalog.setVisibility(View.VISIBLE);
			holder.send_catalog.setText(list.get(position).getSortLetters());
		} else {
			holder.send_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the char code of the first sort character, for example 65 for 'A'.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一行，没有时返回 -1。
	 */
	@Override
	public int getPositionForSection(int section) {
		// The scan runs in list order, so the list must already be sorted by letter for each
		// header to sit at the top of its group. The first character is upper-cased before the
		// comparison.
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
		// No section array is supplied, so this method offers no letter labels.
		return null;
	}

	public class ViewHolder {
		private TextView send_name;
		private TextView send_phone;
		private TextView send_catalog;
		public CheckBox checkBox;

		public ViewHolder(View v) {
			send_name = (TextView) v.findViewById(R.id.send_name);
			send_phone = (TextView) v.findViewById(R.id.send_phone);
			send_catalog = (TextView) v.findViewById(R.id.send_catalog);
			checkBox = (CheckBox) v.findViewById(R.id.send_check);
		}
	}
}
