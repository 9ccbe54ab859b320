/*
 * Shows sent care records in the care_record_item layout, filling contact name, phone, festival,
 * date and message text from each Recorder. Views are found by id on every bind.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.Recorder;

import java.util.ArrayList;

/**
 * 已发送的关怀记录：联系人、电话、节日、日期和内容。
 */
public class RecordViewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Recorder> list;

	public RecordViewAdapter(Context context, ArrayList<Recorder> list) {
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
			// Only a fresh row is inflated; a recycled row keeps its layout and gets new text
			// below.
			convertView = LayoutInflater.from(context).inflate(R.layout.care_record_item, null);
		}
		Recorder recorder = list.get(position);
		((TextView) convertView.findViewById(R.id.record_name)).setText(recorder.rname);
		((TextView) convertView.findViewById(R.id.record_phone)).setText(recorder.rphone);
		((TextView) convertView.findViewById(R.id.record_tag)).setText(recorder.cfestival);
		((TextView) convertView.findViewById(R.id.record_time)).setText(recorder.rdate);
		((TextView) convertView.findViewById(R.id.record_msg)).setText(recorder.rmsg);
		// All five fields, including the message, are written above, so no text carries over from
		// a recycled row.
		return convertView;
	}
}
