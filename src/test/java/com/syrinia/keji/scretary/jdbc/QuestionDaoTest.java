/*
 * Stores a question through QuestionDao.upQuestion in the live database and reads it back by phone
 * with plain JDBC; a second test points jdbc.url at a closed port and expects 0.
 */
package com.syrinia.keji.scretary.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syrinia.keji.scretary.model.input.QuestionBean;

// Against the MariaDB that .ci/run starts (pom: jdbc.url, jdbc.user, jdbc.pass).
@RunWith(RobolectricTestRunner.class)
public class QuestionDaoTest {

	@Test
	public void upQuestionStoresPhoneContentAndTime() throws Exception {
		QuestionBean questionBean = new QuestionBean();
		// A phone built from nanoTime, so the read-back finds only this run's row.
		questionBean.phone = "138" + System.nanoTime();
		questionBean.content = "短信发不出去";
		assertEquals(1, QuestionDao.upQuestion(questionBean));

		Connection con = JdbcManeger.getConnection();
		PreparedStatement st = con.prepareStatement("select q_content,q_time from question where q_phone=?");
		st.setString(1, questionBean.phone);
		ResultSet rs = st.executeQuery();
		assertTrue(rs.next());
		assertEquals("短信发不出去", rs.getString("q_content"));
		// The bean sets no time, yet q_time is expected to be filled in on insert.
		assertNotNull(rs.getTimestamp("q_time"));
		con.close();
	}

	@Test
	public void upQuestionWithTheDatabaseDownGivesZero() {
		String url = System.getProperty("jdbc.url");
		System.setProperty("jdbc.url", "jdbc:mysql://127.0.0.1:1/stkj");
		try {
			assertEquals(0, QuestionDao.upQuestion(new QuestionBean()));
		} finally {
			// Restores the URL even when the assertion fails.
			System.setProperty("jdbc.url", url);
		}
	}
}
