/*
 * Reads, adds and removes rows of the worktag table, each holding an _id and a name; insert and
 * delete work on the name alone.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.beans.WorkTag;

import java.util.ArrayList;

/**
 * Data access for the "worktag" table (行业标签). Tags are deleted by their name column.
 */
public class WorkTagImpl {
    static WorkTagImpl workTagImpl;

    private WorkTagImpl() {
    }

    /**
     * Creates a new, stateless instance on every call.
     */
    public static WorkTagImpl getInstance() {
        workTagImpl = new WorkTagImpl();
        return workTagImpl;
    }

    public ArrayList<WorkTag> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<WorkTag> workTags = new ArrayList<WorkTag>();
        Cursor resultCursor = db.query("worktag", null, null, null, null, null, null, null);
        while (resultCursor.moveToNext()) {
            WorkTag workTag = new WorkTag();
            workTag._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
            workTag.name = resultCursor.getString(resultCursor.getColumnIndex("name"));
            workTags.add(workTag);
        }
        resultCursor.close();
        return workTags;
    }

    /**
     * The argument must be a WorkTag, or the cast throws ClassCastException; only its name is
     * written.
     */
    public long insert(Context context, Object workTag) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", ((WorkTag) workTag).name);
        // There is no duplicate check, so the same name can be inserted more than once.
        return db.insert("worktag", null, cv);
    }

    public int delete(Context context, String workTagName) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // Removes every row whose name matches exactly, so duplicates go together, and returns the
        // number of rows deleted, 0 if none.
        return db.delete("worktag", "name = ?", new String[] { workTagName });
    }
}
