/*
 * Abstract request wrapper whose data is a list of ServiceNoticeBean, alongside the terminal type,
 * version and w fields.
 */
package com.syrinia.keji.scretary.model.input;

import com.syrinia.keji.scretary.beans.ServiceNoticeBean;

import java.util.ArrayList;

/**
 * @function 请求包装类
 */
public abstract class serverNoticeRequestPara<T> {
	public ArrayList<ServiceNoticeBean> data;
	public String p;// 终端类型
	public String v;//版本号
	public String w;
}
