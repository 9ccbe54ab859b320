package com.syrinia.keji.scretary.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.control.comutil.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The province / city / district database shipped in assets/city.db. On first use it is copied to
 * the app's database folder and opened read-only. Tables: province(id, code, name),
 * city(id, code, name, pcode), district(id, code, name, pcode); name is GBK-encoded text in a blob,
 * pcode is the parent's code.
 */
public class CityDBManager {
	private static final String TAG = "CityDBManager";
	public static final String DB_NAME = "city.db";
	private Context context;
	private SQLiteDatabase database;

	public CityDBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		// The copy happens only when the file is missing. An existing file is never refreshed from
		// assets.
		if (!file.exists()) {
			try {
				copyDatabase(file);
			} catch (IOException e) {
				LogUtil.e(TAG, "copy city.db failed: " + e.getMessage());
				// A partial copy is removed so the next call retries. database stays null.
				file.delete();
				return;
			}
		}
		database = SQLiteDatabase.openDatabase(file.getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	private void copyDatabase(File file) throws IOException {
		// The databases folder may not exist yet on first run.
		file.getParentFile().mkdirs();
		InputStream is = context.getAssets().open(DB_NAME);
		OutputStream os = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = is.read(buffer)) > 0) {
				os.write(buffer, 0, count);
			}
		} finally {
			// Both streams are closed even when the copy throws.
			os.close();
			is.close();
		}
	}

	/**
	 * Null until openDatabase succeeds, and still null after a failed copy.
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		// Does nothing when the database was never opened.
		if (database != null) {
			database.close();
		}
	}
}
