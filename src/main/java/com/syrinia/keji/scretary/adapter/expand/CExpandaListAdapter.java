/*
 * Reuses the people-group adapter's data handling and child rows, but draws group headers with the
 * send_group_item layout, showing the group title and its member count in brackets.
 */
package com.syrinia.keji.scretary.adapter.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;

import java.util.ArrayList;

/**
 * 群发选择界面的分组页：组行用群发的样式，子行与人脉分组列表相同。
 */
public class CExpandaListAdapter extends PExpandaListAdapter {
	public CExpandaListAdapter(Context context, ArrayList<Group> groups) {
		super(context, groups);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.send_group_item, null);
		}
		// The count is the size of the group's child list, so three children show "(3)".
		Group group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.group_title)).setText(group.getTitle());
		((TextView) convertView.findViewById(R.id.group_count)).setText("("
				+ group.getChildrenCount() + ")");
		return convertView;
	}
}
