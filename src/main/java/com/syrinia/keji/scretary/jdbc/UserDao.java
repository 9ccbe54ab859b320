/*
 * Runs queries and an insert against the user table over JDBC. It checks a login, looks up id and
 * u_refer by the phone stored in u_user, registers a user and loads profile fields. Each static
 * method fetches a connection from JdbcManeger into the shared con field, runs one prepared
 * statement and closes it. When nothing matched or an exception occurred, a method returns null or
 * 0.
 */
package com.syrinia.keji.scretary.jdbc;

import android.util.Log;

import com.syrinia.keji.scretary.beans.RegistBean;
import com.syrinia.keji.scretary.beans.UserBean;
import com.syrinia.keji.scretary.control.comutil.LogUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class UserDao {

	public static Connection con;
	private static UserDao jdbcDao;
	private static final String TAG = "jdbcDao";

	private UserDao() {
	}

	public static UserDao getInstance() {
		jdbcDao = new UserDao();
		return jdbcDao;
	}

	/**
	 * Matches both u_user and u_pass and returns u_refer of the first hit. A null result can mean
	 * no match, no connection, a SQLException, or a matching row whose u_refer is null.
	 */
	public static String ifExistUser(String userName, String userPass) {
		con = JdbcManeger.getConnection();
		String refer = null;
		if (con != null) {
			String sql = "select * from user where u_user=?and u_pass=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				LogUtil.e(TAG, "useruser:" + userName);
				st.setString(1, userName);
				st.setString(2, userPass);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					refer = rs.getString("u_refer");
				}
				rs.close();
				st.close();
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return refer;
	}

	/**
	 * Returns a RegistBean with only id and refer filled, taken from the first row whose u_user
	 * equals phone. Returns null if there is no such row or the query fails.
	 */
	public static RegistBean ifExistRefer(String phone) {
		con = JdbcManeger.getConnection();
		RegistBean registBean = null;
		if (con != null) {
			String sql = "select id,u_refer from user where u_user=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				LogUtil.e(TAG, "useruser:" + phone);
				st.setString(1, phone);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					registBean = new RegistBean();
					registBean.id = rs.getString("id");
					registBean.refer = rs.getString("u_refer");
				}
				rs.close();
				st.close();
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return registBean;
	}
	
	/**
	 * Same lookup as ifExistRefer, but it returns only the id string.
	 */
	public static String searchReferId(String phone) {
		con = JdbcManeger.getConnection();
		String pid = null;
		if (con != null) {
			String sql = "select id from user where u_user=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				LogUtil.e(TAG, "useruser:" + phone);
				st.setString(1, phone);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					pid = rs.getString("id");
				}
				rs.close();
				st.close();
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return pid;
	}

	/**
	 * Returns the inserted row count, or 0 if any exception occurs; a null connection also ends in
	 * the catch.
	 */
	public static int regist(RegistBean registBean) {
		int t = 0;
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		try {
			String sql = "insert  into user(u_user,u_pass,u_refer) value(?,?,?)";
			PreparedStatement pstmt = con.prepareStatement(sql);
			LogUtil.e(TAG, "phone:" + registBean.phone);
			LogUtil.e(TAG, "refer:" + registBean.refer);
			pstmt.setString(1, registBean.phone);
			pstmt.setString(2, registBean.pass);
			pstmt.setString(3, registBean.refer);
			t = pstmt.executeUpdate();
			Log.e("---------------------ee", "t:"+t);
			pstmt.close();
			con.close();
		} catch (Exception e) {
			System.out.println("SQLException;" + e.getMessage());
		}
		return t;
	}

	public static UserBean getUserMsg(String user) {
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		UserBean userBean = null;;
		if (con != null) {
			String sql = "select * from user where u_user=?";
			try {
				PreparedStatement st = con.prepareStatement(sql);
				st.setString(1, user);
				ResultSet rs = st.executeQuery();
				if (rs.next()) {
					userBean = new UserBean();
					userBean.id = rs.getString("id");
					// account comes from u_name and name from u_user, so name holds the same value
					// as the user argument.
					userBean.account = rs.getString("u_name");
					userBean.name = rs.getString("u_user");
					userBean.calls = rs.getString("u_nick");
				}
				rs.close();
				st.close();
				con.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userBean;
	}

}
