/*
 * Reads and writes the care-message tables through the writable database that DBHelper supplies.
 * Some methods take an open SQLiteDatabase and others fetch one from a Context; the batch methods
 * inserts and deletes loop over the single-row insert and delete. Lookups by ctime turn each row
 * into a bean and fill its group with one further PeopleDetailImpl query per row.
 * careSmsToSendIngTable ties these together: it reads today's careresms rows, fills their message
 * templates, inserts each into SmsSendIng, then removes the inserted ones from careresms.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.CareSms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BasicImpl {

    /**
     * Overwritten on every getInstance call.
     */
    private static BasicImpl basicImpl;

    private BasicImpl() {

    }

    /**
     * Builds a new instance on every call rather than reusing one; the class keeps no per-instance
     * state, so any instance behaves the same.
     */
    public static BasicImpl getInstance() {
        basicImpl = new BasicImpl();
        return basicImpl;
    }

    /**
     * Returns SQLite's row ID for the new row, or -1 when the insert fails, as
     * SQLiteDatabase.insert does; the caller supplies db and keeps it.
     */
    public long insert(String tableName, ContentValues cv, SQLiteDatabase db) {
        long result = db.insert(tableName, null, cv);
        return result;
    }

    /**
     * Inserts each value set into tableName and counts those that got a positive row ID. Example:
     * three sets where the second fails with -1 give 1 + 0 + 1 = 2. An empty list returns 0
     * without writing anything.
     */
    public int inserts(String tableName, Context context, List<ContentValues> cvs) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        int result = 0;
        for (ContentValues cv : cvs) {
            result += (insert(tableName, cv, db) > 0 ? 1 : 0);
        }
        return result;

    }

    /**
     * Deletes from the careresms table the row whose _id equals id and returns how many rows were
     * removed.
     */
    public long delete(String tableName, String id, SQLiteDatabase db) {
        String where = "_id = ?";
        String[] whereValue = {id};
        int result = db.delete("careresms", where, whereValue);
        return result;
    }

    /**
     * Matches rows by _id when id is non-empty, otherwise by fname when name is non-empty, so id
     * wins when both are given. Example: id "7" and name "x" give where "_id = ?" with argument
     * "7". Returns the number of rows changed.
     */
    public long update(String tableName, String id, String name, ContentValues cv, SQLiteDatabase db) {
        String where = "";
        String value = "";
        if (id != null && !id.equals("")) {
            where = "_id = ?";
            value = id;
        } else if (name != null && !name.equals("")) {
            where = "fname = ?";
            value = name;
        }
        String[] whereValue = {value};
        int result = db.update(tableName, cv, where, whereValue);
        return result;
    }

    /**
     * Uses the same matching rule as update, but opens the writable database itself from context
     * instead of taking one.
     */
    public int updateDay(String tableName, Context context, String id, String name,
                         ContentValues cv) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "";
        String value = "";
        if (id != null && !id.equals("")) {
            where = "_id = ?";
            value = id;
        } else if (name != null && !name.equals("")) {
            where = "fname = ?";
            value = name;
        }
        String[] whereValue = {value};
        int result = db.update(tableName, cv, where, whereValue);
        return result;
    }

    /**
     * Deletes the careresms rows whose fname equals name and returns the count removed.
     */
    public long deleteByName(String tableName, String name, SQLiteDatabase db) {
        String where = "fname = ?";
        String[] whereValue = {name};
        int result = db.delete("careresms", where, whereValue);
        return result;
    }

    /**
     * Every element must carry an _id entry: a missing one makes cv.get return null and toString
     * throw. Rows are removed one at a time from careresms through delete.
     */
    public int deletes(String tableName, Context context, List<ContentValues> cvs) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        int result = 0;
        for (ContentValues cv : cvs) {
            String id = cv.get("_id").toString();
            delete(tableName, id, db);
        }
        return result;
    }

    /**
     * Returns every carerecorder row whose ctime text equals rdate exactly, so rdate must use the
     * same format as the stored values; an unmatched date gives an empty list.
     */
    public ArrayList<CareRecorder> findByTime(Context context, String rdate) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query("carerecorder", null, "ctime=?", new String[]{rdate}, null,
                null, null);
        int count = resultCursor.getCount();
        ArrayList<CareRecorder> recorders = new ArrayList<CareRecorder>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                CareRecorder r = new CareRecorder();
                r._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
                r.ctime = resultCursor.getString(resultCursor.getColumnIndex("ctime"));
                r.cname = resultCursor.getString(resultCursor.getColumnIndex("cname"));
                r.cphone = resultCursor.getString(resultCursor.getColumnIndex("cphone"));
                r.cfestival = resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
                r.cnick = resultCursor.getString(resultCursor.getColumnIndex("cnick"));
                r.czn = resultCursor.getString(resultCursor.getColumnIndex("czn"));
                // Group is not read from this table; it is looked up by phone, which adds one
                // query per row.
                r.cgroup = PeopleDetailImpl.getInstance().findGroupByPhone(context, r.cphone);
                recorders.add(r);
            }
        }
        resultCursor.close();
        return recorders;
    }

    /**
     * Builds the list for one date from careresms. Rows whose ctime equals rdate come first,
     * followed by the every-day rows. Example: 2 dated rows and 1 every-day row give a list of 3,
     * with the every-day row last.
     */
    public ArrayList<CareSms> findDfByTime(Context context, String rdate) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<CareSms> recorders = new ArrayList<CareSms>();
        Cursor resultCursor = db.query("careresms", null, "ctime=?", new String[]{rdate}, null,
                null, null);
        int count = resultCursor.getCount();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                CareSms r = new CareSms();
                r._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
                r.ctime = resultCursor.getString(resultCursor.getColumnIndex("ctime"));
                r.cname = resultCursor.getString(resultCursor.getColumnIndex("cname"));
                r.cphone = resultCursor.getString(resultCursor.getColumnIndex("cphone"));
                r.cfestival = resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
                r.cnick = resultCursor.getString(resultCursor.getColumnIndex("cnick"));
                r.czn = resultCursor.getString(resultCursor.getColumnIndex("czn"));
                r.cgroup = PeopleDetailImpl.getInstance().findGroupByPhone(context, r.cphone);
                recorders.add(r);
            }
        }
        resultCursor.close();
        // Entries stored with ctime "999" are appended to every day's list
        Cursor everyDayCursor = db.query("careresms", null, "ctime=?", new String[]{"999"}, null,
                null, null);
        int everyDayCount = everyDayCursor.getCount();
        ArrayList<CareSms> everyDayRecorders = new ArrayList<CareSms>();

        if (everyDayCursor != null) {
            everyDayCursor.moveToFirst();
            for (int i = 0; i < everyDayCount; i++) {
                everyDayCursor.moveToPosition(i);
                CareSms r = new CareSms();
                r._id = everyDayCursor.getString(everyDayCursor.getColumnIndex("_id"));
                r.ctime = everyDayCursor.getString(everyDayCursor.getColumnIndex("ctime"));
                r.cname = everyDayCursor.getString(everyDayCursor.getColumnIndex("cname"));
                r.cphone = everyDayCursor.getString(everyDayCursor.getColumnIndex("cphone"));
                r.cfestival = everyDayCursor.getString(everyDayCursor.getColumnIndex("cfestival"));
                r.cnick = everyDayCursor.getString(everyDayCursor.getColumnIndex("cnick"));
                r.czn = everyDayCursor.getString(everyDayCursor.getColumnIndex("czn"));
                r.cgroup = PeopleDetailImpl.getInstance().findGroupByPhone(context, r.cphone);
                everyDayRecorders.add(r);
            }
        }
        everyDayCursor.close();
        // Appending after the dated rows keeps the every-day entries at the end of the list.
        recorders.addAll(everyDayRecorders);
        return recorders;
    }

    /**
     * Looks up the tableName rows whose fname equals getfastival and returns the ftime of the last
     * one read; with no match it returns the empty string.
     */
    public String findFestivalDay(Context context, String tableName, String getfastival) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query(tableName, null, "fname=?", new String[]{getfastival}, null,
                null, null);
        String festivaltime = "";
        int count = resultCursor.getCount();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            // Each pass overwrites festivaltime, so when names repeat only the last row counts.
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                festivaltime = resultCursor.getString(resultCursor.getColumnIndex("ftime"));
            }
        }
        resultCursor.close();
        return festivaltime;
    }

    /**
     * Returns true when tableName has at least one row whose cfestival equals festivalName, and
     * false when it has none; the loop only sets the flag.
     */
    public boolean findFestival(Context context, String tableName, String festivalName) {
        boolean r = false;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query(tableName, null, "cfestival=?", new String[]{festivalName},
                null, null, null);
        int count = resultCursor.getCount();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                r = true;
            }
        }
        resultCursor.close();
        return r;
    }

    /**
     * Queues today's care messages for sending and returns how many were queued. Today is
     * formatted as yyyy-MM-dd in the device's default time zone, and only careresms rows whose
     * ctime equals that text are picked, so the every-day rows are not. Rows whose insert into
     * SmsSendIng fails stay in careresms.
     */
    public int careSmsToSendIngTable(Context context) {
        Date dt = new Date();
        SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query("careresms", null, "ctime=?",
                new String[]{matter1.format(dt)}, null, null, null);
        int count = resultCursor.getCount();
        ArrayList<ContentValues> sendSmsValues = new ArrayList<ContentValues>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);

                ContentValues cv = new ContentValues();
                CareSms r = new CareSms();
                r._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
                r.ctime = resultCursor.getString(resultCursor.getColumnIndex("ctime"));
                r.cname = resultCursor.getString(resultCursor.getColumnIndex("cname"));
                r.cphone = resultCursor.getString(resultCursor.getColumnIndex("cphone"));
                r.cfestival = resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
                r.cnick = resultCursor.getString(resultCursor.getColumnIndex("cnick"));
                r.czn = resultCursor.getString(resultCursor.getColumnIndex("czn"));
                r.remark1 = resultCursor.getString(resultCursor.getColumnIndex("remark1"));
                r.cgroup = PeopleDetailImpl.getInstance().findGroupByPhone(context, r.cphone);
                // remark2 holds the message template; it must be non-null, because replaceAll is
                // called on it.
                String msg1 = resultCursor.getString(resultCursor.getColumnIndex("remark2"));
                String cnick1 = null;
                String msg2 = msg1;
                cnick1 = PeopleDetailImpl.getInstance().findNickByPhone(context, r.cphone);
                // Fill the nickname placeholder, falling back to the first character of the name
                if (cnick1 != null && !cnick1.equals("")) {
                    msg2 = msg1.replaceAll("\\{昵称\\}", cnick1);
                } else {
                    // With no nickname, cname must have at least one character, or substring(0, 1)
                    // throws.
                    msg2 = msg1.replaceAll("\\{昵称\\}", r.cname.substring(0, 1) + "总");
                }
                String msg3 = msg2;
                // Each ≈ in the text is replaced with czn only when czn is non-empty; otherwise it
                // stays as is. Both czn and the nickname are passed to replaceAll as replacement
                // strings, where $ and \ have special meaning.
                if (r.czn != null && !r.czn.equals("")) {
                    msg3 = msg2.replaceAll("≈", r.czn);
                }
                // An empty or missing remark1 gets a default class label, which is stored as
                // cclass.
                if (r.remark1 == null || r.remark1.equals("")) {
                    r.remark1 = "智能关怀";
                }

                // The queued row copies the source columns, with the filled-in text as ccontent
                // and remark1 as cclass.
                cv.put("cname", r.cname);
                cv.put("cphone", r.cphone);
                cv.put("cgroup", r.cgroup);
                cv.put("ccontent", msg3);
                cv.put("ctime", r.ctime);
                cv.put("cfestival", r.cfestival);
                cv.put("cnick", r.cnick);
                cv.put("czn", r.czn);
                cv.put("cclass", r.remark1);
                // The queued row gets its own _id; the original _id is kept afterwards so deletes
                // removes from "careresms" only the rows that went in.
                if (insert("SmsSendIng", cv, db) > 0) {
                    cv.put("_id", r._id);
                    sendSmsValues.add(cv);
                }
            }
        }
        resultCursor.close();
        // Counted before deletes runs, so the result is the number of rows inserted into
        // SmsSendIng.
        int result = sendSmsValues.size();
        // Deleting only after the loop ends and the cursor is closed keeps the query's rows
        // unchanged while they are read.
        getInstance().deletes("careresms", context, sendSmsValues);
        return result;
    }


}
