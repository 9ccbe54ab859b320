/*
 * Shows the contacts already chosen as bulk-message recipients, one row of name and phone per
 * PeopleDetail in the selected_item layout. It only reads the list it is given and keeps no
 * selection state of its own.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;

/**
 * 已选择的群发对象：姓名和电话。
 */
public class SelectedAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PeopleDetail> list;

	public SelectedAdapter(Context context, ArrayList<PeopleDetail> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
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
		if (convertView == null) {
			// A new row is inflated only when none is recycled; both text fields are overwritten
			// on every bind.
			convertView = LayoutInflater.from(context).inflate(R.layout.selected_item, null);
		}
		((TextView) convertView.findViewById(R.id.selected_name)).setText(list.get(position).name);
		((TextView) convertView.findViewById(R.id.selected_phone)).setText(list.get(position).phone);
		return convertView;
	}
}
