/*
 * Lists Group entries as rows with a name, a remove control and a check box, and lets at most
 * three rows be checked at once. Check state lives in the static map isSelected, keyed by row
 * position and set to false for every row by initDate during construction. subSize counts the
 * boxes currently checked, and LikeActivity.listLike collects the names of checked rows. The
 * remove control is hidden whenever LikeActivity.get is non-null and non-empty. A confirmed delete
 * goes through PeopleLikeImpl, releases the row's pick and shifts the later check states up one
 * index.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.LikeActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.Recorder;
import com.syrinia.keji.scretary.dao.impl.PeopleLikeImpl;

import java.util.ArrayList;
import java.util.HashMap;

public class LikeAdapter extends BaseAdapter {
	private Context context;
	private static ArrayList<Group> list;
	private LayoutInflater inflater;
	public ViewHolder holder;
	private View convertViews;
	private TextView sd_title, sd_sure, sd_cansle;
	/**
	 * Number of rows checked through this adapter, held between 0 and 3 by the click handler.
	 */
	private int subSize = 0;

	/**
	 * Must hold an entry for every position from 0 to size minus 1, because getView and the click
	 * handler unbox these values directly.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	private Recorder recorder;

	public LikeAdapter(Context context, ArrayList<Group> list) {
		this.context = context;
		this.list = list;

		isSelected = new HashMap<Integer, Boolean>();
		this.inflater = LayoutInflater.from(context);
		initDate();
	}

	/**
	 * Reads the static list, so the constructor assigns list before calling this; a null list
	 * would throw here.
	 */
	public static void initDate() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		LikeAdapter.isSelected = isSelected;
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.people_like_items_view,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		holder.groupName.setText(list.get(position).name);

		holder.groupRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				convertViews = inflater.inflate(R.layout.standar_dialog, null);
				DialogUtil.showDialog(context, convertViews);
				initDelete(convertViews, position);
			}
		});
		// Any non-empty value in LikeActivity.get hides the remove control for every row.
		if (LikeActivity.get != null && !LikeActivity.get.equals("")) {
			holder.groupRemove.setVisibility(View.GONE);
		}

		// the check box text carries the row position, read back on click
		holder.checkBox.setText(position + "");
		// The box is set from the map on every bind, so recycled views show their new row's state
		// and not the old one.
		holder.checkBox.setChecked(isSelected.get(position));
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CheckBox checkBox = (CheckBox) v;
				int checkCode = Integer.parseInt(checkBox.getText().toString().trim());
				// Unchecking always succeeds. Checking is refused once subSize is 3; for example,
				// with three rows checked, a fourth tap only shows the limit toast and leaves the
				// map unchanged.
				if (isSelected.get(checkCode)) {
					subSize--;

					isSelected.put(checkCode, false);

					LikeActivity.listLike.remove(list.get(checkCode).name);
				} else {
					if (subSize < 3) {
						subSize++;

						isSelected.put(checkCode, true);

						LikeActivity.listLike.add(list.get(checkCode).name);
					} else {

						ToastUtil.showToast("限制选择3个！");
					}
				}
				// The refresh rebinds every box from isSelected, which undoes the toggle the click
				// made when the limit refused it.
				notifyDataSetChanged();

			}
		});
		return convertView;
	}

	public void initDelete(View v, final int position) {
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("确定删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int num = PeopleLikeImpl.getInstance().delete(context, list.get(position).name);
				if (num > 0) {
					Group group = list.get(position);
					// A checked row gives back its pick; the rows below move up with their checks.
					if (isSelected.get(position)) {
						subSize--;
						LikeActivity.listLike.remove(group.name);
					}
					list.remove(group);
					// Example: with 4 rows, deleting position 1 leaves size 3. The loop copies
					// keys 2→1 and 3→2, and the next line drops key 3, so the keys again run 0 to
					// size minus 1.
					for (int i = position; i < list.size(); i++) {
						isSelected.put(i, isSelected.get(i + 1));
					}
					isSelected.remove(list.size());
					notifyDataSetChanged();
					ToastUtil.showToast("删除成功！");
				} else {
					ToastUtil.showToast("删除失败！");
				}

				DialogUtil.cansleDialog();
			}
		});
		sd_cansle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.cansleDialog();
			}
		});
	}

	public class ViewHolder {

		public ViewHolder(View view) {

			this.groupRemove = (TextView) view.findViewById(R.id.groupRemove);
			this.groupName = (TextView) view.findViewById(R.id.groupName);
			this.checkBox = (CheckBox) view.findViewById(R.id.chebox);
		}

		public TextView groupName;
		public TextView groupRemove;
		public CheckBox checkBox;
	}

}
