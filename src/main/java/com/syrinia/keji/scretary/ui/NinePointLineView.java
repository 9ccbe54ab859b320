/*
 * Draws a 3×3 grid of circles and records, in order, the ones the finger passes over. On release
 * the indices become a digit string, 1 at top-left to 9 at bottom-right, which is handed to
 * onPatternDone. That method reads the stored pattern and flags, decides whether this draw is a
 * check, a first setup draw or a confirming draw, writes the new flags, and leaves by opening
 * either MainActivity or a fresh GestrueActivity. onSizeChanged fills points and radius, and both
 * onDraw and hit depend on them.
 */
package com.syrinia.keji.scretary.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.syrinia.keji.scretary.activity.GestrueActivity;
import com.syrinia.keji.scretary.activity.MainActivity;
import com.syrinia.keji.scretary.control.comutil.SharedPreUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码。点按 1–9 编号，连成的数字串即手势密码，存于 SharedPreferences "GUE_PWD"：
 * PWD 手势串，IS_SET_FIRST 已画过第一次，IS_SET_SECOND 已确认，SECOND_ERROR 上次不一致。
 * 未启用手势或未确认时为设置：第一次画→记下并要求再画一次，第二次一致→启用并进入主页，
 * 不一致→提示再画；已启用且已确认时为校验：一致进入主页，不一致提示重画。
 * 提示通过带 "msg" 的 GestrueActivity 重新打开显示。
 */
public class NinePointLineView extends View {

	public static final String GUE_PWD = "GUE_PWD";
	/**
	 * Centre x and y of each circle, indexed 0–8 row by row; these are all zero until the first
	 * layout.
	 */
	private final float[][] points = new float[9][2];
	/**
	 * Circle indices in the order they were touched, each index at most once.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private float radius;
	private float curX, curY;
	private boolean drawing = false;
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NinePointLineView(Context context) {
		super(context);
		circlePaint.setStyle(Paint.Style.STROKE);
		circlePaint.setStrokeWidth(4);
		linePaint.setColor(Color.parseColor("#3399ff"));
		linePaint.setStrokeWidth(10);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int side = w;
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && h > 0) {
			side = Math.min(w, h);
		}
		// The width is kept as offered, and the height becomes the smaller of the two. Example: a
		// 900 wide, 1200 high spec measures 900×900, and an UNSPECIFIED height also gives 900.
		setMeasuredDimension(w, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		float side = Math.min(w, h);
		// Example: a 900×900 view gives a cell of 300, centres at 150, 450 and 750 on both axes,
		// and a radius of 90.
		float cell = side / 3;
		float left = (w - side) / 2;
		float top = (h - side) / 2;
		for (int i = 0; i < 9; i++) {
			points[i][0] = left + cell * (i % 3) + cell / 2;
			points[i][1] = top + cell * (i / 3) + cell / 2;
		}
		radius = cell * 0.3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 1; i < selected.size(); i++) {
			float[] a = points[selected.get(i - 1)];
			float[] b = points[selected.get(i)];
			canvas.drawLine(a[0], a[1], b[0], b[1], linePaint);
		}
		if (drawing && selected.size() > 0) {
			float[] last = points[selected.get(selected.size() - 1)];
			canvas.drawLine(last[0], last[1], curX, curY, linePaint);
		}
		// Circles are drawn after the lines so they sit on top; a selected circle also gets a
		// filled dot one third of its radius.
		for (int i = 0; i < 9; i++) {
			boolean on = selected.contains(i);
			circlePaint.setColor(on ? Color.parseColor("#3399ff") : Color.GRAY);
			canvas.drawCircle(points[i][0], points[i][1], radius, circlePaint);
			if (on) {
				canvas.drawCircle(points[i][0], points[i][1], radius / 3, linePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		curX = event.getX();
		curY = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			selected.clear();
			drawing = true;
			hit(curX, curY);
			break;
		case MotionEvent.ACTION_MOVE:
			hit(curX, curY);
			break;
		case MotionEvent.ACTION_UP:
			drawing = false;
			if (selected.size() > 0) {
				StringBuilder pwd = new StringBuilder();
				for (int i : selected) {
					// Indices 0–8 become digits 1–9, so touching top-left, centre and bottom-right
					// in that order gives "159".
					pwd.append(i + 1);
				}
				onPatternDone(pwd.toString());
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			drawing = false;
			selected.clear();
			break;
		}
		invalidate();
		return true;
	}

	private void hit(float x, float y) {
		for (int i = 0; i < 9; i++) {
			float dx = x - points[i][0];
			float dy = y - points[i][1];
			// The test uses squared distances to avoid a square root: with radius 90, the finger
			// must come within 90 px of a centre. A circle lying between two touched circles is
			// not added unless the finger itself reaches it.
			if (dx * dx + dy * dy <= radius * radius && !selected.contains(i)) {
				selected.add(i);
			}
		}
	}

	/**
	 * 一次手势画完后的设置或校验。
	 */
	public void onPatternDone(String pwd) {
		Context context = getContext();
		SharedPreferences shareDate = context.getSharedPreferences(GUE_PWD,
				Activity.MODE_PRIVATE);
		boolean isSetFirst = shareDate.getBoolean("IS_SET_FIRST", false);
		boolean isSetSecond = shareDate.getBoolean("IS_SET_SECOND", false);
		boolean inUse = SharedPreUtil.getInstance(context).isGuesture();
		String saved = shareDate.getString("PWD", "");
		// A check happens only when the pattern is both confirmed and switched on in
		// SharedPreUtil.
		if (isSetSecond && inUse) {
			// 校验
			if (pwd.equals(saved)) {
				shareDate.edit().putBoolean("SECOND_ERROR", false).commit();
				toMain(context);
			} else {
				shareDate.edit().putBoolean("SECOND_ERROR", true).commit();
				restart(context, "手势密码错误,请重新输入");
			}
		} else if (!isSetFirst || isSetSecond) {
			// 第一次绘制
			shareDate.edit().putString("PWD", pwd).putBoolean("IS_SET_FIRST", true)
					.putBoolean("IS_SET_SECOND", false)
					.putBoolean("SECOND_ERROR", false).commit();
			// This branch also covers a confirmed pattern whose use is switched off: drawing again
			// restarts setup and replaces the stored pattern.
			restart(context, "请再次绘制手势密码");
		} else if (pwd.equals(saved)) {
			// 确认一致
			shareDate.edit().putBoolean("IS_SET_SECOND", true)
					.putBoolean("SECOND_ERROR", false).commit();
			SharedPreUtil.getInstance(context).setGuesture(true);
			toMain(context);
		} else {
			// On a mismatch, PWD keeps the first draw and IS_SET_FIRST stays set, so the next draw
			// is compared with it again.
			shareDate.edit().putBoolean("SECOND_ERROR", true).commit();
			restart(context, "两次绘制的手势密码不一致,请再次绘制");
		}
	}

	private void toMain(Context context) {
		context.startActivity(new Intent(context, MainActivity.class));
		// Finishing the host Activity keeps the gesture screen out of the back stack.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void restart(Context context, String msg) {
		Intent intent = new Intent(context, GestrueActivity.class);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
