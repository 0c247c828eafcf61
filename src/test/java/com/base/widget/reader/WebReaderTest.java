package com.base.widget.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.nl.base.utils.hightchart.ChartWebView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsResult;
import org.robolectric.shadows.ShadowProgressDialog;

import java.lang.reflect.Method;

import host.StandIn;
import host.Ui;

/**
 * The web views a caller's layout names (test layout lib_readers): inline content, a URL, pages
 * the widget fetches itself from the stand-in (local data), links, progress bar or wait dialog,
 * the page's dialogs, and the chart page's data bridge. The web engine's progress reports are
 * given by the test (Robolectric has no engine).
 */
@RunWith(RobolectricTestRunner.class)
public class WebReaderTest {
	@Rule
	public StandIn standIn = new StandIn();
	private Activity screen;
	private final Handler ui = new Handler(Looper.getMainLooper());

	@Before
	public void inflate() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.lib_readers);
	}

	private String page(String path) {
		return "http://" + standIn.server.address() + standIn.server.appPath() + path;
	}

	private static String shown(WebView reader) {
		return shadowOf(reader).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(reader).getLastLoadDataWithBaseURL().data;
	}

	private static void progress(WebView reader, int percent) {
		shadowOf(reader).getWebChromeClient().onProgressChanged(reader, percent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void contentUrlAndLocalData() throws Exception {
		ReaderWidget reader = screen.findViewById(R.id.lib_reader);
		assertEquals("<p>今日通知：系统升级</p>", shadowOf(reader).getLastLoadData().data);

		WebWidget web = screen.findViewById(R.id.lib_web);
		web.loadUrl(page("/hnTarget/policy.html"));
		final ReaderWidget now = web.getNowReaderWidget();
		assertEquals(page("/hnTarget/policy.html"), shadowOf(now).getLastLoadedUrl());

		// local data: the widget posts to the URL itself and shows the answer against the base
		web.loadContent(page("/hnTarget/target_detail.jsp?kpiId=31"), page("/hnTarget/"));
		Ui.waitFor(() -> shown(now).contains("全省出账收入日报"));
		assertEquals(page("/hnTarget/"), shadowOf(now).getLastLoadDataWithBaseURL().baseUrl);
		// a link in it is fetched the same way, here (no status display) in the same reader
		assertTrue(shadowOf(now).getWebViewClient().shouldOverrideUrlLoading(now, page("/hnTarget/policy.html")));
		Ui.waitFor(() -> shown(now).contains("海南经分用户隐私政策"));

		// the page's confirm: a dialog titled 信息 whose buttons answer the script
		JsResult result = new JsResult(r -> { });
		shadowOf(now).getWebChromeClient().onJsConfirm(now, page("/"), "确定退出？", result);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("信息", shadowOf(confirm).getTitle());
		assertEquals("确定退出？", shadowOf(confirm).getMessage());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((ShadowJsResult) Shadow.extract(result)).wasCancelled());
	}

	@Test
	public void progressBarHistoryAndRetry() throws Exception {
		WebWidget web = screen.findViewById(R.id.lib_web_progress);
		ProgressBar bar = (ProgressBar) web.getChildAt(0);
		web.loadContentWithHandler(page("/hnTarget/target_detail.jsp?kpiId=31"), page("/hnTarget/"), ui);
		final ReaderWidget first = web.getNowReaderWidget();
		Ui.waitFor(() -> shown(first).contains("全省出账收入日报"));
		progress(first, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		progress(first, 100);
		assertEquals(View.GONE, bar.getVisibility());

		// a link opens in a new reader in place of the first, which stays in the history
		shadowOf(first).getWebViewClient().shouldOverrideUrlLoading(first, page("/hnTarget/policy.html"));
		final ReaderWidget second = web.getNowReaderWidget();
		assertNotSame(first, second);
		assertSame(second, web.getChildAt(1));
		Ui.waitFor(() -> shown(second).contains("海南经分用户隐私政策"));

		// a page the server lacks: the error with 重试 / 取消; 重试 fetches again, 取消 ends the progress
		progress(second, 10);
		second.setUrl(page("/hnTarget/none.jsp"));
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		final AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("服务器响应异常，请稍候重试！,是否重试?", shadowOf(error).getMessage());
		error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != error);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, bar.getVisibility());
		// the failed answers gave their connections back: the server is still reached
		second.setUrl(page("/hnTarget/target_detail.jsp?kpiId=231"));
		Ui.waitFor(() -> shown(second).contains("移动用户市场份额"));
	}

	@Test
	public void waitDialogAndChartData() throws Exception {
		WebWidget web = screen.findViewById(R.id.lib_web_dialog);
		web.loadUrlWithHandler(page("/hnTarget/policy.html"), ui);
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog wait = (ProgressDialog) ShadowDialog.getLatestDialog();
		ShadowProgressDialog shadow = Shadow.extract(wait);
		assertEquals("正在加载页面，请稍候...", shadow.getMessage());
		progress(web.getNowReaderWidget(), 50);
		assertEquals("正在加载页面，已加载50%", shadow.getMessage());
		progress(web.getNowReaderWidget(), 100);
		assertFalse(wait.isShowing());

		// the chart page's script reads window.android.getData(): what the caller set last
		ChartWebView chart = screen.findViewById(R.id.lib_chart);
		Object bridge = shadowOf(chart).getJavascriptInterface("android");
		Method getData = bridge.getClass().getMethod("getData");
		getData.setAccessible(true);
		assertNull(getData.invoke(bridge));
		chart.setData("{\"series\":[12,30]}");
		assertEquals("{\"series\":[12,30]}", getData.invoke(bridge));
		assertTrue(chart.getSettings().getJavaScriptEnabled());
	}
}
