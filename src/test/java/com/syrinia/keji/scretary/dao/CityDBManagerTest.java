/*
 * Opens the city database through CityDBManager and walks it as a picker would. It reads all
 * provinces, then the cities whose pcode is Guangdong's code, then the districts whose pcode is
 * Guangzhou's code, checking that the names decode to readable text.
 */
package com.syrinia.keji.scretary.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityDBManagerTest {

	/** Name by code, read as the city pickers read it: code column, GBK name in column 2. */
	private static Map<String, String> read(SQLiteDatabase db, String sql, String... args) throws Exception {
		// Keys are names decoded from the GBK bytes of column index 2, and values come from the
		// code column, so lookups go from a name to its code.
		Map<String, String> names = new HashMap<String, String>();
		Cursor cursor = db.rawQuery(sql, args);
		while (cursor.moveToNext()) {
			names.put(new String(cursor.getBlob(2), "gbk"), cursor.getString(cursor.getColumnIndex("code")));
		}
		cursor.close();
		return names;
	}

	@Test
	public void provincesCitiesAndDistrictsComeBackWithReadableNames() throws Exception {
		CityDBManager dbm = new CityDBManager(RuntimeEnvironment.getApplication());
		dbm.openDatabase();
		SQLiteDatabase db = dbm.getDatabase();

		Map<String, String> provinces = read(db, "select * from province");
		// Exactly 34 distinct names must be read, since rows with the same decoded name would
		// collapse into one key.
		assertEquals(34, provinces.size());
		String guangdong = provinces.get("广东省");
		Map<String, String> cities = read(db, "select * from city where pcode=?", guangdong);
		assertTrue(cities.containsKey("深圳市"));
		Map<String, String> districts = read(db, "select * from district where pcode=?", cities.get("广州市"));
		assertTrue(districts.containsKey("天河区"));
		// Closed once the queries are done.
		dbm.closeDatabase();
	}
}
