/*
 * Owns the app's local SQLite file: SQLiteOpenHelper calls onCreate on the first open and
 * onUpgrade when DATABASE_VERSION is newer, and getDb is the call that sets this off. onCreate
 * drops and rebuilds tables whose names match the Config constants. Upgrading to version 3 adds
 * the sending-message table if it is absent and writes festival rows through BasicImpl on the
 * handle it is given. Any other target version rebuilds through onCreate. The three private check
 * methods run probe queries and report false on any exception.
 */
package com.syrinia.keji.scretary.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.syrinia.keji.scretary.core.Config;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The shared instance from getInstance; the public constructor still lets callers build
	 * separate helpers, as AppInitialization does.
	 */
	private static DBHelper instance;

	/**
	 * Synchronized so two threads calling at once can't each build a helper; later calls return
	 * the first helper, whatever context they pass.
	 */
	public  static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DBHelper(context);
		}
		return instance;
	}

	/**
	 * Changing this name makes the helper open a different file and leaves the old one in place.
	 */
	static String DATABASE_NAME = "pssql.db";
	/**
	 * Raising this makes the next open call onUpgrade with newVersion set to the new value; only 3
	 * has its own branch, so any other value takes the default branch and rebuilds.
	 */
	static int DATABASE_VERSION = 3;
	// 表珍你详情
	private String CREATE_PEOPLE_DETAIL = "create table peopledetail(_id integer primary key autoincrement,headimage text,name text,nick text,sex text,car text,company text,address text,job text,phone text,igroup text,brithplace text,oftenplace text,jobtag text,"
			+ "glbirthday text,birthday text,isimportant text,"
			+ "fatherday text,motherday text,womenday text,teacherday text,armyday text,"
			+ "reporterday text,meetday text,weddingday text,tradeday text,forget text,"
			+ "remark1 text,remark2 text,remark3 text,remark4 text,remark5 text,"
			+ "fixedPhone text,fatherName text,fatherCompany text,fatherBirthday text,fathernlBirthday text,"
			+ "motherName text,motherCompany text,motherBirthday text,mothernlBirthday text,"
			+ "partnerName text,partnerCompany text,partnerBirthday text,partnernlBirthday text,"
			+ "babyName text,babyCompany text,babyBirthday text,babynlBirthday text,"
			+ "babyNameTwo text,babyCompanyTwo text,babyBirthdayTwo text,babynlBirthdayTwo text,like text"
			+ ")";
	// 表戒家族
	private String CREATE_GROUP = "create table mygroup(_id integer primary key autoincrement,name text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 人脉灵犀 
	private String CREATE_WORKTAG = "create table worktag(_id integer primary key autoincrement,name text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表他的喜好
	private String CREATE_LIKE = "create table mylike(_id integer primary key autoincrement,name text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表我的记录
	private String CREATE_RECODER = "create table myrecorder(_id integer primary key autoincrement, rdate text,rgroup text,rname text,rclass text,rphone text,rmsg text,cfestival text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表智能关怀短信
	private String CREATE_CARESMS = "create table careresms(_id integer primary key autoincrement, cname text,cphone text,cgroup text,ccontent text,ctime date,cfestival text, cnick text, czn text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 发送中的短信
	private String CREATE_SMSSendIng = "create table SmsSendIng(_id integer primary key autoincrement, cname text,cphone text,cgroup text,ccontent text,ctime date,cfestival text, cnick text, czn text,cclass text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表智能关怀短信记录
	private String CREATE_CARERECODER = "create table carerecorder(_id integer primary key autoincrement,  cname text,cphone text,cgroup text,ccontent text,ctime date,cfestival text, cnick text, czn text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表我的节日
	private String CREATE_SELF = "create table selffestival(_id integer primary key autoincrement, fname text,ftime text,fimportent text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表公共节日
	private String CREATE_PUBLIC = "create table publicfestival(_id integer primary key autoincrement, fname text,ftime text,fimportent text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表他的回访
	private String CREATE_RETURN = "create table returnfestival(_id integer primary key autoincrement, fname text,ftime text,fimportent text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表记录遗忘
	private String CREATE_FORGET = "create table forget(_id integer primary key autoincrement, fgtime text,fgplace text,fgsummer text,fgcontent text,p_id text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 表记录节日设定
	private String CREATE_FESTIVAL = "create table festival(_id integer primary key autoincrement, fname text,fcontent text,ftag text,updatetag text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 星群联系时间
	private String CREATE_PEOPLECAREDATE = "create table peoplecaredate(_id integer primary key autoincrement, cphone text,cdate text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 收藏
	private String FAVORITE = "create table favorite(_id integer primary key, fcontent text,ftag  text,suitableobject text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
	// 用户资料
	private String USERINFO = "create table userinfo(_id integer primary key,headPhoto text, phone text,name  text,birthday text,validitydate text,state text,jiFen_num text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	/**
	 * 删除并重新创建所有表
	 */
	private void createTable(SQLiteDatabase db) {
		// The drops come before the creates so that each dropped table can be created again
		// without an "already exists" error, which matters when onUpgrade reaches here through its
		// default branch.
		db.execSQL(" drop table if exists mygroup;");
		db.execSQL(" drop table if exists worktag;");
		db.execSQL(" DROP TABLE IF EXISTS peopledetail;");
		db.execSQL(" DROP TABLE IF EXISTS myrecorder;");
		db.execSQL(" DROP TABLE IF EXISTS careresms;");
		db.execSQL(" DROP TABLE IF EXISTS carerecorder;");
		db.execSQL(" DROP TABLE IF EXISTS selffestival;");
		db.execSQL(" DROP TABLE IF EXISTS publicfestival;");
		db.execSQL(" DROP TABLE IF EXISTS returnfestival;");
		db.execSQL(" DROP TABLE IF EXISTS forget;");
		db.execSQL(" DROP TABLE IF EXISTS festival;");
		db.execSQL(" DROP TABLE IF EXISTS favorite;");
		db.execSQL(" DROP TABLE IF EXISTS peoplecaredate;");
		db.execSQL(" DROP TABLE IF EXISTS userinfo;");
		db.execSQL(CREATE_PEOPLE_DETAIL);
		db.execSQL(CREATE_GROUP);
		db.execSQL(CREATE_WORKTAG);
		db.execSQL(CREATE_RECODER);
		db.execSQL(CREATE_CARESMS);
		db.execSQL(CREATE_CARERECODER);
		db.execSQL(CREATE_SELF);
		db.execSQL(CREATE_PUBLIC);
		db.execSQL(CREATE_RETURN);
		db.execSQL(CREATE_FORGET);
		db.execSQL(CREATE_FESTIVAL);
		db.execSQL(CREATE_PEOPLECAREDATE);
		db.execSQL(FAVORITE);
		db.execSQL(USERINFO);
		db.execSQL(CREATE_LIKE);
		db.execSQL(CREATE_SMSSendIng);
	}

	/**
	 * 当DATABASE_VERSION值被改变时，系统发现现有数据库版本不同，既会执行该方法
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Uses the same schema as CREATE_SMSSendIng, so a table added on upgrade matches one made
		// by onCreate.
		String add_SMSSendIng = "create table SmsSendIng(_id integer primary key autoincrement, cname text,cphone text,cgroup text,ccontent text,ctime date,cfestival text, cnick text, czn text,cclass text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)";
		// Branches on the target version, not on oldVersion, so versions 1 and 2 both take the
		// same path to 3. The festival table must already exist for the update and inserts below.
		switch (newVersion) {
		case 3:
			// The table exists when its _id column can be read; a query failure on a missing
			// table leaves the result false.
			if (!checktableExist(db, Config.SmsSendIng, "_id")) {
				db.execSQL(add_SMSSendIng);
			}
			
			ContentValues cv = new ContentValues();
			cv.put("ftag", "1");
			// The two names are the Config.meetFestival entries; db is the handle that
			// SQLiteOpenHelper gave to onUpgrade.
			BasicImpl.getInstance().update(Config.Festival, "", "认识100天问候", cv, db);
			BasicImpl.getInstance().update(Config.Festival, "", "认识周年纪念日问候", cv, db);
			
			// Seeding is keyed on the first seeded fname, so if "1.交易后" is already present the
			// loop is skipped and running this branch again adds no duplicates.
			if (!checktableDataExist(db, Config.Festival, "1.交易后")) {
				// i runs from 0 to 2, giving the fname values "1.交易后", "2.交易后" and "3.交易后", each
				// with the same greeting text.
				for(int i=0 ; i<3 ; i++){
					ContentValues cv1 = new ContentValues();
					cv1.put("fname", (i+1)+".交易后");
					cv1.put("fcontent", "{昵称}您好！衷心感谢您选择我们的产品，您在使用过程中有任何问题请随时联系我，我将以最快的效率为您服务。望您多注意休息，保重身体，并在此祝愿您吉祥安康！如有打扰，请您谅解！");
					// These rows get ftag "2", while the meeting greetings above get "1".
					cv1.put("ftag", "2");
					BasicImpl.getInstance().insert(Config.Festival, cv1, db);
				}
			}
			break;
		default:
			// Any other target version drops and recreates tables through onCreate, so the rows in
			// the dropped tables are lost.
			onCreate(db); // 重新装载表

			break;
		}
	}

	/**
	 * 检查数据是否存在
	 * 
	 * @param 数据库
	 *            实例,表名
	 * @return true exist，false not exist 更改记录
	 */
	private boolean checktableDataExist(SQLiteDatabase db, String tableName,
			String name) {
		// Stays false if the query throws, for example when tableName doesn't exist or has no
		// fname column.
		boolean result = false;
		Cursor cursor = null;
		try {
			// tableName is joined into the SQL text, so it must be a known table name; only the
			// fname value is bound as a parameter.
			cursor = db.rawQuery("SELECT * FROM " + tableName
					+ "  where fname = ? ", new String[] { name });
			// moveToFirst returns true only when at least one row has exactly that fname.
			if (cursor != null && cursor.moveToFirst()) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 检查字段是否存在
	 * 
	 * @param db
	 *            数据库
	 * @param tableName
	 *            表名
	 * @param columnName
	 *            列名
	 * @return true exist，false not exist
	 */
	private boolean checktableExist(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// LIMIT 0 returns no rows, but the cursor still carries the table's column names, and
			// that is all getColumnIndex needs.
			cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
					null);
			// getColumnIndex returns -1 for an unknown column; for example, checking "_id" on
			// SmsSendIng finds it once CREATE_SMSSendIng has run.
			if (cursor != null && cursor.getColumnIndex(columnName) != -1) {
				result = true;
			} else {
				result = false;
			}
		} catch (Exception e) {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	private boolean checkColumnExists(SQLiteDatabase db, String tableName,
			String columnName) {
		// Stays false when no sqlite_master row matches or when the query throws; in that case the
		// exception message is logged with an empty tag.
		boolean result = false;
		Cursor cursor = null;
		try {
			// Reads the stored CREATE text for tableName and matches columnName as a substring, so
			// "name" would also match a table that has only fname.
			cursor = db.rawQuery(
					"select * from sqlite_master where name = ? and sql like ?",
					new String[] { tableName, "%" + columnName + "%" });
			if (null != cursor && cursor.moveToFirst()) {
				result = true;
			}
		} catch (Exception e) {
			Log.e("", "checkColumnExists2..." + e.getMessage());
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Opening for writing here is what triggers onCreate or onUpgrade; AppInitialization.initDb
	 * closes the returned handle right after opening it.
	 */
	public SQLiteDatabase getDb() {
		return this.getWritableDatabase();
	}
}
