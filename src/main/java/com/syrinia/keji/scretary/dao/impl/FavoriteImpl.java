/*
 * Stores favorited content in the favorite table under an _id chosen by the caller, with the text
 * kept in fcontent, plus ftag and suitableobject. find maps fcontent back to the bean's name
 * field. ifEcxitId lets a caller test for an _id before insert, and delete and deleteAll remove
 * one entry or a whole table.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.uiutil.ToastUtil;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.Favorite;

import java.util.ArrayList;

public class FavoriteImpl implements IBaseDao {

    /**
     * Log tag used by find and insert.
     */
    private final String TAG = "GroupImpl";
    static FavoriteImpl favoriteImpl;

    private FavoriteImpl() {
    }

    /**
     * Returns a fresh instance on each call; nothing is shared between calls.
     */
    public static FavoriteImpl getInstance() {
        favoriteImpl = new FavoriteImpl();
        return favoriteImpl;
    }

    @Override
    public ArrayList<Favorite> find(Context context) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        ArrayList<Favorite> favorites = new ArrayList<Favorite>();
        if (favorites != null) {
            favorites.clear();
        }
        Cursor resultCursor = db.query("favorite", null, null, null, null, null, null, null);
        LogUtil.e(TAG, "count:" + resultCursor.getCount());
        if (resultCursor.moveToFirst()) {
            for (int i = 0; i < resultCursor.getCount(); i++) {
                resultCursor.moveToPosition(i);
                Favorite favorite = new Favorite();
                favorite._id = resultCursor.getString(resultCursor.getColumnIndex("_id"));
                // fcontent is mapped to name, and insert writes name back to fcontent, so the two
                // mappings must stay in step.
                favorite.name = resultCursor.getString(resultCursor.getColumnIndex("fcontent"));
                favorite.ftag = resultCursor.getString(resultCursor.getColumnIndex("ftag"));
                favorite.suitableobject = resultCursor.getString(resultCursor
                        .getColumnIndex("suitableobject"));
                LogUtil.e(TAG, "id:" + favorite._id);
                LogUtil.e(TAG, "name:" + favorite.name);
                favorites.add(favorite);
            }
            resultCursor.close();
            return favorites;
        } else {
            resultCursor.close();
            return favorites;
        }
    }

    @Override
    public long insert(Context context, Object favorite) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        long row = 0;
        ContentValues cv = new ContentValues();
        // The caller supplies _id, so ifEcxitId can check it before inserting.
        cv.put("_id", ((Favorite) favorite)._id);
        cv.put("fcontent", ((Favorite) favorite).name);
        cv.put("ftag", ((Favorite) favorite).ftag);
        cv.put("suitableobject", ((Favorite) favorite).suitableobject);
        // If the insert throws SQLException, the user sees a toast and the method returns 0;
        // otherwise it returns SQLite's row ID, or -1.
        try {
            row = db.insert("favorite", null, cv);
        } catch (SQLException e) {
            LogUtil.e(TAG, "捕捉错误内容");
            ToastUtil.showToast("该内容,您已经收藏过了");
        }

        return row;
    }

    /**
     * Returns true when at least one favorite row has this _id; the count is taken before the
     * cursor is closed.
     */
    public boolean ifEcxitId(Context context, String id) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        Cursor resultCursor = db.query("favorite", null, "_id=?", new String[]{id}, null,
                null, null);
        int count = resultCursor.getCount();
        resultCursor.close();
        if (count > 0) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public int update(Context context, String id, Object group) {
        return 0;
    }

    @Override
    public int delete(Context context, String id) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        String where = " _id = ?";
        String[] whereValue = {id};
        int value = db.delete("favorite", where, whereValue);
        return value;
    }

    /**
     * Clears the whole table named by name and returns the number of rows removed.
     */
    public int deleteAll(Context context, String name) {
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        int value = db.delete(name, null, null);
        return value;
    }

    @Override
    public int deleteCareSms(Context context, String phone, String festival) {
        return 0;
    }

}
