package com.nl.bmmc.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.nl.bmmc.activity.HnbmmcApplication;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.ReportMenu;
import host.Pages;
import host.StandIn;

/** The web page screen: the page its extras name (url, or a report id), from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {
	@Rule
	public StandIn standIn = new StandIn();

	private static String shownPage(CustomWebView screen) throws Exception {
		return Pages.get(shadowOf((WebView) screen.findViewById(R.id.custom_webview)).getLastLoadedUrl());
	}

	@Test
	public void showsThePageItsExtrasName() throws Exception {
		// as MenuMoreActivity's 隐私政策 entry sends it
		Intent policy = new Intent().putExtra("rpt_name", "隐私政策")
				.putExtra("url", HnbmmcApplication.serverUrl + "/mbass/hnTarget/policy.html");
		CustomWebView screen = Robolectric.buildActivity(CustomWebView.class, policy).setup().get();
		assertEquals("隐私政策", ((TextView) screen.findViewById(R.id.custom_webview_title)).getText().toString());
		assertTrue(shownPage(screen).contains("<p>本应用仅收集登录与业务查询所需的工号、设备标识和位置信息。</p>"));
		screen.findViewById(R.id.custom_webview_back).performClick();
		assertTrue(screen.isFinishing());

		// as the 专题 grid's 5G专题 item sends it: a report id, shown by the web report page
		ReportMenu.signIn();
		Intent report = new Intent().putExtra("rpt_id", "134").putExtra("rpt_name", "5G专题");
		screen = Robolectric.buildActivity(CustomWebView.class, report).setup().get();
		assertEquals("5G专题", ((TextView) screen.findViewById(R.id.custom_webview_title)).getText().toString());
		assertTrue(shownPage(screen).contains("<td>5G套餐用户数</td>"));
	}
}
