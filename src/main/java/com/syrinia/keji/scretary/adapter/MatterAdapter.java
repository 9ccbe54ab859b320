/*
 * Lists greeting texts from Favorite beans, one name per row. The row whose position equals the
 * static MatterActivity.item is highlighted, so the selection lives in that activity and the list
 * must be redrawn after it changes.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.MatterActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.Favorite;

import java.util.ArrayList;

/**
 * 祝福语列表：每行显示内容，MatterActivity.item 所指的行高亮。
 */
public class MatterAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Favorite> list;

	public MatterAdapter(Context context, ArrayList<Favorite> list) {
		this.context = context;
		this.list = list;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.matter_item, null);
		}
		((TextView) convertView.findViewById(R.id.matter_name)).setText(list.get(position).name);
		// The background is set in both branches, so a recycled row never keeps an old highlight.
		// For example, with item equal to 2, only the third row is tinted.
		convertView.setBackgroundColor(position == MatterActivity.item ? Color.parseColor("#cce5ff")
				: Color.TRANSPARENT);
		return convertView;
	}
}
