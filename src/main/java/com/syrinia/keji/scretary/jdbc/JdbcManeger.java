/*
 * Opens a direct JDBC connection using the driver class and connection settings from Config; each
 * setting can be overridden by a system property.
 */
package com.syrinia.keji.scretary.jdbc;

import com.syrinia.keji.scretary.core.Config;

import java.sql.Connection;
import java.sql.DriverManager;

public class JdbcManeger {

	private static JdbcManeger jdbcManeger;

	private JdbcManeger() {
	}

	public static JdbcManeger getInstance() {
		if (jdbcManeger == null) {
			jdbcManeger = new JdbcManeger();
		}
		return jdbcManeger;
	}

	// 连接地址、用户名、密码可由系统属性 jdbc.url、jdbc.user、jdbc.pass 指定, 未指定时用 Config 的值
	public static Connection getConnection() {
		// Any failure, from loading the driver to connecting, is printed and turned into a null
		// return, so callers must check for null.
		try {
			Class.forName(Config.DriverName);
			return DriverManager.getConnection(System.getProperty("jdbc.url", Config.DriverUrl),
					System.getProperty("jdbc.user", Config.DriverUser),
					System.getProperty("jdbc.pass", Config.DriverPass));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
