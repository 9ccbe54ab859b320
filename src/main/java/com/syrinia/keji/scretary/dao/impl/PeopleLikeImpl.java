/*
 * Keeps a list of names in the mylike table of the shared DBHelper database, handed out as Group
 * objects carrying _id and name. Each method opens the writable database and runs one query,
 * insert, update or delete; deleteAll empties whatever table name it is given.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.Group;

import java.util.ArrayList;

public class PeopleLikeImpl implements IBaseDao {
	
	static PeopleLikeImpl likeImpl = null;
	private final String TAG = "LikeImpl";
	private PeopleLikeImpl() {
	}
	
	/**
	 * Creates a fresh instance on every call and stores it in the static field.
	 */
	public static PeopleLikeImpl getInstance() {
		likeImpl = new PeopleLikeImpl();
		return likeImpl;
	}
	@Override
	public ArrayList<Group> find(Context context) {
				SQLiteDatabase db = DBHelper.getInstance(context)
						.getWritableDatabase();
				ArrayList<Group> groupBeans = new ArrayList<Group>();
				if (groupBeans != null) {
					groupBeans.clear();
				}
				Cursor resultCursor = db.query("mylike", null, null, null,
						null, null, null, null);
				if (resultCursor.moveToFirst()) {
					for (int i = 0; i < resultCursor.getCount(); i++) {
						resultCursor.moveToPosition(i);
						Group groupBean = new Group();
						groupBean._id = resultCursor.getString(resultCursor
								.getColumnIndex("_id"));
						groupBean.name = resultCursor.getString(resultCursor
								.getColumnIndex("name"));
						groupBeans.add(groupBean);
					}
					if (Build.VERSION.SDK_INT < 14) {
						resultCursor.close();
					}
					return groupBeans;
				}
				return groupBeans;
	}

	@Override
	public long insert(Context context, Object group) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		long row = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put("name", ((Group) group).name);
			row = db.insert("mylike", null, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return row;
	}

	@Override
	public int update(Context context, String id, Object group) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		String where = "name = ?";
		String[] whereValue = { id };

		ContentValues cv = new ContentValues();
		cv.put("name", ((Group) group)._id);
		int value = db.update("mylike", cv, where,
				whereValue);// 返回的值表示更新了多少条数据
		return value;
	}

	@Override
	public int delete(Context context, String groupName) {
		String where = "name = ?";
		String[] whereValue = { groupName };
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		int value = db.delete("mylike" , where, whereValue);

		return value;
	}
	/**
	 * A null where clause deletes every row of tablename and returns how many were removed.
	 */
	public int deleteAll(Context context,String tablename) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		int value = db.delete(tablename, null, null);

		return value;
	}

	@Override
	public int deleteCareSms(Context context, String id, String festival) {
		return 0;
	}

}
