/*
 * Static date and time helpers: they format the current date, parse date strings and compute
 * differences or offsets. Each method builds its own SimpleDateFormat or Calendar, so no formatter
 * is shared between calls. The one shared state is the static inputDate array, which getDayOfYear
 * overwrites on each call. Most parsing methods catch ParseException, print it and return a
 * fallback: an empty string, null, or a difference measured from epoch 0. getAddTime reads the
 * configured send time from SharedPreUtil.
 */
package com.syrinia.keji.scretary.control.comutil;

import android.content.Context;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 用途：关于时间的一些转换
 */
public class TimeMUtils {
	//输入的年、月、日
	static int inputDate[]=new int[3];
	//平年
	static int commonYearMonths[]={31,28,31,30,31,30,31,31,30,31,30,31};
	//闰年
	static int leapYearMonths[]={31,29,31,30,31,30,31,31,30,31,30,31};

	/**
	 * 获取当前时间
	 * @return
	 */
	public static String getDate(){
		// Calendar.MONTH is zero-based, hence the +1. Numbers are not zero-padded, so the fifth
		// day of the third month gives "3月5日".
		Calendar c = Calendar.getInstance();
		StringBuffer sbDate=new StringBuffer();
		sbDate.append(c.get(Calendar.YEAR)+"年");
		sbDate.append((c.get(Calendar.MONTH) + 1) + "月");
		sbDate.append(c.get(Calendar.DAY_OF_MONTH) + "日");
		return sbDate.toString();
    }
	public static String getDateRecord(){
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		String snowdate = "";
		try
		{
			// Builds an unpadded string such as "-3-5" and parses it back. Formatting with
			// yyyy-MM-dd then pads it to "-03-05". On a parse failure the empty string is
			// returned.
			Date nowdate = d.parse(c.get(Calendar.YEAR) + "-"
					+ (c.get(Calendar.MONTH) + 1) + "-"
					+ c.get(Calendar.DAY_OF_MONTH));
			snowdate = d.format(nowdate);
			return snowdate;
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
    	return snowdate;
    }
	/***
	 * 两个时间差，返回秒
	 * @param date1
	 * @param date2
	 * @return
	 * @throws ParseException
	 */
	public static long subSeconds(String date1,String date2) throws ParseException{   
		SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		// Each input is parsed and reformatted before the subtraction. The millisecond difference
		// divided by 1000 truncates toward zero and is positive when date1 is later. Unparseable
		// input throws ParseException to the caller instead of being caught.
		String date3= d.format(d.parse(date1));
		String date4= d.format(d.parse(date2));
	   long seconds=(d.parse(date3).getTime() - d.parse(date4).getTime())/1000;
	   return seconds;  
   }  
	/**
	 * 比较大小之间的关系
	 * @param DATE1
	 * @param DATE2
	 * @return
	 */
	   public static boolean  oneBigTwo(String DATE1, String DATE2) {
	        boolean result =false;
	      DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        try {
	            Date dt1 = df.parse(DATE1);
	            Date dt2 = df.parse(DATE2);
	            // Gives true only when DATE1 is strictly later. Equal times, an earlier DATE1 or a
	            // parse failure all leave result false.
	            if (dt1.getTime() > dt2.getTime()) {
	            	result= true;
	            } else if (dt1.getTime() < dt2.getTime()) {   
	            }
	        } catch (Exception exception) {
	            exception.printStackTrace();
	        }
	        return result;
	    }
	   /**
	    * 返回当前系统时间 yyyy-MM-dd HH:mm:ss格式
	    * @return
	    */
	   public static String getCurrentDate(){
			StringBuffer sbDate=new StringBuffer();
			SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			sbDate.append(df.format(new Date()));
			return sbDate.toString();
	}
	   
	   /*
		 * 求出这一年到输入日期的总天数
		 */
		public static int getDayOfYear(String[] str)
		{
			// str must hold year, month and day as numeric strings. The loop adds the full lengths
			// of the months before the given one and then the day: year 2000 (divisible by 400, so
			// leap), month 3, day 1 gives 31+29+1 = 61.
			inputDate[0]=Integer.parseInt(str[0]);
			inputDate[1]=Integer.parseInt(str[1]);
			inputDate[2]=Integer.parseInt(str[2]);
			int sum=0;
			for(int i=0;i<inputDate[1]-1;i++)
			{
				// Gregorian rule: divisible by 4 but not by 100, or divisible by 400.
				if((inputDate[0]%4==0&&inputDate[0]%100!=0)||(inputDate[0]%400==0))
				{
					sum+=leapYearMonths[i];
				}
				else {
					sum+=commonYearMonths[i];
				}
			}
			sum+=inputDate[2];
			System.out.println(sum);
			return sum;
		}
		
		/***
		 * 距离日期天数
		 * @param time1 yyyymmdd
		 * @param time2 yyyymmdd
		 * @return
		 */
		public static int getDayDivider(String time1,String time2){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			long l_date1 = 0;
			long l_date2 = 0;
			try {
				l_date1 = sdf.parse(time1).getTime();
				l_date2 = sdf.parse(time2).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Whole days, positive when time2 is later. Integer division truncates, so any span
			// shorter than 24 hours counts as 0. If a parse fails, that value stays 0 and the
			// difference is taken from the epoch.
			int day = (int) ((l_date2 - l_date1) / (24 * 60 * 60 * 1000));
			return day;
		}
		
		/***
		 * 两个日期相差的毫秒数
		 * @param time1 yyyy-MM-dd
		 * @param time2 yyyy-MM-dd
		 * @return
		 */
		public static long getMintDivider(String time1,String time2){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			long l_date1 = 0;
			long l_date2 = 0;
			try {
				l_date1 = sdf.parse(time1).getTime();
				l_date2 = sdf.parse(time2).getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// The result is in milliseconds, with the same epoch-0 fallback on a parse failure.
			return l_date2 - l_date1;
		}
		
		/***
		 * 给传来的时间整数化
		 * 参数 Calendar 当前时间
		 * 返回整数后的string型日历 yyyyMMdd
		 */
		public static String getTime(Calendar calendar){

			int year=calendar.get(Calendar.YEAR);
			int month=calendar.get(Calendar.MONTH)+1;
			int day=calendar.get(Calendar.DAY_OF_MONTH);

			StringBuilder sbTime=new StringBuilder();
			sbTime.append(year);
			// Month and day are padded to two digits, so a four-digit year always yields 8
			// characters: the fifth day of the third month ends in "0305".
			if(month<10){
				sbTime.append("0"+month);
			}else{
				sbTime.append(month);
			}
			if(day<10){
				sbTime.append("0"+day);
			}else{
				sbTime.append(day);
			}
			return sbTime.toString();
		}

		/***
		 * 设定发送小时与当前小时之差（毫秒）
		 */
		public static long getAddTime(Context context){
			
			//获取当前时间
			Calendar calendar=Calendar.getInstance();
			int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
			// Only the hour before the first ":" is used; minutes are ignored. A send hour of 20
			// at hour 18 gives 2*3,600,000 = 7,200,000 ms, and the result is negative once the
			// hour has passed. The largest magnitude, 23 hours, is 82,800,000, which fits the int
			// arithmetic.
			String[] times = SharedPreUtil.getInstance(context).getSendTime().split(":");
			int setHour = 0;
			if(times.length > 0){
				// Integer.valueOf throws NumberFormatException if the hour part is not numeric.
				setHour = Integer.valueOf(times[0]);
			}
			long time = (setHour-nowHour)*60*60*1000;
			return time;
		}
		/**
		 * 年月日 + 时间
		 */
		public static String addTime(String date,String time){
			StringBuilder sb = new StringBuilder();
			sb.append(date);
			// Expects date as yyyy-MM-dd and time as HH:mm, and appends ":00" for seconds. It
			// returns null if the combined string does not parse.
			sb.append(" "+time+":00");
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 转换时间格式
			String gettime = null;
			try {
				Date d = format.parse(sb.toString());
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				gettime = format.format(c.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return gettime;
		}
		
		/**
		 * 加时间
		 */
		public static String addHour(String time,int hour){
			StringBuilder sb = new StringBuilder();
			sb.append(time);
			// time holds a date only, so the count starts from midnight. Calendar rolls over days:
			// adding 30 hours gives the next day at 06:00:00.
			sb.append(" 00:00:00");
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// 转换时间格式
			String gettime = null;
			try {
				Date d = format.parse(sb.toString());
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				c.add(Calendar.HOUR, hour);
				gettime = format.format(c.getTime());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return gettime;
		}
		
		public static Date addDays(Date date, int days) {
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			// Negative days move backward. Calendar carries the result across month and year
			// boundaries.
			cd.add(Calendar.DATE, days);

			return cd.getTime();
		}
}
