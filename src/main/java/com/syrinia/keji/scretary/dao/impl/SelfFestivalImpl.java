/*
 * Loads every row of one festival table into FestivalBean objects, mapping fname, ftime and
 * fimportent onto name, time and isImportant.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.beans.FestivalBean;

import java.util.ArrayList;

/**
 * Data access for the festival lists "selffestival" and "returnfestival" (fname, ftime,
 * fimportent).
 */
public class SelfFestivalImpl {
    static SelfFestivalImpl selfFestivalImpl;

    private SelfFestivalImpl() {
    }

    /**
     * Returns a fresh, stateless instance on every call.
     */
    public static SelfFestivalImpl getInstance() {
        selfFestivalImpl = new SelfFestivalImpl();
        return selfFestivalImpl;
    }

    /**
     * Reads every row of the named table; the table name must be one of the fixed names above.
     */
    public ArrayList<FestivalBean> find(String tableName, Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<FestivalBean> festivalBeans = new ArrayList<FestivalBean>();
        // The table name goes into the query as given, not as a bound parameter, and no ordering
        // is requested, so rows come back in whatever order SQLite returns them.
        Cursor resultCursor = db.query(tableName, null, null, null, null, null, null, null);
        while (resultCursor.moveToNext()) {
            FestivalBean bean = new FestivalBean();
            bean._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
            bean.name = resultCursor.getString(resultCursor.getColumnIndex("fname"));
            bean.time = resultCursor.getString(resultCursor.getColumnIndex("ftime"));
            // The importance flag keeps the column's text and is not converted to a boolean.
            bean.isImportant = resultCursor.getString(resultCursor.getColumnIndex("fimportent"));
            festivalBeans.add(bean);
        }
        resultCursor.close();
        return festivalBeans;
    }
}
