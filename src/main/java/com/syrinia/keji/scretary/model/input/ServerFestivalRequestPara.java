/*
 * Abstract request wrapper carrying two lists, EditeFestivalBean items in data and CareRecorder
 * items in data1, plus the same p, v and w fields as RequestPara.
 */
package com.syrinia.keji.scretary.model.input;

import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;

import java.util.ArrayList;

/**
 * @function 请求包装类
 */
public abstract class ServerFestivalRequestPara<T> {
	public ArrayList<EditeFestivalBean> data;
	public ArrayList<CareRecorder> data1;
	public String p;
	public String v;
	public String w;
}
