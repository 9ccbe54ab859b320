/*
 * Sends text messages through the platform SmsManager and records the sends. sendSms handles a
 * batch. For each entry it sends the text, adds a row to the app's "myrecorder" table, inserts a
 * copy into the system sent box, and removes the entry's scheduled message by id. Texts over 70
 * characters go through sentMultipartText, which splits them into parts; shorter ones go out in
 * one piece.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsManager;

import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.dao.impl.BasicImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleCareImpl;

import java.util.ArrayList;

public class SmsManagerUtil {
	/**
	 * getInstance returns a new object on every call, but every method is static, so the instance
	 * holds nothing.
	 */
	static SmsManagerUtil smsManagerUtil;
	static SmsManager smsManager;
	static String number;
	static String msg;
	static ArrayList<String> texts;
	private SmsManagerUtil() {
	}

	public static SmsManagerUtil getInstance() {
		smsManagerUtil = new SmsManagerUtil();
		return smsManagerUtil;
	}

	/**
	 * 发送短信
	 * @param context
	 * @param sendViewBeans
	 * @param status
	 * @return
	 */
	public static boolean sendSms(Context context,
			ArrayList<SendViewBean> sendViewBeans, String status) {
		smsManager = SmsManager.getDefault();
		String mdate = TimeMUtils.getDate();
		for (int i = 0; i < sendViewBeans.size(); i++) {
			// 70 characters is the capacity of one SMS in UCS-2 encoding, used for Chinese text. A
			// 100-character message is split into two parts. msg must be non-null here.
			if (sendViewBeans.get(i).msg.length() > 70) {
				// 短息量多 手动发送
				sentMultipartText(context, sendViewBeans.get(i), smsManager);
			} else {
				smsManager.sendTextMessage(sendViewBeans.get(i).number, null,
						sendViewBeans.get(i).msg, null, null);
			}
			// A new list per entry, so each inserts call writes exactly one record row.
			ArrayList<ContentValues> values = new ArrayList<ContentValues>();
			 insertPeopleCare(mdate, sendViewBeans.get(i).group, sendViewBeans
			 .get(i).name,status);
			// 保存发送记录
			ContentValues cValues = new ContentValues();
			cValues.put("rdate", mdate);
			cValues.put("rgroup", sendViewBeans.get(i).group);
			cValues.put("rname", sendViewBeans.get(i).name);
			cValues.put("cfestival", sendViewBeans.get(i).festival);
			// rclass is "昵称群发" when cclass equals that label; otherwise it is the festival name,
			// which also fills cfestival. cclass must be non-null.
			if (sendViewBeans.get(i).cclass.equals("昵称群发")) {
				cValues.put("rclass", "昵称群发");
				
			}else {
				cValues.put("rclass", sendViewBeans.get(i).festival);
			}
			values.add(cValues);
			BasicImpl.getInstance().inserts("myrecorder", context, values);
			// 更新系统短信
			ContentValues smsValues = new ContentValues();
			smsValues.put("address", sendViewBeans.get(i).number);
			smsValues.put("body", sendViewBeans.get(i).msg);
			smsValues.put("date", System.currentTimeMillis());
			smsValues.put("read", 0);
			// In the SMS provider's columns, type 2 marks the row as a sent message and read 0
			// marks it unread.
			smsValues.put("type", 2);
			context.getContentResolver().insert(Uri.parse("content://sms/sent"),
					smsValues);
			// 移除 已发送的定时短信
			deleteCareSms(sendViewBeans.get(i).id, TimeMUtils.getDate(), context);
		}

		// Returns true whenever the loop finishes; a failure inside it surfaces only as a thrown
		// exception.
		return true;
	}

	public static void deleteCareSms(String id, String date, Context context) {
		PeopleCareImpl.getInstance().deleteCareSms(context, id, "");
	}

	/**
	 * 联系人 循环录
	 */
	private static void insertPeopleCare(String tdate, String group,
			String name,String status) {
	}

	/**
	 * 发送一条短信
	 * 
	 * @param context
	 */
	public static void sendOneSms(Context context, SendViewBean sendViewBean) {
		// Sends only; unlike sendSms, it writes no record, no sent-box copy and deletes nothing.
		smsManager = SmsManager.getDefault();
		if (sendViewBean.msg.length() > 70) {
			// 短息量多 手动发送
			sentMultipartText(context, sendViewBean, smsManager);
		} else {

			smsManager.sendTextMessage(sendViewBean.number, null,
					sendViewBean.msg, null, null);
		}
	}

	/**
	 * 短信量多  手动发送
	 * @param mContext
	 * @param sendViewBean
	 * @param sms
	 */
	public static void sentMultipartText(Context mContext,
			SendViewBean sendViewBean, SmsManager sms) {
		// Every part uses this same intent with request code 0, so getBroadcast returns the same
		// PendingIntent each time. The list still holds one entry per part, as
		// sendMultipartTextMessage expects. FLAG_IMMUTABLE satisfies the Android 12 rule that
		// every PendingIntent declare its mutability.
		Intent itSend = new Intent("SENT_SMS_ACTION");
		ArrayList<String> parts = sms.divideMessage(sendViewBean.msg);
		int count = parts.size();
		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(
				count);
		for (int i = 0; i < count; i++) {
			sentIntents
					.add(PendingIntent.getBroadcast(mContext, 0, itSend, PendingIntent.FLAG_IMMUTABLE));
		}
		// Delivery intents are null, so no delivery report is requested for any part.
		sms.sendMultipartTextMessage(sendViewBean.number, null, parts,
				sentIntents, null);
	}

}
