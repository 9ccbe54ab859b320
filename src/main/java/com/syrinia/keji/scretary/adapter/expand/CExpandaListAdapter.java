package com.syrinia.keji.scretary.adapter.expand;

import android.content.Context;

import java.util.ArrayList;

/**
 * 群发选择界面的分组页，与人脉分组列表显示相同。
 */
public class CExpandaListAdapter extends PExpandaListAdapter {

	public CExpandaListAdapter(Context context, ArrayList<Group> groups) {
		super(context, groups);
	}
}
