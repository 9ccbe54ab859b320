/*
 * Callback contract that hands back a bitmap together with the ImageView it is meant for.
 */
package com.syrinia.keji.scretary.activity.logic;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	public void resultImgCall(ImageView imgv,Bitmap bm);
}
