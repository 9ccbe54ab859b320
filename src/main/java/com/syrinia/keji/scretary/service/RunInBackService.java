/*
 * Each time the service is started, it asks AlarmManagerUtil to send its "first" alarm broadcast
 * 30 seconds later, and it asks the system to restart it after a kill.
 */
package com.syrinia.keji.scretary.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;

/**
 * 后台常驻服务：保持关怀短信的闹钟链（AlarmReceiver）不断
 */
public class RunInBackService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AlarmManagerUtil.getInstance(this).sendCast(this, 30000L, "first");
		return START_STICKY;
	}
}
