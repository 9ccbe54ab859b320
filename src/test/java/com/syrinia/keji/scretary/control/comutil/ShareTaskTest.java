package com.syrinia.keji.scretary.control.comutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.syrinia.keji.scretary.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTaskTest {

	/** The share chooser of a screen: a platform picked is posted, and the share SDK's answer is shown. */
	@Test
	public void chooserPostsThePickedPlatformAndShowsTheResult() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new ShareTask(activity).execute();
		// The chooser appears only after the task has finished.
		AppTestSupport.awaitTasks();
		AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The chooser lists eight platforms.
		assertEquals(8, chooser.getListView().getCount());
		// The result toast is asserted right after the click with no wait, so the answer must be
		// shown before clickOnItem returns.
		shadowOf(chooser).clickOnItem(2);
		// the stand-in SDK shares nothing
		assertEquals("分享失败 : error code : 40000", ShadowToast.getTextOfLatestToast());
	}
}
