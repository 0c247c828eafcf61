package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import host.Pages;
import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The KPI tabs (日指标, 月指标, 专题): category grids, what a tap opens, the KPI lists. */
@RunWith(RobolectricTestRunner.class)
public class ZhibiaoTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/** The category grid the tab shows. */
	static GridView tabGrid(MainFragmentActivity main, String tab) {
		View page = MainScreenTest.tap(main, tab).getView();
		// The tab's fragment fills its grid through the main looper, so it is drained before the
		// grid is read.
		shadowOf(Looper.getMainLooper()).idle();
		return page.findViewById(R.id.gridview);
	}

	static List<String> names(GridView grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// A fresh view per position with no recycled view, so names come back in adapter order
			// even for items off screen.
			View item = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) item.findViewById(R.id.pl_oper)).getText().toString());
		}
		return names;
	}

	/** Taps a grid item; returns what it starts. */
	private static Intent tap(Activity screen, GridView grid, String name) {
		// indexOf gives -1 for an unknown name, which makes getView fail instead of tapping a
		// wrong item.
		grid.getAdapter().getView(names(grid).indexOf(name), null, grid).findViewById(R.id.pl_list_tyle).performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static ListView kpiList(Activity list) throws Exception {
		// The loaded list is added to the addzt container; its first child is taken to be that
		// ListView, and the cast fails otherwise.
		Ui.waitFor(() -> ((android.view.ViewGroup) list.findViewById(R.id.addzt)).getChildCount() > 0);
		return (ListView) ((android.view.ViewGroup) list.findViewById(R.id.addzt)).getChildAt(0);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void dailyGridOpensTheKpiListAndAReport() throws Exception {
		MainFragmentActivity main = MainScreenTest.enter();
		GridView grid = tabGrid(main, "日指标");
		assertEquals("经分日指标", ((TextView) main.findViewById(R.id.headText1)).getText().toString());
		assertEquals(List.of("总体经营情况", "流量经营"), names(grid));
		Intent open = tap(main, grid, "总体经营情况");
		assertStarts(ZhibiaoListActivity.class, open);
		// The daily grid passes its area id with a d_ prefix; the monthly grid uses y_.
		assertEquals("d_HNAC", open.getStringExtra("area_id"));

		ZhibiaoListActivity list = Robolectric.buildActivity(ZhibiaoListActivity.class, open).setup().get();
		View first = row(kpiList(list), 0);
		assertEquals("全省出账收入日报", ((TextView) first.findViewById(R.id.rptNameText)).getText().toString());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// The newest data date is expected to be yesterday, formatted yyyy-MM-dd.
		assertEquals("最新数据时间：" + new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()),
				((TextView) first.findViewById(R.id.timeText)).getText().toString());
		first.findViewById(R.id.center_frame).performClick();
		Intent report = shadowOf(list).getNextStartedActivity();
		assertStarts(ChartActivity.class, report);
		// The tapped report id is held in the static AppState.reportId, not in the intent.
		assertEquals("rpt_d_income", AppState.reportId);
		assertEquals("31", report.getStringExtra("supRptId"));

		// A category without KPIs: the app's notice, and its button closes the list.
		list = Robolectric.buildActivity(ZhibiaoListActivity.class, tap(main, grid, "流量经营")).setup().get();
		// A progress dialog shows while the list loads; once the latest dialog is something else,
		// it is the empty-list notice.
		Ui.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前指标类型下没有指标列表，请联系管理员添加！", shadowOf(empty).getMessage().toString());
		empty.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isFinishing());
	}

	@Test
	public void monthlyGridOpensTheMonthlyKpiList() throws Exception {
		MainFragmentActivity main = MainScreenTest.enter();
		GridView grid = tabGrid(main, "月指标");
		assertEquals(List.of("市场份额"), names(grid));
		Intent open = tap(main, grid, "市场份额");
		assertStarts(ZhibiaoListActivity.class, open);
		assertEquals("y_HNAC", open.getStringExtra("area_id"));
		ZhibiaoListActivity list = Robolectric.buildActivity(ZhibiaoListActivity.class, open).setup().get();
		View share = row(kpiList(list), 0);
		assertEquals("移动用户市场份额", ((TextView) share.findViewById(R.id.rptNameText)).getText().toString());
		// the report opens with its monthly chart
		ChartActivity chart = openReport(list, share);
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount() > 0);
		// The monthly chart's date button shows last month as yyyy-MM.
		assertEquals(ReportMenu.lastMonth("yyyy-MM"), ChartActivityTest.text(chart, R.id.date_select_bt));
	}

	/** Taps a KPI row; returns the report screen it opens. */
	private static ChartActivity openReport(Activity list, View row) {
		row.findViewById(R.id.center_frame).performClick();
		// The intent the row tap started is replayed to build the report screen.
		return Robolectric.buildActivity(ChartActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	@Test
	public void topicGridOpensEachTopicAsTheCodeDecides() throws Exception {
		MainFragmentActivity main = MainScreenTest.enter();
		GridView grid = tabGrid(main, "专题");
		assertEquals(List.of("微营销", "预警指标", "服务管理周报", "5G专题", "携转"), names(grid));

		assertStarts(WorkOrderActivity.class, tap(main, grid, "微营销"));
		Intent warning = tap(main, grid, "预警指标");
		assertStarts(CustomWebView.class, warning);
		// The warning URL is AppConfig.warningUrl with a version parameter first and the region
		// and operator id last.
		assertTrue(warning.getStringExtra("url").startsWith(AppConfig.warningUrl + "?version="));
		assertTrue(warning.getStringExtra("url").endsWith("&region=HNAC&operid=zs001"));
		// the rules that warn 张三 and that yesterday's figures meet
		assertTrue(Pages.get(warning.getStringExtra("url")).contains("<tr><td>全省出账收入日报</td><td>三亚</td>"));
		Intent weekly = tap(main, grid, "服务管理周报");
		// The weekly report URL is AppConfig.testUrl with the operator id and version=old
		// appended.
		assertEquals(AppConfig.testUrl + "&operId=zs001&version=old", weekly.getStringExtra("url"));
		assertTrue(Pages.get(weekly.getStringExtra("url")).contains("<tr><td>全省</td>"));
		Intent fiveG = tap(main, grid, "5G专题");
		assertStarts(CustomWebView.class, fiveG);
		assertEquals("134", fiveG.getStringExtra("rpt_id"));
		assertEquals("5G专题", fiveG.getStringExtra("rpt_name"));

		Intent topic = tap(main, grid, "携转");
		assertStarts(ZhuantiActivity.class, topic);
		assertEquals("HNAC", topic.getStringExtra("area_id"));
		ZhuantiActivity list = Robolectric.buildActivity(ZhuantiActivity.class, topic).setup().get();
		View net = row(kpiList(list), 0);
		assertEquals("携号转网净流入", ((TextView) net.findViewById(R.id.rptNameText)).getText().toString());
		// the report opens with its table by region
		ChartActivity chart = openReport(list, net);
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.singletable)).getChildCount() > 0);
		assertEquals(List.of("地市", "全省", "三亚", "文昌"), ChartActivityTest.tableRows(chart, R.id.singletable));
	}

	@Test
	public void categoryGridScreen() {
		// With the zhuanti extra a tap opens ZhuantiActivity with the topic's id; without it, as
		// with cate_id 23 below, a tap opens ZhibiaoListActivity with the cate_id as area_id.
		Intent topics = new Intent().putExtra("cate_id", "13").putExtra("zhuanti", "zhuanti");
		ZhibiaoTypeActivity screen = Robolectric.buildActivity(ZhibiaoTypeActivity.class, topics).setup().get();
		Intent topic = tap(screen, screen.findViewById(R.id.gridview), "携转");
		assertStarts(ZhuantiActivity.class, topic);
		assertEquals("135", topic.getStringExtra("id"));

		screen = Robolectric.buildActivity(ZhibiaoTypeActivity.class, new Intent().putExtra("cate_id", "23")).setup().get();
		Intent monthly = tap(screen, screen.findViewById(R.id.gridview), "市场份额");
		assertStarts(ZhibiaoListActivity.class, monthly);
		assertEquals("23", monthly.getStringExtra("area_id"));

		// A cate_id with no categories yields the notice, and confirming it closes the screen.
		screen = Robolectric.buildActivity(ZhibiaoTypeActivity.class, new Intent().putExtra("cate_id", "99")).setup().get();
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前地市下没有配置指标类型，请联系管理员添加！", shadowOf(none).getMessage().toString());
		none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}
}
