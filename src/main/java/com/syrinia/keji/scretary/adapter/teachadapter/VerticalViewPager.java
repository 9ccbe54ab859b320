/*
 * ViewPager subclass that adds no behaviour; both constructors pass straight to ViewPager, so it
 * pages exactly like its parent.
 */
package com.syrinia.keji.scretary.adapter.teachadapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 新手引导页的翻页容器。
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		super(context);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
