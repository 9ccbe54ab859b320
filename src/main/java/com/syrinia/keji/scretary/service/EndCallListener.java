/*
 * Acts only while SharedPreUtil.isAddPhone is set. On ringing, it stores the caller's number in a
 * static field. On off-hook, it sets flag. On idle, it resets audio to normal mode and checks the
 * stored number through PeopleDetailImpl.
 */
package com.syrinia.keji.scretary.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;

public class EndCallListener extends PhoneStateListener {
	private static final String TAG = "EndCallListener";
	boolean flag = false;
	/**
	 * This field is static, so the number survives across listener instances until the next
	 * ringing call replaces it. Outgoing calls never change it.
	 */
	private static String lastIncomingNumber="";
	private TextView tv;
	private WindowManager wm;
	private WindowManager.LayoutParams param;
	private WindowManager mWindowManager;
	private View showView;
	private Context context;
	private Intent intent;
	private FloatView mLayout;
	
	public EndCallListener(Context context) {
		this.context = context;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		boolean isAddPhone = SharedPreUtil.getInstance(context).isAddPhone();
		if(isAddPhone){
			AudioManager audioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
					lastIncomingNumber=incomingNumber;
					break;
			case TelephonyManager.CALL_STATE_IDLE:
				// On idle the call is over, so the audio mode goes back to MODE_NORMAL.
				audioManager.setMode(AudioManager.MODE_NORMAL);
				boolean isKnown=PeopleDetailImpl.getInstance().findPeopleByPhone(context, lastIncomingNumber);
				// flag is cleared only for unknown numbers, so after a known caller it stays true
				// into the next call.
				if((!isKnown) && flag == true){
					flag = false;
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Falls through to default, which only breaks.
				flag = true;
			default:
				break;
			}
		}
	}

}
