/*
 * Reads the sent-message records for one date from the app's SQLite database, copying each
 * matching row column by column, as strings, into a Recorder.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.beans.Recorder;

import java.util.ArrayList;

/**
 * Data access for the "myrecorder" table: one row per sent message, written by SmsManagerUtil.
 */
public class RecorderImpl {
    static RecorderImpl recorderImpl;

    private RecorderImpl() {
    }

    /**
     * Makes a new instance on each call and stores it in the static field; the object holds no
     * state, so any instance behaves the same.
     */
    public static RecorderImpl getInstance() {
        recorderImpl = new RecorderImpl();
        return recorderImpl;
    }

    /**
     * Rows sent on rdate, which has the form SmsManagerUtil stores (TimeMUtils.getDate()).
     */
    public ArrayList<Recorder> findByTime(Context context, String rdate) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<Recorder> recorders = new ArrayList<Recorder>();
        // rdate is bound as a parameter and matched as exact text, so a date stored in any other
        // format matches no rows and the result is an empty list.
        Cursor resultCursor = db.query("myrecorder", null, "rdate=?", new String[] { rdate }, null,
                null, null);
        while (resultCursor.moveToNext()) {
            Recorder r = new Recorder();
            r._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
            r.rdate = resultCursor.getString(resultCursor.getColumnIndex("rdate"));
            r.rgroup = resultCursor.getString(resultCursor.getColumnIndex("rgroup"));
            r.rname = resultCursor.getString(resultCursor.getColumnIndex("rname"));
            r.rclass = resultCursor.getString(resultCursor.getColumnIndex("rclass"));
            r.rphone = resultCursor.getString(resultCursor.getColumnIndex("rphone"));
            r.rmsg = resultCursor.getString(resultCursor.getColumnIndex("rmsg"));
            r.cfestival = resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
            recorders.add(r);
        }
        // Only the cursor is closed here; the database obtained from DBHelper is left open.
        resultCursor.close();
        return recorders;
    }
}
