/*
 * Keeps group names in the mygroup table, mapping each row to a Group bean with _id and name. Each
 * call opens the writable database from DBHelper itself, so calls need no setup order. Update and
 * delete find a group by its current name rather than by _id. deleteAll clears whatever table name
 * it is given.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.Group;

import java.util.ArrayList;

public class GroupImpl implements IBaseDao {
    static GroupImpl groupImpl;

    private GroupImpl() {
    }

    public static GroupImpl getInstance() {
        groupImpl = new GroupImpl();
        return groupImpl;
    }

    private final String TAG = "GroupImpl";


    /**
     * Returns every mygroup row as a Group with _id and name; an empty table gives an empty list.
     */
    @Override
    public ArrayList<Group> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<Group> groupBeans = new ArrayList<Group>();
        if (groupBeans != null) {
            groupBeans.clear();
        }
        Cursor resultCursor = db.query("mygroup", null, null, null, null,
                null, null, null);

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
            resultCursor.close();
            return groupBeans;
        }
        resultCursor.close();
        return groupBeans;
    }

    /**
     * Inserts a row holding only the group name and returns the rowid. The result is -1 if
     * SQLiteDatabase.insert reports an error, or 0 if an exception is thrown first. No transaction
     * wraps this insert.
     */
    @Override
    public long insert(Context context,Object group) {

        long row = 0;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("name", ((Group)group).name);
            row = db.insert("mygroup", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }

    /**
     * The id argument is compared against the name column, so every group currently called id is
     * renamed to the bean's name. Returns how many rows changed.
     */
    @Override
    public int update(Context context, String id,Object group) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "name = ?";
        String[] whereValue = { id };
        ContentValues cv = new ContentValues();
        cv.put("name", ((Group)group).name);
        int value = db.update("mygroup", cv, where, whereValue);
        return value;

    }



    /**
     * Removes all groups with this name and returns how many were removed.
     */
    @Override
    public int delete(Context context,String groupName) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = "name = ?";
        String[] whereValue = { groupName };
        int value = db.delete("mygroup", where, whereValue);
        return value;

    }

    @Override
    public int deleteCareSms(Context context, String phone, String festival) {
        return 0;
    }

    /**
     * A null where clause deletes every row of tableName. The table name is used as given, so this
     * call can empty any table in the database, not only mygroup.
     */
    public int deleteAll(Context context, String tableName) {

        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();


        int value = db.delete(tableName, null, null);

        return value;

    }

}
