/*
 * Keeps per-phone business records in the peoplecaredate table, reusing its generic columns:
 * cphone holds the phone, remark1 the company name, remark2 the collection count as text and
 * remark3 the record id. insert writes these columns and find reads them back with the same
 * mapping, so the two must change together. update works on a different table: it renames rows in
 * mygroup, not peoplecaredate.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.syrinia.keji.scretary.beans.BusinessBean;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.Group;

import java.util.ArrayList;

public class BusinessCollectionImpl implements IBaseDao {

    private final String TAG = "BusinessCollectionImpl";
    static BusinessCollectionImpl businessCollectionImpl;

    private BusinessCollectionImpl() {
    }

    /**
     * Returns a fresh instance on each call; no state is shared between calls.
     */
    public static BusinessCollectionImpl getInstance() {
        businessCollectionImpl = new BusinessCollectionImpl();
        return businessCollectionImpl;
    }

    @Override
    public ArrayList<BusinessBean> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<BusinessBean> businessBeans = new ArrayList<BusinessBean>();
        if (businessBeans != null) {
            businessBeans.clear();
        }
        Cursor resultCursor = db.query("peoplecaredate", null, null, null, null, null, null, null);
        if (resultCursor.moveToFirst()) {
            for (int i = 0; i < resultCursor.getCount(); i++) {
                resultCursor.moveToPosition(i);
                BusinessBean businessBean = new BusinessBean();
                businessBean.userhpone = resultCursor.getString(resultCursor.getColumnIndex("cphone"));
                businessBean.bcompanyname = resultCursor.getString(resultCursor
                        .getColumnIndex("remark1"));
                String remark2 = resultCursor.getString(resultCursor.getColumnIndex("remark2"));
                int collectionNum = 0;
                // A null or empty remark2 counts as 0; any other text must be a decimal integer,
                // or parseInt throws NumberFormatException. Example: a stored "5" gives
                // collectionNum 5.
                if (remark2 != null && !remark2.equals("")) {
                    collectionNum = Integer.parseInt(remark2);
                }
                businessBean.collectionNum = collectionNum;
                businessBean.id = resultCursor.getString(resultCursor.getColumnIndex("remark3"));
                businessBeans.add(businessBean);
            }
            // The cursor is closed here only below API level 14; at 14 and above this method
            // leaves it open.
            if (Build.VERSION.SDK_INT < 14) {
                resultCursor.close();
            }
            return businessBeans;
        } else
            return businessBeans;
    }

    @Override
    public long insert(Context context, Object object) {
        // The cast sits outside the try, so an argument that is not a BusinessBean throws
        // ClassCastException to the caller.
        BusinessBean businessBean = (BusinessBean) object;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        long row = 0;
        ContentValues cv;
        try {
            cv = new ContentValues();
            cv.put("cphone", businessBean.userhpone);
            cv.put("remark1", businessBean.bcompanyname);
            // The count is stored as text, so 5 becomes "5", which find parses back.
            cv.put("remark2", "" + businessBean.collectionNum);
            cv.put("remark3", businessBean.id);
            row = db.insert("peoplecaredate", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the new row ID, -1 if SQLite rejects the row, or 0 if an exception was caught
        // first.
        return row;
    }

    @Override
    public int update(Context context, String id, Object group) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "name = ?";
        String[] whereValue = {id};
        ContentValues cv = new ContentValues();
        cv.put("name", ((Group) group)._id);
        int value = db.update("mygroup", cv, where, whereValue);
        return value;
    }

    /**
     * Deletes the rows whose cphone equals the given phone number.
     */
    @Override
    public int delete(Context context, String phone) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "cphone = ?";
        String[] whereValue = {phone};
        int value = db.delete("peoplecaredate", where, whereValue);
        return value;
    }

    /**
     * Removes every row of the table named by name, which need not be peoplecaredate, and returns
     * the count.
     */
    public int deleteAll(Context context, String name) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        int value = db.delete(name, null, null);
        return value;
    }

    /**
     * Returns true when a peoplecaredate row has cphone equal to userPhone and that stored value
     * is non-empty, so an empty userPhone gives false.
     */
    public boolean findMeetById(Context context, String userPhone) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        boolean is = false;
        Cursor resultCursor = db.query("peoplecaredate", null, "cphone = ?",
                new String[]{userPhone}, null, null, null);
        String storedPhone = null;
        if (resultCursor.getCount() > 0) {
            resultCursor.moveToFirst();
            // Only the first matching row is read.
            resultCursor.moveToPosition(0);
            storedPhone = resultCursor.getString(resultCursor.getColumnIndex("cphone"));
        }
        if (Build.VERSION.SDK_INT < 14) {
            resultCursor.close();
        }
        if (storedPhone != null && !storedPhone.equals("")) {
            is = true;
        }
        return is;
    }

    @Override
    public int deleteCareSms(Context context, String phone, String festival) {
        return 0;
    }

}
