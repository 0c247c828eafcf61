package com.nl.bmmc.adapter;

import android.content.Context;
import android.view.Gravity;

import com.xdl.bmmc.hn.activity.R;

/**
 * Month grid of the school-opening calendar: seven columns, one per weekday, measured to its full
 * height so it never scrolls inside the flipper.
 */
public class CalendarGridView extends com.base.widget.base.GridView {

	public CalendarGridView(Context context) {
		super(context, null);
		setNumColumns(7);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setGravity(Gravity.CENTER);
		setVerticalSpacing(1);
		setHorizontalSpacing(1);
		setVerticalScrollBarEnabled(false);
		setBackgroundColor(context.getResources().getColor(R.color.calendar_background));
	}
}
