/*
 * Draws a vertical picker: the current item's text in black between two blue lines at the view's
 * centre, neighbouring items in gray above and below, and an optional label at the right. The
 * adapter supplies text by index. onMeasure sizes the view from the widest item and the visible
 * count. onDraw lays out rows from currentItem and the drag offset. onTouchEvent turns drags and
 * taps into single steps through canMove and move, then resets the offset once the finger lifts.
 */
package com.syrinia.keji.scretary.ui.timeWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 滚轮选择器：中间一行是当前条目，上下各显示几条邻近条目；上下拖动换条目，点上/下方条目移一格。
 * TEXT_SIZE 是字号（像素），在弹出滚轮前由界面按 wheel_text_size 设置。
 */
public class WheelView extends View {

	/**
	 * Static, so one value serves every instance whose getTextSize is not overridden; a change
	 * shows only after that view's next measure and draw.
	 */
	public static int TEXT_SIZE = 30;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = 5;
	private String label;
	private boolean isCyclic = false;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Vertical drag in pixels not yet turned into whole steps. During a drag it stays within about
	 * half a row either way, and it returns to 0 on release.
	 */
	private float scrollOffset = 0;
	/**
	 * lastY is the previous touch position, used to compute each move's delta; downY is where the
	 * finger went down, used to tell a tap from a drag.
	 */
	private float lastY, downY;
	/**
	 * The platform's distance a finger may travel and still count as a tap.
	 */
	private final int touchSlop;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** 本类条目的字号 */
	protected int getTextSize() {
		return TEXT_SIZE;
	}

	/** 左右留白 */
	protected int getItemPadding() {
		return 10;
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 越界时：循环滚轮取模，否则不变。
	 */
	public void setCurrentItem(int index) {
		// With no items there is nothing to select, and the modulo below would divide by zero.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// The double modulo keeps negative indexes in range: with 5 items, -1 gives ((-1 % 5)
			// + 5) % 5 = 4, and 7 gives 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			currentItem = index;
			invalidate();
		}
	}

	private int getItemHeight() {
		// Each row is twice the text size, so the default 30 px text gives 60 px rows, and five
		// visible rows need 300 px.
		return getTextSize() * 2;
	}

	private float getLabelWidth() {
		paint.setTextSize(getTextSize());
		return label != null ? paint.measureText(label) + getItemPadding() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(getTextSize());
		// The measured width starts at that of two digits, so it never falls below that even when
		// the adapter is empty.
		float maxText = paint.measureText("00");
		if (adapter != null) {
			for (int i = 0; i < adapter.getItemsCount(); i++) {
				String s = adapter.getItem(i);
				if (s != null) {
					maxText = Math.max(maxText, paint.measureText(s));
				}
			}
		}
		// For example, a widest item of 50 px with no label and 10 px padding asks for 50 + 0 + 20
		// = 70 px; resolveSize then applies the parent's constraint.
		int width = (int) (maxText + getLabelWidth() + getItemPadding() * 2);
		int height = getItemHeight() * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		float labelWidth = getLabelWidth();
		// Items are centred in the width left over once the label is taken off.
		float textCenterX = (getWidth() - labelWidth) / 2f;

		paint.setColor(Color.parseColor("#3399ff"));
		paint.setStrokeWidth(2);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);

		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		paint.setTextSize(getTextSize());
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Ascent is negative, so this is the shift from a row's centre to its baseline that
		// centres the text vertically on y.
		float baseline = -(fm.ascent + fm.descent) / 2f;
		// One extra row on each side beyond the visible half means a row entering during a drag is
		// already drawn; with 5 visible rows, i runs from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset;
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, textCenterX - paint.measureText(text) / 2f, y + baseline, paint);
		}
		if (label != null) {
			paint.setColor(Color.BLACK);
			canvas.drawText(label, getWidth() - labelWidth, centerY + baseline, paint);
		}
	}

	/**
	 * A cyclic wheel with items can always step; any other wheel can step only while the target
	 * stays inside 0..count-1.
	 */
	private boolean canMove(int step) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int next = currentItem + step;
		return isCyclic || (next >= 0 && next < adapter.getItemsCount());
	}

	private void move(int step) {
		// Callers check canMove first, which ensures count is above zero; the wrap matters only
		// for cyclic wheels.
		int count = adapter.getItemsCount();
		currentItem = (((currentItem + step) % count) + count) % count;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		float y = event.getY();
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			downY = y;
			if (getParent() != null) {
				// Keeps a scrolling parent from taking the drag away from the wheel.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += y - lastY;
			lastY = y;
			// 手指下移显示前面的条目，上移显示后面的条目
			while (scrollOffset > itemHeight / 2f) {
				// Each time the drag passes half a row, the wheel steps once and pulls the offset
				// back by a row. With 60 px rows, a 70 px downward drag becomes one step back with
				// 10 px left over. At the end of a non-cyclic wheel the offset is zeroed, so the
				// rows stop at the edge.
				if (!canMove(-1)) {
					scrollOffset = 0;
					break;
				}
				move(-1);
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f) {
				if (!canMove(1)) {
					scrollOffset = 0;
					break;
				}
				move(1);
				scrollOffset += itemHeight;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release within touchSlop of the down point is a tap. A tap above the centre band
			// steps back one item, and a tap below it steps forward one. CANCEL only resets the
			// offset.
			if (event.getAction() == MotionEvent.ACTION_UP
					&& Math.abs(y - downY) < touchSlop) {
				float centerY = getHeight() / 2f;
				if (y < centerY - itemHeight / 2f && canMove(-1)) {
					move(-1);
				} else if (y > centerY + itemHeight / 2f && canMove(1)) {
					move(1);
				}
			}
			// After every gesture the rows settle exactly on an item.
			scrollOffset = 0;
			break;
		}
		invalidate();
		// Consuming every event, DOWN included, keeps the rest of the gesture coming to this view.
		return true;
	}
}
