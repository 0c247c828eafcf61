/*
 * Robolectric tests of the 快讯 news: the WebView page KuaiXunWebFragment loads, and the native
 * hot-news list of KuaiXunFragment. The page test reads the item list embedded in the served page
 * and hands one item to the "date" JavaScript interface, as the page does on a tap. It then checks
 * the ToutiaoActivity intent that results. The list tests host KuaiXunFragment in a bare
 * FragmentActivity, page through the server's "hotNews" records, and check rows, toasts and the
 * article intent. Each test signs in first through ReportMenu.signIn against the StandIn rule's
 * server.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import host.ReportMenu;
import host.Pages;
import host.StandIn;
import host.Ui;

/** The 快讯 tab's news page, and the native hot-news list of KuaiXunFragment. */
@RunWith(RobolectricTestRunner.class)
public class KuaiXunTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	@Test
	public void newsPageOpensTheTappedItem() throws Exception {
		MainFragmentActivity main = MainScreenTest.enter();
		KuaiXunWebFragment news = (KuaiXunWebFragment) main.getSupportFragmentManager().findFragmentByTag("快讯");
		WebView web = news.getView().findViewById(R.id.webview);
		// The URL the fragment loaded into its WebView; it must point at the rule's server with
		// nextStep=h5KxList.
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://" + standIn.server.address() + "/mbass/page5/kuaixun.do?nextStep=h5KxList", url);

		// What the page does when the user taps the row 宽带提速: date.dealOk('{"kxList":[item]}').
		Matcher list = Pattern.compile("var kxList = (.*);").matcher(Pages.get(url));
		assertTrue(list.find());
		JsonObject tapped = null;
		// Picks the item titled 宽带提速; if several share that title, the last one is kept.
		for (JsonElement item : JsonParser.parseString(list.group(1)).getAsJsonArray()) {
			if (item.getAsJsonObject().get("hotTitle").getAsString().equals("宽带提速")) {
				tapped = item.getAsJsonObject();
			}
		}
		JsonObject payload = new JsonObject();
		payload.add("kxList", new JsonArray());
		payload.getAsJsonArray("kxList").add(tapped);
		((KuaiXunWebFragment.JsBridge) shadowOf(web).getJavascriptInterface("date")).dealOk(payload.toString());

		Intent article = shadowOf(main).getNextStartedActivity();
		assertEquals(ToutiaoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("宽带提速", article.getStringExtra("topic"));
		assertEquals("h02", article.getStringExtra("id"));
		// The content extra keeps its four leading spaces, so the text is checked exactly as
		// passed.
		assertEquals("    家庭宽带全面提速。", article.getStringExtra("content"));
		assertEquals("98", article.getStringExtra("num"));
		assertEquals("1", article.getStringExtra("friendType"));
	}

	/**
	 * Title of the row at this position, built fresh from the adapter.
	 */
	private static String rowTitle(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.topicText)).getText().toString();
	}

	@Test
	public void hotNewsListPagesThroughTheNews() throws Exception {
		// No tab shows KuaiXunFragment; it is hosted here as any FragmentActivity would host it.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		KuaiXunFragment hot = new KuaiXunFragment();
		// commitNow attaches the fragment at once, so its view exists on the next line.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
		ListView list = hot.getView().findViewById(R.id.listview);
		View more = hot.getView().findViewById(R.id.bt_load);
		// ten rows and the footer with the next-page button
		Ui.waitFor(() -> list.getAdapter().getCount() == 11);
		assertEquals("5G用户突破千万", rowTitle(list, 0));
		assertEquals(View.VISIBLE, more.getVisibility());

		// Refreshing on the first page loads nothing and only toasts that this is the first page.
		hot.onRefresh();
		assertEquals("当前已经是第一页了", ShadowToast.getTextOfLatestToast());

		more.performClick();
		// the last page: its one row, and no footer, as there is nothing more to load
		Ui.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("安全生产月", rowTitle(list, 0));

		// Refreshing from the last page goes back to the ten-row page. Tapping row 1 then opens
		// that article.
		hot.onRefresh();
		Ui.waitFor(() -> list.getAdapter().getCount() == 11);
		list.getAdapter().getView(1, null, list).findViewById(R.id.center_frame).performClick();
		Intent article = shadowOf(host).getNextStartedActivity();
		assertEquals(ToutiaoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("h02", article.getStringExtra("id"));
		// The time extra joins "发布人：", the publisher and the date, separated by three spaces.
		assertEquals("发布人：新闻中心   2024-05-19", article.getStringExtra("time"));
	}

	@Test
	public void hotNewsWithoutContentIsListed() throws Exception {
		// Dropping hot_content from record h01 must not drop its row; its content line just shows
		// empty.
		standIn.server.data.find("hotNews", "hot_id", "h01").remove("hot_content");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		KuaiXunFragment hot = new KuaiXunFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
		ListView list = hot.getView().findViewById(R.id.listview);
		Ui.waitFor(() -> list.getAdapter().getCount() == 11);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5G用户突破千万", ((TextView) row.findViewById(R.id.topicText)).getText().toString());
		assertEquals("", ((TextView) row.findViewById(R.id.topicContentText)).getText().toString());
	}
}
