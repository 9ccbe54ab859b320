package com.syrinia.keji.scretary.control.uiutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LunarTest {

	@Test
	public void lunarNewYearConvertsBothWays() {
		// The solar input may be unpadded; lunar and solar results both come back as zero-padded
		// yyyy-MM-dd.
		assertEquals("2024-01-01", Tosolar.solarTolunar("2024-2-10"));
		assertEquals("2024-02-10", Tosolar.lunarTosolar("2024-01-01"));
		assertEquals("2025-01-29", Tosolar.lunarTosolar("2025-01-01"));
		// The day before the 2025 new year still belongs to lunar 2024, twelfth month.
		assertEquals("2024-12-29", Tosolar.solarTolunar("2025-1-28"));
		// Mid-autumn 2024 (eighth month, 15th).
		assertEquals("2024-09-17", Tosolar.lunarTosolar("2024-08-15"));
	}

	@Test
	public void calendarUtilGivesLunarMonthAndDayIncludingLeapMonths() {
		CalendarUtil c = new CalendarUtil();
		// CalendarUtil gives the month and day as bare numbers with no padding, unlike the strings
		// Tosolar returns.
		assertEquals("1", c.getChineseMonth(2025, 1, 29));
		assertEquals("1", c.getChineseDay(2025, 1, 29));
		assertEquals("8", c.getChineseMonth(2024, 9, 17));
		assertEquals("15", c.getChineseDay(2024, 9, 17));
		// 2023 had a leap second month; 2023-03-22 is its first day.
		assertEquals("闰-2", c.getChineseMonth(2023, 3, 22));
		assertEquals("1", c.getChineseDay(2023, 3, 22));
		// Months after the leap month still map back to the right solar date.
		assertEquals("2023-09-29", Tosolar.lunarTosolar("2023-08-15"));
	}
}
