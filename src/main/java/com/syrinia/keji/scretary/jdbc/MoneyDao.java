/*
 * Reads and writes rows of the money table over JDBC. Each method takes a connection from
 * JdbcManeger, runs one prepared statement and closes the connection. insert stores a MoneyBean.
 * getFirstMsg and getSecondMsg select rows by p_id or f_id together with time, and map them
 * through read into a MoneyBean list. getFidByPid looks up a single f_id. All methods are static
 * and share the con and moneyBeans fields, so read relies on the caller resetting moneyBeans
 * first.
 */
package com.syrinia.keji.scretary.jdbc;

import android.util.Log;

import com.syrinia.keji.scretary.beans.MoneyBean;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MoneyDao {

	/**
	 * Overwritten with a fresh connection at the start of every method; public and shared by all
	 * of them.
	 */
	public static Connection con;
	private static MoneyDao jdbcDao;
	private static ArrayList<MoneyBean> moneyBeans;
	private static final String TAG = "jdbcDao";

	private MoneyDao() {
	}

	public static MoneyDao getInstance() {
		jdbcDao = new MoneyDao();
		return jdbcDao;
	}

	/**
	 * Returns the row count from executeUpdate, or 0 when any exception is thrown, including the
	 * one a null connection causes at prepareStatement.
	 */
	public static int insert(MoneyBean moneyBean) {
		int t = 0;
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		try {
			String sql = "insert  into money(s_id,f_id,p_id,time,phone) value(?,?,?,?,?)";
			PreparedStatement pstmt = con.prepareStatement(sql);
			pstmt.setString(1, moneyBean.sid);
			pstmt.setString(2, moneyBean.fid);
			pstmt.setString(3, moneyBean.pid);
			// Only the millisecond value of the bean's tips date is passed on, wrapped as
			// java.sql.Date.
			pstmt.setDate(4, new java.sql.Date(moneyBean.getTipsDate().getTime()));
			pstmt.setString(5, moneyBean.phone);
			t = pstmt.executeUpdate();
			Log.e("---------------------ee", "t:" + t);
			pstmt.close();
			con.close();
		} catch (Exception e) {
			System.out.println("SQLException;" + e.getMessage());
		}
		return t;
	}

	public static ArrayList<MoneyBean> getFirstMsg(String p_id, String time) {
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		// Reset before querying because read appends to this static list. The method returns an
		// empty list when the connection is null or the query fails.
		moneyBeans = new ArrayList<MoneyBean>();
		if (con != null) {
			String sql = "select * from money where p_id=? and time=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				st.setString(1, p_id);
				st.setString(2, time);
				read(st.executeQuery());
				st.close();
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return moneyBeans;
	}

	public static ArrayList<MoneyBean> getSecondMsg(String id, String time) {
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		moneyBeans = new ArrayList<MoneyBean>();
		if (con != null) {
			String sql = "select * from money where f_id=? and time=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				st.setString(1, id);
				st.setString(2, time);
				read(st.executeQuery());
				st.close();
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return moneyBeans;
	}
	
	/**
	 * Returns f_id of the first row whose p_id matches, or null when no row matches, the
	 * connection is null or a SQLException occurs.
	 */
	public static String getFidByPid(String id) {
		con = JdbcManeger.getConnection();
		String fid = null;
		if (con != null) {
			String sql = "select f_id from money where p_id=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				st.setString(1, id);
				ResultSet rs = st.executeQuery();
				if (rs.next()) fid = rs.getString("f_id");
				rs.close();
				st.close();
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return fid;
	}

	/**
	 * Appends one MoneyBean per row to the shared list and closes the result set.
	 */
	private static void read(ResultSet rs) throws SQLException {
		while (rs.next()) {
			MoneyBean moneyBean = new MoneyBean();
			moneyBean.sid = rs.getString("s_id");
			moneyBean.fid = rs.getString("f_id");
			moneyBean.pid = rs.getString("p_id");
			moneyBean.setTipsDate(rs.getDate("time"));
			moneyBean.phone = rs.getString("phone");
			moneyBeans.add(moneyBean);
		}
		rs.close();
	}
}
