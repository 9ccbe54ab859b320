/*
 * Reports whether external storage is mounted by comparing its state with MEDIA_MOUNTED.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.os.Environment;

public class Tools
{

	public static boolean hasSdcard(){
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
