/*
 * Lists WorkTag entries as rows that reuse the group row layout, showing each tag's name and a
 * remove control. A remove tap inflates the standar_dialog layout, shows it through DialogUtil,
 * and has initDelete bind its confirm and cancel buttons to that row's position. Confirm asks
 * WorkTagImpl to delete by name and removes the entry from the shared list only on a positive
 * count, then refreshes the rows. Either button ends with DialogUtil.cansleDialog.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.control.uiutil.DialogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.beans.Recorder;
import com.syrinia.keji.scretary.dao.beans.WorkTag;
import com.syrinia.keji.scretary.dao.impl.WorkTagImpl;

import java.util.ArrayList;

/**
 * 从事行业Adapter
 */
public class JobtagAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WorkTag> list;
	private LayoutInflater inflater;
	public ViewHolder holder;
	private View convertViews;
	private TextView sd_title, sd_sure, sd_cansle;

	private Recorder recorder;

	public JobtagAdapter(Context context, ArrayList<WorkTag> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Guards against a null list so that it yields zero rows instead of an exception.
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
		// Inflate only when there is no view to recycle; otherwise take the ViewHolder stored in
		// the recycled view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_mymsgs_items_view,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		holder.groupName.setText(list.get(position).name);
		// Rebinding the listener on each call keeps a recycled row tied to its current position
		// rather than an earlier one.
		holder.groupRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				convertViews = inflater.inflate(R.layout.standar_dialog, null);
				DialogUtil.showDialog(context, convertViews);
				initDelete(convertViews, position);
			}
		});
		return convertView;
	}

	/**
	 * Fills the already shown dialog view: it sets the title text and attaches the delete and
	 * dismiss actions, each captured for one position.
	 */
	public void initDelete(View v, final int position) {
		sd_title = (TextView) v.findViewById(R.id.sd_title);
		sd_title.setText("确定删除?");
		sd_sure = (TextView) v.findViewById(R.id.sd_sure);
		sd_cansle = (TextView) v.findViewById(R.id.sd_cansle);
		sd_sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				int num = WorkTagImpl.getInstance().delete(context,list.get(position).name);
				// A count above zero means the tag was deleted by name, so the same entry is
				// removed from the adapter's list before the refresh.
				if (num > 0) {
					WorkTag workTag = list.get(position);
					list.remove(workTag);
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
		}

		private TextView groupName;
		private TextView groupRemove;
	}

}
