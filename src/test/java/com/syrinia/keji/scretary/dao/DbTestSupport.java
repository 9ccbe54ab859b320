package com.syrinia.keji.scretary.dao;

import java.lang.reflect.Field;

/** Each Robolectric test has its own app folder, so the process-wide DBHelper is dropped between tests. */
public class DbTestSupport {

	public static void resetDbHelper() throws Exception {
		// Reads the private static field by reflection, so renaming it in DBHelper breaks every
		// test that resets it.
		Field f = DBHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		DBHelper old = (DBHelper) f.get(null);
		if (old != null) {
			old.close();
		}
		f.set(null, null);
	}
}
