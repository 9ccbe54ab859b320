/*
 * Shows a list of UserJifenBean records as rows with a state label, a creation date, a code and an
 * amount prefixed with a yuan sign. getView reuses rows through a ViewHolder stored in each view's
 * tag. The label reads 未用 in the yanse_blue color for state 0, and 已用 in gray for any other state.
 * The list and the isSelected map are static and shared by all instances, and initDate fills the
 * map with false for each position of the current list.
 */
package com.syrinia.keji.scretary.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.beans.UserJifenBean;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.MessageBeanResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class MySimpleAdapter extends BaseAdapter {

	private MessageBeanResult noticeresult;
	private MessageBean noticeBean, noticeBeanpara;
	private RequestPara<MessageBean> noticeRequestPara;

	/**
	 * Static, so a new adapter replaces the rows for every instance and for initDate.
	 */
	private static ArrayList<UserJifenBean> list = null;

	private Context context;
	public ViewHolder holder;
	private LayoutInflater inflater;
	private static HashMap<Integer, Boolean> isSelected;
	private Intent intent;
	private TextView sd_title, sd_sure, sd_cansle;
	private String updateId;

	/**
	 * One formatter per adapter, reused for every row's createDate.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

	private final String TAG = "MyMsgsAdapter";

	public MySimpleAdapter(Context context, ArrayList<UserJifenBean> noticeDetails) {
		this.context = context;
		MySimpleAdapter.list = noticeDetails;
		isSelected = new HashMap<Integer, Boolean>();
		inflater = LayoutInflater.from(context);
	}

	// 初始化isSelected的数据
	public static void initDate() {
		// Relies on a constructor having set the list; with a null list this loop throws.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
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
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.user_jifen_items, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}

		// Both branches set the text and the color because a recycled row still carries the
		// previous record's styling.
		int state = list.get(position).state;
		if (state == 0) {
			holder.state.setTextColor(holder.state.getResources().getColor(R.color.yanse_blue));
			holder.state.setText("未用");
		} else {
			holder.state.setText("已用");
			holder.state.setTextColor(Color.GRAY);
		}
		holder.createDate.setText(format.format(list.get(position).createDate));
		holder.code.setText(list.get(position).code);
		// The amount is joined to the sign by string concatenation, so it shows the field's value
		// as is.
		holder.money.setText("￥" + list.get(position).money);

		return convertView;
	}

	/**
	 * Holds the four text views of a row, found once per inflated layout.
	 */
	public class ViewHolder {

		public TextView state;
		public TextView createDate;
		public TextView code;
		public TextView money;

		public ViewHolder(View v) {
			state = (TextView) v.findViewById(R.id.s_ten_zq);
			createDate = (TextView) v.findViewById(R.id.s_ten_rq);
			code = (TextView) v.findViewById(R.id.code);
			money = (TextView) v.findViewById(R.id.s_ten_money);
		}
	}

}
