/*
 * Abstract request wrapper whose data is a list of MessageBean, alongside the terminal type,
 * version and w fields.
 */
package com.syrinia.keji.scretary.model.input;

import com.syrinia.keji.scretary.beans.MessageBean;

import java.util.ArrayList;

/**
 * @function 请求包装类
 */
public abstract class serverMessageRequestPara<T> {
	public ArrayList<MessageBean> data;
	public String p;// 终端类型
	public String v;//版本号
	public String w;
}
