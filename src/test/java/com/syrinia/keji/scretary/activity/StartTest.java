package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.EditText;

import com.syrinia.keji.scretary.AppTestSupport;
import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.dao.DBHelper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private ApiStandIn server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void launcherSeedsFirstRunDataAndShowsLogin() {
		ActivityController<WelcomActivity> c = Robolectric.buildActivity(WelcomActivity.class).setup();
		WelcomActivity welcome = c.get();
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		Cursor cursor = DBHelper.getInstance(welcome).getDb().rawQuery("select count(*) from festival", null);
		cursor.moveToFirst();
		assertTrue(cursor.getInt(0) > 0);
		cursor.close();
		assertNotNull(welcome.findViewById(R.id.lo_user_et));
	}
}
