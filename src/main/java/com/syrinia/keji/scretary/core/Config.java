/*
 * Constants shared across the app: remote database and server settings, the SQLite table names
 * that DBHelper creates, and label arrays for festivals, follow-up visits and message categories.
 */
package com.syrinia.keji.scretary.core;

public class Config {

	public static final String DriverPass = "YOUR_DB_PASSWORD";
	// 数据库用户名
	public static final String DriverUser = "root";
	// 这是连接的URL
	public static final String DriverUrl = "jdbc:mysql://192.168.1.120:3306/stkj?characterEncoding=UTF8";
	// 这是连接Mysql的驱动,必须添加
	public static final String DriverName = "com.mysql.jdbc.Driver";

	public static final String Host = "203.0.113.10";
	public static final int SocketPort = 8080;
	// 是否为测试环境
	public static final boolean IS_DEBUG = true;
	// 接口访问路径
	public static String ApiServer = "http://203.0.113.20:8989";

	// 表戒家族
	public static final String Group = "mygroup";
	// 表他的喜好
	public static final String Like = "mylike";
	// 表他的星群
	public static final String Userinfo = "userinfo";
	// 表我的记录
	public static final String Recorder = "myrecorder";
	// 表智能关怀短信
	public static final String CareSms = "careresms";
	/**
	 * Name of the table for messages being sent; onUpgrade checks for this table through this
	 * constant and creates it when it is absent.
	 */
	public static final String SmsSendIng = "SmsSendIng";
	// 表智能关怀短信记录
	public static final String CareRecorder = "carerecorder";
	// 表记录明细
	public static final String PerpoleDetail = "peopledetail";
	//表人脉灵犀
	public static final String WorkTag = "worktag";
	// 表我的节日
	public static final String SelfdomFestival = "selffestival";
	// 表公共节日
	public static final String PublicFestival = "publicfestival";
	// 表他的回访
	public static final String ReturnFestival = "returnfestival";
	// 表记录遗忘
	public static final String Forget = "forget";
	// 表记录节日设定
	public static final String Festival = "festival";
	// 表星群联系时间
	public static final String Peoplecaredate = "peoplecaredate";
	// 我的收藏
	public static final String Favorite = "favorite";
	
	/**
	 * Parallel with chineseMonth and chineseDay by index: entry 1 pairs with month "01" and day
	 * "14", and entry 5 pairs with "01" and "04".
	 */
	public static final String []chineseFestival = new String[] { "春节", "元宵节",
			"端午节", "中秋节", "元旦节", "立春", "立夏", "立秋", "立冬" };

	/**
	 * 阴历日期 设置节日时使用
	 */
	public static final String[] chineseMonth = new String[] { "01", "01", "05",
			"08", "12", "01", "04", "08", "11" };

	/**
	 * Must keep the same length as chineseFestival and chineseMonth, which is nine, or lookups by
	 * index go out of range.
	 */
	public static final String[] chineseDay = new String[] { "00", "14", "04",
			"14", "00", "04", "06", "06", "06" };

	/**
	 * Not final, so code elsewhere can change it at runtime.
	 */
	public static int startYear = 2014;

	/**
	 * 分类
	 */
	public static final String[] returnFestival = new String[] { "交易后次日回访",
			"交易后月度回访", "交易后半年回访", "交易后每周年回访" };

	/**
	 * The same two strings are passed to BasicImpl.update in DBHelper.onUpgrade.
	 */
	public static final String[] meetFestival = new String[] { "认识100天问候",
			"认识周年纪念日问候" };

	public static final String[] matterType = new String[] { "今日关怀",
			"幽默笑话", "职场感悟", "健康养生", "婴幼亲子", "周末问候", "生日祝福" };
	
	public static final String[] matterCode = new String[] { "1","2", "3"};
}
