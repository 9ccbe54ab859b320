/*
 * Lists contacts grouped by sort letter for choosing people to link to a note. Each check box is
 * drawn from whether the contact is in the static ForgetRelationActivity.forgetPeopleList.
 * updateListView swaps in a filtered list and redraws; because filtering shifts positions, ticks
 * come from that people list rather than from a row index. A header appears on the first row of
 * each letter, found by the SectionIndexer lookups below.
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

import com.syrinia.keji.scretary.activity.ForgetRelationActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.HashMap;
import java.util.List;

/**
 * 来往备注关联人选择：联系人按首字母分组显示，行点击切换勾选（行号记入静态 isSelected）；
 * 过滤后行号会变，勾选框按该联系人是否已选入 ForgetRelationActivity.forgetPeopleList 显示。
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

	private Context context;
	private List<PeopleDetail> list;
	/**
	 * Public and static, and recreated empty by each constructor, so outside code can record
	 * selections by row number.
	 */
	public static HashMap<Integer, Boolean> isSelected;

	public SortAdapter(Context context, List<PeopleDetail> list) {
		this.context = context;
		this.list = list;
		isSelected = new HashMap<Integer, Boolean>();
	}

	/**
	 * 过滤后刷新列表。
	 */
	public void updateListView(List<PeopleDetail> list) {
		// The new list replaces the old reference, and notifyDataSetChanged makes the list view
		// call getCount and getView again.
		this.list = list;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.sort_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.sort_name.setText(list.get(position).name);
		// Membership is tested with PeopleDetail equality on every bind, so a row keeps its tick
		// when filtering moves it to another position.
		holder.relationRemove.setChecked(ForgetRelationActivity.forgetPeopleList.contains(list.get(position)));
		int section = getSectionForPosition(position);
		// A header shows only on the first row with its letter. For example, letters C, C, D give
		// headers on rows 0 and 2.
		if (position == getPositionForSection(section)) {
			holder.sort_catalog.setVisibility(View.VISIBLE);
			holder.sort_catalog.setText(list.get(position).getSortLetters());
		} else {
			holder.sort_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section number is the char code of the first sort character.
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 首字母为 section 的第一行，没有时返回 -1。
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear search over the current, possibly filtered list; -1 means no row starts with that
		// letter.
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
		// No section labels are supplied.
		return null;
	}

	public class ViewHolder {
		private TextView sort_name;
		private TextView sort_catalog;
		public CheckBox relationRemove;

		public ViewHolder(View v) {
			sort_name = (TextView) v.findViewById(R.id.sort_name);
			sort_catalog = (TextView) v.findViewById(R.id.sort_catalog);
			relationRemove = (CheckBox) v.findViewById(R.id.sort_check);
		}
	}
}
