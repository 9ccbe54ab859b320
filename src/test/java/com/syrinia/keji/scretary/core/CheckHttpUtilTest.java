/*
 * Checks CheckHttpUtil against a network state set on Robolectric's ConnectivityManager shadow.
 * With no active network both checks return false and checkhttp shows a toast. A connected mobile
 * network makes both checks true, and checkhttp then shows nothing.
 */
package com.syrinia.keji.scretary.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckHttpUtilTest {

	/**
	 * Built per test instance, since JUnit creates a new instance for each test.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private void setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null leaves the device without an active network.
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	@Test
	public void offlineIsReportedAndTheUserIsTold() {
		setNetwork(null);
		assertFalse(CheckHttpUtil.is_wifi(activity));
		assertFalse(CheckHttpUtil.ischeckhttp(activity));
		CheckHttpUtil.checkhttp(activity);
		assertEquals("您的网络不可用,请检查网络连接...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aConnectedMobileNetworkCountsAsOnline() {
		// A connected, available network of type TYPE_MOBILE with subtype 0.
		setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(CheckHttpUtil.is_wifi(activity));
		assertTrue(CheckHttpUtil.ischeckhttp(activity));
		CheckHttpUtil.checkhttp(activity);
		// No toast at all is expected when online.
		assertNull(ShadowToast.getLatestToast());
	}
}
