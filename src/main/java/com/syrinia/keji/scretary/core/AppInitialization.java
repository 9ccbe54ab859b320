/*
 * Startup setup: Init opens and closes the SQLite database through DBHelper and logs a fixed
 * message if that throws.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.dao.DBHelper;

//App各种初始化操作
public class AppInitialization {
    final String TAG = "AppInitialization";
    public AppInitialization(Context cnx) {
        context = cnx;
    }
    Context context;
    public void Init(){
        try {
            //数据库初始化
            initDb();
        } catch (Exception e) {
            LogUtil.e(TAG, "系统初始化出错");
        }
    }
    public void initDb(){
        DBHelper help = new DBHelper(context);
        // Opening the database runs DBHelper's onCreate or onUpgrade when needed; the handle is
        // closed at once because only that step is wanted.
        SQLiteDatabase db = help.getDb();
        db.close();
    }
    //广告声音下载
    public void downAdVoices(){}
}
