package com.nl.bmmc.wheeltime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size for sizing the wheels of WheelDatePicker.
 */
public class TimeWheelHelper {
	private Activity activity;

	public TimeWheelHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The screen height in pixels, which WheelDatePicker.wheelHelper takes to size the wheel text.
	 */
	public int getWheelView() {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
