/*
 * Follows the city popup's pattern: the superclass shows the window, then the timer cancel button
 * is looked up in the content view and set to dismiss the window.
 */
package com.syrinia.keji.scretary.core;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.syrinia.keji.scretary.activity.R;

public class TimerPopWindow extends PopConfig implements View.OnClickListener {

	public TimerPopWindow(Context context, View show, View showTo) {
		super(context, show, showTo);
		cansle_bt = (Button) show.findViewById(R.id.timer_cansle_bt);
		cansle_bt.setOnClickListener(this);
	}

	private Button cansle_bt;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// Dismisses the window that PopConfig holds.
		case R.id.timer_cansle_bt:
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

}
