/*
 * Checks that AlarmManagerUtil.sendCast schedules one RTC_WAKEUP alarm whose pending intent
 * carries the app's service action. It also checks that a second call replaces the first rather
 * than adding another, and that cansleCast removes the alarm.
 */
package com.syrinia.keji.scretary.control.comutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmManagerUtilTest {

	@Test
	public void sendCastSchedulesTheReceiverBroadcastAndCansleCastRemovesIt() {
		Context context = RuntimeEnvironment.getApplication();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		long before = System.currentTimeMillis();

		AlarmManagerUtil.getInstance(context).sendCast(context, 30000L, "first");
		AlarmManagerUtil.getInstance(context).sendCast(context, 40000L, "second");

		// After two calls there is one alarm, and it triggers no earlier than 40 seconds after the
		// start, so the second call's 40000 ms delay replaced the first call's 30000 ms.
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertTrue(alarm.getTriggerAtMs() >= before + 40000L);
		assertEquals("com.syrinia.keji.scretary.service",
				shadowOf(alarm.operation).getSavedIntent().getAction());

		AlarmManagerUtil.getInstance(context).cansleCast();
		// Nothing remains scheduled after cancelling.
		assertNull(alarms.getNextScheduledAlarm());
	}
}
