/*
 * Registers a user in the live database and follows it through login, refer lookup, id lookup and
 * profile read. After each of these calls the test checks that UserDao's shared static connection
 * has been closed. A second test expects regist to return 0 when jdbc.url points at a closed port.
 */
package com.syrinia.keji.scretary.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syrinia.keji.scretary.beans.RegistBean;
import com.syrinia.keji.scretary.beans.UserBean;

// Against the MariaDB that .ci/run starts (pom: jdbc.url, jdbc.user, jdbc.pass).
@RunWith(RobolectricTestRunner.class)
public class UserDaoTest {

	@Test
	public void registeredUserLogsInWithItsPasswordAndIsFoundByPhone() throws Exception {
		RegistBean registBean = new RegistBean();
		// nanoTime gives each run a phone that is not stored yet.
		registBean.phone = "138" + System.nanoTime();
		registBean.pass = "abc123";
		registBean.refer = "13900000001";
		assertEquals(1, UserDao.regist(registBean));
		assertTrue(UserDao.con.isClosed());

		// each lookup closes its connection when it finds the row too
		assertEquals("13900000001", UserDao.ifExistUser(registBean.phone, "abc123"));
		assertTrue(UserDao.con.isClosed());
		// On a wrong password ifExistUser gives null; on the right one it gives the refer phone.
		assertNull(UserDao.ifExistUser(registBean.phone, "wrong"));

		RegistBean found = UserDao.ifExistRefer(registBean.phone);
		assertEquals("13900000001", found.refer);
		assertTrue(UserDao.con.isClosed());
		assertNotNull(found.id);
		// searchReferId by phone gives the same id that ifExistRefer returned.
		assertEquals(found.id, UserDao.searchReferId(registBean.phone));
		assertTrue(UserDao.con.isClosed());

		UserBean userBean = UserDao.getUserMsg(registBean.phone);
		assertTrue(UserDao.con.isClosed());
		assertEquals(found.id, userBean.id);
		// getUserMsg fills name with the registered phone.
		assertEquals(registBean.phone, userBean.name);
	}

	@Test
	public void registWithTheDatabaseDownGivesZero() {
		String url = System.getProperty("jdbc.url");
		System.setProperty("jdbc.url", "jdbc:mysql://127.0.0.1:1/stkj");
		try {
			assertEquals(0, UserDao.regist(new RegistBean()));
		} finally {
			System.setProperty("jdbc.url", url);
		}
	}
}
