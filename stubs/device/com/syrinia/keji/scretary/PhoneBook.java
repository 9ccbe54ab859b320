package com.syrinia.keji.scretary;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the phone's phone book, which Robolectric does not have: a ContentProvider that the
 * tests register for the authority com.android.contacts. It answers a query with the name and number
 * rows a test puts in rows, in the columns asked for, as the phone's contacts provider does.
 */
public class PhoneBook extends ContentProvider {
	public static String[][] rows = {};

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// Ignores selection and order, which the phone's contacts provider applies.
		MatrixCursor c = new MatrixCursor(projection);
		for (String[] row : rows) {
			c.addRow(row);
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
