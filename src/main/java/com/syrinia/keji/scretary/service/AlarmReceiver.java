/*
 * Handles the app's own alarm action. Each time, it finds the current user, checks that the user's
 * validity date has not passed, and then re-arms the alarm and runs the care-message work. Each
 * valid run calls AlarmManagerUtil.sendCast again, so the receiver keeps itself scheduled for as
 * long as the validity check passes. Pending care SMS come from PeopleCareImpl and are turned into
 * SendViewBean entries by getSendViewBean, which stores them in a static list. They are sent on a
 * background thread only when more than thirty minutes have passed since SharedPreUtil.getFpTime.
 * Further threads refresh care records at 00:01 and post a reminder at 09:00, 11:00 or 14:00.
 */
package com.syrinia.keji.scretary.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import com.syrinia.keji.scretary.activity.PeoplecareActivity;
import com.syrinia.keji.scretary.activity.R;
import com.syrinia.keji.scretary.beans.SendViewBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.AlarmManagerUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.SmsManagerUtil;
import com.syrinia.keji.scretary.control.comutil.TimeFormatUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.dao.beans.SendIngSmsBean;
import com.syrinia.keji.scretary.dao.impl.CareRecorderImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleCareImpl;
import com.syrinia.keji.scretary.dao.impl.PeopleDetailImpl;
import com.syrinia.keji.scretary.dao.impl.UserInfoImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {  
	  public Context context;
	  private UserBean userBean;
	  private ArrayList<UserBean> userbeanlist;
	  private ArrayList<ContentValues> contentValues;
	  private int i=10;
	  private Calendar calendar ;
	  private final String TAG="AlarmReceiver";
	  /**
	   * This list is static, so the list built by getSendViewBean is shared by every receiver
	   * instance. The sending thread reads it after onReceive returns.
	   */
	  private static  ArrayList<SendViewBean> sendViewBeans;
	  SimpleDateFormat dftime;
	  private SendViewBean sendViewBean=null;
	  private ArrayList<SendIngSmsBean> sendIngSmss = null;
	  private String username="";
	  private String usersettime;
	  public AlarmReceiver(){
		  // The HH:mm pattern lets the background threads match exact minutes such as 00:01 or
		  // 09:00. A tick that does not fall inside that minute skips the work.
		  dftime = new SimpleDateFormat("HH:mm");
	  }
	  @Override  
	    public void onReceive(Context context, Intent intent) {  
		      // Only this action is handled; any other intent leaves the receiver with no effect.
		      if ("com.syrinia.keji.scretary.service".equals(intent.getAction())) { 
		    	   SimpleDateFormat sdfvaliditydate = new SimpleDateFormat("yyyy-MM-dd");
		           calendar = Calendar.getInstance();
		           // The cached user in shared preferences is tried first. If there is none, the
		           // first row of the local user table is used and written back to the cache, so
		           // later ticks skip the database.
		           this.userBean = SharedPreUtil.getInstance(context).getUserMsg();
		           if (userBean == null) {
		  			userbeanlist = new ArrayList<UserBean>();	
		  			userbeanlist = UserInfoImpl.getInstance().find(context);	 
		  			if (userbeanlist.size() > 0) {
		  				userBean = userbeanlist.get(0);
		  				SharedPreUtil.getInstance(context).setUserMsg(userBean);
		  			}
		  		}	
		           // When no user is found, the whole tick is skipped, including re-arming the
		           // alarm.
		           if(userBean!=null){
		        	   if(userBean.name !=null){
		        	      username = userBean.name;       
		        	   }
		        	   // Both dates are cut to yyyy-MM-dd and parsed back, so the comparison
		        	   // ignores the time of day and a validity date of today still counts as
		        	   // valid.
		        	   String beginDate = sdfvaliditydate.format(new Date());
			           // Both calendars start at the current time. If validitydate is null they
			           // stay equal, but the check below also requires validitydate to be
			           // non-null.
			           Calendar s_beginDate = Calendar.getInstance();
			           Calendar s_endDate = Calendar.getInstance();
			           if (userBean.validitydate != null) {
							String endDate = null;
							try {
								endDate = sdfvaliditydate.format(userBean.validitydate);
								s_beginDate.setTime(sdfvaliditydate.parse(beginDate));
								s_endDate.setTime(sdfvaliditydate.parse(endDate));
							} catch (ParseException e1) {
								e1.printStackTrace();
							}
					  }			           
					  // compareTo gives 0 or a negative value while today is on or before the end
					  // date.
					  int validityvalue=s_beginDate.compareTo(s_endDate);
				if ((userBean.validitydate != null) && (validityvalue <= 0)){
					TimeFormatUtil.appendLine(TimeMUtils
							.getTime(calendar));
					//发起alarm执行广播
					try {
						// The next broadcast is scheduled before any other work, so a
						// ParseException later in this tick does not break the chain.
						AlarmManagerUtil.getInstance(context).sendCast(context, 40000, "second");
						long lastSendTime = SharedPreUtil.getInstance(context).getFpTime();
						long nowTime = Calendar.getInstance().getTimeInMillis();
						// Example: a gap of 1,200,000 ms (20 minutes) sends nothing, while a gap
						// of 1,860,000 ms (31 minutes) sends the batch.
						if(nowTime - lastSendTime > 1800000){    //超过三十分钟时执行短信发送
							sendIngSmss=PeopleCareImpl.getInstance().findSendSms(context, "");
							// This call fills the static sendViewBeans list that the sending
							// thread reads.
							getSendViewBean(context, sendIngSmss);
							if (sendViewBeans.size() > 0) {
								// Sending runs on its own thread because onReceive runs on the
								// main thread.
								new Thread() {
									public void run() {
										SmsManagerUtil.getInstance().sendSms(context, sendViewBeans, "智能关怀+分批发送");
									}
								}.start();
							}
						}
						new Thread(){public void run(){
							try {
								String txnowtime=dftime.format(new Date());
								// Only a tick that falls within minute 00:01 runs the two
								// CareRecorderImpl refresh steps, with the insert step before
								// findCareSms_day3.
								if(txnowtime.equals("00:01")){
									CareRecorderImpl.getInstance().findNearDateInsertCareSms(context);  
									CareRecorderImpl.getInstance().findCareSms_day3(context);
									
							}} catch (ParseException e) {
								e.printStackTrace();
							}
						}}.start();
							// The reminder thread starts only when the count of SMS due by time is
							// above zero.
							if (PeopleCareImpl.getInstance().findSendSmsByTime(context, "") > 0){	
								new Thread(){public void run(){
									String txnowtime=dftime.format(new Date());
									if(txnowtime.equals("09:00") || txnowtime.equals("11:00") || txnowtime.equals("14:00")){
										Notification notification = new Notification(R.drawable.logo, "",  
												System.currentTimeMillis());  
										Intent intentsms = new Intent(context,PeoplecareActivity.class); 
										intentsms.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										PendingIntent contentIntent = PendingIntent.getActivity(context, 0,intentsms, 0);  
										notification.setLatestEventInfo(context, "人脉秘书", "人脉秘书提醒您有关怀短信待发送", contentIntent);  
							            notification.flags = Notification.FLAG_AUTO_CANCEL;  
							            notification.defaults = Notification.DEFAULT_SOUND;  
							            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
							            // The notification id is the millisecond timestamp with
							            // its first six digits dropped. A 13-digit value keeps its
							            // last seven digits, at most 9,999,999, which always fits
							            // in an int.
							            mNotificationManager.notify(Integer.parseInt(String.valueOf(System.currentTimeMillis()).substring(6)), notification); 
									} 
									try {
										sleep(50000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}}.start();
						 }
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
				}
		        }
		      }
		}
	
	 /**
	  * Builds one SendViewBean per pending SMS record. It copies id, name, phone, festival, class
	  * and content, and looks up the contact's group by phone. A new list replaces the static one
	  * only when the input is non-null; on null, the previous list is returned unchanged.
	  */
	 public ArrayList<SendViewBean> getSendViewBean(Context context, ArrayList<SendIngSmsBean> careRecorder) throws ParseException{
			if(careRecorder!=null){
				sendViewBeans = new ArrayList<SendViewBean>(); 
			for(SendIngSmsBean sCareRecorder :careRecorder){
				    sendViewBean = new SendViewBean();
				    sendViewBean.id=sCareRecorder._id;
					sendViewBean.name=sCareRecorder.cname;
					sendViewBean.number=sCareRecorder.cphone;
					sendViewBean.festival=sCareRecorder.cfestival;
					sendViewBean.cclass=sCareRecorder.cclass;
					sendViewBean.group = PeopleDetailImpl.getInstance().findGroupByPhone(context, sCareRecorder.cphone);
					PeopleDetailImpl.getInstance().findNickByPhone(context, sCareRecorder.cphone);
					sendViewBean.msg=sCareRecorder.ccontent;
					sendViewBeans.add(sendViewBean);
				}

			}
			return sendViewBeans;
		}
	 

}
