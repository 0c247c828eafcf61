package com.nl.bmmc.wheeltime;

import android.view.View;

import com.xdl.bmmc.hn.activity.R;

import java.util.Calendar;

import kankan.wheel.widget.NumericWheelAdapter;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * Year, month and day wheels in the layout "timepicker" (ids year, month, day). Years run from
 * 2013 to the current year; the day wheel follows the length of the chosen month.
 */
public class WheelDatePicker {
	private static final int START_YEAR = 2013;

	/** Screen height in pixels (TimeWheelHelper.getWheelView()); the wheel text is 4% of it. */
	public int wheelHelper;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;

	/**
	 * @param view the inflated "timepicker" layout
	 * @param mode 0: year, month and day (the only mode)
	 */
	public WheelDatePicker(View view, int mode) {
		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
	}

	/**
	 * Puts the wheels on the date; month is zero-based as in Calendar.
	 */
	public void setDate(int year, int month, int day) {
		WheelView.TEXT_SIZE = wheelHelper / 100 * 4;
		yearWheel.setAdapter(new NumericWheelAdapter(START_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
		yearWheel.setLabel("年");
		yearWheel.setCurrentItem(year - START_YEAR);

		monthWheel.setAdapter(new NumericWheelAdapter(1, 12));
		monthWheel.setLabel("月");
		monthWheel.setCyclic(true);
		monthWheel.setCurrentItem(month);

		dayWheel.setLabel("日");
		dayWheel.setCyclic(true);
		updateDays();
		dayWheel.setCurrentItem(day - 1);

		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		yearWheel.addChangingListener(listener);
		monthWheel.addChangingListener(listener);
	}

	/** Number of days of the chosen month on the day wheel, keeping the day within it. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		int current = dayWheel.getCurrentItem();
		dayWheel.setAdapter(new NumericWheelAdapter(1, days));
		dayWheel.setCurrentItem(Math.min(current, days - 1));
	}

	/** The chosen date as yyyy-MM-dd. */
	public String getDate() {
		return String.format("%04d-%02d-%02d", START_YEAR + yearWheel.getCurrentItem(),
				monthWheel.getCurrentItem() + 1, dayWheel.getCurrentItem() + 1);
	}
}
