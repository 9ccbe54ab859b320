/*
 * Reads and writes festival message rows in the database from DBHelper, turning each cursor row
 * into an EditeFestivalBean. Every method opens the writable database itself, so a Context is the
 * only thing a caller must supply, and no call depends on an earlier one. getInstance hands back a
 * fresh object each time, and the static field only holds the latest one. Lookups go by tag or by
 * name in the festival table, or through a caller-chosen table for the general find. Writes match
 * on fname, so for update and delete a festival is identified by its name.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.EditeFestivalBean;

import java.util.ArrayList;

public class FestivalImpl implements IBaseDao {
    static FestivalImpl festivalImpl;

    private FestivalImpl() {
    }

    /**
     * Each call constructs a new FestivalImpl and overwrites the static field, so callers do not
     * share one object; the methods keep nothing per instance, so results are the same either way.
     */
    public static FestivalImpl getInstance() {
        festivalImpl = new FestivalImpl();
        return festivalImpl;
    }

    private final String TAG = "GroupImpl";


    /**
     * Loads every row of the given table, in whatever order SQLite returns it without an ORDER BY,
     * into beans holding _id, fname, fcontent and ftag. The columns are looked up by name, so the
     * table must have all four. An empty table yields an empty list, not null.
     */
    public ArrayList<EditeFestivalBean> find(String tableName,Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<EditeFestivalBean> eBeans = new ArrayList<EditeFestivalBean>();
        if (eBeans != null) {
            eBeans.clear();
        }
        Cursor resultCursor = db.query(tableName, null, null, null, null, null, null,
                null);

        if (resultCursor.moveToFirst()) {

            // moveToPosition(i) selects rows by index, so each pass reads row i no matter where
            // moveToFirst left the cursor.
            for (int i = 0; i < resultCursor.getCount(); i++) {
                resultCursor.moveToPosition(i);
                EditeFestivalBean eBean = new EditeFestivalBean();
                eBean._id = resultCursor.getString(resultCursor
                        .getColumnIndex("_id"));
                eBean.name = resultCursor.getString(resultCursor
                        .getColumnIndex("fname"));
                eBean.content = resultCursor.getString(resultCursor
                        .getColumnIndex("fcontent"));
                eBean.ftag = resultCursor.getString(resultCursor
                        .getColumnIndex("ftag"));
                eBeans.add(eBean);

            }
            resultCursor.close();
            return eBeans;
        }
        resultCursor.close();
        return eBeans;
    }
    /**
     * Returns all festival rows whose ftag equals tag exactly. The beans carry updatetag and the
     * two remark columns, but ftag itself is not copied in. With no match, count is 0, the loop
     * does nothing and an empty list comes back.
     */
    public  ArrayList<EditeFestivalBean> findByTag(Context context ,String tag){
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query("festival", null, "ftag=?", new String[] { tag },
                null, null,null);
        int count = resultCursor.getCount();
        ArrayList<EditeFestivalBean> eFestivalBeans = new ArrayList<EditeFestivalBean>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                EditeFestivalBean bean = new EditeFestivalBean();
                bean._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
                bean.name = resultCursor.getString(resultCursor.getColumnIndex("fname"));
                bean.content = resultCursor.getString(resultCursor.getColumnIndex("fcontent"));
                bean.updatetag = resultCursor.getString(resultCursor.getColumnIndex("updatetag"));
                bean.remark1 = resultCursor.getString(resultCursor.getColumnIndex("remark1"));
                bean.remark2 = resultCursor.getString(resultCursor.getColumnIndex("remark2"));
                eFestivalBeans.add(bean);
            }
            resultCursor.close();
            return eFestivalBeans;
        }
        return eFestivalBeans;

    }
    /**
     * Builds a bean from the first row whose fname matches. With duplicate names, which row comes
     * first is left to SQLite.
     */
    public EditeFestivalBean findByName(Context context, String name) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query("festival", null, "fname=?", new String[] { name },
                null, null,null);
        resultCursor.getCount();
        EditeFestivalBean bean = null;
        // no matching row leaves bean null
        if (resultCursor != null && resultCursor.moveToFirst()) {
            resultCursor.moveToPosition(0);
            bean = new EditeFestivalBean();
            bean._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
            bean.name = resultCursor.getString(resultCursor.getColumnIndex("fname"));
            bean.content = resultCursor.getString(resultCursor.getColumnIndex("fcontent"));
            bean.remark1 = resultCursor.getString(resultCursor.getColumnIndex("remark1"));
            bean.remark2 = resultCursor.getString(resultCursor.getColumnIndex("remark2"));
        }
        resultCursor.close();
        return bean;
    }

    /**
     * Adds a row with only fname and fcontent set, so other columns take their table defaults. The
     * insert runs in a transaction: if anything throws, setTransactionSuccessful is skipped,
     * endTransaction rolls back and row stays 0. Otherwise row is the new rowid, or -1 when
     * SQLiteDatabase.insert reports an error.
     */
    @Override
    public long insert(Context context,Object festival) {
        long row = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("fname", ((EditeFestivalBean)festival).name);
            cv.put("fcontent",((EditeFestivalBean)festival).content);
            row = db.insert("festival", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        return row;

    }

    /**
     * Matches rows by fname, replaces fcontent and sets updatetag to "1", and leaves the name
     * unchanged. Returns how many rows matched, which is 0 when no festival has that name.
     */
    @Override
    public int update(Context context,String name,Object festival) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = " fname = ?";
        String[] whereValue = { name };
        ContentValues cv = new ContentValues();
        cv.put("fcontent",((EditeFestivalBean)festival).content);
        cv.put("updatetag","1");
        int value = db.update("festival", cv, where, whereValue);
        return value;

    }



    /**
     * Removes every festival row whose fname equals name and returns how many were removed.
     */
    @Override
    public int delete(Context context,String name) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = " fname = ?";
        String[] whereValue = { name };
        int value = db.delete("festival", where, whereValue);
        return value;

    }

    @Override
    public <T> ArrayList<T> find(Context context) {
        return null;
    }

    @Override
    public int deleteCareSms(Context context, String phone, String festival) {
        return 0;
    }

    public int deleteAll(Context context) {
        return 0;
    }



}
