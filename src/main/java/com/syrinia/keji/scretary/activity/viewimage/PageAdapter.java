/*
 * Binds a list of Img entries to picture rows, using Picasso to load each entry's path into a row
 * sized from the screen dimensions the activity passes in. While a row's ImageView has no
 * drawable, the shared ProgressBarUtil bar is shown. Picasso closes that bar when it reports
 * success or error. The adapter also opens and closes a CustomDialog, flipping the private
 * mShowing flag of the dialog's superclass by reflection around show and dismiss. It also carries
 * a square center-crop transformation for Picasso.
 */
package com.syrinia.keji.scretary.activity.viewimage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.activity.TheoryShowpmActivity;
import com.syrinia.keji.scretary.control.uiutil.ProgressBarUtil;
import com.syrinia.keji.scretary.core.CustomDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class PageAdapter extends BaseAdapter implements SectionIndexer {
	// 数据集
	private List<Img> list;
	
	// 上下文
	private Context context;
	// 视图构造器	
	LayoutInflater inflater;
	/**
	 * Holds the row being bound; it is reset and filled again on every getView call.
	 */
	private CacheView cacheView;
	
	/**
	 * Created by show and used by remove, so remove expects show to have run first; otherwise the
	 * exception from the null dialog is caught and printed.
	 */
	private CustomDialog customDialog;
	/**
	 * Screen width and height from the activity; rows use the width as is and the height minus
	 * 305.
	 */
	private int srcewidth;
	private int srceheight;
	
	private List<ImageView> imgList = new ArrayList<ImageView>();


	public PageAdapter(TheoryShowpmActivity context, List<Img> list,int swidth,int sheight) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
		srcewidth = swidth;
		srceheight = sheight;
		this.context = context;
		// Needs the activity's paperAdapter field to be set already, since a null field would
		// throw here.
		context.paperAdapter.notifyDataSetChanged();
		
	}

	@Override
	public int getCount() {
		return list.size();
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
		this.cacheView = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.item_page, null);
			cacheView = new CacheView(convertView);
			convertView.setTag(cacheView);
			// Only freshly inflated rows are sized here, and a recycled row keeps its earlier
			// size; for example, a screen height of 1280 gives a row height of 975.
			ViewGroup.LayoutParams params = cacheView.mp_layout.getLayoutParams();
			params.height = srceheight-305;
			params.width = srcewidth;
			cacheView.mp_layout.setLayoutParams(params);
		} else {
			cacheView = (CacheView) convertView.getTag();
			
		}
		
		if(list.get(position).getImgurl()!=null){
			String  imgUrl= list.get(position).getImgurl();
			Bitmap  bm = BitmapFactory.decodeFile(imgUrl);
			new BitmapDrawable(bm);
			ViewGroup.LayoutParams params = cacheView.imgv_img.getLayoutParams();
			params.height = srceheight-305;
			params.width = srcewidth;
			cacheView.imgv_img.setLayoutParams(params);
			// Picasso fetches asynchronously, so the drawable checked below may still be empty
			// even when a URL is present; the bar shown for it closes when the load ends.
			Picasso.with(context).load(imgUrl).resize(200, 300)
			.centerCrop().into(cacheView.imgv_img, new Callback() {
				@Override
				public void onSuccess() {
					ProgressBarUtil.dismissBar();
				}

				@Override
				public void onError() {
					ProgressBarUtil.dismissBar();
				}
			});

			// Picasso delivers a 200 by 300 center-cropped bitmap, and FIT_XY then stretches it to
			// fill the view's screen-derived bounds.
			cacheView.imgv_img.setScaleType(ImageView.ScaleType.FIT_XY);
		}
        Drawable drawable = cacheView.imgv_img.getDrawable();
        // With no drawable yet, the shared progress bar is shown; it is dismissed when the image
        // load ends, or when a later row is bound with an image already present.
        if(drawable==null){
        	// 图片未加载出来时显示加载进度条
    		ProgressBarUtil.creatBar(context,"正在拼命的加载中，亲请稍等...");
    		ProgressBarUtil.showBar();
    		
        }else{
        	ProgressBarUtil.dismissBar();
        }
		   
		
		return convertView;
	}

	@Override
	public int getPositionForSection(int section) {
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * Finds the row's text view, image view and layout once at inflation, so binding a recycled
	 * row needs no lookups.
	 */
	public class  CacheView {
		public TextView tv_des;
		public ImageView tv_des_01;
		public ImageView tv_des_02;
		public ImageView tv_des_03;
		public ImageView imgv_img;
		public RelativeLayout mp_layout;
		public CacheView (View v) {
			tv_des = (TextView) v.findViewById(R.id.tv_des);
			imgv_img = (ImageView)v.findViewById(R.id.imageView1);
			mp_layout = (RelativeLayout) v.findViewById(R.id.mp_layout);
			

		}
	}
	public void remove() {
		try {
			// The field is looked up on the dialog's direct superclass; if it is absent or
			// inaccessible, the exception is printed and dismiss is skipped.
			Field field = customDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true，使dismiss能真正关闭对话框
			field.set(customDialog, true);
			customDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void show(Context context) {

	
		customDialog = new CustomDialog(context,R.layout.dialog_layout, R.style.DialogTheme);
		customDialog.show();
		// Outside touches are blocked first and allowed again only after the reflective write
		// succeeds; if the write throws, the dialog stays non-cancelable by touch.
		customDialog.setCanceledOnTouchOutside(false);
		try {
			Field field = customDialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，表示对话框已关闭
			field.set(customDialog, false);
			customDialog.setCanceledOnTouchOutside(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public class CropSquareTransformation implements Transformation {
		  @Override public Bitmap transform(Bitmap source) {
		    // Takes the largest centered square; for example, a 400 by 300 source gives size 300,
		    // x 50 and y 0.
		    int size = Math.min(source.getWidth(), source.getHeight());
		    int x = (source.getWidth() - size) / 2;
		    int y = (source.getHeight() - size) / 2;
		    Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
		    // createBitmap can return the source itself when the crop covers all of it, so the
		    // source is recycled only when a new bitmap was made.
		    if (result != source) {
		      source.recycle();
		    }
		    return result;
		  }

		  /**
		   * Picasso uses this key to tell this transformation's results apart in its cache.
		   */
		  @Override public String key() { return "square()"; }
	 }

}
