/*
 * Checks the SQLite schema that DBHelper builds. A fresh install through AppInitialization must
 * end at version 3 with every table the DAOs query. A hand-made version 2 file must be upgraded in
 * place when DBHelper first opens it. Both tests go through the DBHelper singleton, so tearDown
 * drops it after each test.
 */
package com.syrinia.keji.scretary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.syrinia.keji.scretary.core.AppInitialization;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@After
	public void tearDown() throws Exception {
		// Closes and clears the singleton, so the next test's getInstance opens its own database
		// afresh.
		DbTestSupport.resetDbHelper();
	}

	/**
	 * The type filter leaves views and indexes out of sqlite_master's names, and the cursor is
	 * closed before the set is returned.
	 */
	private static Set<String> tables(SQLiteDatabase db) {
		Set<String> names = new HashSet<String>();
		Cursor c = db.rawQuery("select name from sqlite_master where type='table'", null);
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}

	@Test
	public void freshInstallCreatesEveryTableTheDaosUse() {
		new AppInitialization(context).Init();
		SQLiteDatabase db = DBHelper.getInstance(context).getDb();
		assertEquals(3, db.getVersion());
		// There are sixteen names, and each assertTrue message is the table's name, so a failure
		// names the missing table.
		String[] daoTables = { "peopledetail", "mygroup", "worktag", "mylike", "myrecorder", "careresms",
				"SmsSendIng", "carerecorder", "selffestival", "publicfestival", "returnfestival", "forget",
				"festival", "peoplecaredate", "favorite", "userinfo" };
		Set<String> names = tables(db);
		for (String t : daoTables) {
			assertTrue(t, names.contains(t));
		}
	}

	@Test
	public void upgradeToVersion3KeepsDataAndAddsTradeVisitTemplates() throws Exception {
		// the app's start has made a version 3 database: begin again from none
		DbTestSupport.resetDbHelper();
		// Deletes the file DBHelper opens, so the next open sees only the version 2 tables built
		// below.
		context.deleteDatabase("pssql.db");
		// A version 2 database that already holds the send queue, the templates and a contact.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("pssql.db"), null);
		old.execSQL("create table peopledetail(_id integer primary key autoincrement, name text, phone text)");
		old.execSQL("create table festival(_id integer primary key autoincrement, fname text,fcontent text,ftag text,updatetag text,remark1 text,remark2 text,remark3 text,remark4 text,remark5 text)");
		old.execSQL("create table SmsSendIng(_id integer primary key autoincrement, cname text, cphone text)");
		old.execSQL("insert into peopledetail(name, phone) values('张三', '13800000001')");
		old.execSQL("insert into festival(fname, ftag) values('认识100天问候', '2')");
		old.setVersion(2);
		old.close();

		// Opening a version 2 file through DBHelper is expected to run the upgrade to version 3.
		SQLiteDatabase db = DBHelper.getInstance(context).getDb();

		assertEquals(3, db.getVersion());
		Cursor people = db.rawQuery("select name from peopledetail", null);
		assertEquals(1, people.getCount());
		people.close();
		Cursor meet = db.rawQuery("select ftag from festival where fname='认识100天问候'", null);
		meet.moveToFirst();
		assertEquals("1", meet.getString(0));
		meet.close();
		// The old tag "2" row is expected to have moved to tag "1", so all three tag "2" rows are
		// new, and "1.交易后" sorts first by fname.
		Cursor trade = db.rawQuery("select fname from festival where ftag='2' order by fname", null);
		assertEquals(3, trade.getCount());
		trade.moveToFirst();
		assertEquals("1.交易后", trade.getString(0));
		trade.close();
	}
}
