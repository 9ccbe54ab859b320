/*
 * Reads and writes the carerecorder table of the app's SQLite database, and drives two scheduled
 * care jobs from it. findNearDateInsertCareSms pairs every carerecorder row with every care
 * contact. It works out a concrete date for the row's festival label from that contact's own date
 * fields. It then inserts a careresms row unless findByParas reports one with the same date, phone
 * and festival. findCareSms_day3 scans peopledetail and sends a reminder to the logged-in user
 * when a birthday falls exactly three days ahead and Wi-Fi is enabled. The instance fields
 * dbfestival, userBean and userrequestPara carry values between steps of one call, and getInstance
 * hands out a fresh object each time.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.TimeFormatUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.control.uiutil.Tosolar;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.CareSms;
import com.syrinia.keji.scretary.dao.beans.CareSms3Day;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.model.input.RequestPara;
import com.syrinia.keji.scretary.service.UserService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CareRecorderImpl implements IBaseDao{
	/**
	 * Overwritten on every getInstance call, so it only ever refers to the most recently created
	 * instance.
	 */
	static CareRecorderImpl careRecorderImpl;

	
	/**
	 * Log tag used by find; findCareSms_day3 writes the same text as a literal.
	 */
	private final String TAG = "RecorderImpl";
	/**
	 * Care contacts from PeopleDetailImpl, reloaded for every carerecorder row in
	 * findNearDateInsertCareSms.
	 */
	private ArrayList<PeopleDetail> peopleDetails;
	/**
	 * Replaced by a fresh list before each careresms insert, so it holds a single row of values at
	 * a time.
	 */
	private ArrayList<ContentValues> contentValues;
	/**
	 * Holds the reminder bean last built in findCareSms_day3; sendLocalMsgs replaces it with
	 * whatever UserService.sendLocalMsg returns.
	 */
	private CareSms3Day userBean;
	/**
	 * Rebuilt per peopledetail row as an anonymous subclass, so the CareSms3Day type argument
	 * stays readable through reflection on its generic superclass.
	 */
	private RequestPara<CareSms3Day> userrequestPara;
	/**
	 * The logged-in user read from SharedPreUtil; its phone is where birthday reminders go.
	 */
	private UserBean userb;
	/**
	 * Empty except in the window between a trade-offset branch setting a label and the next record
	 * build consuming it.
	 */
	private String dbfestival="";
	
	/**
	 * Builds a new object on every call rather than reusing the static one, so instance fields are
	 * never shared between callers that each call getInstance.
	 */
	public static CareRecorderImpl getInstance() {
		careRecorderImpl = new CareRecorderImpl();
		return careRecorderImpl;
	}
	
	
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private CareRecorderImpl() {

	}


	@Override
	public ArrayList<CareRecorder> find(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<CareRecorder> careRecorderBeans = new ArrayList<CareRecorder>();
		if (careRecorderBeans != null) {
			careRecorderBeans.clear();
		}
		// All-null selection, grouping, ordering and limit return the whole table in no guaranteed
		// order.
		Cursor resultCursor = db.query("carerecorder", null, null, null, null, null, null, null);
		LogUtil.e(TAG, "count:"+resultCursor.getCount());
		if (resultCursor.moveToFirst()) {
			// moveToFirst succeeded, so there is at least one row; each iteration positions the
			// cursor explicitly by index.
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				CareRecorder careRecordBean = new CareRecorder();
				
				careRecordBean._id=resultCursor.getString(resultCursor.getColumnIndex("_id"));
				careRecordBean.cname=resultCursor.getString(resultCursor.getColumnIndex("cname"));
				careRecordBean.cphone=resultCursor.getString(resultCursor.getColumnIndex("cphone"));
				careRecordBean.ctime=resultCursor.getString(resultCursor.getColumnIndex("ctime"));
				careRecordBean.cfestival=resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
				LogUtil.e(TAG, "careRecordBean.ccontent:"+careRecordBean.cphone);
				LogUtil.e(TAG, "careRecordBean.ctime:"+careRecordBean.ctime);
				careRecorderBeans.add(careRecordBean);
			}
			resultCursor.close();
			return careRecorderBeans;
		}
		resultCursor.close();
		return careRecorderBeans;
	}
	
	/**
	 * Same mapping as find but sorted by ctime and without cfestival. ctime values are compared as
	 * text, so an unpadded 2024-10-1 sorts before 2024-4-13.
	 */
	public ArrayList<CareRecorder> findOrderByDate(Context context){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		ArrayList<CareRecorder> careRecorderBeans = new ArrayList<CareRecorder>();
		if (careRecorderBeans != null) {
			careRecorderBeans.clear();
		}
		Cursor resultCursor = db.rawQuery("select * from carerecorder order by ctime ASC", null);
		if (resultCursor.moveToFirst()) {
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				
				resultCursor.getString(resultCursor.getColumnIndex("ctime"));
				CareRecorder careRecordBean = new CareRecorder();
				
				careRecordBean._id=resultCursor.getString(resultCursor.getColumnIndex("_id"));
				careRecordBean.cname=resultCursor.getString(resultCursor.getColumnIndex("cname"));
				careRecordBean.cphone=resultCursor.getString(resultCursor.getColumnIndex("cphone"));
				careRecordBean.ctime=resultCursor.getString(resultCursor.getColumnIndex("ctime"));
				LogUtil.e(TAG, "careRecordBean.ctime:"+careRecordBean.ctime);
				careRecorderBeans.add(careRecordBean);
			}
			resultCursor.close();
			return careRecorderBeans;
		}
		resultCursor.close();
		return careRecorderBeans;
	}
	
	/**
	 * For every carerecorder row, taken in ctime order, and every care contact with both a phone
	 * and a name, derives that contact's date for the row's festival label and inserts a careresms
	 * reminder when findByParas finds no duplicate. One CareRecorder bean is overwritten for each
	 * record built. The method returns it, holding the last record, or an empty bean when nothing
	 * was built.
	 */
	public CareRecorder findNearDateInsertCareSms(Context context) throws ParseException{
		// year, nowmonthn and nowdayn are captured here, before any branch below calls set on this
		// same calendar. Each of them therefore reflects today for the whole run. MONTH is
		// zero-based, so April gives 3+1, which is "4"; none of the three values is zero-padded.
		Calendar calendar = Calendar.getInstance();   
		String year=calendar.get(Calendar.YEAR)+"";
		String nowmonthn=(calendar.get(Calendar.MONTH)+1)+"";
		String nowdayn=calendar.get(Calendar.DAY_OF_MONTH)+"";

		final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// Opened once and closed only after the loops finish; an empty table skips straight to the
		// close and returns an empty bean.
		Cursor resultCursor = db.rawQuery("select * from carerecorder order by ctime ASC", null);
		
		CareRecorder careRecordBean = new CareRecorder();
		
		SharedPreUtil sharedPreUtil=SharedPreUtil.getInstance(context);
		String settime=sharedPreUtil.getSendTime();
		if(settime!=null&&"".equals(settime)){
			
		}
		
			
		if (resultCursor.moveToFirst()) {
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				
				String getCTime=resultCursor.getString(resultCursor.getColumnIndex("ctime"));
				// The row's festival label selects the branch below; each branch calls equals on
				// it, so a null cfestival cannot be handled.
				String getfastival=resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
				resultCursor.getString(resultCursor.getColumnIndex("cphone"));
				
				// Reloaded on every row, so a change to the contact list during the run affects
				// later rows.
				peopleDetails=PeopleDetailImpl.getInstance().carePeoplefind(context);
					for(PeopleDetail pe:peopleDetails){

						// Contacts missing a phone or a name never produce a record.
						if(pe.phone!=null&&!pe.phone.equals("")&&pe.name!=null&&!pe.name.equals("")){
							
							// Each contact gets a date only from its own fields below, never the row's ctime.
							getCTime="";
							// Years since an anniversary, set only by the three anniversary
							// branches; it stays empty for every other label and is stored as czn.
							String zn = "";
							String month="";
							String day="";

							// Birthday handling for both the solar and lunar labels. Stored dates
							// look like 2006年4月13日: splitting on 年 and then 月 gives month 4, and
							// the first two characters after 月 give day 13.
							if(getfastival.equals("生日")||getfastival.equals("农历生日")){
								
								if(pe.glbirthday==null){
									pe.glbirthday="";
								}
								if(pe.birthday==null){
									pe.birthday="";
								}
								
						 		if(pe.birthday!=null&&!pe.birthday.equals("")&&pe.birthday.split("年").length>0){
						 			String[] rq = pe.birthday.split("年");
						 			Integer.valueOf(rq[0].toString());
						 			String[] rq1 = rq[1].split("月");
						 			month=rq1[0];
						 			day=rq1[1].substring(0, 2);
						 		}
						 		// Parsed after birthday, so when both fields are set the solar
						 		// month and day win.
						 		if(pe.glbirthday!=null&&!pe.glbirthday.equals("")&&pe.glbirthday.split("年").length>0){
						 			String[] rq = pe.glbirthday.split("年");
						 			Integer.valueOf(rq[0].toString());
						 			String[] rq1 = rq[1].split("月");
						 			month=rq1[0];
						 			day=rq1[1].substring(0, 2);
						 		}
						 		String alltime="";
						 		// With both fields set, the solar date in the current year is
						 		// used. With only the lunar field set, it is converted to a solar
						 		// date. With only the solar field set, it again falls on the
						 		// current year.
						 		if(month!=null&&!month.equals("")&&day!=null&&!day.equals("")){
						 			if(pe.birthday!=null&&!pe.birthday.equals("")){
						 				if(pe.glbirthday!=null&&!pe.glbirthday.equals("")){
						 					//公历是当前的年份
						 					alltime=year+"-"+month+"-"+day;
						 				}else{
						 					//如果是阴历,则按今年的农历年份转换成阳历
						 					String nlnowyear="";
						 					// Today's date is converted to lunar, and the text
						 					// before the first '-' is taken as the current lunar
						 					// year; the contact's lunar month and day in that year
						 					// are then converted back to a solar date.
						 					String nownldate=Tosolar.solarTolunar(year+"-"+nowmonthn+"-"+nowdayn);
						 					String[] nowrq = nownldate.split("-");
						 					if(nowrq.length>0){
						 						nlnowyear=nowrq[0];
						 					}
						 					alltime=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
						 				}
						 			}else{
						 				// Example: glbirthday 1990年4月13日 in 2024 gives 2024-4-13.
						 				alltime=year+"-"+month+"-"+day;
						 			}
						 		}

						 		getCTime=alltime;
						 	}
							
							
							// Example: weddingday 2006年4月13日 in 2024 gives zn "18" and ctime
							// 2024-4-13. In the wedding year itself zn is "0" and the date is
							// cleared, so no record is built that year.
							if(getfastival.equals("结婚纪念日")){
								
							 	if(pe.weddingday!=null&&!pe.weddingday.equals("")){
							 		//2006年4月13日
							 		String[] rq = pe.weddingday.split("年");
							 		int year_gj=Integer.valueOf(rq[0].toString());
							 		String[] rq1 = rq[1].split("月");
							 		month=rq1[0];
							 		day=rq1[1].substring(0, 2);
							 		zn=(Integer.valueOf(year)-year_gj)+"";
							 		getCTime=year+"-"+month+"-"+day;
							 		
							 		if(zn!=null&&zn.equals("0")){
							 			getCTime="";
							 		}
							 	}
							}
							
							// Same anniversary rule as the wedding branch, using the contact's
							// meeting date.
							if(getfastival.equals("认识周年纪念日问候")){
								
							 	if(pe.meetday!=null&&!pe.meetday.equals("")){
							 		//2006年4月13日
							 		String[] rq = pe.meetday.split("年");
							 		int year_rs=Integer.valueOf(rq[0].toString());
							 		String[] rq1 = rq[1].split("月");
							 		month=rq1[0];
							 		day=rq1[1].substring(0, 2);
							 		zn=(Integer.valueOf(year)-year_rs)+"";
							 		getCTime=year+"-"+month+"-"+day;
							 		if(zn!=null&&zn.equals("0")){
							 			getCTime="";
							 		}
							 	}
							}
							
							// Same anniversary rule again, using the trade date, so zn counts
							// whole years since the trade.
							if(getfastival.equals("交易后每周年回访")){
								
							 	if(pe.tradeday!=null&&!pe.tradeday.equals("")){
							 		//2006年4月13日
							 		String[] rq = pe.tradeday.split("年");
							 		int year_tj=Integer.valueOf(rq[0].toString());
							 		String[] rq1 = rq[1].split("月");
							 		month=rq1[0];
							 		day=rq1[1].substring(0, 2);
							 		zn=(Integer.valueOf(year)-year_tj)+"";
							 		getCTime=year+"-"+month+"-"+day;
							 		if(zn!=null&&zn.equals("0")){
							 			getCTime="";
							 		}
							 	}
							}

							
							// The offset in days is the remark1 of the festival row with this
							// label; an empty value means an offset of 0. The date is the trade
							// date plus that offset, with the calendar set to the trade year.
							if(getfastival.equals("1.交易后")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
									String dayn=FestivalImpl.getInstance().findByName(context, getfastival).remark1;
									int day_minus = 0;
									if(dayn!=null&&!dayn.equals("")){
										day_minus=Integer.parseInt(dayn);
									}
									
								 	String tradeday1 = pe.tradeday.split("年")[1];
								 	String[] rq1 = tradeday1.split("月");
									
								 	String month_tj = rq1[0];
								 	String day_tj = rq1[1].substring(0, 2);
								 	// Day of the year of the trade date, as computed by TimeMUtils
								 	// from the parsed year, month and day.
								 	int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	TimeMUtils.getTime(calendar);
								 	
								 	// Calendar is lenient by default, so overflow rolls into the
								 	// next year. Example: trade 2023年12月30日 is day 364; with
								 	// offset 7, day 371 of 2023, which has 365 days, resolves to
								 	// 2024-01-06.
								 	calendar.set(Calendar.DAY_OF_YEAR,rday+day_minus);
						 			String timeTwo=TimeMUtils.getTime(calendar);
									getCTime=TimeFormatUtil.appendLine(timeTwo);
									// dbfestival is an instance field. It overrides cfestival of
									// the next record built and is cleared as soon as that
									// record has taken it.
									dbfestival="交易后"+dayn+"天回访";
							 	}
								
							}
							// Same computation as the first trade-offset branch, but with the
							// remark1 of this label's festival row.
							if(getfastival.equals("2.交易后")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
									String dayn=FestivalImpl.getInstance().findByName(context, getfastival).remark1;
									int day_minus = 0;
									if(dayn!=null&&!dayn.equals("")){
										day_minus=Integer.parseInt(dayn);
									}
									
								 	String tradeday1 = pe.tradeday.split("年")[1];
								 	String[] rq1 = tradeday1.split("月");
									
								 	String month_tj = rq1[0];
								 	String day_tj = rq1[1].substring(0, 2);
								 	int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.DAY_OF_YEAR,rday+day_minus);
						 			String timeTwo=TimeMUtils.getTime(calendar);
									getCTime=TimeFormatUtil.appendLine(timeTwo);
									dbfestival="交易后"+dayn+"天回访";
							 	}
								
							}
							// Same computation again for the third trade-offset label, with its
							// own remark1.
							if(getfastival.equals("3.交易后")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
									String dayn=FestivalImpl.getInstance().findByName(context, getfastival).remark1;
									int day_minus = 0;
									if(dayn!=null&&!dayn.equals("")){
										day_minus=Integer.parseInt(dayn);
									}
									
								 	String tradeday1 = pe.tradeday.split("年")[1];
								 	String[] rq1 = tradeday1.split("月");
									
								 	String month_tj = rq1[0];
								 	String day_tj = rq1[1].substring(0, 2);
								 	int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.DAY_OF_YEAR,rday+day_minus);
						 			String timeTwo=TimeMUtils.getTime(calendar);
									getCTime=TimeFormatUtil.appendLine(timeTwo);
									dbfestival="交易后"+dayn+"天回访";
							 	}
								
							}
							
							// Fixed offset of one day from the trade date in the trade year; for
							// example 2023年12月31日 rolls over to 2024-01-01.
							if(getfastival.equals("交易后次日回访")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
							 		//2006年4月13日
							 		String[] rq = pe.tradeday.split("年");
							 		Integer.valueOf(rq[0].toString());
							 		String[] rq1 = rq[1].split("月");
							 		String month_th = rq1[0];
							 		rq1[1].substring(0, 2);
							 		int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.DAY_OF_YEAR,rday+1);
						 			String timeTwo=TimeMUtils.getTime(calendar);
						 			getCTime=TimeFormatUtil.appendLine(timeTwo);
							 	}
							}

							
							// Keeps the trade year and day, then sets MONTH to element 1 of the
							// parsed trade date. If that element is the 1-based month, for example
							// 4 for April, the zero-based field lands on May, one month after the
							// trade.
							if(getfastival.equals("交易后月度回访")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
							 		//2006年4月13日
									String[] rq = pe.tradeday.split("年");
							 		Integer.valueOf(rq[0].toString());
							 		String[] rq1 = rq[1].split("月");
							 		String month_th = rq1[0];
							 		rq1[1].substring(0, 2);
							 		int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));//天数
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	calendar.set(Calendar.DAY_OF_YEAR,rday);
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.MONTH,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[1]));
						 			String timeTwo=TimeMUtils.getTime(calendar);
						 			getCTime=TimeFormatUtil.appendLine(timeTwo);
							 	}
							}
							
							
							// Adds 5 to the same month value. Assuming element 1 is the 1-based
							// month, April (4) becomes 9, which is October, six months on. Values
							// above 11 roll into the next year, so August (8) gives 13, which is
							// February of the following year.
							if(getfastival.equals("交易后半年回访")){
								if(pe.tradeday!=null&&!pe.tradeday.equals("")){
							 		int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.tradeday));//天数
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[0]));
								 	calendar.set(Calendar.DAY_OF_YEAR,rday);
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.MONTH,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.tradeday)[1])+5);
						 			String timeTwo=TimeMUtils.getTime(calendar);
						 			getCTime=TimeFormatUtil.appendLine(timeTwo);
							 	}
								
							}

							
							// Meeting day plus 100 days in the meeting year. Example: 2024年1月1日 is
							// day 1, and day 101 of the leap year 2024 resolves to April 10.
							if(getfastival.equals("认识100天问候")){
								if(pe.meetday!=null&&!pe.meetday.equals("")){
							 		int rday=TimeMUtils.getDayOfYear(TimeFormatUtil.getYearMonthDay(pe.meetday));
								 	calendar.set(Calendar.YEAR,Integer.parseInt(TimeFormatUtil.getYearMonthDay(pe.meetday)[0]));
								 	TimeMUtils.getTime(calendar);
								 	
								 	calendar.set(Calendar.DAY_OF_YEAR,rday+100);
						 			String timeTwo=TimeMUtils.getTime(calendar);
									getCTime=TimeFormatUtil.appendLine(timeTwo);
						 		}
							}
							
							if(getfastival.equals("父亲节")){
								// Holiday dates come from the selffestival table (MM-dd, in this year) and
								// apply only to contacts whose matching checkbox field is the string "true".
								// Father's and Mother's Day have no fixed day there, so they get no date.
								if(pe.checkbox_father!=null&&pe.checkbox_father.equals("true")){
									String festivalDay=BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
									getCTime=festivalDay.equals("")?"":year+"-"+festivalDay;
								}
								
							}
							
							if(getfastival.equals("母亲节")){
								if(pe.checkbox_mother!=null&&pe.checkbox_mother.equals("true")){
									String festivalDay=BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
									getCTime=festivalDay.equals("")?"":year+"-"+festivalDay;
								}
								
							}
							// Women's Day, Teachers' Day, Army Day and Journalists' Day use the
							// same selffestival lookup, gated by their checkbox fields, and
							// prepend the current year to the result.
							if(getfastival.equals("妇女节")){
								if(pe.checkbox_women!=null&&pe.checkbox_women.equals("true")){
									getCTime=year+"-"+BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
								}
								
							}
							if(getfastival.equals("教师节")){
								if(pe.checkbox_teacher!=null&&pe.checkbox_teacher.equals("true")){
									getCTime=year+"-"+BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
								}
								
							}
							if(getfastival.equals("建军节")){
								if(pe.checkbox_Army!=null&&pe.checkbox_Army.equals("true")){
									getCTime=year+"-"+BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
								}
								
							}
							if(getfastival.equals("记者节")){
								if(pe.checkbox_reporter!=null&&pe.checkbox_reporter.equals("true")){
									getCTime=year+"-"+BasicImpl.getInstance().findFestivalDay(context, "selffestival", getfastival);
								}
								
							}
							
							
							
							// A record is built only when some branch produced a non-empty date
							// for this contact.
							if(getCTime!=null&&!getCTime.equals("")){
								
					        	// The shared bean is fully overwritten here for each contact that
					        	// produced a date, and _id comes from the current carerecorder
					        	// row.
					        	careRecordBean._id=resultCursor.getString(resultCursor.getColumnIndex("_id"));
					        	careRecordBean.cname = pe.name;
								careRecordBean.cphone = pe.phone; 
								careRecordBean.ctime = getCTime;
								
								// A label left by a trade-offset branch takes precedence over the
								// row's own label. It is cleared right after, so it cannot carry
								// over to the next contact.
								if(!dbfestival.equals(""))
									careRecordBean.cfestival = dbfestival;
								else
									careRecordBean.cfestival=getfastival;
								dbfestival="";
								careRecordBean.czn = zn;
								// cgroup and cnick come from the contact, not from the
								// carerecorder row.
								careRecordBean.cgroup = pe.group;
								careRecordBean.cnick = pe.nick;
								
								// Set to null after use; the next contact starts again from "" at
								// the top of the loop.
								getCTime=null;
								
					        	//检测数据库里面是否存在相同的信息
								if((getInstance().findByParas(context,careRecordBean.cname, careRecordBean.cphone,careRecordBean.ctime,careRecordBean.cfestival))){
										
								 		contentValues=new ArrayList<>();
								 		ContentValues cv = new ContentValues();
								 		cv.put("cname", careRecordBean.cname);
								 		cv.put("cphone", careRecordBean.cphone);
								 		cv.put("ctime", careRecordBean.ctime);
								 		cv.put("cfestival", careRecordBean.cfestival);
								 		cv.put("cgroup", careRecordBean.cgroup);
								 		cv.put("cnick", careRecordBean.cnick);
								 		cv.put("czn", careRecordBean.czn);
								 		// Fixed tag in remark1 marking rows created by this
								 		// automatic pass.
								 		cv.put("remark1", "智能关怀");
								 		//获取关怀短信内容
								 		String msg=FestivalImpl.getInstance().findByName(context, getfastival).content;
								 		cv.put("remark2", msg);
								 		contentValues.add(cv);
								 		BasicImpl.getInstance().inserts("careresms", context,contentValues);
								}
							}
						}
						
					}
				
			}
			
		}
		// The single close for the cursor opened at the top, reached whether or not any row
		// matched.
		resultCursor.close();
		return careRecordBean;
	}
	
	
	//查询关怀短信中的数据库是否有相同的-----时间\联系人\节假日
	public boolean findByParas(Context context,String name,String phone,String sdate,String cfestival){
		boolean r=true;
        SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
        // The where clause binds sdate, phone and cfestival in that order; name is not part of it.
        Cursor resultCursor = db.query("careresms", null, "ctime =? and cphone=?  and cfestival=? ", new String[] { sdate, phone,cfestival }, null, null, null);
        
        int count = resultCursor.getCount();
        ArrayList<CareSms> recorders = new ArrayList<CareSms>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                r=false;
            	resultCursor.moveToPosition(i);
                CareSms recorder = new CareSms();
                recorder._id =resultCursor.getString(resultCursor.getColumnIndex("_id"));
                recorder.ctime =resultCursor.getString(resultCursor.getColumnIndex("ctime"));
                recorders.add(recorder);
                
            }
            resultCursor.close();
            return r;
        }else{
        	
        	return r;
        }
        
	}

	

	@Override
	public long insert(Context context, Object obj) {
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		long row=0;
		try {
			ContentValues cv =  new ContentValues();
			
			// A non-CareRecorder argument throws ClassCastException here; it is caught, so the
			// method returns 0 and nothing is committed.
			CareRecorder recoder = (CareRecorder) obj;
			cv.put("cname", recoder.cname);
			cv.put("cphone", recoder.cphone);
			cv.put("ctime", recoder.ctime);
			cv.put("cfestival", recoder.cfestival);
			cv.put("cgroup", recoder.cgroup);
			row=db.insert("carerecorder", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// Sits outside the try so it runs on both paths; the insert commits only if
		// setTransactionSuccessful was reached, and otherwise rolls back.
		db.endTransaction();
		
		return row;
	}

	@Override
	public int update(Context context, String id, Object o) {
		return 0;
	}

	@Override
	public int delete(Context context, String phone) {
		
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		
		String where = " cphone = ? ";
		String whereValue[] = {phone};
		int value = 0;
		value = db.delete("careresms", where, whereValue);
		
		return value;
	
	}
	
	/**
	 * Deletes carerecorder rows matching phone and festival label; cname is accepted but plays no
	 * part in the where clause.
	 */
	public int delete(Context context,String cname,String cphone,String festivalName){
		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String where = "cphone = ? and cfestival = ?";
		String whereValue[] = { cphone,festivalName };
		int value = 0;
		value = db.delete("carerecorder", where, whereValue);
		return value;
	}

	
	//按日期查询
	public ArrayList<CareRecorder> findByTime(Context context,String ctime){
		// Exact text match on ctime, so the argument must be written the same way the row stores
		// it. cgroup and czn are filled here as well.
		final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor resultCursor = db.query("carerecorder", null, "ctime=?", new String[]{ctime}, null, null, null);
		
		Log.e("----------------ee", "findByTimeCount:"+resultCursor.getCount());
		int count = resultCursor.getCount();
        ArrayList<CareRecorder> careRecorders = new ArrayList<CareRecorder>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                CareRecorder careRecorder = new CareRecorder();
                
				careRecorder._id=resultCursor.getString(resultCursor.getColumnIndex("_id"));
				careRecorder.cname=resultCursor.getString(resultCursor.getColumnIndex("cname"));
				careRecorder.cphone=resultCursor.getString(resultCursor.getColumnIndex("cphone"));
				careRecorder.ctime=resultCursor.getString(resultCursor.getColumnIndex("ctime"));
				careRecorder.cfestival=resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
				careRecorder.cgroup = resultCursor.getString(resultCursor.getColumnIndex("cgroup"));
				careRecorder.czn = resultCursor.getString(resultCursor.getColumnIndex("czn"));
                
                careRecorders.add(careRecorder);
                
            }
            resultCursor.close();
            return careRecorders;
        }else{
        	return careRecorders;
        }
	}
	
	//按联系人名称查询所有的节日记录
	
	public ArrayList<String> findFByNameAndPhone(Context context,String cname,String cphone){
		// Returns the festival labels of all carerecorder rows for this name and phone, in storage
		// order and with duplicates kept.
		final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		Cursor resultCursor = db.query("carerecorder", null, "cname=? and cphone=?", new String[]{cname,cphone}, null, null, null);
		
		Log.e("----------------ee", "findByTimeCount1111:"+resultCursor.getCount());
		int count = resultCursor.getCount();
        ArrayList<String> strFestivals = new ArrayList<String>();
        if (resultCursor != null) {
            resultCursor.moveToFirst();
            for (int i = 0; i < count; i++) {
                resultCursor.moveToPosition(i);
                String str = resultCursor.getString(resultCursor.getColumnIndex("cfestival"));
                strFestivals.add(str);
            }
            resultCursor.close();
            return strFestivals;
        }else{
        	return strFestivals;
        }
	}


	@Override
	public int deleteCareSms(Context context, String phone, String festival) {
		return 0;
	}
	
	/**
	 * Sends the request through UserService and keeps the returned bean in userBean, replacing the
	 * one just built.
	 */
	public void sendLocalMsgs(RequestPara<CareSms3Day> userrequestPara){
		
		userBean=UserService.sendLocalMsg(userrequestPara);
	}
	
	/**
	 * For each peopledetail row, checks six birthdays in turn: the contact, father, mother,
	 * partner, first child and second child. Each one is parsed, turned into a date and compared
	 * with the date three days from now. On a match with Wi-Fi enabled, a reminder addressed to
	 * the logged-in user's phone is sent. Every check resets its own working values so that
	 * nothing leaks from the previous person.
	 */
	public void findCareSms_day3(Context context){
		// Produces zero-padded text such as 2024-04-13, and matches use plain string equality, so
		// time_all has to come out in exactly that form.
		SimpleDateFormat   d   =   new SimpleDateFormat  ("yyyy-MM-dd");   
		SimpleDateFormat   d1   =   new SimpleDateFormat  ("yyyy-MM-dd");
		
		// Only whether Wi-Fi is switched on is checked, not whether it is connected; with it off,
		// nothing is sent.
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
        // 判断wifi是否开启  
		boolean iswifi = wifiManager.isWifiEnabled();
		
		String userphone="";
		
    	String pname;//姓名
 		String pcompany;//公司
 		String pnick;//昵称
 		String glbirthday;//阳历生日
 		String birthday;//阴历生日
 		String fatherName;
 		String fatherCompany;
 		String fatherbirthday;
 		String fathernlbirthday;
 		String motherName;
 		String motherCompany;
 		String matherbirthday;
 		String mathernlbirthday;
 		String partnerName;
 		String partnerCompany;
 		String partnerBirthday;
 		String partnernlBirthday;
 		String babyName;
 		String babyBirthday;
 		String babynlBirthday;
 		String babyCompany;
 		String babyNameTwo;
 		String babyCompanyTwo;
 		String babyBirthdayTwo;
 		String babynlBirthdayTwo;
		
		boolean isnl;//农历
		Calendar calendar = Calendar.getInstance();   
		calendar.add(Calendar.DAY_OF_MONTH, 3); // 按提醒的那一天（三天后）取年份
		// These values come from the date three days ahead. Example: on 2024-12-30 the target is
		// 2025-01-02, so year is "2025" and a January 2 birthday is built in the right year.
		String year=calendar.get(Calendar.YEAR)+"";
		String nowmonthn=(calendar.get(Calendar.MONTH)+1)+"";
		String nowdayn=calendar.get(Calendar.DAY_OF_MONTH)+"";
		// With no stored user, userphone stays "" and reminders still carry an empty phone.
		userb=SharedPreUtil.getInstance(context).getUserMsg();
		if(userb!=null){
			userphone=userb.phone;
		}
		
		
		final SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		// The whole contact table, read once and walked row by row.
		Cursor resultCursor = db.query("peopledetail", null, null, null, null, null, null, null);
		
		int count = resultCursor.getCount();
		LogUtil.e("RecorderImpl", "count2222:"+count);
		if (resultCursor != null) {
            resultCursor.moveToFirst();
            
            Date Date3;
            for (int i = 0; i < count; i++) {
            	// Each person's check sets its own isnl, so one row's lunar result cannot affect
            	// the next person.
            	isnl=false;
            	
            	resultCursor.moveToPosition(i);
            	// One request object per contact row, reused by all six checks; each send sets its
            	// data first.
            	userrequestPara=new RequestPara<CareSms3Day>(){};
            	
            	pname=resultCursor.getString(resultCursor.getColumnIndex("name"));//姓名
       		 	pnick=resultCursor.getString(resultCursor.getColumnIndex("nick"));
       		 	resultCursor.getString(resultCursor.getColumnIndex("phone"));
       		 	
       		 	pcompany=resultCursor.getString(resultCursor.getColumnIndex("company"));
       		 	
       		 	glbirthday=resultCursor.getString(resultCursor.getColumnIndex("glbirthday"));//公历生日
       		 	birthday=resultCursor.getString(resultCursor.getColumnIndex("birthday"));
            	String year_nl="";
       			String month="";
       			String day="";
       			String time_all="";
            	
            	// The message addresses the contact by nick, falling back to the name.
            	if(pnick==null||pnick.equals("")){
       		 		pnick=pname;
       		 	};
       		 	// The text "null" is treated the same as an empty company.
       		 	if(pcompany==null||pcompany.equals("")||pcompany.equals("null")){
       		 		pcompany="";
       		 	};
            	if(birthday!=null&&!birthday.equals("")&&birthday.split("年").length>0){
        			String[] rq = birthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(glbirthday!=null&&!glbirthday.equals("")&&glbirthday.split("年").length>0){
        			String[] rq = glbirthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		// With neither field set, time_all becomes something like 2025--, which never
        		// equals a formatted date, so no reminder is sent.
        		if(birthday!=null&&!birthday.equals("")&&birthday.split("年").length>0){
        			
        			if(glbirthday!=null&&!glbirthday.equals("")){
        				
        				// Both fields are present, so the date is this year's solar birthday,
        				// e.g. "2024-04-13".
        				time_all=year+"-"+String.valueOf(month)+"-"+String.valueOf(day);
        			}else{
        				//如果是阴历,则按今年的农历年份转换成阳历
        				String nlnowyear="";
        				// Here the lunar year comes from the shifted date three days ahead,
        				// whereas the family-member checks convert from today's date.
        				String nownldate=Tosolar.solarTolunar(year+"-"+nowmonthn+"-"+nowdayn);
        				String[] nowrq = nownldate.split("-");
        				if(nowrq.length>0){
        					nlnowyear=nowrq[0];
        				}
        				time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
        				isnl=true;
        			}
        		}else{
        			time_all=year+"-"+String.valueOf(month)+"-"+String.valueOf(day);
        		}
        		if(!(time_all==null)&&!time_all.equals("")){
                	// The target date is computed fresh for each check from the current time.
                	Date3 = TimeMUtils.addDays(new Date(), 3);
                	String   Sdate3   =   d1.format(Date3);
	        			
                	// Both conditions are required; a matching date with Wi-Fi off sends nothing.
                	if(Sdate3.equals(time_all)&&iswifi){
	                    userBean = new CareSms3Day();
                    	// A lunar match quotes the stored lunar date in the message and in ctime,
                    	// and a solar match quotes the solar date.
                    	if(isnl){
							userBean.cphone=userphone;
	                        userBean.cmsg="亲爱的主人，农历"+birthday+"是"+pcompany+pnick+"的生日，请您提前准备祝贺相关事宜。";
	                        userBean.ctime=birthday;
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}else{
                    		userBean.cphone=userphone;
                    		userBean.ctime=glbirthday;
	                        userBean.cmsg="亲爱的主人，阳历"+glbirthday+"是"+pcompany+pnick+"的生日，请您提前准备祝贺相关事宜。";
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}
                	}
            	}
            	
            	
            	// The father's check uses the same steps as the contact's, with the father's solar
            	// and lunar fields and name.
            	fatherName=(resultCursor.getString(resultCursor.getColumnIndex("fatherName")));
           		 	fatherbirthday=(resultCursor.getString(resultCursor.getColumnIndex("fatherBirthday")));
           		 	fathernlbirthday=(resultCursor.getString(resultCursor.getColumnIndex("fathernlBirthday")));
           		 	fatherCompany=(resultCursor.getString(resultCursor.getColumnIndex("fatherCompany")));
        	 		
        	 		// Cleared only when the stored value is literally "null"; any other text is
        	 		// kept.
        	 		if(fatherCompany!=null&&!fatherCompany.equals("")&&fatherCompany.equals("null")){
        	 			fatherCompany="";
        	 		};
        	 		if(fatherName==null||fatherName.equals("")||fatherName.equals("null")){
        	 			fatherName="";
        	 		};
           			// Resets every working value so that the contact's parsed date cannot carry
           			// into the father's check.
           			year_nl="";
           			month="";
           			day="";
           			isnl=false;
           			time_all="";
	            	if(fathernlbirthday!=null&&!fathernlbirthday.equals("")&&fathernlbirthday.split("年").length>0){
	        			String[] rq = fathernlbirthday.split("年");
	        			year_nl=rq[0].toString();
	        			String[] rq1 = rq[1].split("月");
	        			month=rq1[0];
	        			day=rq1[1].substring(0, 2);
	        		}
	        		if(fatherbirthday!=null&&!fatherbirthday.equals("")&&fatherbirthday.split("年").length>0){
	        			String[] rq = fatherbirthday.split("年");
	        			year_nl=rq[0].toString();
	        			String[] rq1 = rq[1].split("月");
	        			month=rq1[0];
	        			day=rq1[1].substring(0, 2);
	        		}
	        		if(fathernlbirthday!=null&&!fathernlbirthday.equals("")&&fathernlbirthday.split("年").length>0){
	        			
	        			if(fatherbirthday!=null&&!fatherbirthday.equals("")){
	        				
	        				time_all=year+"-"+month+"-"+day;
	        			}else{
	        				
	        				// calendar1 is today, not the shifted date, so the lunar year comes
	        				// from today.
	        				Calendar calendar1 = Calendar.getInstance();   
	        				String year1=calendar1.get(Calendar.YEAR)+"";
	        				String nowmonthn1=(calendar1.get(Calendar.MONTH)+1)+"";
	        				String nowdayn1=calendar1.get(Calendar.DAY_OF_MONTH)+"";
	        				
	            			String nlnowyear="";
	            			String nownldate=Tosolar.solarTolunar(year1+"-"+nowmonthn1+"-"+nowdayn1);
	            			String[] nowrq = nownldate.split("-");
	            			if(nowrq.length>0){
	            				nlnowyear=nowrq[0];
	            			}
	            			time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
	            			isnl=true;
	        			}
	        		}else{
	        			time_all=year+"-"+month+"-"+day;
	        		}
	            	if(!(time_all==null)&&!time_all.equals("")){
	            		Date3 = TimeMUtils.addDays(new Date(), 3);
	            		String   Sdate3   =   d.format(Date3);
	            		
	                	if(Sdate3.equals(time_all)&&iswifi){
		                    userBean = new CareSms3Day();
	                    	if(isnl){
								userBean.cphone=userphone;
		                        // The message names the contact by company and nick, then the
		                        // father by name.
		                        userBean.cmsg="亲爱的主人，农历"+fathernlbirthday+"是"+pcompany+pnick+"父亲"+fatherName+"的生日，请您提前准备祝贺相关事宜。";
		                        userBean.ctime=fathernlbirthday;
		                        userrequestPara.data=userBean;
		                        sendLocalMsgs(userrequestPara);
	                    	}else{
								userBean.cphone=userphone;
								userBean.ctime=fatherbirthday;
		                        userBean.cmsg="亲爱的主人，阳历"+fatherbirthday+"是"+pcompany+pnick+"父亲"+fatherName+"的生日，请您提前准备祝贺相关事宜。";
		                        userrequestPara.data=userBean;
		                        sendLocalMsgs(userrequestPara);
	                    	}
	                	}
	            	}
	            	
	            	
	            	// The mother's check repeats the father's logic on the mother fields.
	            	motherName=(resultCursor.getString(resultCursor.getColumnIndex("motherName")));
	       		 	matherbirthday=(resultCursor.getString(resultCursor.getColumnIndex("motherBirthday")));
	       		 	mathernlbirthday=(resultCursor.getString(resultCursor.getColumnIndex("mothernlBirthday")));
	       		 	motherCompany=(resultCursor.getString(resultCursor.getColumnIndex("motherCompany")));
	    	 		
	    	 		if(motherCompany!=null&&!motherCompany.equals("")&&motherCompany.equals("null")){
	    	 			motherCompany="";
	    	 		};
	    	 		if(motherName==null||motherName.equals("")||motherName.equals("null")){
	    	 			motherName="";
	    	 		};
	       			// Resets before parsing so that the father's values cannot match on the
	       			// mother's behalf.
	       			year_nl="";
	       			month="";
	       			day="";
	       			isnl=false;
	       			time_all="";
	        		if(mathernlbirthday!=null&&!mathernlbirthday.equals("")&&mathernlbirthday.split("年").length>0){
	        			String[] rq = mathernlbirthday.split("年");
	        			year_nl=rq[0].toString();
	        			String[] rq1 = rq[1].split("月");
	        			month=rq1[0];
	        			day=rq1[1].substring(0, 2);
	        		}
	        		if(matherbirthday!=null&&!matherbirthday.equals("")&&matherbirthday.split("年").length>0){
	        			String[] rq = matherbirthday.split("年");
	        			year_nl=rq[0].toString();
	        			String[] rq1 = rq[1].split("月");
	        			month=rq1[0];
	        			day=rq1[1].substring(0, 2);
	        		}
	        		if(mathernlbirthday!=null&&!mathernlbirthday.equals("")&&mathernlbirthday.split("年").length>0){
	        			
	        			if(matherbirthday!=null&&!matherbirthday.equals("")){
	        				
	        				time_all=year+"-"+month+"-"+day;
	        			}else{
	   
	        				Calendar calendar1 = Calendar.getInstance();   
	        				String year1=calendar1.get(Calendar.YEAR)+"";
	        				String nowmonthn1=(calendar1.get(Calendar.MONTH)+1)+"";
	        				String nowdayn1=calendar1.get(Calendar.DAY_OF_MONTH)+"";
	        				
	            			String nlnowyear="";
	            			String nownldate=Tosolar.solarTolunar(year1+"-"+nowmonthn1+"-"+nowdayn1);
	            			String[] nowrq = nownldate.split("-");
	            			if(nowrq.length>0){
	            				nlnowyear=nowrq[0];
	            			}
	            			time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
	            			isnl=true;
	        			}
	        		}else{
	        			time_all=year+"-"+month+"-"+day;
	        		}
	            	if(!(time_all==null)&&!time_all.equals("")){
	            		Date3 = TimeMUtils.addDays(new Date(), 3);
	            		String   Sdate3   =   d.format(Date3);
	            		
	                	if(Sdate3.equals(time_all)&&iswifi){
	                    	userBean = new CareSms3Day();
	                    	if(isnl){
	                    	userBean.cphone=userphone;
	                        userBean.cmsg="亲爱的主人，农历"+mathernlbirthday+"是"+pcompany+pnick+"母亲"+motherName+"的生日，请您提前准备祝贺相关事宜。";
	                        userBean.ctime=mathernlbirthday;
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
	                    	}else{
	                    		userBean.cphone=userphone;
	                    		userBean.ctime=matherbirthday;
		                        userBean.cmsg="亲爱的主人，阳历"+matherbirthday+"是"+pcompany+pnick+"母亲"+motherName+"的生日，请您提前准备祝贺相关事宜。";
		                        userrequestPara.data=userBean;
		                        sendLocalMsgs(userrequestPara);
	                    	}
	                	}
	            	}
	            	
	            	
            	// The partner's check repeats the same logic on the partner fields; the message
            	// labels this person as the contact's wife.
            	partnerName=(resultCursor.getString(resultCursor.getColumnIndex("partnerName")));
       		 	partnerBirthday=(resultCursor.getString(resultCursor.getColumnIndex("partnerBirthday")));
       		 	partnernlBirthday=(resultCursor.getString(resultCursor.getColumnIndex("partnernlBirthday")));
       		 	partnerCompany=(resultCursor.getString(resultCursor.getColumnIndex("partnerCompany")));
    	 		
    	 		if(partnerCompany!=null&&!partnerCompany.equals("")&&partnerCompany.equals("null")){
    	 			partnerCompany="";
    	 		};
    	 		if(partnerName==null||partnerName.equals("")||partnerName.equals("null")){
    	 			partnerName="";
    	 		};
       			// Reset again before the partner's fields are parsed.
       			year_nl="";
       			month="";
       			day="";
       			time_all="";
       			isnl=false;
        		if(partnernlBirthday!=null&&!partnernlBirthday.equals("")&&partnernlBirthday.split("年").length>0){
        			String[] rq = partnernlBirthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(partnerBirthday!=null&&!partnerBirthday.equals("")&&partnerBirthday.split("年").length>0){
        			String[] rq = partnerBirthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(partnernlBirthday!=null&&!partnernlBirthday.equals("")&&partnernlBirthday.split("年").length>0){
        			
        			if(partnerBirthday!=null&&!partnerBirthday.equals("")){
        				
        				time_all=year+"-"+month+"-"+day;
        			}else{
        				
        				Calendar calendar1 = Calendar.getInstance();   
        				String year1=calendar1.get(Calendar.YEAR)+"";
        				String nowmonthn1=(calendar1.get(Calendar.MONTH)+1)+"";
        				String nowdayn1=calendar1.get(Calendar.DAY_OF_MONTH)+"";
        				
            			String nlnowyear="";
            			String nownldate=Tosolar.solarTolunar(year1+"-"+nowmonthn1+"-"+nowdayn1);
            			String[] nowrq = nownldate.split("-");
            			if(nowrq.length>0){
            				nlnowyear=nowrq[0];
            			}
            			time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
            			isnl=true;
        			}
        		}else{
        			time_all=year+"-"+month+"-"+day;
        		}
            	if(!(time_all==null)&&!time_all.equals("")){
            		Date3 = TimeMUtils.addDays(new Date(), 3);
            		String   Sdate3   =   d.format(Date3);
            		
                	if(Sdate3.equals(time_all)&&iswifi){
	                    userBean = new CareSms3Day();
                    	if(isnl){
							userBean.cphone=userphone;
	                        userBean.cmsg="亲爱的主人，农历"+partnernlBirthday+"是"+pcompany+pnick+"老婆"+partnerName+"的生日，请您提前准备祝贺相关事宜。";
	                        userBean.ctime=partnernlBirthday;
	                        
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}else{
							userBean.cphone=userphone;
							userBean.ctime=partnerBirthday;
	                        userBean.cmsg="亲爱的主人，阳历"+partnerBirthday+"是"+pcompany+pnick+"老婆"+partnerName+"的生日，请您提前准备祝贺相关事宜。";
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}
                	}
            	}
            	
            	
            	// The first child's check uses the baby fields and the same date rules.
            	babyName=(resultCursor.getString(resultCursor.getColumnIndex("babyName")));
       		 	babyBirthday=(resultCursor.getString(resultCursor.getColumnIndex("babyBirthday")));
       		 	babynlBirthday=(resultCursor.getString(resultCursor.getColumnIndex("babynlBirthday")));
       		 	babyCompany=(resultCursor.getString(resultCursor.getColumnIndex("babyCompany")));
    	 		
    	 		if(babyCompany!=null&&!babyCompany.equals("")&&babyCompany.equals("null")){
    	 			babyCompany="";
    	 		};
    	 		if(babyName==null||babyName.equals("")||babyName.equals("null")){
    	 			babyName="";
    	 		};
       			// Reset again before the first child's fields are parsed.
       			year_nl="";
       			month="";
       			day="";
       			time_all="";
       			isnl=false;
        		if(babynlBirthday!=null&&!babynlBirthday.equals("")&&babynlBirthday.split("年").length>0){
        			String[] rq = babynlBirthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(babyBirthday!=null&&!babyBirthday.equals("")&&babyBirthday.split("年").length>0){
        			String[] rq = babyBirthday.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(babynlBirthday!=null&&!babynlBirthday.equals("")&&babynlBirthday.split("年").length>0){
        			
        			if(babyBirthday!=null&&!babyBirthday.equals("")){
        				
        				time_all=year+"-"+month+"-"+day;
        			}else{
        				
        				Calendar calendar1 = Calendar.getInstance();   
        				String year1=calendar1.get(Calendar.YEAR)+"";
        				String nowmonthn1=(calendar1.get(Calendar.MONTH)+1)+"";
        				String nowdayn1=calendar1.get(Calendar.DAY_OF_MONTH)+"";
        				
            			String nlnowyear="";
            			String nownldate=Tosolar.solarTolunar(year1+"-"+nowmonthn1+"-"+nowdayn1);
            			String[] nowrq = nownldate.split("-");
            			if(nowrq.length>0){
            				nlnowyear=nowrq[0];
            			}
            			time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
            			isnl=true;
        			}
        		}else{
        			time_all=year+"-"+month+"-"+day;
        		}
            	if(!(time_all==null)&&!time_all.equals("")){
            		Date3 = TimeMUtils.addDays(new Date(), 3);
            		String   Sdate3   =   d.format(Date3);
            		
                	if(Sdate3.equals(time_all)&&iswifi){
	                    // The bean is created inside each arm here, which has the same effect as
	                    // the other checks creating it before the branch.
	                    if(isnl){
	                    	userBean = new CareSms3Day();
							userBean.cphone=userphone;
	                        userBean.cmsg="亲爱的主人，农历"+babynlBirthday+"是"+pcompany+pnick+"小孩"+babyName+"的生日，请您提前准备祝贺相关事宜。";
	                        userBean.ctime=babynlBirthday;
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}else{
	                    	userBean = new CareSms3Day();
							userBean.cphone=userphone;
							userBean.ctime=babyBirthday;
	                        userBean.cmsg="亲爱的主人，阳历"+babyBirthday+"是"+pcompany+pnick+"小孩"+babyName+"的生日，请您提前准备祝贺相关事宜。";
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}
                	}
            	}
            	
            	
            	// The second child's check uses the fields suffixed Two.
            	babyNameTwo=(resultCursor.getString(resultCursor.getColumnIndex("babyNameTwo")));
       		 	babyBirthdayTwo=(resultCursor.getString(resultCursor.getColumnIndex("babyBirthdayTwo")));
       		 	babynlBirthdayTwo=(resultCursor.getString(resultCursor.getColumnIndex("babynlBirthdayTwo")));
       		 	babyCompanyTwo=(resultCursor.getString(resultCursor.getColumnIndex("babyCompanyTwo")));
    	 		
    	 		if(babyCompanyTwo!=null&&!babyCompanyTwo.equals("")&&babyCompanyTwo.equals("null")){
    	 			babyCompanyTwo="";
    	 		};
    	 		if(babyNameTwo==null||babyNameTwo.equals("")||babyNameTwo.equals("null")){
    	 			babyNameTwo="";
    	 		};
       			// Reset again before the second child's fields are parsed.
       			year_nl="";
       			month="";
       			day="";
       			time_all="";
       			isnl=false;
        		if(babynlBirthdayTwo!=null&&!babynlBirthdayTwo.equals("")&&babynlBirthdayTwo.split("年").length>0){
        			String[] rq = babynlBirthdayTwo.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(babyBirthdayTwo!=null&&!babyBirthdayTwo.equals("")&&babyBirthdayTwo.split("年").length>0){
        			String[] rq = babyBirthdayTwo.split("年");
        			year_nl=rq[0].toString();
        			String[] rq1 = rq[1].split("月");
        			month=rq1[0];
        			day=rq1[1].substring(0, 2);
        		}
        		if(babynlBirthdayTwo!=null&&!babynlBirthdayTwo.equals("")&&babynlBirthdayTwo.split("年").length>0){
        			
        			if(babyBirthdayTwo!=null&&!babyBirthdayTwo.equals("")){
        				
        				time_all=year+"-"+month+"-"+day;
        			}else{

        				Calendar calendar1 = Calendar.getInstance();   
        				String year1=calendar1.get(Calendar.YEAR)+"";
        				String nowmonthn1=(calendar1.get(Calendar.MONTH)+1)+"";
        				String nowdayn1=calendar1.get(Calendar.DAY_OF_MONTH)+"";
        				
            			String nlnowyear="";
            			String nownldate=Tosolar.solarTolunar(year1+"-"+nowmonthn1+"-"+nowdayn1);
            			String[] nowrq = nownldate.split("-");
            			if(nowrq.length>0){
            				nlnowyear=nowrq[0];
            			}
            			time_all=Tosolar.lunarTosolar(nlnowyear+"-"+month+"-"+day);
            			isnl=true;
        			}
        		}else{
        			time_all=year+"-"+month+"-"+day;
        		}
            	if(!(time_all==null)&&!time_all.equals("")){
            		Date3 = TimeMUtils.addDays(new Date(), 3);
            		String   Sdate3   =   d.format(Date3);
            		
                	if(Sdate3.equals(time_all)&&iswifi){
	                    userBean = new CareSms3Day();
                    	if(isnl){
							userBean.cphone=userphone;
	                        userBean.cmsg="亲爱的主人，农历"+babynlBirthdayTwo+"是"+pcompany+pnick+"小孩"+babyNameTwo+"的生日，请您提前准备祝贺相关事宜。";
	                        userBean.ctime=babynlBirthdayTwo;
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}else{
							userBean.cphone=userphone;
							userBean.ctime=babyBirthdayTwo;
	                        userBean.cmsg="亲爱的主人，阳历"+babyBirthdayTwo+"是"+pcompany+pnick+"小孩"+babyNameTwo+"的生日，请您提前准备祝贺相关事宜。";
	                        userrequestPara.data=userBean;
	                        sendLocalMsgs(userrequestPara);
                    	}
                	}
            	}
            	
            }
		}
		
		// Closed once after every contact row has been checked.
		resultCursor.close();
		
	}
}
