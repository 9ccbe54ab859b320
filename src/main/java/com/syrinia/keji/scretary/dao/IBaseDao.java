/*
 * Data access contract that takes a Context on each call; update and delete return int and insert
 * returns long, the same types SQLiteDatabase uses.
 */
package com.syrinia.keji.scretary.dao;

import android.content.Context;

import java.util.ArrayList;

public interface IBaseDao {

	public int update(Context context,String id, Object object);

	public int delete(Context context,String id);

	public long insert(Context context,Object object);

	public <T> ArrayList<T> find(Context context);

	public int deleteCareSms(Context context, String tableName,
			String careSmsId);
}
