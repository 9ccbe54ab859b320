/*
 * Plain holder for one showcase image: a description and the image address that ImageAdapter
 * loads.
 */
package com.syrinia.keji.scretary.activity.viewimage;

/**
 * 风采展示中的一张图片：说明文字和图片地址。
 */
public class Img {
	private String des;
	private String imgurl;

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
}
