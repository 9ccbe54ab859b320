/*
 * Stores and reads the user's profile in the userinfo table, converting the Date field to and from
 * text with one SimpleDateFormat kept per instance. insert writes one row from a UserBean. find
 * returns all rows with the highest _id first, so the row inserted last is element 0.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.dao.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Data access for the "userinfo" table: the logged-in user's profile as the server sent it.
 * validitydate is kept as "yyyy-MM-dd HH:mm:ss" text.
 */
public class UserInfoImpl {
    static UserInfoImpl userInfoImpl;
    /**
     * SimpleDateFormat keeps mutable parsing state, so one instance must not be used from several
     * threads at once; each getInstance call makes its own.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private UserInfoImpl() {
    }

    public static UserInfoImpl getInstance() {
        userInfoImpl = new UserInfoImpl();
        return userInfoImpl;
    }

    public long insert(Context context, UserBean userBean) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("headPhoto", userBean.headPhoto);
        cv.put("phone", userBean.phone);
        cv.put("name", userBean.name);
        // A null date is left out of the inserted values entirely.
        if (userBean.validitydate != null) {
            cv.put("validitydate", dateFormat.format(userBean.validitydate));
        }
        cv.put("state", userBean.state);
        cv.put("jiFen_num", userBean.jiFen_num);
        // Returns the new row id, or -1 if SQLite rejects the insert.
        return db.insert("userinfo", null, cv);
    }

    /**
     * All stored users, newest first.
     */
    public ArrayList<UserBean> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<UserBean> userBeans = new ArrayList<UserBean>();
        Cursor resultCursor = db.query("userinfo", null, null, null, null, null, "_id DESC");
        while (resultCursor.moveToNext()) {
            UserBean userBean = new UserBean();
            userBean.id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
            userBean.headPhoto = resultCursor.getString(resultCursor.getColumnIndex("headPhoto"));
            userBean.phone = resultCursor.getString(resultCursor.getColumnIndex("phone"));
            userBean.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
            String validitydate = resultCursor.getString(resultCursor.getColumnIndex("validitydate"));
            if (validitydate != null) {
                try {
                    // The stored text has second precision, so the milliseconds of the original
                    // Date are lost on the round trip.
                    userBean.validitydate = dateFormat.parse(validitydate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            userBean.state = resultCursor.getString(resultCursor.getColumnIndex("state"));
            userBean.jiFen_num = resultCursor.getString(resultCursor.getColumnIndex("jiFen_num"));
            userBeans.add(userBean);
        }
        resultCursor.close();
        return userBeans;
    }
}
