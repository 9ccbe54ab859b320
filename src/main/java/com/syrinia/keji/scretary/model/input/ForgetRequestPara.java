/*
 * Abstract request wrapper whose data is a list of ForgetBean, next to the p, v and w fields that
 * RequestPara also has.
 */
package com.syrinia.keji.scretary.model.input;

import com.syrinia.keji.scretary.beans.ForgetBean;

import java.util.ArrayList;

public abstract class ForgetRequestPara<T> {
	public ArrayList<ForgetBean> data;
	public String p;//终端类型
	public String v;//版本号
	public String w;
	
	

}
