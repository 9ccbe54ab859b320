/*
 * Runs MoneyDao against the live database named by the jdbc.url system property. One test writes a
 * row, then reads it back by parent id and date, by grandparent id and date, and maps the parent
 * id to the grandparent id. The other points the URL at a closed port and expects insert to return
 * 0.
 */
package com.syrinia.keji.scretary.jdbc;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.syrinia.keji.scretary.beans.MoneyBean;

// Against the MariaDB that .ci/run starts (pom: jdbc.url, jdbc.user, jdbc.pass).
@RunWith(RobolectricTestRunner.class)
public class MoneyDaoTest {

	@Test
	public void insertedRowIsReadBackByParentAndGrandparent() throws Exception {
		// nanoTime makes sid, pid and fid new for each run, so rows left by earlier runs don't
		// match the lookups.
		String run = String.valueOf(System.nanoTime());
		MoneyBean moneyBean = new MoneyBean();
		moneyBean.sid = "s" + run;
		moneyBean.pid = "p" + run;
		moneyBean.fid = "f" + run;
		moneyBean.phone = "13800000002";
		moneyBean.setTipsDate(new SimpleDateFormat("yyyy-MM-dd").parse("2024-05-01"));
		assertEquals(1, MoneyDao.insert(moneyBean));

		ArrayList<MoneyBean> first = MoneyDao.getFirstMsg("p" + run, "2024-05-01");
		assertEquals(1, first.size());
		assertEquals("s" + run, first.get(0).sid);
		assertEquals("13800000002", first.get(0).phone);
		assertEquals("2024-05-01", new SimpleDateFormat("yyyy-MM-dd").format(first.get(0).getTipsDate()));

		ArrayList<MoneyBean> second = MoneyDao.getSecondMsg("f" + run, "2024-05-01");
		assertEquals(1, second.size());
		assertEquals("s" + run, second.get(0).sid);
		// The same fid on another day gives nothing, so the date is part of the lookup.
		assertEquals(0, MoneyDao.getSecondMsg("f" + run, "2024-05-02").size());

		assertEquals("f" + run, MoneyDao.getFidByPid("p" + run));
	}

	@Test
	public void insertWithTheDatabaseDownGivesZero() {
		String url = System.getProperty("jdbc.url");
		System.setProperty("jdbc.url", "jdbc:mysql://127.0.0.1:1/stkj");
		try {
			assertEquals(0, MoneyDao.insert(new MoneyBean()));
		} finally {
			// Puts the real URL back in finally, so later tests still reach the database.
			System.setProperty("jdbc.url", url);
		}
	}
}
