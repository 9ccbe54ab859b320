/*
 * Lists the user's saved companies, each row showing a name, a city-and-industry line and a check
 * box. The set of ticked companies is kept in the static list TheorylCollectionActivity.lists, not
 * in the adapter. getView reads that list to restore each box, and a click on a box adds or
 * removes that row's bean, so the screen owning the list sees the selection directly. initDate
 * empties the list after deletion.
 */
package com.syrinia.keji.scretary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.TheorylCollectionActivity;
import com.syrinia.keji.scretary.beans.BusinessBean;

import java.util.ArrayList;

/**
 * 我收藏的企业：名称、城市和行业；勾选的企业放入 TheorylCollectionActivity.lists 供删除。
 */
public class BusinesCollectionAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<BusinessBean> list;

	public BusinesCollectionAdapter(Context context, ArrayList<BusinessBean> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * 清空勾选（删除完成后调用）。
	 */
	public static void initDate() {
		// The shared list may not exist yet, so clearing is skipped while it is null.
		if (TheorylCollectionActivity.lists != null) {
			TheorylCollectionActivity.lists.clear();
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when there is no recycled view to reuse. The holder is stored
			// as the view's tag so later binds skip the findViewById lookups.
			convertView = LayoutInflater.from(context).inflate(R.layout.mymsgs_items_view, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BusinessBean bean = list.get(position);
		// The company name is shown unless it is null or empty; in that case bchname is shown
		// instead.
		holder.subject.setText(bean.bcompanyname != null && !bean.bcompanyname.equals("")
				? bean.bcompanyname : bean.bchname);
		// City and industry are joined by two spaces, with a null part shown as empty text. For
		// example, city "A" with a null industry gives "A  ".
		holder.people_sender.setText((bean.bcity != null ? bean.bcity : "") + "  "
				+ (bean.bjobtab != null ? bean.bjobtab : ""));
		// The tick comes from membership in the shared list (using BusinessBean equality), so a
		// recycled row never keeps the previous row's tick. setChecked does not fire the click
		// listener, so this line never changes the list.
		holder.checkBox.setChecked(TheorylCollectionActivity.lists != null
				&& TheorylCollectionActivity.lists.contains(bean));
		// A new listener is set on every bind so that its captured position matches the row
		// currently shown.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 只在用户点击时改动待删列表；全选/全不选由界面自己维护 lists
				BusinessBean b = list.get(position);
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					// The contains check stops a bean from being added twice.
					if (!TheorylCollectionActivity.lists.contains(b)) {
						TheorylCollectionActivity.lists.add(b);
					}
				} else {
					TheorylCollectionActivity.lists.remove(b);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView subject;
		public TextView people_sender;
		public CheckBox checkBox;

		public ViewHolder(View v) {
			subject = (TextView) v.findViewById(R.id.people_name);
			people_sender = (TextView) v.findViewById(R.id.people_sender);
			checkBox = (CheckBox) v.findViewById(R.id.people_id);
		}
	}
}
