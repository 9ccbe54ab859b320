package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.SendViewBean;

import java.util.ArrayList;

/**
 * 群发预览：每位对象的姓名、号码、分组和替换昵称后的短信内容。
 */
public class SendViewAdapter extends BaseAdapter {
	/**
	 * Both the context and the list are kept as given. Changes to the list show up only after
	 * notifyDataSetChanged.
	 */
	private Context context;
	private ArrayList<SendViewBean> list;

	public SendViewAdapter(Context context, ArrayList<SendViewBean> list) {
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
			// This reuses the care record row layout. Fields are looked up again on every bind
			// because no holder is kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.care_record_item, null);
		}
		SendViewBean bean = list.get(position);
		((TextView) convertView.findViewById(R.id.record_name)).setText(bean.name);
		((TextView) convertView.findViewById(R.id.record_phone)).setText(bean.number);
		((TextView) convertView.findViewById(R.id.record_tag)).setText(bean.group);
		// The record layout's time field has no value in a send preview, so it is hidden.
		convertView.findViewById(R.id.record_time).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.record_msg)).setText(bean.msg);
		return convertView;
	}
}
