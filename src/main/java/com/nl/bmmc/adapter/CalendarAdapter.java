package com.nl.bmmc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * One month of the school-opening calendar, weeks starting on Monday. The first row holds the
 * weekday names; then come six weeks of day cells from the Monday on or before the 1st. Each day
 * cell is a LinearLayout with the id 5000 + position and the cell's Date as its tag, which is how
 * CauPlanActivity finds the tapped day. A day whose "yyyy-MM-dd" key is in the plan map shows the
 * number of schools opening that day. The map is read on every draw, so refilling it in place and
 * calling notifyDataSetChanged shows the new plans.
 */
public class CalendarAdapter extends BaseAdapter {
	private static final String[] WEEK_DAYS = { "一", "二", "三", "四", "五", "六", "日" };
	private static final int DAY_CELLS = 42;

	private Context context;
	private Map<String, List> dateToPlans;
	private int month;
	private Date firstCellDate;
	private String selectedKey = null;
	private String todayKey;
	private SimpleDateFormat keyFormat = new SimpleDateFormat("yyyy-MM-dd");

	public CalendarAdapter(Context context, Calendar monthCalendar, Map<String, List> dateToPlans) {
		this.context = context;
		this.dateToPlans = dateToPlans;

		Calendar first = Calendar.getInstance();
		first.setTime(monthCalendar.getTime());
		first.set(Calendar.DAY_OF_MONTH, 1);
		month = first.get(Calendar.MONTH);
		// Steps back to the Monday on or before the 1st (Sunday counts as the 7th day).
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
		if (offset < 0) {
			offset = 6;
		}
		first.add(Calendar.DAY_OF_MONTH, -offset);
		firstCellDate = first.getTime();
		todayKey = keyFormat.format(new Date());
	}

	/**
	 * Highlights the given day; the date is copied, so later changes to the Calendar do not move
	 * the highlight.
	 */
	public void setSelectedDay(Calendar day) {
		selectedKey = day == null ? null : keyFormat.format(day.getTime());
	}

	@Override
	public int getCount() {
		return WEEK_DAYS.length + DAY_CELLS;
	}

	@Override
	public Object getItem(int position) {
		return position < WEEK_DAYS.length ? null : dateAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private Date dateAt(int position) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(firstCellDate);
		cal.add(Calendar.DAY_OF_MONTH, position - WEEK_DAYS.length);
		return cal.getTime();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		float density = context.getResources().getDisplayMetrics().density;
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setBackgroundColor(Color.WHITE);

		TextView dayText = new TextView(context);
		dayText.setGravity(Gravity.CENTER);
		cell.addView(dayText);

		if (position < WEEK_DAYS.length) {
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (24 * density)));
			cell.setBackgroundColor(Color.parseColor("#EEEEEE"));
			dayText.setText(WEEK_DAYS[position]);
			dayText.setTextColor(Color.DKGRAY);
			return cell;
		}

		cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
		Date date = dateAt(position);
		cell.setId(5000 + position);
		cell.setTag(date);

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String key = keyFormat.format(date);
		dayText.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
		dayText.setTextColor(cal.get(Calendar.MONTH) == month ? Color.BLACK : Color.LTGRAY);
		if (key.equals(todayKey)) {
			dayText.setTextColor(Color.BLUE);
			dayText.setTypeface(Typeface.DEFAULT_BOLD);
		}

		List plans = dateToPlans == null ? null : dateToPlans.get(key);
		if (plans != null && plans.size() > 0) {
			TextView countText = new TextView(context);
			countText.setGravity(Gravity.CENTER);
			countText.setTextSize(10);
			countText.setTextColor(Color.RED);
			countText.setText(plans.size() + "校");
			cell.addView(countText);
		}

		if (key.equals(selectedKey)) {
			cell.setBackgroundColor(Color.parseColor("#FFD54F"));
		}
		return cell;
	}
}
