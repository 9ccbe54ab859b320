/*
 * Supplies province, city or district names to a drop-down, one CityItemBean per row. getItem
 * returns the bean itself so a selection listener can read the chosen entry, and the item id is
 * just the position.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.CityItemBean;

import java.util.List;

/**
 * 省、市、区下拉框的适配器：显示名称，getItem 返回 CityItemBean。
 */
public class CityAdapter extends BaseAdapter {
	private Context context;
	private List<CityItemBean> list;

	public CityAdapter(Context context, List<CityItemBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception.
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
			// A recycled row keeps its layout and only its text is replaced below.
			convertView = LayoutInflater.from(context).inflate(R.layout.city_item, null);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(list.get(position).getName());
		return convertView;
	}
}
