/*
 * Reads and writes three tables in the shared DBHelper database: careresms and carerecorder hold
 * contact name, phone, time and festival rows, and SmsSendIng holds queued rows with message
 * content. findNearDate walks carerecorder, rebuilds each row's due date for the current year from
 * the contact's PeopleDetail, adds the configured send time and returns the first row that has
 * just come due. findSendSms reads the SmsSendIng queue in ctime order and stops at a quota set by
 * the user's phone prefix, recording when it stopped. The other methods are single-table queries,
 * inserts and deletes.
 */
package com.syrinia.keji.scretary.dao.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;
import com.syrinia.keji.scretary.control.comutil.TimeFormatUtil;
import com.syrinia.keji.scretary.control.comutil.TimeMUtils;
import com.syrinia.keji.scretary.control.uiutil.Tosolar;
import com.syrinia.keji.scretary.dao.DBHelper;
import com.syrinia.keji.scretary.dao.IBaseDao;
import com.syrinia.keji.scretary.dao.beans.CareRecorder;
import com.syrinia.keji.scretary.dao.beans.CareSms;
import com.syrinia.keji.scretary.dao.beans.PeopleDetail;
import com.syrinia.keji.scretary.dao.beans.SendIngSmsBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class PeopleCareImpl implements IBaseDao {
	/**
	 * Millis of the moment findSendSms last reached its quota; static, so every instance shares
	 * it, and it is 0 until that first happens.
	 */
	public static long sendtime1 =0;
	static PeopleCareImpl peopleCareImpl = null;
	private PeopleCareImpl() {
	}
	private final String TAG = "PeopleCareImpl";
	/**
	 * Creates a new instance on every call and overwrites the static field, so callers never share
	 * one object; TAG is the only instance field.
	 */
	public static PeopleCareImpl getInstance() {
		peopleCareImpl = new PeopleCareImpl();
		return peopleCareImpl;
	}
	@Override
	public ArrayList<CareSms> find(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		ArrayList<CareSms> careRecorderBeans = new ArrayList<CareSms>();
		if (careRecorderBeans != null) {
			careRecorderBeans.clear();
		}
		Cursor resultCursor = db.query("careresms", null, null, null,
				null, null, null, null);
		if (resultCursor.moveToFirst()) {
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				CareSms careRecordBean = new CareSms();
				careRecordBean._id = resultCursor.getString(resultCursor
						.getColumnIndex("_id"));
				careRecordBean.cname = resultCursor.getString(resultCursor
						.getColumnIndex("cname"));
				careRecordBean.cphone = resultCursor.getString(resultCursor
						.getColumnIndex("cphone"));
				careRecordBean.ctime = resultCursor.getString(resultCursor
						.getColumnIndex("ctime"));
				careRecordBean.cfestival = resultCursor.getString(resultCursor
						.getColumnIndex("cfestival"));
				careRecorderBeans.add(careRecordBean);
			}
			resultCursor.close();
			return careRecorderBeans;
		}
		resultCursor.close();
		return careRecorderBeans;
	}

	/**
	 * Returns all carerecorder rows in ctime order as SQLite compares the stored values; cfestival
	 * and cnick are left unset on these beans.
	 */
	public ArrayList<CareRecorder> findOrderByDate(Context context) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		ArrayList<CareRecorder> careRecorderBeans = new ArrayList<CareRecorder>();
		if (careRecorderBeans != null) {
			careRecorderBeans.clear();
		}

		String sql = "select * from carerecorder order by ctime ASC";
		Cursor resultCursor = db.rawQuery(sql, null);
		if (resultCursor.moveToFirst()) {
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				String dataTime = resultCursor.getString(resultCursor
						.getColumnIndex("ctime"));
				CareRecorder careRecordBean = new CareRecorder();
				careRecordBean._id = resultCursor.getString(resultCursor
						.getColumnIndex("_id"));
				careRecordBean.cname = resultCursor.getString(resultCursor
						.getColumnIndex("cname"));
				careRecordBean.cphone = resultCursor.getString(resultCursor
						.getColumnIndex("cphone"));
				careRecordBean.ctime = resultCursor.getString(resultCursor
						.getColumnIndex("ctime"));
				careRecorderBeans.add(careRecordBean);
			}
			resultCursor.close();
			return careRecorderBeans;
		}
		resultCursor.close();
		return careRecorderBeans;
	}

	/**
	 * For each carerecorder row the date starts as the stored ctime and is rebuilt from
	 * PeopleDetail when the festival label matches a rule below. The first row inside the due
	 * window is copied out; if none is, the returned CareRecorder has no fields assigned.
	 */
	public CareRecorder findNearDate(Context context) throws ParseException {

		Calendar calendar = Calendar.getInstance();
		// Taken once before the loop, so the branches that move calendar do not change it.
		String year = calendar.get(Calendar.YEAR) + "";
			
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		String sql = "select * from carerecorder order by ctime ASC";
		Cursor resultCursor = db.rawQuery(sql, null);
		CareRecorder careRecordBean =new CareRecorder();
		String settimes = SharedPreUtil.getInstance(context).getSendTime();
		// A missing or empty preference falls back to 12:00, so every candidate still gets a send
		// time.
		if (settimes==null||"".equals(settimes)) {
			settimes ="12:00";
		}
		if (resultCursor.moveToFirst()) {
			for (int i = 0; i < resultCursor.getCount(); i++) {
				resultCursor.moveToPosition(i);
				// Kept as the due date for any festival label that no rule below matches.
				String getCTime = resultCursor.getString(resultCursor
						.getColumnIndex("ctime"));
				String getfastival = resultCursor.getString(resultCursor
						.getColumnIndex("cfestival"));
				String getCphone = resultCursor.getString(resultCursor
						.getColumnIndex("cphone"));
				PeopleDetail peopledetail = PeopleDetailImpl.getInstance()
						.findPeopleDetailByPhone(context, getCphone);
				String zn = "";

				String month = "";
				String day = "";
				// A date shaped YYYY年MM月DD日 splits on 年 into the year and MM月DD日, then on 月 into
				// MM and DD日, and its first two characters give DD, so the day is expected in two
				// digits. When both birthday and glbirthday are set, glbirthday is parsed second
				// and its month and day win.
				if (getfastival.equals("生日") || getfastival.equals("农历生日")) {
					if (peopledetail.birthday != null
							&& !peopledetail.birthday.equals("")) {
						String rq[] = peopledetail.birthday.split("年");
						int y = Integer.valueOf(rq[0].toString());
						String rq1[] = rq[1].split("月");
						month = rq1[0];
						day = rq1[1].substring(0, 2);
					}

					if (peopledetail.glbirthday != null
							&& !peopledetail.glbirthday.equals("")) {
						String rq[] = peopledetail.glbirthday.split("年");
						int y = Integer.valueOf(rq[0].toString());
						String rq1[] = rq[1].split("月");
						month = rq1[0];
						day = rq1[1].substring(0, 2);
					}
					// Stays empty when neither date is present, so the check before the send-time
					// step skips this row.
					String alltime = "";
					if (month != null && !month.equals("")&&day!=null&&!day.equals("")) {
						
						// Only a birthday without glbirthday is passed to Tosolar.lunarTosolar;
						// otherwise this year's date is built from the parsed month and day.
						if ((peopledetail.glbirthday == null || peopledetail.glbirthday.equals(""))
								&& !peopledetail.birthday.equals("")) {
							alltime = Tosolar.lunarTosolar(year + "-" + month
									+ "-" + day);
						} else {
							alltime = year + "-" + month + "-" + day;
						}

					}
				
					
					getCTime = alltime;
				}
				if (getfastival.equals("结婚纪念日") && peopledetail.weddingday != null
						&& !peopledetail.weddingday.equals("")) {
					String rq[] = peopledetail.weddingday.split("年");
					int y = Integer.valueOf(rq[0].toString());
					String rq1[] = rq[1].split("月");
					month = rq1[0];
					day = rq1[1].substring(0, 2);
					// Years between the stored year and now, e.g. a stored year ten below the
					// current one gives 10; copied into czn if this row is chosen.
					zn = String.valueOf(Integer.valueOf(year) - y);
					getCTime = year + "-" + month + "-" + day;
				}
				if (getfastival.equals("认识周年纪念日问候") && peopledetail.meetday != null
						&& !peopledetail.meetday.equals("")) {
					String rq[] = peopledetail.meetday.split("年");
					int y = Integer.valueOf(rq[0].toString());
					String rq1[] = rq[1].split("月");
					month = rq1[0];
					day = rq1[1].substring(0, 2);
					zn = String.valueOf(Integer.valueOf(year) - y);
					getCTime = year + "-" + month + "-" + day;
				}
				if (getfastival.equals("交易后每周年回访") && peopledetail.tradeday != null
						&& !peopledetail.tradeday.equals("")) {
					String rq[] = peopledetail.tradeday.split("年");
					int y = Integer.valueOf(rq[0].toString());
					String rq1[] = rq[1].split("月");
					month = rq1[0];
					day = rq1[1].substring(0, 2);
					zn = String.valueOf(Integer.valueOf(year) - y);
					getCTime = year + "-" + month + "-" + day;

				}
				// Puts calendar on the trade year and its day of year, then one day later;
				// Calendar is lenient by default, so the last day of a year rolls into the next
				// year.
				if (getfastival.equals("交易后次日回访") && peopledetail.tradeday != null
						&& !peopledetail.tradeday.equals("")) {
					String rq[] = peopledetail.tradeday.split("年");
					int y = Integer.valueOf(rq[0].toString());
					String rq1[] = rq[1].split("月");
					month = rq1[0];
					day = rq1[1].substring(0, 2);
					int days = TimeMUtils.getDayOfYear(TimeFormatUtil
							.getYearMonthDay(peopledetail.tradeday));
					calendar.set(Calendar.YEAR, Integer
							.parseInt(TimeFormatUtil
									.getYearMonthDay(peopledetail.tradeday)[0]));
					calendar.set(Calendar.DAY_OF_YEAR, days);
					String timeOne = TimeMUtils.getTime(calendar);
					calendar.set(Calendar.DAY_OF_YEAR, days + 1);
					String timeTwo = TimeMUtils.getTime(calendar);
					getCTime = TimeFormatUtil.appendLine(timeTwo);

				}

				// MONTH is set to the month number from the trade date; Calendar.MONTH counts from
				// 0, so if getYearMonthDay returns the month as written, 03 lands in April, one
				// month after the trade.
				if (getfastival.equals("交易后月度回访") && peopledetail.tradeday != null
						&& !peopledetail.tradeday.equals("")) {
					String rq[] = peopledetail.tradeday.split("年");
					int y = Integer.valueOf(rq[0].toString());
					String rq1[] = rq[1].split("月");
					month = rq1[0];
					day = rq1[1].substring(0, 2);
					int days = TimeMUtils.getDayOfYear(TimeFormatUtil
							.getYearMonthDay(peopledetail.tradeday));
					calendar.set(Calendar.YEAR, Integer
							.parseInt(TimeFormatUtil
									.getYearMonthDay(peopledetail.tradeday)[0]));
					calendar.set(Calendar.DAY_OF_YEAR, days);
					String timeOne = TimeMUtils.getTime(calendar);
					calendar.set(Calendar.MONTH, Integer
							.parseInt(TimeFormatUtil
									.getYearMonthDay(peopledetail.tradeday)[1]));
					String timeTwo = TimeMUtils.getTime(calendar);
					getCTime = TimeFormatUtil.appendLine(timeTwo);

				}
				if (getfastival.equals("交易后半年回访") && peopledetail.tradeday != null
						&& !peopledetail.tradeday.equals("")) {
					int days = TimeMUtils.getDayOfYear(TimeFormatUtil
							.getYearMonthDay(peopledetail.tradeday));
					calendar.set(Calendar.YEAR, Integer
							.parseInt(TimeFormatUtil
									.getYearMonthDay(peopledetail.tradeday)[0]));
					calendar.set(Calendar.DAY_OF_YEAR, days);
					String timeOne = TimeMUtils.getTime(calendar);
					// Adding 5 to that one-based number gives six months after the trade; values
					// past 11 roll into the next year.
					calendar
							.set(Calendar.MONTH, Integer
									.parseInt(TimeFormatUtil
											.getYearMonthDay(peopledetail.tradeday)[1]) + 5);
					String timeTwo = TimeMUtils.getTime(calendar);
					getCTime = TimeFormatUtil.appendLine(timeTwo);
				}

				// Only YEAR comes from meetday before DAY_OF_YEAR becomes the meet day's day of
				// year plus 100, e.g. day 300 in a 365-day year becomes day 35 of the next year.
				if (getfastival.equals("认识100天问候") && peopledetail.meetday != null
						&& !peopledetail.meetday.equals("")) {
					int days = TimeMUtils.getDayOfYear(TimeFormatUtil
							.getYearMonthDay(peopledetail.meetday));
					calendar.set(Calendar.YEAR, Integer
							.parseInt(TimeFormatUtil
									.getYearMonthDay(peopledetail.meetday)[0]));
					String timeOne = TimeMUtils.getTime(calendar);
					calendar.set(Calendar.DAY_OF_YEAR, days + 100);
					String timeTwo = TimeMUtils.getTime(calendar);
					getCTime = TimeFormatUtil.appendLine(timeTwo);

				}
				if (getCTime!=null && !getCTime.equals("")) {
					
				// TimeMUtils.addTime joins the rebuilt date with settimes, and subSeconds compares
				// the result with the current date.
				String getReturnTime = TimeMUtils.addTime(getCTime,
						settimes);
				long rtime = TimeMUtils.subSeconds(getReturnTime,
						TimeMUtils.getCurrentDate());
				// due now or at most 6 past the scheduled send time
				if (rtime <= 0 && rtime >=-6)
				{
					// ctime is copied from the stored row, not the rebuilt date; break keeps only
					// the first due row in ctime order.
					careRecordBean._id = resultCursor.getString(resultCursor
							.getColumnIndex("_id"));
					careRecordBean.cname = resultCursor.getString(resultCursor
							.getColumnIndex("cname"));
					careRecordBean.cphone = resultCursor.getString(resultCursor
							.getColumnIndex("cphone"));
					careRecordBean.ctime = resultCursor.getString(resultCursor
							.getColumnIndex("ctime"));
					careRecordBean.cfestival = resultCursor
							.getString(resultCursor
									.getColumnIndex("cfestival"));
					careRecordBean.czn = zn;
					careRecordBean.cnick = resultCursor.getString(resultCursor
							.getColumnIndex("cnick"));
					break;
				}
				}
			}
			resultCursor.close();
			return careRecordBean;
		}
		resultCursor.close();
		return careRecordBean;
	}

	@Override
	public long insert(Context context, Object obj) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		// The transaction is marked successful only when no exception is thrown, so endTransaction
		// either commits or rolls back. row stays 0 when an exception comes first, and db.insert
		// returns -1 on failure.
		db.beginTransaction();
		long row = 0;

		try {
			ContentValues cv = new ContentValues();
			CareSms careSms = (CareSms) obj;
			cv.put("cname", careSms.cname);
			cv.put("cphone", careSms.cphone);
			cv.put("ctime", careSms.ctime);
			cv.put("cfestival", careSms.cfestival);
			cv.put("cgroup", careSms.cgroup);
			row = db.insert("careresms", null, cv);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		db.endTransaction();
		return row;
	}

	@Override
	public int update(Context context, String time, Object o) {
		int updatecount = 0;
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		Cursor resultCursor = db.query("careresms", null,
				"ctime=?", new String[] { time }, null, null, null);
		int count = resultCursor.getCount();
		if (resultCursor != null) {
			resultCursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				resultCursor.moveToPosition(i);
				String _id = resultCursor.getString(resultCursor
						.getColumnIndex("_id"));
				if (_id != null && !_id.equals("")) {
					ContentValues cv = new ContentValues();
					String where = "_id = ?";
					String[] whereValue = { _id };
					cv.put("ctime", "999");
					int value = db.update("careresms", cv, where,
							whereValue);// 返回的值表示更新了多少条数据
					updatecount += value;
				}
			}
		}
		resultCursor.close();
		return updatecount;

	}

	@Override
	public int delete(Context context, String id) {

		int value = 0;
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue = { id };
		value = db.delete("careresms", where, whereValue);
		return value;
	}
	/**
	 * Removes every careresms row matching all three values, duplicates included.
	 */
	public int delete(Context context, String cname,String cphone,String festivalName) {

		int value = 0;
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		String where = "cname = ? and cphone = ? and cfestival = ?";
		String[] whereValue = { cname,cphone,festivalName };
		value = db.delete("careresms", where, whereValue);
		return value;
	}

	/**
	 * Counts careresms rows whose ctime equals today's date as yyyy-MM-dd in the default time
	 * zone; the ctime argument is not used.
	 */
	public int findSendSmsByTime(Context context, String ctime)
			throws ParseException {

		DBHelper.getInstance(context).getWritableDatabase();
		Date dt = new Date();
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd");
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		Cursor resultCursor = db.query("careresms", null, "ctime=?",
				new String[] { matter1.format(dt) }, null, null, null);
		int count = resultCursor.getCount();
		resultCursor.close();
		return count;

	}

	/**
	 * Collects cfestival of each carerecorder row with this exact name and phone, duplicates kept;
	 * no match gives an empty list.
	 */
	public ArrayList<String> findFByNameAndPhone(Context context,String cname,String cphone) {
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		Cursor resultCursor = db.query("carerecorder", null,
				"cname=? and cphone=?", new String[] {cname,cphone}, null, null, null);
		
		int count = resultCursor.getCount();
		ArrayList<String> strFestivals =new ArrayList<String>() ;
		if (resultCursor != null) {
			resultCursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				resultCursor.moveToPosition(i);
				String festival= resultCursor.getString(resultCursor
							.getColumnIndex("cfestival"));
					strFestivals.add(festival);
			}
		}
		resultCursor.close();
		return strFestivals;
	
	}

	@Override
	public int deleteCareSms(Context context, String id, String festival) {
		int value = 0;
		SQLiteDatabase db = DBHelper.getInstance(context)
				.getWritableDatabase();
		String where = "_id = ?";
		String[] whereValue = { id };
		value = db.delete("SmsSendIng", where, whereValue);
		return value;
	}

	/**
	 * Each queued message counts 1, or 2 when ccontent is longer than 70 characters. The row that
	 * reaches the quota is still returned, then the time is saved to sendtime1 and
	 * SharedPreUtil.setFpTime; e.g. a quota of 70 with every message over 70 characters returns 35
	 * rows.
	 */
	public ArrayList<SendIngSmsBean> findSendSms(Context context, String festival) {


    	String userphone = "";
    	int dxnumber =0;
    	int dxnumber_sj =0;
    	Calendar.getInstance();
		ArrayList<SendIngSmsBean> careRecorders = new ArrayList<SendIngSmsBean>();
		UserBean userBean = SharedPreUtil.getInstance(context).getUserMsg();
		// The phone is read only when name is set; otherwise userphone stays empty and the quota
		// stays 0.
		if (userBean.name!= null) {
			String name = userBean.name;
			userphone = userBean.phone;
		}
    	if (userphone!=null&&!userphone.equals("")) {
    		String yidong = "139、138、137、136、135、134、159、150、151、158、157、188、187、152、182、183、184、147、178";
    		String liantong = "130、131、132、145、155、156、185、186、176";
    		String dianxin = "180、181、189、133、153、177";

    		// Needs at least three characters. The third list is checked last, so a match there
    		// sets 70; a prefix in no list leaves the quota 0.
    		String phone_tou = userphone.substring(0, 3);
    		boolean yid = yidong.contains(phone_tou);
    		boolean lt = liantong.contains(phone_tou);
    		boolean dxin = dianxin.contains(phone_tou);
    		if (yid||lt) {
    			dxnumber = 90;	
    		}
    		if (dxin) {
    			dxnumber = 70;
    		}
		}

		SQLiteDatabase db = DBHelper.getInstance(context).getWritableDatabase();
		String sql = "select * from SmsSendIng order by ctime ";
		Cursor resultCursor = db.rawQuery(sql, null);
		int count = resultCursor.getCount();
		if (resultCursor != null) {
			resultCursor.moveToFirst();
			for (int i = 0; i < count; i++) {
				resultCursor.moveToPosition(i);
				SendIngSmsBean recorder = new SendIngSmsBean();
				recorder._id = resultCursor.getString(resultCursor
						.getColumnIndex("_id"));
				recorder.ctime = resultCursor.getString(resultCursor
						.getColumnIndex("ctime"));
				recorder.cname= resultCursor.getString(resultCursor
						.getColumnIndex("cname"));
				recorder.cphone = resultCursor.getString(resultCursor
						.getColumnIndex("cphone"));
				recorder.cfestival = resultCursor.getString(resultCursor
						.getColumnIndex("cfestival"));
				recorder.cnick = resultCursor.getString(resultCursor
						.getColumnIndex("cnick"));
				recorder.czn = resultCursor.getString(resultCursor
						.getColumnIndex("czn"));
				recorder.cclass = resultCursor.getString(resultCursor
						.getColumnIndex("cclass"));
				recorder.ccontent = resultCursor.getString(resultCursor
						.getColumnIndex("ccontent"));
				careRecorders.add(recorder);
				if (recorder.ccontent!=null&&recorder.ccontent.length()>70) {
					dxnumber_sj+=2;
				}else {
					 dxnumber_sj++;
				}
				// With a quota of 0 this holds after the first row, so at most one row is returned
				// and the time is still recorded.
				if (dxnumber_sj>=dxnumber) {
					sendtime1 = Calendar.getInstance().getTimeInMillis();
					SharedPreUtil.getInstance(context).setFpTime(sendtime1);
					break;
				}
			}
		}
		resultCursor.close();
		return careRecorders;

    	
	}

}
