/*
 * Stores records in the forget table and maps each row to a ForgetBean with fgtime, fgplace,
 * fgsummer, fgcontent and p_id fields. Each method opens the writable database from DBHelper on
 * its own, so the methods can be called in any order. Reads return all rows, the rows for one
 * p_id, or a short time-and-summary string for the newest row of a p_id. Writes identify a row by
 * _id. The read methods send the row count and each row's content to LogUtil.e as they go.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.beans.ForgetBean;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;

import java.util.ArrayList;

public class ForgetImpl implements IBaseDao {
    static ForgetImpl forgetImpl;

    private ForgetImpl() {
    }

    /**
     * Each call creates a new ForgetImpl and replaces the static field; the object holds only its
     * TAG, so every instance behaves the same.
     */
    public static ForgetImpl getInstance() {
        forgetImpl = new ForgetImpl();
        return forgetImpl;
    }

    private final String TAG = "ForgetImpl";


    /**
     * Reads every row of forget into a list, and each bean gets all six columns. The count and
     * every fgcontent are written to the error log on each call. An empty table returns an empty
     * list.
     */
    @Override
    public ArrayList<ForgetBean> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<ForgetBean> forgetBeans = new ArrayList<ForgetBean>();
        if (forgetBeans != null) {
            forgetBeans.clear();
        }
        Cursor resultCursor = db.query("forget", null, null, null, null,
                null, null, null);
        LogUtil.e(TAG, "count:" + resultCursor.getCount());
        if (resultCursor.moveToFirst()) {

            for (int i = 0; i < resultCursor.getCount(); i++) {
                resultCursor.moveToPosition(i);
                ForgetBean forgetBean = new ForgetBean();
                forgetBean._id = resultCursor.getString(resultCursor
                        .getColumnIndex("_id"));
                forgetBean.fgtime = resultCursor.getString(resultCursor
                        .getColumnIndex("fgtime"));
                forgetBean.fgplace = resultCursor.getString(resultCursor
                        .getColumnIndex("fgplace"));
                forgetBean.fgsummer = resultCursor.getString(resultCursor
                        .getColumnIndex("fgsummer"));
                forgetBean.fgcontent = resultCursor.getString(resultCursor
                        .getColumnIndex("fgcontent"));
                forgetBean.p_id = resultCursor.getString(resultCursor
                        .getColumnIndex("p_id"));
                LogUtil.e(TAG, "rdate:" + forgetBean.fgcontent);
                forgetBeans.add(forgetBean);

            }
            resultCursor.close();
            return forgetBeans;
        }
        resultCursor.close();
        return forgetBeans;
    }
    /**
     * Same mapping as find, but limited to rows whose p_id equals the argument, so all records for
     * one p_id come back together. When nothing matches, the result is an empty list.
     */
    public ArrayList<ForgetBean> findByPID(Context context, String p_id) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<ForgetBean> forgetBeans = new ArrayList<ForgetBean>();
        if (forgetBeans != null) {
            forgetBeans.clear();
        }
        Cursor resultCursor = db.query("forget", null, "p_id=?",
                new String[]{p_id}, null, null, null);
        LogUtil.e(TAG, "count:" + resultCursor.getCount());
        if (resultCursor.moveToFirst()) {

            for (int i = 0; i < resultCursor.getCount(); i++) {
                resultCursor.moveToPosition(i);
                ForgetBean forgetBean = new ForgetBean();
                forgetBean._id = resultCursor.getString(resultCursor
                        .getColumnIndex("_id"));
                forgetBean.fgtime = resultCursor.getString(resultCursor
                        .getColumnIndex("fgtime"));
                forgetBean.fgplace = resultCursor.getString(resultCursor
                        .getColumnIndex("fgplace"));
                forgetBean.fgsummer = resultCursor.getString(resultCursor
                        .getColumnIndex("fgsummer"));
                forgetBean.fgcontent = resultCursor.getString(resultCursor
                        .getColumnIndex("fgcontent"));
                forgetBean.p_id = resultCursor.getString(resultCursor
                        .getColumnIndex("p_id"));
                LogUtil.e(TAG, "rdate:" + forgetBean.fgcontent);
                forgetBeans.add(forgetBean);

            }
            resultCursor.close();
            return forgetBeans;
        }
        resultCursor.close();
        return forgetBeans;
    }

    /**
     * Writes all five data columns, p_id included, inside a transaction. If an exception is
     * thrown, the transaction is left unmarked, endTransaction rolls it back and 0 is returned.
     * Otherwise the result is the new rowid, or -1 from SQLiteDatabase.insert.
     */
    @Override
    public long insert(Context context,Object forgetBean){

        long row = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues cv = new ContentValues();
            cv.put("fgtime", ((ForgetBean) forgetBean).fgtime);
            cv.put("fgplace", ((ForgetBean) forgetBean).fgplace);
            cv.put("fgsummer", ((ForgetBean) forgetBean).fgsummer);
            cv.put("fgcontent", ((ForgetBean) forgetBean).fgcontent);
            cv.put("p_id", ((ForgetBean) forgetBean).p_id);
            row = db.insert("forget", null, cv);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.endTransaction();
        return row;
    }

    /**
     * Matches on _id and rewrites fgtime, fgplace, fgsummer and fgcontent. p_id is not among the
     * values, so a record keeps its p_id after an update. Returns the number of rows changed.
     */
    @Override
    public int update(Context context, String id,Object forgetBean){
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "_id = ?";
        String[] whereValue = { id };
        ContentValues cv = new ContentValues();
        cv.put("fgtime", ((ForgetBean) forgetBean).fgtime);
        cv.put("fgplace", ((ForgetBean) forgetBean).fgplace);
        cv.put("fgsummer", ((ForgetBean) forgetBean).fgsummer);
        cv.put("fgcontent", ((ForgetBean) forgetBean).fgcontent);
        int value = db.update("forget", cv, where, whereValue);
        return value;
    }

    /**
     * Deletes the rows whose _id equals id and returns how many were deleted, 0 when the id is
     * unknown.
     */
    @Override
    public int delete(Context context,String id) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "_id = ?";
        String[] whereValue = { id };
        int value = db.delete("forget", where, whereValue);
        return value;

    }

    @Override
    public int deleteCareSms(Context context, String phone, String festival) {
        return 0;
    }


    /**
     * Builds a short text for the newest record whose p_id equals phone by joining fgtime and
     * fgsummer with a slash. For example, fgtime "08:30" and fgsummer "call back" give "08:30/call
     * back". Returns the empty string when nothing matches, and a null column shows up as the text
     * null.
     */
    public String findByPhone(Context context, String phone) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();

        // The ordering is written into the selection string, so SQLite receives WHERE p_id=? order
        // by _id desc and the row with the largest _id comes first.
        Cursor resultCursor = db.query("forget", null, "p_id=?  order by _id desc", new String[]{phone},
                null, null, null);
        String r = "";
        // moveToFirst both tests for a match and places the cursor on the newest row, which the
        // loop body then reads without repositioning.
        if (resultCursor.moveToFirst()) {

            // only the newest row is read
            for (int i = 0; i < resultCursor.getCount(); i++) {
                ForgetBean forgetBean = new ForgetBean();
                forgetBean._id = resultCursor.getString(resultCursor
                        .getColumnIndex("_id"));
                forgetBean.fgtime = resultCursor.getString(resultCursor
                        .getColumnIndex("fgtime"));
                forgetBean.fgplace = resultCursor.getString(resultCursor
                        .getColumnIndex("fgplace"));
                forgetBean.fgsummer = resultCursor.getString(resultCursor
                        .getColumnIndex("fgsummer"));
                forgetBean.fgcontent = resultCursor.getString(resultCursor
                        .getColumnIndex("fgcontent"));
                forgetBean.p_id = resultCursor.getString(resultCursor
                        .getColumnIndex("p_id"));
                r = forgetBean.fgtime + "/" + forgetBean.fgsummer;
                break;

            }
        }
        resultCursor.close();
        return r;
    }



}
