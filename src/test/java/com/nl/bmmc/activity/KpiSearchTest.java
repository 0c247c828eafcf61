/*
 * Robolectric tests of the KPI search screen (ZhiBiaoSearchActivity) that the more tab's 指标搜索 row
 * opens, and of ZhibiaoListActivity's monthly rows and error toasts. The StandIn rule provides a
 * server whose data the tests inspect ("reportExports", "logs") and which one test stops.
 * ReportMenu.signIn runs before each test. search() walks from the main screen to the search
 * screen. names() reads the result rows. open() taps a result and waits for the ChartActivity it
 * starts to draw its table or chart. Searching needs only text set on the edit field; the results
 * are checked right after.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The KPI search of the more menu (指标搜索) and the KPI list's remaining answers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KpiSearchTest {
	/**
	 * Supplies the server the screens talk to; tests reach its recorded data through
	 * standIn.server.data.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/** The search screen as the more tab's 指标搜索 entry opens it. */
	static ZhiBiaoSearchActivity search() {
		MainFragmentActivity main = MainScreenTest.enter();
		MenuMoreActivity more = (MenuMoreActivity) MainScreenTest.tap(main, "更多");
		ListView entries = more.getView().findViewById(R.id.list_more);
		for (int i = 0; i < entries.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter with no convert view, so their text is read
			// whether or not they are on screen.
			View row = entries.getAdapter().getView(i, null, entries);
			if ("指标搜索".equals(((TextView) row.findViewById(R.id.ItemText)).getText().toString())) {
				entries.performItemClick(row, i, i);
			}
		}
		return Robolectric.buildActivity(ZhiBiaoSearchActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/**
	 * Collects the name_TextView text of every adapter row in order, so results compare as one
	 * list.
	 */
	static List<String> names(ListView results) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < results.getAdapter().getCount(); i++) {
			names.add(ChartActivityTest.text(results.getAdapter().getView(i, null, results), R.id.name_TextView));
		}
		return names;
	}

	/** Opens a result as a tap does; returns the report screen once its page has shown. */
	private static ChartActivity open(ZhiBiaoSearchActivity screen, ListView results, int position, int container) throws Exception {
		results.getAdapter().getView(position, null, results).findViewById(R.id.center_frame).performClick();
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(container)).getChildCount() > 0);
		return chart;
	}

	@Test
	public void searchFindsReportsByNameAndOpensThem() throws Exception {
		ZhiBiaoSearchActivity screen = search();
		// Before any text is typed, the hot-word cloud shows; the button with id 1 is its first
		// word, 流量日报.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cloudLine).getVisibility());
		assertEquals("流量日报", ((Button) screen.findViewById(1)).getText().toString());

		((EditText) screen.findViewById(R.id.search_edit)).setText("销量");
		ListView results = screen.findViewById(R.id.searchResult_listView);
		assertEquals(List.of("渠道销量", "终端销量"), names(results));
		assertEquals("总条数：2", ChartActivityTest.text(screen, R.id.totalNumText));
		assertEquals(View.GONE, screen.findViewById(R.id.cloudLine).getVisibility());

		// a "_mo_" report: the flat table of rpt.do
		ChartActivity channels = open(screen, results, 0, R.id.singletable);
		assertEquals("渠道", ChartActivityTest.text(channels, R.id.title));
		assertEquals(List.of("地市", "全省", "三亚", "文昌"), ChartActivityTest.tableRows(channels, R.id.singletable));
		channels.findViewById(R.id.downloadButton).performClick();
		// The download button sends an export request. The test waits for the server to record it,
		// then checks its rpt_id and that it asked for page "1".
		Ui.waitFor(() -> !standIn.server.data.list("reportExports").isEmpty());
		JsonObject export = standIn.server.data.list("reportExports").get(0).getAsJsonObject();
		assertEquals("rpt_mo_channel", export.get("rpt_id").getAsString());
		assertEquals("1", export.get("page").getAsString());
		// a "_ms_" report: the bar chart rpt.do describes
		ChartActivity terminals = open(screen, results, 1, R.id.chart);
		// Result 1 (终端销量) is drawn as an achartengine GraphicalView inside the chart container.
		assertTrue(((ViewGroup) terminals.findViewById(R.id.chart)).getChildAt(0) instanceof GraphicalView);
		assertEquals("终端", ChartActivityTest.text(terminals, R.id.title));

		// a report of the 日指标 grid's 总体经营情况
		((EditText) screen.findViewById(R.id.search_edit)).setText("收入");
		assertEquals("存量", ChartActivityTest.text(open(screen, results, 0, R.id.chart), R.id.title));

		((EditText) screen.findViewById(R.id.search_edit)).setText("无此指标");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.no_data).getVisibility());
		assertEquals(View.GONE, results.getVisibility());
		Ui.waitFor(() -> {
			for (JsonElement log : standIn.server.data.list("logs")) {
				if ("35".equals(log.getAsJsonObject().get("funID").getAsString())) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void hotWordOpensItsReportAndTheSearchButtonSearches() throws Exception {
		ZhiBiaoSearchActivity screen = search();
		// Hot words are found by a tag equal to their text; tapping one opens its report like a
		// search result.
		screen.getWindow().getDecorView().findViewWithTag("全省出账收入日报").performClick();
		ChartActivity income = Robolectric.buildActivity(ChartActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		Ui.waitFor(() -> ((ViewGroup) income.findViewById(R.id.chart)).getChildCount() > 0);
		assertEquals("存量", ChartActivityTest.text(income, R.id.title));

		// Tapping the id-1 hot word sets AppState.reportId and reportTitle before the report
		// screen starts, so they are checked before it is built.
		screen.findViewById(1).performClick();
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("rpt_flow_d", AppState.reportId);
		assertEquals("流量", AppState.reportTitle);
		ChartActivity flow = Robolectric.buildActivity(ChartActivity.class, open).setup().get();
		Ui.waitFor(() -> ((ViewGroup) flow.findViewById(R.id.singletable)).getChildCount() > 0);
		assertEquals(List.of("地市", "全省", "三亚", "文昌"), ChartActivityTest.tableRows(flow, R.id.singletable));
		// a report by region of a parent: the parent first, then a region under it
		flow.findViewById(R.id.province_select_bt).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog under = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("三亚", shadowOf(under).getItems()[0].toString());
		shadowOf(under).clickOnItem(1);
		Ui.waitFor(() -> ChartActivityTest.tableRows(flow, R.id.singletable).equals(List.of("地市", "文昌")));

		((EditText) screen.findViewById(R.id.search_edit)).setText("日报");
		screen.findViewById(R.id.select_friend).performClick();
		assertEquals(List.of("全省出账收入日报", "流量日报"), names(screen.findViewById(R.id.searchResult_listView)));
	}

	@Test
	public void kpiListRefusalsAndMonthlyReports() throws Exception {
		// A monthly KPI list (id "231", area "y_HNAC"). Its first row shows read and comment
		// counts, and a tap passes last month as "new_date" in yyyy-MM form.
		Intent monthly = new Intent(RuntimeEnvironment.getApplication(), ZhibiaoListActivity.class)
				.putExtra("id", "231").putExtra("area_id", "y_HNAC").putExtra("name", "市场份额");
		ZhibiaoListActivity list = Robolectric.buildActivity(ZhibiaoListActivity.class, monthly).setup().get();
		ViewGroup lists = list.findViewById(R.id.addzt);
		Ui.waitFor(() -> lists.getChildCount() > 0);
		ListView kpis = (ListView) lists.getChildAt(0);
		View row = kpis.getAdapter().getView(0, null, kpis);
		assertEquals("阅读(30人)   评论(6人)", ChartActivityTest.text(row, R.id.numText));
		row.findViewById(R.id.center_frame).performClick();
		assertEquals(ReportMenu.lastMonth("yyyy-MM"), shadowOf(list).getNextStartedActivity().getStringExtra("new_date"));

		// With an operator id the server does not know, the list shows the server's 工号不存在 as a
		// toast.
		AppState.loginResponse.getSessionInfo().getOperatorInfo().setOperID("zz999");
		Robolectric.buildActivity(ZhibiaoListActivity.class, monthly).setup();
		Ui.waitFor(() -> "工号不存在".equals(ShadowToast.getTextOfLatestToast()));

		// With the server stopped, the request fails and the generic retry toast shows.
		standIn.server.stop();
		Robolectric.buildActivity(ZhibiaoListActivity.class, monthly).setup();
		Ui.waitFor(() -> "请求失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
