/*
 * Serves a fixed list of prebuilt views as ViewPager pages. instantiateItem attaches the view for
 * a position and returns the view itself as the page key, and isViewFromObject checks that key by
 * identity.
 */
package com.syrinia.keji.scretary.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的页卡适配器：每页是列表中的一个 View。
 */
public class MPaperAdapter extends PagerAdapter {
	private ArrayList<View> mListViews;

	public MPaperAdapter(ArrayList<View> mListViews) {
		this.mListViews = mListViews;
	}

	/**
	 * 移除第 position 页的视图（object 不用，调用处会传入别的对象）。
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The size check skips removal when the position lies past the end of the list.
		if (position < mListViews.size()) {
			container.removeView(mListViews.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		// 同一组页卡换了新适配器时，先从旧位置取下
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return mListViews != null ? mListViews.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return v == o;
	}
}
