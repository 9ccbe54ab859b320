/*
 * Lists custom care items with a check image on those whose name is in the static
 * CareSetActivity.festivalNames, meaning care is already set for the current contact. The hidden
 * select_tag text carries "true" or "false" so a row click can decide between setting and
 * cancelling.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.CareSetActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;

import java.util.ArrayList;

/**
 * 自定义关怀列表：节日名，已为该联系人设置关怀（名字在 CareSetActivity.festivalNames 中）的打勾；
 * 隐藏的 select_tag 写 "true"/"false"，点击时据此决定设置还是取消。
 */
public class SelfdomAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<FestivalBean> list;

	public SelfdomAdapter(Context context, ArrayList<FestivalBean> list) {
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
		ViewHolder holder;
		// The holder is created once per inflated view and stored as its tag, so rebinding needs
		// no lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.care_festival_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String name = list.get(position).name;
		// A null name list counts as nothing set, so all rows show unticked.
		boolean isSet = CareSetActivity.festivalNames != null
				&& CareSetActivity.festivalNames.contains(name);
		holder.select_name.setText(name);
		// The tag and image are both reset on each bind, so a recycled row matches the item it now
		// shows.
		holder.select_tag.setText(isSet ? "true" : "false");
		holder.select_img.setBackgroundResource(isSet ? R.drawable.check_true
				: R.drawable.check_false);
		return convertView;
	}

	public class ViewHolder {
		/**
		 * Public so the tag can be read through the row's holder outside the adapter.
		 */
		public TextView select_tag;
		private TextView select_name;
		private ImageView select_img;

		public ViewHolder(View v) {
			select_tag = (TextView) v.findViewById(R.id.select_tag);
			select_name = (TextView) v.findViewById(R.id.select_name);
			select_img = (ImageView) v.findViewById(R.id.select_img);
		}
	}
}
