/*
 * Checks that TimeFormatUtil.getFormatTime turns "2020-3-5 10:00:00" into "2020-03-05", padding
 * month and day and dropping the time.
 */
package com.syrinia.keji.scretary.control.comutil;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatUtilTest {

	@Test
	public void getFormatTimeGivesThePaddedDateOfADateTime() throws Exception {
		assertEquals("2020-03-05", TimeFormatUtil.getFormatTime("2020-3-5 10:00:00"));
	}
}
