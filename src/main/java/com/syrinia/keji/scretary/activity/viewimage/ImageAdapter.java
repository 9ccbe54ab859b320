/*
 * Adapter that shows each Img as an ImageView loaded from its URL through Picasso, reusing a
 * recycled ImageView when one is passed in.
 */
package com.syrinia.keji.scretary.activity.viewimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 图片列表适配器：每个 Img 一个 ImageView，按地址加载。
 */
public class ImageAdapter extends BaseAdapter {
	private Context context;
	private List<Img> list;

	public ImageAdapter(Context context, List<Img> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A convertView that is not an ImageView is ignored, and a new view is created.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView
				: new ImageView(context);
		String url = list.get(position).getImgurl();
		// A null url skips loading, so the view keeps whatever it already shows.
		if (url != null) {
			Picasso.with(context).load(url).into(imageView);
		}
		return imageView;
	}
}
