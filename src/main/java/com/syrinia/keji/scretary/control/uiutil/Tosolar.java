/*
 * Converts between solar and lunar dates by counting days from BASE, the solar date of the first
 * lunar day of 1900, and walking lunar years and months whose lengths come from LUNAR_INFO.
 * toLunar subtracts year lengths, then month lengths, placing each leap month after its regular
 * month; lunarTosolar adds them back up and turns the day count into a GMT calendar date. All
 * arithmetic uses GMT midnights, so day differences are exact multiples of DAY_MILLIS.
 */
package com.syrinia.keji.scretary.control.uiutil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 公历与农历互转（1900-2100）
 */
public class Tosolar {
	/**
	 * 农历 1900-2100 年每年的信息：低 4 位为闰月月份（0 无闰月），第 5-16 位自高到低为 1-12 月的大小
	 * （1 为 30 天，0 为 29 天），第 17 位为闰月的大小
	 */
	private static final int[] LUNAR_INFO = new int[] {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
			0x0d520 };
	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	/** 农历 1900 年正月初一 = 公历 1900-01-31 */
	private static final long BASE = utcMillis(1900, 1, 31);

	private static long utcMillis(int y, int m, int d) {
		// GMT has no daylight-saving shifts, and clear() removes the time of day, so every result
		// is an exact midnight.
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(y, m - 1, d);
		return c.getTimeInMillis();
	}

	private static int leapMonth(int y) {
		// The index y - MIN_YEAR is valid only for 1900 to 2100; other years throw
		// ArrayIndexOutOfBoundsException.
		return LUNAR_INFO[y - MIN_YEAR] & 0xf;
	}

	private static int leapDays(int y) {
		if (leapMonth(y) == 0) {
			return 0;
		}
		return (LUNAR_INFO[y - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int monthDays(int y, int m) {
		// Month m tests bit 16 - m: m = 1 checks 0x8000, and m = 12 checks 0x10.
		return (LUNAR_INFO[y - MIN_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
	}

	private static int yearDays(int y) {
		int sum = leapDays(y);
		for (int m = 1; m <= 12; m++) {
			sum += monthDays(y, m);
		}
		return sum;
	}

	private static int[] parse(String date) {
		// Splits on '-' and drops non-digits in each part, so "05x" parses as 5; fewer than three
		// parts, or a part with no digits, throws.
		String[] s = date.split("-");
		return new int[] { Integer.parseInt(s[0].replaceAll("[^0-9]", "")),
				Integer.parseInt(s[1].replaceAll("[^0-9]", "")),
				Integer.parseInt(s[2].replaceAll("[^0-9]", "")) };
	}

	private static String format(int y, int m, int d) {
		return String.format("%04d-%02d-%02d", y, m, d);
	}

	/**
	 * 公历日期的农历 {年, 月, 日, 是否闰月(1/0)}；超出 1900-2100 时为 null
	 */
	static int[] toLunar(int year, int month, int day) {
		// Whole days since BASE; a date before it gives a negative offset and returns null.
		long offset = (utcMillis(year, month, day) - BASE) / DAY_MILLIS;
		if (offset < 0) {
			return null;
		}
		int y = MIN_YEAR;
		// Subtracts whole year lengths until the remainder fits within year y; passing 2100 means
		// the date is beyond the table.
		while (y <= MAX_YEAR && offset >= yearDays(y)) {
			offset -= yearDays(y);
			y++;
		}
		if (y > MAX_YEAR) {
			return null;
		}
		int leap = leapMonth(y);
		for (int m = 1; m <= 12; m++) {
			if (offset < monthDays(y, m)) {
				return new int[] { y, m, (int) offset + 1, 0 };
			}
			offset -= monthDays(y, m);
			// The leap month follows the regular month with the same number, so it is tried only
			// after that month's days are taken off; the flag 1 marks it.
			if (m == leap) {
				if (offset < leapDays(y)) {
					return new int[] { y, m, (int) offset + 1, 1 };
				}
				offset -= leapDays(y);
			}
		}
		return null;
	}

	/**
	 * 公历转农历
	 * 
	 * @param solar
	 *            yyyy-M-d
	 * @return 农历 yyyy-MM-dd，超出范围时为 ""
	 */
	public static String solarTolunar(String solar) {
		int[] s = parse(solar);
		int[] l = toLunar(s[0], s[1], s[2]);
		if (l == null) {
			return "";
		}
		return format(l[0], l[1], l[2]);
	}

	/**
	 * 农历转公历（非闰月）
	 * 
	 * @param lunar
	 *            yyyy-MM-dd
	 * @return 公历 yyyy-MM-dd，超出范围时为 ""
	 */
	public static String lunarTosolar(String lunar) {
		int[] l = parse(lunar);
		if (l[0] < MIN_YEAR || l[0] > MAX_YEAR) {
			return "";
		}
		long offset = 0;
		for (int y = MIN_YEAR; y < l[0]; y++) {
			offset += yearDays(y);
		}
		int leap = leapMonth(l[0]);
		// Adds every full month before l[1], including the leap month when it falls among them, so
		// the result is always the non-leap month l[1].
		for (int m = 1; m < l[1]; m++) {
			offset += monthDays(l[0], m);
			if (m == leap) {
				offset += leapDays(l[0]);
			}
		}
		offset += l[2] - 1;
		Calendar c = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
		// BASE plus whole days, read back in GMT, gives the solar date with no time-zone shift.
		c.setTimeInMillis(BASE + offset * DAY_MILLIS);
		return format(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}
}
