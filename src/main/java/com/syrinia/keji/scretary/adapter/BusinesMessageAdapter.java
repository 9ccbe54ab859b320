/*
 * Lists MessageBean messages by creation date and sender phone, bolding unread ones, with a
 * checkbox per row. Ticks are tracked in the static removal list of TheorylMessageActivity. Each
 * checkbox's text carries its row position, which the click listener parses back to find the
 * message to add or remove before rebinding every row. The list, selection map and view holder are
 * static, so every instance shares them, and the latest constructor or updateListView call
 * replaces the list for all of them. A delete dialog can be wired to run a background task and
 * then report the list size back to the activity.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.TheorylMessageActivity;
import com.syrinia.keji.scretary.beans.MessageBean;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.model.input.RequestPara;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 消息列表适配器
 */
public class BusinesMessageAdapter extends BaseAdapter implements SectionIndexer {
	private Context context;
	private static ArrayList<MessageBean> list;
	private LayoutInflater inflater;
	/**
	 * Filled with false for each position at construction; rows take their tick from the
	 * activity's removal list instead.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public BusinesMessageAdapter(Context context, ArrayList<MessageBean> noticeDetails) {
		this.context = context;
		// Assigned before initDate runs because that method iterates over this list; a null list
		// would throw there.
		list = noticeDetails;
		isSelected = new HashMap<Integer, Boolean>();
		// 初始化数据
		initDate();
		inflater = LayoutInflater.from(context);
	}

	// 初始化 isSelected 的数据
	public static void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		BusinesMessageAdapter.isSelected = isSelected;
	}

	public void updateListView(List<MessageBean> glist) {
		// The argument must really be an ArrayList, or this cast throws ClassCastException.
		list = (ArrayList<MessageBean>) glist;
		notifyDataSetChanged();

	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of an exception.
		return (list != null) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Callers get a null item and id 0 for every row; the rows read the list directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");

		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.mymsgs_items_view, null);
			holder = new ViewHolder(convertView);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		// 设置数据
		holder.subject.setText(sdf.format(list.get(position).create_date));
		// The position is stored as the box's text so the click listener can recover it; for
		// example, row 3 shows "3" and a click looks up list.get(3).
		holder.checkBox.setText(new StringBuilder(position + "").toString());
		// A reused row shows the tick of its own message, as the removal list has it.
		holder.checkBox.setChecked(TheorylMessageActivity.noticeDetails_remove.contains(list.get(position)));
		// String concatenation prints a null phone value as "null" before the suffix.
		holder.people_sender.setText(new StringBuilder(list.get(position).getMsgPhone() + "").append("用户").toString());
		// Both branches set boldness because a recycled row keeps the paint state of the message
		// it showed before; a null isread throws here.
		if (list.get(position).isread.equals("0")) { // 没有读取过
			TextPaint tp = holder.subject.getPaint();
			tp.setFakeBoldText(true);
			TextPaint tps = holder.people_sender.getPaint();
			tps.setFakeBoldText(true);
		} else {
			TextPaint tp = holder.subject.getPaint();
			tp.setFakeBoldText(false);
			TextPaint tps = holder.people_sender.getPaint();
			tps.setFakeBoldText(false);
		}
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				if (checkBox.isChecked()) {
					 // Once checked, the box stops being clickable until notifyDataSetChanged below
					 // binds the row again and its new listener makes it clickable.
					 checkBox.setClickable(false);
				} else {
					 checkBox.setClickable(true);
				}
				String checkCode = checkBox.getText().toString().trim();
				int num = Integer.parseInt(checkCode);

				// isChecked already reflects the state after this click, so checking adds the
				// message and unchecking removes it by equals.
				if (checkBox.isChecked()) {
					MessageBean nb = list.get(num);
					TheorylMessageActivity.noticeDetails_remove.add(nb);
				} else {
					TheorylMessageActivity.noticeDetails_remove.remove(list.get(num));
				}

				BusinesMessageAdapter.this.notifyDataSetChanged();

			}
		});

		this.getSectionForPosition(position);
		// When the row being bound is the activity's selected item, its position is recorded as
		// cPosition.
		if (TheorylMessageActivity.selectItem == position) {
			TheorylMessageActivity.cPosition = position;
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	/**
	 * Static, so all adapters share it, and it ends up holding the views of the last bound row.
	 */
	public static ViewHolder holder;

	public class ViewHolder {
		public TextView subject;
		public TextView people_sender;
		private TextView people_catalog;
		private LinearLayout people_opration;
		public CheckBox checkBox;
		private TextView op_detail;
		private TextView op_delete;

		public ViewHolder(View v) {
			subject = ((TextView) v.findViewById(R.id.people_name));
			people_sender = ((TextView) v.findViewById(R.id.people_sender));
			people_catalog = ((TextView) v.findViewById(R.id.people_catalog));
			checkBox = ((CheckBox) v.findViewById(R.id.people_id));
		}

		/**
		 * 展示详情
		 * 
		 * @param v
		 */
		public void showPeopleDetails(View v) {
			Bundle bundle = new Bundle();

		}

	}

	private TextView sd_title, sd_sure, sd_cansle;
	private Intent intent;
	private MessageBean noticeBean, noticeBeanpara;
	private RequestPara<MessageBean> noticeRequestPara;

	/**
	 * The view must be the confirm dialog that contains sd_title, sd_sure and sd_cansle.
	 */
	public void initDelete(View v, int position) {
		sd_title = ((TextView) v.findViewById(R.id.sd_title));
		sd_title.setText("是否删除?");
		sd_sure = ((TextView) v.findViewById(R.id.sd_sure));
		sd_cansle = ((TextView) v.findViewById(R.id.sd_cansle));
		sd_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除数据
				DeleteMymsgs deleteMymsgs = new DeleteMymsgs();
				// The dialog closes right after the task starts, without waiting for its result.
				deleteMymsgs.execute("");
				DialogUtil.cansleDialog();
			}
		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	/**
	 * 删除数据异步加载
	 */
	class DeleteMymsgs extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return 0;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// A toast appears only for result 1; the refresh and count update below run whatever
			// the result.
			if (result == 1) {
				ToastUtil.showToast("删除成功");
			}
			BusinesMessageAdapter.this.notifyDataSetChanged();
			TheorylMessageActivity.setMsgNums(list.size(), list);
		}
	}

}
