/*
 * Tests the school-opening calendar that StudentMain shows first for region HNHK. The data comes
 * from the standIn server, and the first test adds one opening dated tomorrow. calendar() opens
 * the module and waits until the figures have loaded. cell finds a day's grid cell by its Date
 * tag, and tap sends a down and an up event to the grid at that cell's centre, so picking a day
 * goes through the grid's own touch handling. The tests cover the figures for today and for a
 * tapped day, the month arrows (with the slide animation run by idling the main looper), the name
 * search with its detail screen, and the toast shown when the server is stopped.
 */
package com.nl.bmmc.activity.student;

import static com.nl.bmmc.activity.student.Campus.next;
import static com.nl.bmmc.activity.student.Campus.open;
import static com.nl.bmmc.activity.student.Campus.row;
import static com.nl.bmmc.activity.student.Campus.screen;
import static com.nl.bmmc.activity.student.Campus.text;
import static com.nl.bmmc.activity.student.Campus.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.JsonObject;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import host.StandIn;
import host.Ui;

/** 开学计划: the calendar of school openings, its figures, the lists of a day, the school search and details. */
@RunWith(RobolectricTestRunner.class)
public class CauPlanTest {
	@Rule
	public StandIn standIn = new StandIn();
	/**
	 * Cells are matched by formatted day, so the time of day in the Date tag and in the Calendar
	 * never affects the match.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

	private static CauPlanActivity calendar() throws Exception {
		CauPlanActivity plan = (CauPlanActivity) screen(open("HNHK"));
		// Both labels are filled only after the asynchronous load; waiting on them keeps the later
		// assertions from reading empty text.
		Ui.waitFor(() -> !text(plan, R.id.total_sch).isEmpty() && !text(plan, R.id.day_message).isEmpty());
		return plan;
	}

	/** The cell of this day in the month grid shown. */
	private static View cell(CauPlanActivity plan, Calendar day) {
		// The first child of calendar_main is the ViewFlipper, and its current view is the grid on
		// screen, so after a flip the lookup sees the new month.
		ViewGroup grid = (ViewGroup) ((ViewFlipper) ((ViewGroup) plan.findViewById(R.id.calendar_main)).getChildAt(0)).getCurrentView();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Children whose tag is not a Date are skipped.
			Object date = grid.getChildAt(i).getTag();
			if (date instanceof Date && DAY.format((Date) date).equals(DAY.format(day.getTime()))) {
				return grid.getChildAt(i);
			}
		}
		// A day not shown in the grid fails the test here instead of returning null.
		throw new AssertionError("no cell for " + DAY.format(day.getTime()));
	}

	/**
	 * The event goes to the parent grid, not to the cell, at the cell's centre in the grid's
	 * coordinates, so the grid itself must work out which cell was hit.
	 */
	private static void touch(View cell, int action) {
		((View) cell.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
				cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f, 0));
	}

	private static void tap(CauPlanActivity plan, Calendar day) {
		View cell = cell(plan, day);
		touch(cell, MotionEvent.ACTION_DOWN);
		// A down followed at once by an up counts as a tap; a down held for a second is the long
		// press used further on.
		touch(cell, MotionEvent.ACTION_UP);
	}

	@Test
	public void figuresOfTodayAndOfATappedDayAndTheSchoolsOfADay() throws Exception {
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		JsonObject opening = new JsonObject();
		opening.addProperty("region_id", "HNHK");
		opening.addProperty("region_name", "海口");
		opening.addProperty("school_name", "海口经济学院");
		opening.addProperty("enroll_num", 3000);
		opening.addProperty("open_time", DAY.format(tomorrow.getTime()));
		// Added before the screen opens, so this opening of 3000 new students is part of the
		// region's totals from the first load.
		standIn.server.data.add("collegePlans", opening);

		// Today: the two schools of September 2024 have opened, tomorrow's has not.
		CauPlanActivity plan = calendar();
		assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), text(plan, R.id.day_message));
		// The second child of tomorrow's cell holds that day's school count.
		assertEquals("1校", ((TextView) ((ViewGroup) cell(plan, tomorrow)).getChildAt(1)).getText().toString());
		// No school opens today, so the chosen day's own figures are zero.
		assertEquals("0", text(plan, R.id.sch_num));
		assertEquals("0", text(plan, R.id.new_stu));
		assertEquals("2", text(plan, R.id.total_sch));
		// The cumulative figures are shares of the whole region. 2 of 3 schools have opened, and
		// 2/3 is 66.67%. 15000 of 18000 new students have arrived, where 18000 = 15000 + 3000 from
		// the added opening, and 15000/18000 is 83.33%.
		assertEquals("(66.67%)", text(plan, R.id.sch_proportion));
		assertEquals("15000", text(plan, R.id.total_new_stu));
		assertEquals("(83.33%)", text(plan, R.id.reg_newstu_proportion));
		plan.findViewById(R.id.school_detail_btn).performClick();
		// With no opening on the chosen day, the detail button only shows a toast and starts no
		// list.
		toast("当天无学校开学");

		tap(plan, tomorrow);
		// After tomorrow is tapped, its one school and 3000 students count, and the cumulative
		// figures rise to 3 of 3 = 100.00% and 18000.
		assertEquals("1", text(plan, R.id.sch_num));
		assertEquals("3000", text(plan, R.id.new_stu));
		assertEquals("3", text(plan, R.id.total_sch));
		assertEquals("(100.00%)", text(plan, R.id.sch_proportion));
		assertEquals("18000", text(plan, R.id.total_new_stu));
		plan.findViewById(R.id.school_detail_btn).performClick();
		CauViewActivity list = next(CauViewActivity.class);
		// The list title is a fixed prefix joined to the region's name.
		assertEquals("高校列表-海口", text(list, R.id.titleText));
		ListView schools = list.findViewById(R.id.lv_show_storeinfo_10525);
		assertEquals(1, schools.getAdapter().getCount());
		assertEquals("海口经济学院", row(schools, 0, R.id.plan_school_name));

		// A long press on a day lists its schools too; 累计开学学校 lists all opened by the chosen day.
		touch(cell(plan, tomorrow), MotionEvent.ACTION_DOWN);
		// Idling a second of looper time with no up event lets the long press fire, which starts
		// another school list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ((ListView) next(CauViewActivity.class).findViewById(R.id.lv_show_storeinfo_10525)).getAdapter().getCount());
		// rl_sch_num lists every school opened up to the chosen day, three here, in contrast to
		// the one school of that day alone.
		plan.findViewById(R.id.rl_sch_num).performClick();
		schools = next(CauViewActivity.class).findViewById(R.id.lv_show_storeinfo_10525);
		assertEquals(3, schools.getAdapter().getCount());
		// A null view is passed, so this works only while the click listener uses the position
		// alone.
		schools.performItemClick(null, 0, 0);
		CauDetailActivity detail = next(CauDetailActivity.class);
		assertEquals("海南大学", text(detail, R.id.school_name));
		assertEquals("海口", text(detail, R.id.school_area));
		assertEquals("40000", text(detail, R.id.school_scale));
		assertEquals("9000", text(detail, R.id.new_stu_scale));
		assertEquals("2024-09-01", text(detail, R.id.reg_time));
		assertEquals("能", text(detail, R.id.enter_school));
		assertEquals("是", text(detail, R.id.unicom));
		assertEquals("否", text(detail, R.id.mobile_exclusive));
		assertEquals("是", text(detail, R.id.telecom_broadband));
		assertEquals("宿舍包库", text(detail, R.id.mobile_enclosed_type));
	}

	/** Lets the month flip's slide run to its end, where the calendar is rebuilt for the new month. */
	private static void slide() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void monthArrowsAndToday() throws Exception {
		CauPlanActivity plan = calendar();
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat label = new SimpleDateFormat("yyyy-MM");
		String thisMonth = label.format(month.getTime());
		// One step right and then two steps left leaves the calendar one month before the current
		// one, which the calendar arithmetic below mirrors.
		plan.findViewById(R.id.right_img).performClick();
		slide();
		month.add(Calendar.MONTH, 1);
		assertEquals(label.format(month.getTime()), text(plan, R.id.day_message));
		plan.findViewById(R.id.left_img).performClick();
		slide();
		plan.findViewById(R.id.left_img).performClick();
		slide();
		month.add(Calendar.MONTH, -2);
		assertEquals(label.format(month.getTime()), text(plan, R.id.day_message));
		// The today button returns to the current month with no slide wait before the check.
		plan.findViewById(R.id.today_btn).performClick();
		assertEquals(thisMonth, text(plan, R.id.day_message));
	}

	@Test
	public void searchFindsTheRegionsSchoolsByName() throws Exception {
		CauPlanActivity plan = calendar();
		EditText search = plan.findViewById(R.id.mc_store_area_10620);
		ListView results = plan.findViewById(R.id.search_name_listView);
		search.setText("师范");
		// Results appear after a lookup, so the test waits until the list is visible and has an
		// adapter.
		Ui.waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter() != null);
		assertEquals(1, results.getAdapter().getCount());
		assertEquals("海南师范大学", row(results, 0, R.id.plan_school_name));
		results.performItemClick(null, 0, 0);
		CauDetailActivity detail = next(CauDetailActivity.class);
		assertEquals("海南师范大学", text(detail, R.id.school_name));
		assertEquals("待定", text(detail, R.id.enter_school));
		assertEquals("是", text(detail, R.id.mobile_exclusive));
		assertEquals("无", text(detail, R.id.mobile_enclosed_type));

		// 三亚学院 is another region's school. While it is looked up, the list moved by a view above it
		// is laid out again.
		search.setText("三亚学院");
		// A real sleep on the test thread, not looper time, lets the lookup get under way before
		// the list is laid out one pixel lower.
		Thread.sleep(1000);
		results.layout(results.getLeft(), results.getTop() + 1, results.getRight(), results.getBottom() + 1);
		// A school outside the operator's region is not found, so the empty-result text appears.
		Ui.waitFor(() -> "暂无搜索学校！".equals(text(plan, R.id.schoolname_data)));
		// The search button clears the query and hides the result list.
		plan.findViewById(R.id.zhibiao_search).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(View.GONE, results.getVisibility());
	}

	@Test
	public void aFailedLoadSaysSo() throws Exception {
		// The server stops before the module opens, so the very first load fails.
		standIn.server.stop();
		CauPlanActivity plan = (CauPlanActivity) screen(open("HNHK"));
		toast("获取数据失败！");
		// the month arrows find no calendar to turn yet
		plan.findViewById(R.id.left_img).performClick();
		plan.findViewById(R.id.right_img).performClick();
	}
}
