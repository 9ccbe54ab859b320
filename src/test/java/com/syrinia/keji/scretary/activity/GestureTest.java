/*
 * Exercises the gesture lock by dispatching touch strokes onto the 3×3 grid of GestrueActivity.
 * draw() builds the screen from an intent and checks its prompt, then strokes the pattern and
 * returns the intent the screen started next. The test chains these intents through setting,
 * confirming and unlocking. Each step's prompt and the next screen show whether the app accepted
 * the stroke.
 */
package com.syrinia.keji.scretary.activity;

import static com.syrinia.keji.scretary.AppTestSupport.await;
import static com.syrinia.keji.scretary.AppTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;

/** The gesture lock: set by drawing twice on the 3×3 points, then asked for at the next start. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	/** Draws the pattern (points 1–9, left to right, top to bottom) and returns the screen started next. */
	private static Intent draw(Intent gestureIntent, String expectedPrompt, int... pattern) {
		GestrueActivity gesture = Robolectric.buildActivity(GestrueActivity.class, gestureIntent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expectedPrompt, ((TextView) gesture.findViewById(R.id.show_set_info)).getText().toString());
		View nine = ((ViewGroup) gesture.findViewById(R.id.nine_con)).getChildAt(0);
		// The points are laid out in a square of this side, centred in the view, so the
		// coordinates below use the shorter dimension.
		float side = Math.min(nine.getWidth(), nine.getHeight());
		assertTrue(side > 0);
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < pattern.length; i++) {
			int p = pattern[i] - 1;
			// Centre of the point's cell. Column is p % 3 and row is p / 3, each cell is side / 3
			// wide, and side / 6 reaches its middle. For example, in a 300×400 view with side 300,
			// point 6 (p = 5) sits at column 2, row 1. That gives x = 0 + 200 + 50 = 250 and y =
			// 50 + 100 + 50 = 200.
			float x = (nine.getWidth() - side) / 2 + side / 3 * (p % 3) + side / 6;
			float y = (nine.getHeight() - side) / 2 + side / 3 * (p / 3) + side / 6;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			// All events share one down time and are spaced 50 ms apart, so they form one
			// continuous stroke.
			nine.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50, action, x, y, 0));
			if (i == pattern.length - 1) {
				nine.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50 + 10, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
		// Every drawing, right or wrong, finishes the screen; the result is read from what it
		// starts next.
		assertTrue(gesture.isFinishing());
		return nextStarted(gesture);
	}

	private static void assertGesture(Intent next, String msg) {
		assertEquals(GestrueActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(msg, next.getStringExtra("msg"));
	}

	@Test
	public void setTwiceThenTheNextStartAsksForIt() {
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> welcome.findViewById(R.id.lo_login) != null);
		SharedPreUtil prefs = SharedPreUtil.getInstance(welcome);
		prefs.setLogin(true);

		// the login dialog's 确认 opens the gesture screen
		Intent next = draw(new Intent(welcome, GestrueActivity.class), "请输入手势密码", 1, 2, 3, 6);
		assertGesture(next, "请再次绘制手势密码");
		// A different second drawing is rejected with a new prompt, and the lock stays off until
		// both drawings match.
		next = draw(next, "请再次绘制手势密码", 1, 4, 7);
		assertGesture(next, "两次绘制的手势密码不一致,请再次绘制");
		assertFalse(prefs.isGuesture());
		next = draw(next, "两次绘制的手势密码不一致,请再次绘制", 1, 2, 3, 6);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(prefs.isGuesture());

		// With the login flag and the lock set, a new welcome screen finishes on its own and hands
		// over to the gesture screen.
		WelcomActivity again = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		await(() -> again.isFinishing());
		next = nextStarted(again);
		next = draw(next, "请输入手势密码", 7, 8, 9);
		assertGesture(next, "手势密码错误,请重新输入");
		next = draw(next, "手势密码错误,请重新输入", 1, 2, 3, 6);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}
}
