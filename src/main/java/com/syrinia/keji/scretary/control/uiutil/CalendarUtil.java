/*
 * Gives the lunar month and day of a solar date by calling Tosolar.toLunar, whose fourth element
 * flags a leap month; m is 1-based.
 */
package com.syrinia.keji.scretary.control.uiutil;

/**
 * 公历日期对应的农历月、日
 */
public class CalendarUtil {

	/**
	 * @return 农历月份，如 "8"；闰月为 "闰-8"；超出范围时为 ""
	 */
	public String getChineseMonth(int y, int m, int d) {
		int[] l = Tosolar.toLunar(y, m, d);
		if (l == null) {
			return "";
		}
		return (l[3] == 1 ? "闰-" : "") + l[1];
	}

	/**
	 * @return 农历日，如 "15"；超出范围时为 ""
	 */
	public String getChineseDay(int y, int m, int d) {
		int[] l = Tosolar.toLunar(y, m, d);
		if (l == null) {
			return "";
		}
		return String.valueOf(l[2]);
	}
}
