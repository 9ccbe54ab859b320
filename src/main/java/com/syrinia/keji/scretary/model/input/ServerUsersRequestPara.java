/*
 * Abstract request wrapper whose data is a list of PeopleDetail, plus the p, v and w fields used
 * by RequestPara.
 */
package com.syrinia.keji.scretary.model.input;

import com.syrinia.keji.scretary.dao.beans.PeopleDetail;

import java.util.ArrayList;

/**
 * @function 请求包装类
 */
public abstract class ServerUsersRequestPara<T> {
	public ArrayList<PeopleDetail> data;
	public String p;
	public String v;
	public String w;
}
