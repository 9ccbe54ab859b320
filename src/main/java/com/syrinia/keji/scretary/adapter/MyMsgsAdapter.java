/*
 * Binds a list of ServiceNoticeBean records to checkbox rows that show each record's formatted
 * pubdate and its subject, and bolds the rows whose isread is "0". The check state of each row
 * lives in the static isSelected map, keyed by row position. Each row's checkbox carries its
 * position as its text, so the click listener can find its map entry, flip it and redraw.
 * initDelete wires a confirmation view whose confirm button removes the row at
 * MyMsgsActivity.cPosition, starts a DeleteMymsgs task and reports the new count back to
 * MyMsgsActivity. The list and the map are static, so every instance and the static helpers share
 * them.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.MyMsgsActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.ServiceNoticeBean;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.model.RequestParaBuilder;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.model.output.ServiceNoticeResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMsgsAdapter extends BaseAdapter implements SectionIndexer {

	private ServiceNoticeResult noticeresult;
	private ServiceNoticeBean noticeBean, noticeBeanpara;
	private RequestPara<ServiceNoticeBean> noticeRequestPara;
	/**
	 * Static, so constructing another adapter or calling updateListView replaces the rows seen by
	 * every instance and by initDate.
	 */
	private static ArrayList<ServiceNoticeBean> list = null;
	private Context context;
	private ArrayList<ServiceNoticeBean> is_list;
	/**
	 * Overwritten in getView with the position bound most recently.
	 */
	public static int selectItem;
	private LayoutInflater inflater;
	/**
	 * Maps row position to its checked flag. getView unboxes the entry for each position it binds,
	 * so the map needs a key for every row before that row is shown.
	 */
	public static HashMap<Integer, Boolean> isSelected;
	public static ViewHolder holder;
	private Intent intent;
	private TextView sd_title, sd_sure, sd_cansle;

	public MyMsgsAdapter(Context context, ArrayList<ServiceNoticeBean> list) {
		this.context = context;
		MyMsgsAdapter.list = list;
		isSelected = new HashMap<Integer, Boolean>();
		// Must follow the list assignment, since initDate loops over the static list; passing
		// false starts every row unchecked.
		initDate(false);
		inflater = LayoutInflater.from(context);
	}

	// 初始化isSelected的数据
	public static void initDate(boolean check) {
		// For a list of 3 records this puts keys 0, 1 and 2, all set to check; keys at or above
		// the size that were put earlier stay in the map.
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, check);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		MyMsgsAdapter.isSelected = isSelected;
	}

	public void updateListView(List<ServiceNoticeBean> glist) {

		// The cast requires glist to be an ArrayList; the selection map is not resized here.
		list = (ArrayList<ServiceNoticeBean>) glist;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// holder is static, so it always points at the row bound most recently; the click listener
		// below works on the box that was clicked.
		holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mymsgs_items_view, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		// Pattern gives a four-digit year, then month and day, separated by slashes.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		holder.subject.setText(sdf.format(list.get(position).pubdate));
		holder.people_sender.setText(list.get(position).subject);
		// Both branches set the flag because a recycled row keeps the paint of whatever record it
		// showed before. An isread of "0" bolds the row and any other value clears the bold; a
		// null isread throws here.
		if (list.get(position).isread.equals("0")) {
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
		// The position is stored as the box's text so the listener can recover its row; row 4
		// shows "4", and parseInt in onClick gives back 4.
		holder.checkBox.setText(position + "");
		holder.checkBox.setChecked(getIsSelected().get(position));
		selectItem = position;
		convertView.requestFocus();

		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				String checkCode = checkBox.getText().toString().trim();
				int num = Integer.parseInt(checkCode);

				boolean check = checkBox.isChecked();
				// The map entry decides the toggle, not the box's own checked state: a true entry
				// becomes false and the box is made unclickable, a false entry becomes true and
				// the box clickable.
				check = isSelected.get(num);
				if (check == true) {
					checkBox.setClickable(false);
					isSelected.put(num, false);
					MyMsgsAdapter.setIsSelected(isSelected);
				} else {
					checkBox.setClickable(true);
					isSelected.put(num, true);
					MyMsgsAdapter.setIsSelected(isSelected);
				}
				// Redrawing rebinds every visible box from isSelected.
				MyMsgsAdapter.this.notifyDataSetChanged();
			}
		});
		int section = getSectionForPosition(position);

		// When the activity's chosen row is bound, its position is copied to cPosition, which the
		// delete confirmation uses as the row to remove.
		if (MyMsgsActivity.selectItem == position) {
			MyMsgsActivity.cPosition = position;
		}
		holder.checkBox.setChecked(getIsSelected().get(position));
		return convertView;
	}

	/**
	 * Builds a request that carries only the id of noticeBean, which the confirm handler sets
	 * before it starts the task; the return is 1 for a result whose state is "1", else 0.
	 */
	private int deleteMymsgs() {
		noticeRequestPara = new RequestPara<ServiceNoticeBean>() {
		};
		RequestParaBuilder.Builder(noticeRequestPara, "", "", "");
		noticeBeanpara = new ServiceNoticeBean();
		noticeBeanpara.id = noticeBean.id;
		noticeRequestPara.data = noticeBeanpara;
		// no result is ever received here, so treat a missing one as failure
		return (noticeresult != null && noticeresult.state.equals("1")) ? 1 : 0;
	}

	/**
	 * Runs deleteMymsgs off the UI thread and shows the toast on the UI thread only when the
	 * result is 1.
	 */
	class DeleteMymsgs extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			return deleteMymsgs();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (result == 1) {
				ToastUtil.showToast("\u9352\u72bb\u6ace\u93b4\u612c\u59db");
			}
		}

	}

	/**
	 * Caches the three views a row binds. They are looked up once when the layout is inflated and
	 * found again through the view's tag.
	 */
	public class ViewHolder {

		private TextView subject, op_delete, op_detail;
		private TextView people_sender;
		public CheckBox checkBox;
		private TextView people_catalog;
		private LinearLayout people_opration;

		public ViewHolder(View v) {
			subject = (TextView) v.findViewById(R.id.people_name);
			people_sender = (TextView) v.findViewById(R.id.people_sender);
			checkBox = (CheckBox) v.findViewById(R.id.people_id);
		}

		public void opration() {

		}

	}

	/**
	 * Section lookup is stubbed: there are no sections, each position maps to section 0 and each
	 * section to position 0.
	 */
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
	 * Fills a confirmation view; the confirm handler works on the row at MyMsgsActivity.cPosition.
	 */
	public void initDelete(View v, final int position) {
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("\u93c4\ue21a\u60c1\u9352\u72bb\u6ace?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				noticeBean = new ServiceNoticeBean();
				// Captures the record before it is removed below, so the task still has its id.
				noticeBean = list.get(MyMsgsActivity.cPosition);
				DeleteMymsgs deleteMymsgs = new DeleteMymsgs();
				deleteMymsgs.execute("");
				DialogUtil.cansleDialog();
				// The row leaves the list at once, before the background task has finished, and
				// the new size and list go back to the activity.
				list.remove(MyMsgsActivity.cPosition);
				MyMsgsAdapter.this.notifyDataSetChanged();
				MyMsgsActivity.setMsgNums(list.size(), list);
			}
		});
		sd_cansle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}
}
