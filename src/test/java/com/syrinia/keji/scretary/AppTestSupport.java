package com.syrinia.keji.scretary;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syrinia.keji.scretary.apiserver.ApiStandIn;
import com.syrinia.keji.scretary.core.Config;

/** Test helpers: the API stand-in on a free port, and waiting for the app's worker threads. */
public class AppTestSupport {

	/**
	 * Also drops what a test before left in the app's statics, as a new start of the app would: the
	 * DBHelper on that test's app folder, and ToastUtil's toast (made again here, as WelcomActivity does).
	 */
	public static ApiStandIn startServer() throws Exception {
		// Clears the previous test's database helper and toast before this test's app folder is
		// used.
		com.syrinia.keji.scretary.dao.DbTestSupport.resetDbHelper();
		com.syrinia.keji.scretary.control.uiutil.ToastUtil.initToast(org.robolectric.RuntimeEnvironment.getApplication());
		// Port 0 lets the system pick a free port; getPort gives the one chosen.
		ApiStandIn server = ApiStandIn.start(0, ApiStandIn.DEFAULT_DATA);
		// Every service call in the app builds its URLs from this, so it has to be set before any
		// screen starts.
		Config.ApiServer = "http://127.0.0.1:" + server.getPort();
		return server;
	}

	/** Runs the main looper (and its delayed messages) until the condition holds, at most 10 s. */
	public static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs what is queued now, then advances the clock 100 ms so posted delays such as a
			// splash timer fire too.
			ShadowLooper.idleMainLooper();
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				// About 10 s of wall time; the faked looper clock does not count toward it.
				throw new AssertionError("condition not met in time");
			}
			try {
				// Gives worker threads real time to finish between checks.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the AsyncTasks started so far (AsyncTask runs them one after another) and their answers. */
	public static void awaitTasks() throws Exception {
		// An empty task on the serial executor. get returns only after every task queued before it
		// has finished its background work.
		new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}
		}.execute().get();
		// Then runs their onPostExecute, which was posted to the main looper.
		ShadowLooper.idleMainLooper();
	}

	/** The next activity the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The text of the latest toast (ToastUtil shows its own text view), or null. */
	public static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		if (t == null) {
			return null;
		}
		if (t.getView() != null) {
			String s = texts(t.getView());
			// texts ends every line with a newline; the last one is dropped so a one-line toast
			// compares equal to its text.
			return s.endsWith("\n") ? s.substring(0, s.length() - 1) : s;
		}
		return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
	}

	/** All texts shown under a view, one a line. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// A hidden or gone view hides its whole subtree too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			CharSequence h = ((TextView) view).getHint();
			// The hint is shown in brackets, and only when the field is empty, matching what the
			// screen displays.
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			} else if (h != null && h.length() > 0) {
				sb.append('[').append(h).append("]\n");
			}
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
