/*
 * Shows upcoming care messages in the shared care_record_item layout, filling contact name, phone,
 * festival and date from each CareSms. Views are looked up by id on every bind; there is no
 * holder.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.CareSms;

import java.util.ArrayList;

/**
 * 即将发送的关怀短信：联系人、电话、节日、日期。
 */
public class CareRecordViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<CareSms> list;

	public CareRecordViewAdapter(Context context, ArrayList<CareSms> list) {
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
			// A row is inflated only when no recycled view is given; otherwise the old view is
			// refilled in place.
			convertView = LayoutInflater.from(context).inflate(R.layout.care_record_item, null);
		}
		CareSms sms = list.get(position);
		((TextView) convertView.findViewById(R.id.record_name)).setText(sms.cname);
		((TextView) convertView.findViewById(R.id.record_phone)).setText(sms.cphone);
		((TextView) convertView.findViewById(R.id.record_tag)).setText(sms.cfestival);
		((TextView) convertView.findViewById(R.id.record_time)).setText(sms.ctime);
		// The shared layout's message field is hidden because these rows show only name, phone,
		// festival and time.
		convertView.findViewById(R.id.record_msg).setVisibility(View.GONE);
		return convertView;
	}
}
