/*
 * Gallery that reports the selected image's 1-based position to TheoryShowpmActivity through its
 * static setSelectItem and upsize methods; for example, selecting the third image passes 3. Every
 * constructor installs the listener, so views inflated from XML also report positions.
 */
package com.syrinia.keji.scretary.activity.viewimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.syrinia.keji.scretary.activity.TheoryShowpmActivity;

/**
 * 风采图片画廊：选中的图片改变时把位置（从 1 数）告诉 TheoryShowpmActivity 的计数“当前/总数”。
 */
@SuppressWarnings("deprecation")
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// position is 0-based, so 1 is added to match the "current/total" count.
				TheoryShowpmActivity.setSelectItem(position + 1);
				TheoryShowpmActivity.upsize(position + 1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}
}
