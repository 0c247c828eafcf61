/*
 * Tests the daily-report screens against the StandIn server. It covers the RiBaoFragment tabs and
 * region grid, RibaoActivity opened from a date list, pushes and message-centre rows, and
 * DailyMmsActivity's picture pager with its type radios and date wheel. It ends with the KPI web
 * page. Every test signs in first through ReportMenu. Server content is awaited with Ui.waitFor,
 * because screens fill their views asynchronously. Expected values come from helpers that rebuild
 * the server's texts from a date.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bmmc.adapter.MessageCenterAdapter;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import kankan.wheel.widget.WheelView;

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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.Pages;
import host.ReportMenu;
import host.StandIn;
import host.Ui;

/**
 * The daily reports: the 日报 page (RiBaoFragment, which nothing in the tree shows), a region's
 * report (RibaoActivity) and the province's MMS pictures (DailyMmsActivity), as the page, the
 * message centre and pushes open them; and the KPI web page (JFKpiActivity, no starter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DailyReportTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Yesterday as yyyyMMdd; it is the newest date in a region's list and the day the generated
	 * figures are keyed on.
	 */
	private final String day = ReportMenu.yesterday("yyyyMMdd");

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString().trim();
	}

	private static void idle() {
		// Runs every task queued on the main looper, so work posted by a click or page change
		// completes before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The report text the stand-in writes for 三亚 on a day (yyyyMMdd). */
	private static String sanya(String date) {
		// Rebuilds the report sentence for 三亚 from the date's year, month and day. For "20240520"
		// the figure is 300 + 20 = 320, and appending the String ".0万元。" yields "320.0万元。".
		return "三亚" + date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + date.substring(6) + "日出账收入"
				+ (300 + Integer.parseInt(date.substring(6))) + ".0万元。";
	}

	private static List<String> tableRow(RibaoActivity report, int row) {
		// Row 0 of the table holds the column headers; data rows follow.
		TableRow cells = (TableRow) ((TableLayout) report.findViewById(R.id.ribao_table)).getChildAt(row);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < cells.getChildCount(); i++) {
			texts.add(((TextView) cells.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	private static RibaoActivity report(Intent open) throws Exception {
		RibaoActivity report = Robolectric.buildActivity(RibaoActivity.class, open).setup().get();
		// Waits for both the report text and the comment count, since each arrives from the server
		// on its own.
		Ui.waitFor(() -> text(report, R.id.contentText).length() > 0 && text(report, R.id.ribao_review_count).length() > 0);
		return report;
	}

	/** A notification's extras (NoticeService.notifyDailyReport) for a region and day. */
	private static Intent push(String region, String date) {
		// Every push carries the same report metadata. HNAC, the province, gets reginId and
		// nowTime; any other region gets ribao_id "dayrpt_" + region, so "HNSY" gives
		// "dayrpt_HNSY".
		Intent push = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("launcherType", "riBao")
				.putExtra("areaId", region).putExtra("sup_click_rpt_info", "日报").putExtra("bu_men", "经分中心")
				.putExtra("ribaoTime", date).putExtra("UpdateTime", date).putExtra("minDate", "20240101")
				.putExtra("click_rpt_info", "业务发展日报").putExtra("click_rpt", "17").putExtra("ribaoS_id", "dayrpt_1")
				.putExtra("type", "2");
		// The branch decides which screen the push leads to: the province's picture screen or a
		// region's text report.
		return "HNAC".equals(region) ? push.putExtra("reginId", "2000250").putExtra("nowTime", date)
				: push.putExtra("ribao_id", "dayrpt_" + region).putExtra("content_id", "0").putExtra("create_type", "-1");
	}

	@Test
	public void dailyPageListsRegionsDatesAndOpensAReport() throws Exception {
		CateInfoBean hot = new CateInfoBean();
		hot.setCate_Id("16");
		hot.setCate_Name("热点");
		hot.setSuper_Cate_Id("11");
		// Inserted at the head of the shared static AppConstants.cateInfoList before the fragment
		// is attached.
		AppConstants.cateInfoList.add(0, hot);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		RiBaoFragment page = new RiBaoFragment();
		// commitNow attaches the fragment synchronously, so getView() below is non-null straight
		// away.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
		ViewGroup content = page.getView().findViewById(R.id.contentLinearLayout1);
		// first the hot news of the first tab
		Ui.waitFor(() -> ((ViewGroup) content.getChildAt(0)).getChildCount() > 0);
		ListView hotList = (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(hotList.getAdapter().getCount() > 0);

		// the 日报 tab: the regions' reports
		RadioGroup tabs = page.getView().findViewById(R.id.main_radio);
		((RadioButton) tabs.getChildAt(2)).performClick();
		// Once the 日报 tab is selected, the content's first child holds the region grid.
		ViewGroup grids = (ViewGroup) content.getChildAt(0);
		GridView regions = (GridView) grids.getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < regions.getAdapter().getCount(); i++) {
			// Cells are built with getView(i, null, …) rather than read from laid-out children, so
			// this does not depend on layout having run.
			names.add(((TextView) regions.getAdapter().getView(i, null, regions).findViewById(R.id.ribao_name)).getText().toString());
		}
		assertEquals(List.of("全省", "三亚"), names);
		// each cell's icon, fetched from the server, replaces the placeholder
		ImageView icon = regions.getAdapter().getView(0, null, regions).findViewById(R.id.img_ribao);
		// 32 is the width of the image the server returns for an icon.
		Ui.waitFor(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 32);
		// The province cell (index 0) starts DailyMmsActivity with reginId HNAC instead of listing
		// dates.
		regions.getAdapter().getView(0, null, regions).findViewById(R.id.pl_list_tyle).performClick();
		Intent province = shadowOf(host).getNextStartedActivity();
		assertEquals(DailyMmsActivity.class.getName(), province.getComponent().getClassName());
		assertEquals("HNAC", province.getStringExtra("reginId"));

		// 三亚: its last 30 days, newest first
		regions.getAdapter().getView(1, null, regions).findViewById(R.id.pl_list_tyle).performClick();
		assertTrue(((TextView) grids.getChildAt(0).findViewById(R.id.ribao_name)).getText().toString().endsWith("-三亚"));
		// The date ListView has a header, so the wrapped adapter is unwrapped to count only the 30
		// date rows.
		ListAdapter dates = ((HeaderViewListAdapter) ((ListView) grids.getChildAt(1)).getAdapter()).getWrappedAdapter();
		assertEquals(30, dates.getCount());
		View newest = dates.getView(0, null, grids);
		assertEquals(day, ((TextView) newest.findViewById(R.id.ribao_name)).getText().toString().trim());
		newest.findViewById(R.id.center_frame).performClick();
		Intent open = shadowOf(host).getNextStartedActivity();
		assertEquals("dayrpt_HNSY", open.getStringExtra("ribao_id"));

		RibaoActivity report = report(open);
		assertEquals("业务发展日报", text(report, R.id.rptNameText));
		assertEquals("日期:" + day + "  发布人:经分中心", text(report, R.id.timeText));
		assertEquals(sanya(day), text(report, R.id.contentText));
		assertEquals(List.of("地市", "出账收入", "新增用户"), tableRow(report, 0));
		// Figures are doubles turned to strings: on day 20 they are "320.0" and "330.0".
		assertEquals(List.of("三亚", (300.0 + Integer.parseInt(day.substring(6))) + "", (310.0 + Integer.parseInt(day.substring(6))) + ""),
				tableRow(report, 1));
		// The explanation line loads after the report itself, so it is awaited separately.
		Ui.waitFor(() -> text(report, R.id.ribao_item_info).equals("口径解释:业务发展:当日收入与用户发展"));
		assertEquals("评论(1)", text(report, R.id.ribao_review_count));
		report.findViewById(R.id.return_bt).performClick();
		assertTrue(report.isFinishing());

		// 选择 goes back to the regions
		grids.getChildAt(0).findViewById(R.id.ribao_choose).performClick();
		// After 选择, the first child is a GridView again, meaning the region grid has replaced the
		// header cell.
		assertTrue(grids.getChildAt(0) instanceof GridView);
	}

	@Test
	public void pushesAndTheMessageCentreOpenDailyReports() throws Exception {
		// ChartActivityTest.forwarded yields the intent the push leads to; for a region it targets
		// RibaoActivity.
		Intent open = ChartActivityTest.forwarded(push("HNSY", "2024-05-20"));
		assertEquals(RibaoActivity.class.getName(), open.getComponent().getClassName());
		RibaoActivity report = report(open);
		assertEquals("日报", text(report, R.id.ribao_title));
		assertEquals(sanya("20240520"), text(report, R.id.contentText));

		Intent province = ChartActivityTest.forwarded(push("HNAC", "2024-05-20"));
		assertEquals(DailyMmsActivity.class.getName(), province.getComponent().getClassName());
		DailyMmsActivity mms = Robolectric.buildActivity(DailyMmsActivity.class, province).setup().get();
		// The picture screen shows the push's date in the yyyy-MM-dd form it was given.
		Ui.waitFor(() -> text(mms, R.id.setTime).equals("2024-05-20"));

		// the message centre's daily reports: a day before the report's first, an unknown region
		MessTypeActivity centre = Robolectric.buildActivity(MessTypeActivity.class).get();
		MessageCenterBean early = new MessageCenterBean();
		early.setNotice_child_type("2_1002");
		// func_id is a semicolon-separated record; its date, 2023-12-31, falls before the 20240101
		// field, so the opened report shows the no-data sentence.
		early.setFunc_id("dayrpt_HNSY;HNSY;三亚日报;经分中心;2023-12-31;20240101;业务发展日报");
		MessageCenterBean unknown = new MessageCenterBean();
		unknown.setNotice_child_type("2_1002");
		unknown.setFunc_id("dayrpt_HNXX;HNXX;日报;经分中心;2024-05-20;20240101;业务发展日报");
		MessageCenterAdapter list = new MessageCenterAdapter(centre, List.of(early, unknown), "2");
		list.getView(0, null, null).findViewById(R.id.itemLayout).performClick();
		assertEquals("当前地市当天无日报数据，请更改条件查看！", text(report(shadowOf(centre).getNextStartedActivity()), R.id.contentText));
		list.getView(1, null, null).findViewById(R.id.itemLayout).performClick();
		// HNXX is unknown to the server, so the report never fills. The screen is built directly
		// rather than through report(), and it finishes after a failure toast.
		RibaoActivity failed = Robolectric.buildActivity(RibaoActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
		Ui.waitFor(failed::isFinishing);
		assertEquals("请求失败:" + AppConfig.requestErrorMsg, ShadowToast.getTextOfLatestToast());
	}

	/** The picture shown on the pager's current page. */
	private static int currentPictureWidth(ViewPager pager) {
		// The current page is the child whose left edge lines up with the pager's scroll offset.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() - pager.getScrollX() == 0) {
				return ((BitmapDrawable) ((ImageView) page).getDrawable()).getBitmap().getWidth();
			}
		}
		// Returning -1 keeps a waitFor on a width false until the current page is laid out.
		return -1;
	}

	@Test
	public void provinceMmsPicturesByTypeAndDay() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyMmsActivity.class).putExtra("reginId", "HNAC");
		DailyMmsActivity mms = Robolectric.buildActivity(DailyMmsActivity.class, open).setup().get();
		ViewPager pager = mms.findViewById(R.id.whatsnew_viewpager);
		RadioGroup types = mms.findViewById(R.id.type_radio);
		Ui.waitFor(() -> pager.getAdapter() != null);
		assertEquals(ReportMenu.yesterday("yyyy-MM-dd"), text(mms, R.id.setTime));
		assertEquals("收入", ((RadioButton) types.getChildAt(0)).getText().toString().trim());
		assertEquals("用户", ((RadioButton) types.getChildAt(2)).getText().toString().trim());
		// Counts are written as the type's picture count plus two: the first type has two
		// pictures.
		assertEquals(2 + 2, pager.getAdapter().getCount());
		// the pictures come from the server and replace the placeholder
		Ui.waitFor(() -> {
			// Advances the looper 50 ms on each poll, so delayed work behind the image loads gets
			// to run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return currentPictureWidth(pager) == 32;
		});

		// past the last picture: the next type
		pager.setCurrentItem(3);
		idle();
		assertTrue(((RadioButton) types.getChildAt(2)).isChecked());
		assertEquals(1 + 2, pager.getAdapter().getCount());
		// Going back to index 0 re-selects the first type.
		pager.setCurrentItem(0);
		idle();
		assertTrue(((RadioButton) types.getChildAt(0)).isChecked());

		pager.getChildAt(0).performClick();
		// Tapping a picture opens it full size in pictureViewActivity.
		assertEquals(pictureViewActivity.class.getName(), shadowOf(mms).getNextStartedActivity().getComponent().getClassName());

		// another day from the wheel, then today, which has no pictures yet
		mms.findViewById(R.id.setTime).performClick();
		AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(2024 - 2013);
		((WheelView) wheel.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(19);
		wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> text(mms, R.id.setTime).equals("2024-05-20"));
		// A second confirm without turning the wheels is expected to pick today, for which the
		// server holds no pictures, hence the toast.
		mms.findViewById(R.id.setTime).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> "当天无日报数据，请选择其他日期查看！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void provinceMmsDayWhoseFirstTypeHasNoPictures() throws Exception {
		// Empties the first type's picture list in the server's data before the screen loads.
		standIn.server.data.root.getAsJsonObject("dailyMms").getAsJsonArray("types").get(0).getAsJsonObject()
				.add("pics", new JsonArray());
		Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyMmsActivity.class).putExtra("reginId", "HNAC");
		DailyMmsActivity mms = Robolectric.buildActivity(DailyMmsActivity.class, open).setup().get();
		Ui.waitFor(() -> "当前地市当天无日报数据，请更改条件查看！".equals(ShadowToast.getTextOfLatestToast()));
		// The no-data toast does not close the screen, so the other types remain reachable.
		assertFalse(mms.isFinishing());
		// the next type still shows its picture
		RadioGroup types = mms.findViewById(R.id.type_radio);
		((RadioButton) types.getChildAt(2)).performClick();
		assertEquals(1 + 2, ((ViewPager) mms.findViewById(R.id.whatsnew_viewpager)).getAdapter().getCount());
	}

	@Test
	public void kpiWebPageOfTheDayAndRegion() throws Exception {
		JFKpiActivity page = Robolectric.buildActivity(JFKpiActivity.class).setup().get();
		WebView web = page.findViewById(R.id.myWebview);
		Ui.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
		// The URL is built from the server address, today in yyyy-MM-dd and AppConfig.regionCode.
		assertEquals("http://" + standIn.server.address() + "/mbass/kpiView.do?nextStep=getKpiList&date="
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "&regionId=" + AppConfig.regionCode,
				shadowOf(web).getLastLoadedUrl());
		// Pages.get fetches the loaded page. Its row figure is 1200 plus yesterday's day of month:
		// day 20 gives "1220.0万元".
		assertTrue(Pages.get(shadowOf(web).getLastLoadedUrl()).contains("<tr><td>全省出账收入日报</td><td>"
				+ (1200.0 + Integer.parseInt(day.substring(6))) + "万元</td></tr>"));
		// Back on the web page returns RESULT_OK and finishes the activity.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
		assertTrue(page.isFinishing());
	}
}
