/*
 * Schedules and cancels a single one-shot broadcast alarm. Both sendCast and cansleCast build the
 * same PendingIntent from ACTION, this package and request code 0, so a new schedule replaces the
 * old one and cancel finds it. The singleton keeps the application context for cansleCast, while
 * sendCast uses the context it is given.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * 定时广播：到时发出 "com.syrinia.keji.scretary.service"，由 service.AlarmReceiver 接收
 */
public class AlarmManagerUtil {
	public static final String ACTION = "com.syrinia.keji.scretary.service";
	private static final int REQUEST_CODE = 0;
	private static AlarmManagerUtil alarmManagerUtil;
	private Context context;

	private AlarmManagerUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized AlarmManagerUtil getInstance(Context context) {
		if (alarmManagerUtil == null) {
			alarmManagerUtil = new AlarmManagerUtil(context);
		}
		return alarmManagerUtil;
	}

	private PendingIntent getSender(Context context) {
		Intent intent = new Intent(ACTION);
		intent.setPackage(context.getPackageName());
		// FLAG_UPDATE_CURRENT reuses the matching PendingIntent; FLAG_IMMUTABLE is only added from
		// API 23, where it exists.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags);
	}

	/**
	 * delay 毫秒后发出一次广播；再次调用会替换上一次的定时
	 */
	public void sendCast(Context context, long delay, String tag) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long triggerAt = System.currentTimeMillis() + delay;
		PendingIntent sender = getSender(context);
		// From API 31, exact alarms need permission, so without it an inexact alarm is set; API 19
		// to 30 use setExact because plain set may be deferred there.
		if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, sender);
		} else if (Build.VERSION.SDK_INT >= 19) {
			alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, sender);
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, sender);
		}
	}

	/**
	 * 取消定时广播
	 */
	public void cansleCast() {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = getSender(context);
		alarmManager.cancel(sender);
		sender.cancel();
	}
}
