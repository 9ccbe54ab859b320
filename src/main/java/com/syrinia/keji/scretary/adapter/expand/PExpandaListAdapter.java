/*
 * Drives an expandable list of contact groups. Each Group gives a header showing its title and
 * member count, and its PeopleDetail children give rows showing name and phone. Counts and items
 * are read from the Group objects on every call, so newly added children appear only after a
 * data-set refresh. The fields are protected so subclasses can draw different headers over the
 * same data.
 */
package com.syrinia.keji.scretary.adapter.expand;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;

/**
 * 人脉分组列表：组行显示组名和人数，子行显示联系人姓名和电话。
 */
public class PExpandaListAdapter extends BaseExpandableListAdapter {
	protected Context context;
	protected ArrayList<Group> groups;

	public PExpandaListAdapter(Context context, ArrayList<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		// A null group list yields zero groups.
		return groups != null ? groups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Delegates to the size of the group's child list.
		return groups.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups because only the child position is used.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when no recycled view is offered; the text is always
			// rewritten.
			convertView = LayoutInflater.from(context).inflate(R.layout.people_group_item, null);
		}
		Group group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.pgroup_name)).setText(group.getTitle());
		((TextView) convertView.findViewById(R.id.pgroup_count)).setText("("
				+ group.getChildrenCount() + ")");
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.people_group_child, null);
		}
		PeopleDetail people = groups.get(groupPosition).getChildItem(childPosition);
		((TextView) convertView.findViewById(R.id.pchild_name)).setText(people.name);
		((TextView) convertView.findViewById(R.id.pchild_phone)).setText(people.phone);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows receive click events.
		return true;
	}
}
