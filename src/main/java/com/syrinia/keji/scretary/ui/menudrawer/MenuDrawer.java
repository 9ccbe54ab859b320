/*
 * Wraps the Activity's layout in a FrameLayout with two children: a content container and a hidden
 * menu container 80% of the screen wide. They are added in that order, so the menu draws over the
 * content. openMenu and closeMenu only toggle the menu's visibility and the state field. The two
 * touch methods use that state to turn a touch beside the open menu into a close.
 */
package com.syrinia.keji.scretary.ui.menudrawer;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左侧滑出菜单。attach 把它设为 Activity 的内容视图：底层是内容，上层是菜单，
 * 两者都在 Activity 的视图树里，findViewById 仍能找到其中的控件。
 * 菜单只由 openMenu/closeMenu 开关；打开时点菜单外侧也会关闭。
 */
public class MenuDrawer extends FrameLayout {

	/** 菜单拖动整个窗口（本实现中菜单覆盖在内容上）。 */
	public static final int MENU_DRAG_WINDOW = 1;

	/** 不能用手势拖出菜单（本实现只有这一种）。 */
	public static final int TOUCH_MODE_NONE = 0;

	public static final int STATE_CLOSED = 0;
	public static final int STATE_OPENING = 4;
	public static final int STATE_OPEN = 8;

	private final FrameLayout mContentContainer;
	private final FrameLayout mMenuContainer;
	private int mDrawerState = STATE_CLOSED;
	private int mTouchMode = TOUCH_MODE_NONE;

	public MenuDrawer(Context context) {
		super(context);
		mContentContainer = new FrameLayout(context);
		addView(mContentContainer, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		mMenuContainer = new FrameLayout(context);
		// The clickable, opaque white menu takes its own taps and hides the content beneath it.
		mMenuContainer.setBackgroundColor(Color.WHITE);
		mMenuContainer.setClickable(true);
		mMenuContainer.setVisibility(View.GONE);
		// Example: a 1080 px wide screen gives a menu 864 px wide.
		int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
		addView(mMenuContainer, new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	/**
	 * After attach, callers fill the layout through the drawer's setContentView and setMenuView
	 * rather than through the Activity's.
	 */
	public static MenuDrawer attach(Activity activity, int dragMode) {
		MenuDrawer menuDrawer = new MenuDrawer(activity);
		activity.setContentView(menuDrawer);
		return menuDrawer;
	}

	public void setContentView(int layoutResId) {
		mContentContainer.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, mContentContainer, true);
	}

	public void setMenuView(View view) {
		mMenuContainer.removeAllViews();
		mMenuContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
	}

	public void setTouchMode(int mode) {
		mTouchMode = mode;
	}

	public void openMenu() {
		mMenuContainer.setVisibility(View.VISIBLE);
		// Keeps the menu as the topmost child, even if the children were reordered.
		mMenuContainer.bringToFront();
		mDrawerState = STATE_OPEN;
	}

	public void closeMenu() {
		mMenuContainer.setVisibility(View.GONE);
		mDrawerState = STATE_CLOSED;
	}

	public int getDrawerState() {
		return mDrawerState;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时，按在菜单外侧的触摸只用来关闭菜单
		if (mDrawerState == STATE_OPEN && ev.getAction() == MotionEvent.ACTION_DOWN
				&& ev.getX() > mMenuContainer.getWidth()) {
			// Claiming the DOWN here sends the rest of that gesture to onTouchEvent instead of to
			// the content's views.
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The whole touch beside the menu is consumed, and only its UP closes the menu. Example:
		// with an 864 px menu, a touch at x 900 closes it, while one at x 800 goes to the menu.
		if (mDrawerState == STATE_OPEN && ev.getX() > mMenuContainer.getWidth()) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				closeMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
