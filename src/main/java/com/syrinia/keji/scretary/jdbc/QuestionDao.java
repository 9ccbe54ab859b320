/*
 * Inserts a user question into the question table over JDBC, using a connection from JdbcManeger
 * that is closed after the insert.
 */
package com.syrinia.keji.scretary.jdbc;

import android.util.Log;

import com.syrinia.keji.scretary.control.comutil.LogUtil;
import com.syrinia.keji.scretary.model.input.QuestionBean;

import java.sql.Connection;
import java.sql.PreparedStatement;

public class QuestionDao {

	public static Connection con;
	private static QuestionDao jdbcDao;
	private static final String TAG = "jdbcDao";

	private QuestionDao() {
	}

	public static QuestionDao getInstance() {
		jdbcDao = new QuestionDao();
		return jdbcDao;
	}

	/**
	 * Returns the executeUpdate row count, normally 1, or 0 when any exception occurs, including a
	 * null connection.
	 */
	public static int upQuestion(QuestionBean questionBean) {
		int t = 0;
		JdbcManeger.getInstance();
		con = JdbcManeger.getConnection();
		try {
			String sql = "insert  into question(q_phone,q_content,q_time) value(?,?,?)";
			PreparedStatement pstmt = con.prepareStatement(sql);
			LogUtil.e(TAG, "phone:" + questionBean.phone);
			LogUtil.e(TAG, "q_content:" + questionBean.content);
			pstmt.setString(1, questionBean.phone);
			pstmt.setString(2, questionBean.content);
			// q_time is stamped from the device clock at call time, not taken from the bean.
			pstmt.setTimestamp(3, new java.sql.Timestamp(System.currentTimeMillis()));
			t = pstmt.executeUpdate();
			Log.e("---------------------ee", "t:"+t);
			pstmt.close();
			con.close();
		} catch (Exception e) {
			System.out.println("SQLException;" + e.getMessage());
		}
		return t;
	}
	
}
