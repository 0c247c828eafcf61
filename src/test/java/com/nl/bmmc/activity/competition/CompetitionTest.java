/*
 * Robolectric tests that drive CompetitionActivity against the StandIn rule's server. The first
 * test checks the day's figures for the whole province, then for an area picked from the area
 * dialog. It also checks that the visit is logged, and that tapping a figure opens ChartActivity
 * on that figure's report page. The second test picks an earlier day on the date wheel and gets
 * the no-data toast, then sets the static region code so that a new screen shows only its own area
 * and opens no dialog. Expected figures are a base value plus the day of the month, so they follow
 * the run date.
 */
package com.nl.bmmc.activity.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/**
 * The labour-competition figures. Nothing in the tree starts CompetitionActivity; it is reached
 * through its manifest entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CompetitionTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Yesterday in the same yyyy-MM-dd form the date button shows, so it can be compared as text.
	 */
	private final String day = ReportMenu.yesterday("yyyy-MM-dd");
	/**
	 * The day of the month, taken from character 8 onward. For a day ending in "-07" this gives 7,
	 * so a whole-province row expects 500.0 + 7, which string concatenation renders as "507.0".
	 */
	private final int dayNo = Integer.parseInt(day.substring(8));

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/**
	 * Builds each row through the adapter instead of reading laid-out children, so rows count even
	 * when they are off screen. Each entry joins the row's ItemText and itemId. While the adapter
	 * is still null the list is empty, which lets waitFor keep polling until the load sets the
	 * adapter.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.ItemText)).getText() + " " + ((TextView) row.findViewById(R.id.itemId)).getText());
		}
		return rows;
	}

	@Test
	public void figuresOfTheDayByAreaOpenTheirReportPage() throws Exception {
		CompetitionActivity screen = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.list_more);
		// The figures load asynchronously, so the test waits for both rows before checking the
		// buttons' texts.
		Ui.waitFor(() -> rows(list).size() == 2);
		assertEquals(day, ((TextView) screen.findViewById(R.id.date_select_bt)).getText().toString());
		assertEquals("全省", ((TextView) screen.findViewById(R.id.province_select_bt)).getText().toString());
		assertEquals(List.of("新增5G用户 " + (500.0 + dayNo), "新增宽带 " + (500.0 + dayNo)), rows(list));
		// The usage log reaches the server separately from the figures, so the test polls its
		// "logs" list for a competition entry.
		Ui.waitFor(() -> {
			for (JsonElement log : standIn.server.data.list("logs")) {
				if ("competition".equals(log.getAsJsonObject().get("funID").getAsString())) {
					return true;
				}
			}
			return false;
		});

		screen.findViewById(R.id.province_select_bt).performClick();
		// Item 1 of the area dialog is picked, and the idle runs the posted main-looper work so
		// the button text and the reload take effect.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("三亚", ((TextView) screen.findViewById(R.id.province_select_bt)).getText().toString());
		// An area's figures use a base of 120, so the expected texts change from 500-based to
		// 120-based.
		Ui.waitFor(() -> rows(list).equals(List.of("新增5G用户 " + (120.0 + dayNo), "新增宽带 " + (120.0 + dayNo))));

		// the second figure opens page 2 of the competition report
		list.performItemClick(list.getChildAt(1), 1, 1);
		// The tap records the report id in AppState and the page number in the started intent.
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals("zt_14000", AppState.reportId);
		assertEquals(2, open.getIntExtra("curPage", 0));
		// The chart screen is built from the very intent the list started, so the page number
		// reaches it unchanged.
		ChartActivity chart = Robolectric.buildActivity(ChartActivity.class, open).setup().get();
		Ui.waitFor(() -> "新增宽带".equals(((TextView) chart.findViewById(R.id.rptName_textview)).getText().toString()));
		// the page (of the province, yesterday) shows the figure the list showed for them
		Ui.waitFor(() -> ((TextView) chart.findViewById(R.id.kpi_describe)).getText().toString().endsWith("新增宽带" + (500.0 + dayNo) + "户。"));
		assertEquals("劳动竞赛", ((TextView) chart.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void aDayWithoutFiguresAndAnOperatorOutsideTheProvince() throws Exception {
		CompetitionActivity screen = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.list_more);
		Ui.waitFor(() -> rows(list).size() == 2);
		// the wheel opens at the day shown; an earlier day picked on it has no figures
		screen.findViewById(R.id.date_select_bt).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals(day, ((TextView) popup.getContentView().findViewById(R.id.showValue)).getText().toString());
		((WheelView) popup.getContentView().findViewById(R.id.year)).setCurrentItem(2);
		((WheelView) popup.getContentView().findViewById(R.id.month)).setCurrentItem(5);
		((WheelView) popup.getContentView().findViewById(R.id.day)).setCurrentItem(0);
		// Confirming the wheel writes the picked day to the date button and triggers a load that
		// finds no figures.
		popup.getContentView().findViewById(R.id.date_ok).performClick();
		assertEquals("2016-06-01", ((TextView) screen.findViewById(R.id.date_select_bt)).getText().toString());
		Ui.waitFor(() -> "当日无指标数据，请切换条件查询！".equals(ShadowToast.getTextOfLatestToast()));

		// an operator of 三亚 sees that area only
		com.nl.bmmc.core.AppConfig2.regionCode = "HNSY";
		// A new screen is built after the region code is set, so that it reads the area-only
		// operator setting from the start.
		CompetitionActivity local = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
		assertEquals("三亚", ((TextView) local.findViewById(R.id.province_select_bt)).getText().toString());
		ListView figures = local.findViewById(R.id.list_more);
		Ui.waitFor(() -> rows(figures).equals(List.of("新增5G用户 " + (120.0 + dayNo), "新增宽带 " + (120.0 + dayNo))));
		local.findViewById(R.id.province_select_bt).performClick();
		// no area dialog: the latest dialog is still the load's progress
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
	}
}
