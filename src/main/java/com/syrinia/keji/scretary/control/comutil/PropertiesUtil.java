/*
 * Reads and writes key-value properties files, either from a file-system path or from the app's
 * bundled assets. Each method builds a fresh Properties object, loads the whole file into it, and
 * then reads or changes it, so no state is kept between calls. Failures are printed and swallowed:
 * readers return null or an empty list instead of throwing, and the writer returns without saving
 * anything.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

public class PropertiesUtil {

	private static final String TAG = "propertiesUtil";

	/**
	 * 读取properties
	 * 
	 * @param path
	 *            读取的properties 的文件路径
	 * @param key
	 *            键值对的key
	 * @return 返回键对应key的值
	 */
	public static String readValue(String path, String key) {
		Properties properties = new Properties();
		InputStream is;
		// Stays null if the file cannot be opened or the key is absent, and that null is what the
		// caller gets.
		String value = null;
		try {
			is = new BufferedInputStream(new FileInputStream(path));
			properties.load(is);
			value = properties.getProperty(key);
			System.out.println(key + value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * 读取assets里面的properties
	 * 
	 * @param path
	 *            读取的properties 的文件路径
	 * @return 返回所有的值
	 */
	public static ArrayList<String> readProperties(Context context, String path) {

		ArrayList<String> lists = new ArrayList<String>();
		Properties properties = new Properties();
		try {
			InputStream is = context.getAssets().open(path);
			properties.load(is);

			Enumeration<?> em = properties.propertyNames();
			while (em.hasMoreElements()) {
				// Keys are dropped and only values are kept. They come in the Properties
				// enumeration order, which is hash-based, not the order of lines in the file.
				String key = (String) em.nextElement();
				lists.add(properties.getProperty(key));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return lists;
	}

	// 根据 key 返回 Value
	public static String readContentByKey(Context context, String path,
			String rkey) {
		Properties properties = new Properties();
		String value = null;
		try {
			InputStream is = context.getAssets().open(path);
			properties.load(is);

			Enumeration<?> em = properties.propertyNames();
			while (em.hasMoreElements()) {
				String key = (String) em.nextElement();
				// Returns the value of the first key that equals rkey exactly. The result is null
				// if no key matches or the asset fails to open.
				if (key.equals(rkey)) {
					value = properties.getProperty(key);
					LogUtil.e(TAG, "VALUE:" + value);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return value;
	}

	// 存储 key 到properties
	public static void saveContentByKey(Context context, String path,
			String key, String value) {
		Properties properties = new Properties();

		try {
			// The starting content always comes from the read-only asset, not from the private
			// file written below. Each save therefore yields the asset's entries plus this one
			// key, and a key saved by an earlier call is not carried over.
			InputStream is = context.getAssets().open(path);
			properties.load(is);
			// MODE_PRIVATE truncates and overwrites an app-private file of the same name. Here
			// path must be a bare file name, because openFileOutput does not accept path
			// separators.
			FileOutputStream saveFile = context.openFileOutput(path,
					Context.MODE_PRIVATE);
			properties.setProperty(key, value);
			// With a null comment, store writes only a date header line and then every entry, in
			// ISO 8859-1 with escapes.
			properties.store(saveFile, null);
			saveFile.close();
			is.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
