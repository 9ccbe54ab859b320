/*
 * Pager adapter that shows a ready-made list of views as pages, using each view as its own page
 * key.
 */
package com.syrinia.keji.scretary.adapter.teachadapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 新手引导页的页卡适配器；列表可为 null（无页）。
 */
public class VerticalAdapter extends PagerAdapter {
	private List<View> views;

	public VerticalAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserted at index 0 and returned as the key, so isViewFromObject matches it by identity
		// and destroyItem can cast it back to a View.
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		return v == o;
	}
}
