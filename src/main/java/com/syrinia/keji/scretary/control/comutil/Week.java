/*
 * Maps a day index from 0 to 6, Sunday first, to its English name; out-of-range input prints a
 * notice and becomes Sunday.
 */
package com.syrinia.keji.scretary.control.comutil;

/**
 * 用于显示周几
 */
class Week {
	private String[] sWeek = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	int iWeek;

	public Week() {
		this.iWeek = 0;
	}

	public Week(int w) {
		if (w <= 6 && w >= 0) {
			this.iWeek = w;
		} else {
			System.out.println("Week out of range, I think you want Sunday");
			this.iWeek = 0;
		}
	}

	@Override
	public String toString() {
		return sWeek[this.iWeek];
	}
}
