/*
 * Tests StudentMain, the module's shell: the header text for each region, the five tabs and the
 * screens they embed, the visit log it posts, and the region picker a province-level operator
 * gets. Campus.open sets the operator's region code before the module starts; HNHK gives a plain
 * header, and HNAC gives one ending in ▼ that opens the picker. The picker test checks that the
 * calendar figures and the competitor list reload for each chosen region. Another test destroys
 * the module and checks that no broadcast receiver for the module's action is still registered.
 * The last test replaces AppConstants.mainFunList so that the report tabs show the reports under
 * parent "31".
 */
package com.nl.bmmc.activity.student;

import static com.nl.bmmc.activity.student.Campus.open;
import static com.nl.bmmc.activity.student.Campus.row;
import static com.nl.bmmc.activity.student.Campus.screen;
import static com.nl.bmmc.activity.student.Campus.tab;
import static com.nl.bmmc.activity.student.Campus.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import host.StandIn;
import host.Ui;

/** StudentMain: header, tab row, the embedded screens, the province operator's region choice. */
@RunWith(RobolectricTestRunner.class)
public class StudentMainTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void opensOnTheSchoolCalendarOfTheOperatorsRegionAndLogsTheVisit() throws Exception {
		StudentMain main = open("HNHK");
		// A region-level operator's header names the region and cannot be tapped.
		assertEquals("高校迎新-海口", text(main, R.id.headText));
		assertFalse(main.findViewById(R.id.headText).isClickable());
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.slideMenu)).getChildAt(0);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			titles.add(((android.widget.TextView) tabs.getChildAt(i)).getText().toString());
		}
		// The tab order matters because Campus.tab finds tabs by their title.
		assertEquals(Arrays.asList("开学计划", "迎新日报", "市场分析", "迎新花絮", "竞争舆情"), titles);
		assertTrue(screen(main) instanceof CauPlanActivity);

		// The visit log is posted asynchronously, so the test waits for it before reading its
		// fields.
		Ui.waitFor(() -> standIn.server.data.find("logs", "funID", "student") != null);
		JsonObject log = standIn.server.data.find("logs", "funID", "student");
		assertEquals("zhangsan", log.getAsJsonObject("faLogInfo").get("userName").getAsString());
		assertEquals("高校迎新模块", log.getAsJsonObject("faLogInfo").get("oper_desc").getAsString());
	}

	/** Taps the header and picks a region from the list. */
	private static void pickRegion(StudentMain main, String region) {
		main.findViewById(R.id.headText).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择", shadowOf(choice).getTitle().toString());
		// The item index is the region's position in AppConstants.regionNames, so the dialog must
		// list regions in that array's order.
		shadowOf(choice).clickOnItem(Arrays.asList(AppConstants.regionNames).indexOf(region));
		// Idling runs the posted work, so the new region has reached the header and the screens
		// before any check.
		Campus.idle();
	}

	@Test
	public void provinceOperatorPicksTheRegionTheScreensShow() throws Exception {
		StudentMain main = open("HNAC");
		assertEquals("高校迎新-全省▼", text(main, R.id.headText));
		Activity plan = screen(main);
		// For the whole province the calendar counts 3 opened schools.
		Ui.waitFor(() -> "3".equals(text(plan, R.id.total_sch)));

		pickRegion(main, "三亚");
		assertEquals("高校迎新-三亚▼", text(main, R.id.headText));
		// After the switch the figures drop to that region's 1 school and 7000 new students.
		Ui.waitFor(() -> "1".equals(text(plan, R.id.total_sch)) && "7000".equals(text(plan, R.id.total_new_stu)));

		// The lists follow the chosen region, and reload when it changes again.
		ListView list = Campus.list(tab(main, "竞争舆情"), 1);
		assertEquals("电信宿舍宽带", row(list, 0, R.id.firstText));
		assertEquals("三亚", row(list, 0, R.id.city_tv));
		pickRegion(main, "海口");
		assertEquals("高校迎新-海口▼", text(main, R.id.headText));
		// Switching region again reloads the competitor list, which the wait checks by its single
		// row and title.
		Ui.waitFor(() -> Campus.rows(list) == 1 && "联通校园卡降价".equals(row(list, 0, R.id.firstText)));
	}

	@Test
	public void closingTheModuleLeavesNoScreenListeningForTheRegion() throws Exception {
		ActivityController<StudentMain> module = Campus.start("HNAC");
		// Opening these two tabs creates their screens inside the module before it is torn down.
		tab(module.get(), "迎新花絮");
		tab(module.get(), "竞争舆情");
		// The module goes through pause, stop and destroy, as when the user leaves it.
		module.pause().stop().destroy();
		for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			// Any receiver still filtering for the module's action fails the test.
			assertFalse(receiver.getIntentFilter().hasAction("com.nl.bmmc.activity.student"));
		}
	}

	private static MainFunBean report(String id, String name, String parent) {
		// Every report shares the same dates, version and dimension fields; only the id, the name
		// and the parent vary.
		MainFunBean report = new MainFunBean();
		report.setRpt_id(id);
		report.setRpt_name(name);
		report.setParent_id(parent);
		report.setMin_date("2024-08-01");
		report.setUpdateTime("2024-09-11");
		report.setVersion("1");
		report.setDim_id("1000");
		report.setDim_type("1");
		return report;
	}

	@Test
	public void reportTabsOpenTheCampusReports() throws Exception {
		// The reports the sign-in gave the user: the campus ones are under "31".
		AppConstants.mainFunList = new ArrayList<MainFunBean>(Arrays.asList(report("rpt_day_01", "经营日报", "17"),
				report("zt_1201", "迎新日报", "31"), report("table_xy_01", "新生市场份额", "31"),
				report("table_mdl_xy02", "校园渠道分析", "31")));
		StudentMain main = open("HNHK");

		tab(main, "市场分析");
		assertEquals("高校迎新", text(main, R.id.headText));
		ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.myactivitygroup_view)).getChildAt(0);
		// Only two of the three reports under "31" are listed; zt_1201 is shown by the 迎新日报 tab
		// instead.
		assertEquals(2, menu.getAdapter().getCount());
		assertEquals("新生市场份额", row(menu, 0, R.id.rptNameText));
		menu.getAdapter().getView(0, null, menu).findViewById(R.id.center_frame).performClick();
		Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
		// table_xy_01 opens ChartActivity with the parent id as kpi_pid and becomes
		// AppState.reportId.
		assertEquals("31", chart.getStringExtra("kpi_pid"));
		assertEquals("table_xy_01", AppState.reportId);
		menu.getAdapter().getView(1, null, menu).findViewById(R.id.center_frame).performClick();
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// table_mdl_xy02 opens a web page instead, with its id in the url's kpiId parameter.
		assertEquals(CustomWebView.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("kpiId=table_mdl_xy02"));

		// 迎新日报 shows the daily report zt_1201 of two days ago in place.
		Activity daily = tab(main, "迎新日报");
		// The daily report is embedded as the tab's screen rather than started as a separate
		// activity.
		assertTrue(daily instanceof ChartActivity);
		assertEquals("高校迎新", text(main, R.id.headText));
		assertEquals("zt_1201", AppState.reportId);
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, -2);
		// new_date is two days before today in "yyyy-MM-dd", computed here the same way for
		// comparison.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), daily.getIntent().getStringExtra("new_date"));
		// minDate comes from the min_date that report() set.
		assertEquals("2024-08-01", daily.getIntent().getStringExtra("minDate"));
	}
}
