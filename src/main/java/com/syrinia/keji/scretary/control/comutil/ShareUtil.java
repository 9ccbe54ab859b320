package com.syrinia.keji.scretary.control.comutil;

import android.content.Context;

/**
 * Share helper bound to the screen that shares.
 */
public class ShareUtil {

	/**
	 * A strong reference to the given context is kept for the helper's lifetime.
	 */
	Context context;

	public ShareUtil(Context context) {
		this.context = context;
	}
}
