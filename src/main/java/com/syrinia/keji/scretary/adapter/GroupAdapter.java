/*
 * Shows each Group in the list as a row with its name and a remove control. Tapping remove
 * inflates the standar_dialog layout, passes it to DialogUtil.showDialog, and initDelete wires its
 * two buttons to that row's position. Confirming calls GroupImpl.delete with the row's name. Only
 * a positive result removes the entry from the list and refreshes the view. Both buttons then
 * close the dialog with DialogUtil.cansleDialog. The constructor keeps the caller's list
 * reference, so removals here also change the caller's list.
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
import com.syrinia.keji.scretary.dao.beans.Group;
import com.syrinia.keji.scretary.dao.beans.Recorder;
import com.syrinia.keji.scretary.dao.impl.GroupImpl;

import java.util.ArrayList;

public class GroupAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Group> list;
	private LayoutInflater inflater;
	public ViewHolder holder;
	private View convertViews;
	private TextView sd_title, sd_sure, sd_cansle;

	private Recorder recorder;

	public GroupAdapter(Context context, ArrayList<Group> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the list view shows nothing instead of throwing.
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
		// A row view is inflated only when none is offered for reuse; a reused view already
		// carries its ViewHolder in its tag, so the findViewById lookups run once per view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.group_mymsgs_items_view,
					null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			convertView.setTag(holder);
		}
		holder.groupName.setText(list.get(position).name);

		// The listener is replaced on every bind, so a reused row removes the position it
		// currently shows.
		holder.groupRemove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				convertViews = inflater
						.inflate(R.layout.standar_dialog, null);

				DialogUtil.showDialog(context, convertViews);
				initDelete(convertViews, position);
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

				int num = GroupImpl.getInstance().delete(context, list.get(position).name);
				// The entry is dropped only when the delete keyed by the group name reports a
				// positive count; zero or less leaves the list unchanged and shows the failure
				// toast.
				if (num > 0) {
					Group group = list.get(position);
					list.remove(group);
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
