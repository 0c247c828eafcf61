/*
 * Tests ChartActivity, the report detail screen, as it is opened from a KPI list, a push forwarded
 * by WelcomeActivity, a message-centre alarm row and an audit intent. A @Before step signs in
 * through ReportMenu. The standIn rule provides the server whose data lists (rptApprovals,
 * reportExports, reports) the tests read after the screen acts. Package-visible static helpers
 * read views, rebuild the summary text the server writes, walk the table layout for row labels,
 * wait for page 1 to fill, and swipe or tap while draining the main looper.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nl.bmmc.activity.alarm.AlarmInfoActivity;
import com.nl.bmmc.activity.review.ReviewActivity;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import kankan.wheel.widget.WheelView;

import org.achartengine.GraphicalView;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The report detail (ChartActivity) as the KPI list, a push and the more menu's audit flag open it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Yesterday as yyyyMMdd: the day the report opens on by default, and the date that the
	 * summary, comments and export are checked against.
	 */
	private final String day = ReportMenu.yesterday("yyyyMMdd");

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/**
	 * The same lookup is written for an activity, a view and a dialog, because these types share
	 * no findViewById base.
	 */
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** "全省2024年05月20日出账收入1220.0万元。": the summary the stand-in writes for region and day. */
	static String summary(String region, int base, String date) {
		// Expects date as yyyyMMdd. The amount is base plus the day of the month: for "三亚", 300
		// and "20240507", substring(6) is "07", which gives 307 and "三亚2024年05月07日出账收入307.0万元。".
		return region + date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6) + "日出账收入"
				+ (base + Integer.parseInt(date.substring(6))) + ".0万元。";
	}

	/** The first column (row labels, header first) of the table LockTableView laid out in a container. */
	static List<String> tableRows(Activity screen, int container) {
		// The container's first child is the table. Its child 0 is the header row and child 1
		// holds the body, whose first nested child is the fixed first column.
		ViewGroup table = (ViewGroup) ((ViewGroup) screen.findViewById(container)).getChildAt(0);
		ViewGroup head = (ViewGroup) table.getChildAt(0);
		ViewGroup body = (ViewGroup) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(0);
		List<String> rows = new ArrayList<String>();
		// The header's first cell comes first, so a table of n data rows yields n+1 labels; e.g. 9
		// for 8 days.
		rows.add(((TextView) head.getChildAt(0)).getText().toString());
		for (int i = 0; i < body.getChildCount(); i++) {
			rows.add(((TextView) body.getChildAt(i)).getText().toString());
		}
		return rows;
	}

	/** Waits for page 1 (the chart with its table, explanation, comments and votes) to show. */
	static void waitForChart(ChartActivity chart) throws Exception {
		// All conditions must hold together: the chart and table are drawn, the explanation and
		// comment count are loaded, and the vote counters are visible. Checking the chart alone
		// could return before later replies arrive.
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount() > 0
				&& ((ViewGroup) chart.findViewById(R.id.table)).getChildCount() > 0
				&& text(chart, R.id.kj_describe).contains("出账收入:") && text(chart, R.id.write_msg).equals("评论(2)")
				&& chart.findViewById(R.id.zanbs).getVisibility() == View.VISIBLE);
	}

	/** The daily income report, opened from its KPI list as a user taps it. */
	static ChartActivity openIncome() throws Exception {
		Intent list = new Intent(RuntimeEnvironment.getApplication(), ZhibiaoListActivity.class)
				.putExtra("id", "31").putExtra("area_id", "d_HNAC").putExtra("name", "总体经营情况");
		ZhibiaoListActivity screen = Robolectric.buildActivity(ZhibiaoListActivity.class, list).setup().get();
		ViewGroup lists = screen.findViewById(R.id.addzt);
		// The KPI list is added asynchronously, so the wait comes before child 0 is read.
		Ui.waitFor(() -> lists.getChildCount() > 0);
		ListView kpis = (ListView) lists.getChildAt(0);
		// Builds the first row's view from the adapter and clicks its center_frame. The activity
		// that click starts is rebuilt from its intent.
		kpis.getAdapter().getView(0, null, kpis).findViewById(R.id.center_frame).performClick();
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		waitForChart(chart);
		return chart;
	}

	/** A quick sideways swipe across a view (dx < 0: to the left). */
	static void swipe(View view, int dx) {
		long start = SystemClock.uptimeMillis();
		// Starts near the right edge for a left swipe and near the left edge for a right one. With
		// dx = -200 the moves go 280 → 180 → 80, and with dx = 200 they go 20 → 120 → 220.
		float x = dx < 0 ? 280 : 20;
		view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, 100, 0));
		// The three events are 10 ms apart, so the whole gesture lasts 20 ms.
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, x + dx / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, x + dx, 100, 0));
		// Lets the page change and any posted work run before the caller checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
		// Drains the main looper so that work posted by the click, such as a dialog, is in place
		// before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void reportFromTheKpiListPagesByFlingAndTableEdge() throws Exception {
		ChartActivity chart = openIncome();
		assertEquals("总体经营情况", text(chart, R.id.title));
		assertEquals("全省出账收入日报", text(chart, R.id.rptName_textview));
		assertEquals(ReportMenu.yesterday("yyyy-MM-dd"), text(chart, R.id.date_select_bt));
		assertEquals("前7天", text(chart, R.id.startdate_select_bt));
		assertEquals("全省", text(chart, R.id.province_select_bt));
		// page 1 of 2: the line chart of the last 8 days, its table, summary and explanation
		assertEquals(2, ((ViewGroup) chart.findViewById(R.id.pageControl)).getChildCount());
		assertTrue(((ViewGroup) chart.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		// 9 rows: the header plus the 8 days shown with 前7天.
		assertEquals(9, tableRows(chart, R.id.table).size());
		assertEquals(summary("全省", 1200, day), text(chart, R.id.kpi_describe));
		assertEquals("口径解释:出账收入:当日出账的通信服务收入", text(chart, R.id.kj_describe));
		// Vote counters as loaded from the server: one 赞 and no 鄙视.
		assertEquals("(1)", text(chart, R.id.ps_zan_count));
		assertEquals("(0)", text(chart, R.id.bs_count));

		// a swipe to the left: page 2, the regions' table
		swipe(chart.findViewById(R.id.chart), -200);
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.singletable)).getChildCount() > 0
				&& text(chart, R.id.kj_describe).contains("地市出账收入"));
		assertEquals(List.of("地市", "全省", "三亚", "文昌"), tableRows(chart, R.id.singletable));
		// Page 2 empties the chart container.
		assertEquals(0, ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount());

		// scrolling the table to its right end goes round to page 1
		ViewGroup table = (ViewGroup) ((ViewGroup) chart.findViewById(R.id.singletable)).getChildAt(0);
		// Next to the fixed column (child 0), child 1 is the horizontally scrolling part of the
		// body.
		HorizontalScrollView body = (HorizontalScrollView) ((ViewGroup) ((ViewGroup) table.getChildAt(1)).getChildAt(0)).getChildAt(1);
		// Gives layout time to size the body before it is scrolled to its full width.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Scrolling by the content width reaches the right end, and waitForChart then expects page
		// 1 again.
		body.scrollTo(body.getChildAt(0).getWidth(), 0);
		waitForChart(chart);

		tap(chart, R.id.return_main_bt);
		assertTrue(chart.isFinishing());
	}

	/** Picks an item of the latest list dialog (region, gap, share). */
	private static void pick(int item) {
		// The item index follows the dialog's list order; e.g. item 2 of the gap list gives 前15天,
		// and item 1 of the regions gives 三亚.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void gapRegionAndDateChooseWhatIsShown() throws Exception {
		ChartActivity chart = openIncome();
		tap(chart, R.id.startdate_select_bt);
		pick(2);
		assertEquals("前15天", text(chart, R.id.startdate_select_bt));
		// 17 rows: the header plus 16 days for 前15天, just as 前7天 gave 8 days.
		Ui.waitFor(() -> tableRows(chart, R.id.table).size() == 17);

		tap(chart, R.id.province_select_bt);
		pick(1);
		assertEquals("三亚", text(chart, R.id.province_select_bt));
		// 三亚's summary uses base 300 instead of 全省's 1200.
		Ui.waitFor(() -> text(chart, R.id.kpi_describe).equals(summary("三亚", 300, day)));

		// the date wheel: a day with figures, then one before the report's first day
		tap(chart, R.id.date_select_bt);
		// The year wheel counts from 2013, so 2024 is item 11. Month and day items are zero-based,
		// so 4 and 19 select May 20, as the button text then shows.
		View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(2024 - 2013);
		((WheelView) wheel.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(19);
		wheel.findViewById(R.id.date_ok).performClick();
		assertEquals("2024-05-20", text(chart, R.id.date_select_bt));
		Ui.waitFor(() -> text(chart, R.id.kpi_describe).equals(summary("三亚", 300, "20240520")));

		tap(chart, R.id.date_select_bt);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((WheelView) popup.getContentView().findViewById(R.id.year)).setCurrentItem(2023 - 2013);
		popup.getContentView().findViewById(R.id.date_ok).performClick();
		// The popup closes even when the chosen day has no data.
		assertFalse(popup.isShowing());
		// Built the way the screen shows it: the date, then noDataMsg with each # replaced by the
		// date, converted to half-width characters and rendered through Html.
		String noData = "2023年05月20日" + AppConfig.noDataMsg.replace("#", "2023年05月20日");
		Ui.waitFor(() -> text(chart, R.id.kpi_describe).equals(Html.fromHtml(CommonUtil.toHalfWidth(noData)).toString()));
		assertEquals(0, ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount());

		// nothing to export for that day: the back office's refusal
		tap(chart, R.id.downloadButton);
		// The refusal dialog appears only after the server's reply, hence the wait.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.nl.bmmc.activity.jituan.GenericDialog);
		Dialog refused = ShadowDialog.getLatestDialog();
		assertEquals("导出失败", text(refused, R.id.dialog_generic_htv_title));
		assertEquals("所选日期暂无数据，无法导出", text(refused, R.id.dialog_generic_htv_message));
		// A refused export leaves no row in reportExports.
		assertTrue(standIn.server.data.list("reportExports").isEmpty());
	}

	@Test
	public void explanationVotesCommentsAlarmZoomShareExport() throws Exception {
		ChartActivity chart = openIncome();
		tap(chart, R.id.explanationIv);
		Dialog explanation = ShadowDialog.getLatestDialog();
		assertEquals("口径解释：", text(explanation, R.id.dialog_generic_htv_title));
		// The dialog keeps the full-width colons that the inline kj_describe text shows as
		// half-width.
		assertEquals("出账收入：当日出账的通信服务收入", text(explanation, R.id.dialog_generic_htv_message));
		explanation.dismiss();

		tap(chart, R.id.ps_zan_count);
		// The first tap raises the count from 1 to 2 once the server replies; a second tap is
		// refused with a toast and no change.
		Ui.waitFor(() -> text(chart, R.id.ps_zan_count).equals("(2)"));
		tap(chart, R.id.ps_zan_count);
		assertEquals("您已经对此应用使用了赞操作。", ShadowToast.getTextOfLatestToast());
		tap(chart, R.id.bs_count);
		Ui.waitFor(() -> text(chart, R.id.bs_count).equals("(1)"));
		tap(chart, R.id.bs_count);
		assertEquals("您已经对此应用使用了鄙视操作。", ShadowToast.getTextOfLatestToast());
		// Both votes, 赞 and 鄙视, are stored under the operator.
		for (int i = 1; i <= 2; i++) {
			assertEquals(new JsonPrimitive("zs001"), standIn.server.data.list("rptApprovals").get(i).getAsJsonObject().get("oper_id"));
		}

		tap(chart, R.id.write_msg);
		Intent comments = shadowOf(chart).getNextStartedActivity();
		assertEquals(ReviewActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("rpt_d_income", comments.getStringExtra("rpt"));
		assertEquals(day, comments.getStringExtra("stat_date"));
		// Comments open for a result with request code 123, carrying the report id and the day
		// shown.
		assertEquals(123, shadowOf(chart).getNextStartedActivityForResult().requestCode);

		tap(chart, R.id.alarmIv);
		Intent alarms = shadowOf(chart).getNextStartedActivity();
		assertEquals(AlarmInfoActivity.class.getName(), alarms.getComponent().getClassName());
		assertEquals("rpt_d_income", alarms.getStringExtra("rptId"));
		// pageIndex 1 is passed because page 1 is showing.
		assertEquals(1, alarms.getIntExtra("pageIndex", 0));

		tap(chart, R.id.zoomIv);
		Intent zoom = shadowOf(chart).getNextStartedActivity();
		assertEquals(ZoomActivity.class.getName(), zoom.getComponent().getClassName());
		assertEquals("rpt_d_income", zoom.getStringExtra("RPT"));
		// The zoom screen gets the report's data bean, not only its id.
		assertTrue(zoom.hasExtra("DataBean"));

		// share by e-mail, then by MMS: a screenshot of the report
		tap(chart, R.id.fx_bt);
		// Item 1 is e-mail, recognised by the message/rfc822 type.
		pick(1);
		assertEquals("message/rfc822", shadowOf(chart).getNextStartedActivity().getType());
		// SEND_SMS is granted before the second share, which picks item 0, MMS.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		tap(chart, R.id.fx_bt);
		pick(0);
		Intent mms = shadowOf(chart).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mms.getAction());
		assertEquals("image/jpeg", mms.getType());
		// The attached stream is the report screenshot, a .jpg file.
		assertTrue(mms.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".jpg"));

		tap(chart, R.id.downloadButton);
		// Waits for both the server row and the success dialog, since either can appear before the
		// other.
		Ui.waitFor(() -> !standIn.server.data.list("reportExports").isEmpty()
				&& text(ShadowDialog.getLatestDialog(), R.id.dialog_generic_htv_title).equals("导出成功"));
		assertEquals("报表数据导出成功！请前往后台管理界面下载！", text(ShadowDialog.getLatestDialog(), R.id.dialog_generic_htv_message));
		JsonObject export = standIn.server.data.list("reportExports").get(0).getAsJsonObject();
		assertEquals(day, export.get("date").getAsString());
		// The region HNAC is the list's area d_HNAC without its d_ prefix.
		assertEquals("HNAC", export.get("region").getAsString());
	}

	/** The extras the KPI-alarm notification (NoticeService) gives WelcomeActivity. */
	static Intent kpiPush(String rptId) {
		// Both launcherType and source are "kpi". The other extras give the report id and name,
		// parent id 31 and its name, yesterday's date and the first day 20240101.
		return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("launcherType", "kpi")
				.putExtra("source", "kpi").putExtra("click_rpt", rptId).putExtra("click_rpt_info", "全省出账收入日报")
				.putExtra("sup_click_rpt_info", "经营分析").putExtra("supRptId", "31").putExtra("kpi_pid", "31")
				.putExtra("UpdateTime", ReportMenu.yesterday("yyyy-MM-dd")).putExtra("new_date", ReportMenu.yesterday("yyyy-MM-dd"))
				.putExtra("version", "0").putExtra("bu_men", "").putExtra("minDate", "20240101").putExtra("type", "2");
	}

	/** Where WelcomeActivity, started by a notification while the app runs, forwards it. */
	static Intent forwarded(Intent push) {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, push).setup().get();
		// Drains the main looper so that WelcomeActivity's forwarding runs before the started
		// intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(welcome).getNextStartedActivity();
	}

	@Test
	public void pushOpensTheReportAnUnknownOneIsRefused() throws Exception {
		Intent open = forwarded(kpiPush("rpt_d_income"));
		assertEquals(ChartActivity.class.getName(), open.getComponent().getClassName());
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, open).setup().get();
		waitForChart(chart);
		// The title comes from the push's sup_click_rpt_info, not from the list name used in
		// openIncome.
		assertEquals("经营分析", text(chart, R.id.title));
		assertEquals(summary("全省", 1200, day), text(chart, R.id.kpi_describe));
		// the app was running: back only closes the report
		chart.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(chart.isFinishing());
		// Back starts no other activity and only finishes this one.
		assertNull(shadowOf(chart).getNextStartedActivity());

		// back while the report's data is on its way: the late replies find the views released
		ChartActivity left = Robolectric.buildActivity(ChartActivity.class, forwarded(kpiPush("rpt_d_income"))).create().get();
		// A real sleep lets the requests reach the server before back is pressed.
		Thread.sleep(1000);
		left.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		// Three seconds of wall time let the late replies arrive after the screen has closed; the
		// test passes if none of them throws.
		long until = System.currentTimeMillis() + 3000;
		Ui.waitFor(() -> System.currentTimeMillis() > until);

		// rpt_gone is a report id the server doesn't have, so the screen finishes and shows the
		// request-error toast.
		ChartActivity gone = Robolectric.buildActivity(ChartActivity.class, forwarded(kpiPush("rpt_gone"))).setup().get();
		Ui.waitFor(gone::isFinishing);
		assertEquals("请求失败:" + AppConfig.requestErrorMsg, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void messageCentreAlarmOpensItsPage() throws Exception {
		com.nl.bistore.bmmc.pojo.MessageCenterBean alarm = new com.nl.bistore.bmmc.pojo.MessageCenterBean();
		alarm.setNotice_child_type("4_1002");
		alarm.setNotice_title("全省出账收入日报");
		alarm.setKpi_code("1");
		alarm.setFunc_id("rpt_d_income;全省出账收入日报;31;经营分析;;20240101;1");
		// 315, 300 and 400 reappear in the row text as the value and its interval.
		alarm.setNotice_content("2;" + ReportMenu.yesterday("yyyy-MM-dd") + " 08:00:00.0;HNSY;315;300;400;3;收入;2");
		// Built but not set up: the activity only serves as the adapter's context and as the
		// starter of the click's intent.
		MessTypeActivity centre = Robolectric.buildActivity(MessTypeActivity.class).get();
		com.nl.bmmc.adapter.MessageCenterAdapter list = new com.nl.bmmc.adapter.MessageCenterAdapter(centre, List.of(alarm), "4");
		View row = list.getView(0, null, null);
		assertEquals("【指标-指标值】 全省出账收入日报", ((TextView) row.findViewById(R.id.titleTv)).getText().toString());
		assertEquals("异常值：315，位于阀值区间[300 , 400]内,请关注！", ((TextView) row.findViewById(R.id.content)).getText().toString());
		row.findViewById(R.id.itemLayout).performClick();
		Intent open = shadowOf(centre).getNextStartedActivity();
		// curPage 2 opens the screen on the regions' table page rather than the chart.
		assertEquals(2, open.getIntExtra("curPage", 0));
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, open).setup().get();
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.singletable)).getChildCount() > 0);
		assertEquals(List.of("地市", "全省", "三亚", "文昌"), tableRows(chart, R.id.singletable));
	}

	@Test
	public void auditOnceAsTheReportAsks() throws Exception {
		// MainFunAdapter's setNeedCheck is never called in the tree: the intent it would send.
		com.nl.bistore.bmmc.pojo.MainFunBean income = AppConstants.mainFunList.get(0);
		// AppState is filled with the first main-function report before ChartActivity is built
		// from the audit intent.
		com.nl.bmmc.util.AppState.reportId = income.getRpt_id();
		com.nl.bmmc.util.AppState.reportName = income.getRpt_name();
		com.nl.bmmc.util.AppState.reportTitle = "经营分析";
		Intent audit = new Intent(RuntimeEnvironment.getApplication(), ChartActivity.class).putExtra("supRptId", "31")
				.putExtra("kpi_pid", "31").putExtra("needCheck", true).putExtra("new_date", ReportMenu.yesterday("yyyy-MM-dd"))
				.putExtra("minDate", "20240101").putExtra("kpiDataBean", income);
		ChartActivity first = Robolectric.buildActivity(ChartActivity.class, audit).setup().get();
		// Two screens for the same report; both must show the audit button before either one
		// audits.
		ChartActivity second = Robolectric.buildActivity(ChartActivity.class, audit).setup().get();
		for (ChartActivity chart : List.of(first, second)) {
			Ui.waitFor(() -> chart.findViewById(R.id.shengHeIv).getVisibility() == View.VISIBLE);
		}
		tap(first, R.id.shengHeIv);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认审核吗?", text(confirm, R.id.dialog_generic_htv_message));
		confirm.findViewById(R.id.dialog_generic_btn_button1).performClick();
		Ui.waitFor(() -> "指标审核成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful audit hides the button and stores zs001 as the report's auditor on the
		// server.
		assertEquals(View.GONE, first.findViewById(R.id.shengHeIv).getVisibility());
		assertEquals("zs001", standIn.server.data.find("reports", "rpt_id", "rpt_d_income").get("auditor").getAsString());

		tap(second, R.id.shengHeIv);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		// The second screen still shows the button, but its repeat audit ends in the failure
		// toast.
		Ui.waitFor(() -> "指标审核失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));

		ChartActivity after = Robolectric.buildActivity(ChartActivity.class, audit).setup().get();
		waitForChart(after);
		// A screen opened after the audit hides the button even with needCheck set, so the
		// report's audited state decides it.
		assertEquals(View.GONE, after.findViewById(R.id.shengHeIv).getVisibility());
	}
}
