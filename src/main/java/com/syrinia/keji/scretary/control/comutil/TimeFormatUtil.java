package com.syrinia.keji.scretary.control.comutil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TimeFormatUtil {

	public static String getFormatTime(String str) throws ParseException {
		// The date at the start of str, padded; a time after it is dropped: "2020-3-5 10:00:00"
		// gives "2020-03-05".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(sdf.parse(str));
	}

	/**
	 * yyyy-MM-dd格式的时间   拆分为{yyyy，MM，dd}
	 * @param str
	 * @return
	 */
	public static String[] getYearMonthDay(String str) {
		// Expects at least 10 characters in yyyy-MM-dd form, e.g. "2020-03-15" gives
		// {"2020","03","15"}; shorter input throws StringIndexOutOfBoundsException.
		String[] strTime = { str.substring(0, 4), str.substring(5, 7),
				str.substring(8, 10) };
		return strTime;
	}

	/**
	 * yyyyMMdd  转换为 yyyy-MM-dd
	 * @param line
	 * @return
	 */
	public static String appendLine(String line) {
		StringBuilder sb = new StringBuilder(line);
		// The second insert counts the first dash, so index 7 lands after the month: "20200315"
		// becomes "2020-03-15".
		sb.insert(4, "-");
		sb.insert(7, "-");
		return sb.toString();
	}

}
