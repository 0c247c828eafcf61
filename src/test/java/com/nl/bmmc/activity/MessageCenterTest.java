/*
 * Exercises MessageCenterActivity, a TabActivity with four notice tabs, each shown by a
 * MessTypeActivity, against notices stored on the StandIn server. The OwnTabHost and TabScreens
 * shadows start a tab's screen inside the centre, and TabScreens.currentActivity returns it. shown
 * waits for the list to reach a row count, and tap clicks a row's itemLayout and returns what it
 * started. The tests cover each tab's rows and targets, a command with an empty detail, the
 * personal menu, a pushed type that picks a tab, paging with 更多, clearing, and the failure toasts.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.activity.desktop.CommandDetailActivity;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.OwnTabHost;
import host.TabScreens;
import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.Ui;

/** 消息中心: the four tabs of notices, a row's target by its type, paging, clearing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { OwnTabHost.class, TabScreens.class })
public class MessageCenterTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		// Signs in before each test, so every centre is built for the signed-in operator.
		ReportMenu.signIn();
	}

	static MessageCenterActivity center(Intent intent) {
		return Robolectric.buildActivity(MessageCenterActivity.class, intent).setup().get();
	}

	private static Intent centerIntent() {
		return new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class);
	}

	private static ShadowTabHost.ShadowTabSpec spec(MessageCenterActivity center, int tab) {
		ShadowTabHost tabs = Shadow.extract(center.getTabHost());
		// Tab tags are the tab indexes written as strings, 0 to 3.
		return Shadow.extract(tabs.getSpecByTag(String.valueOf(tab)));
	}

	/** Shows the tab; returns its screen, started inside the message centre as the tab is first shown. */
	static MessTypeActivity open(MessageCenterActivity center, int tab) {
		// The tab's screen is started the first time its tab is shown; later calls return the same
		// screen.
		center.getTabHost().setCurrentTab(tab);
		return (MessTypeActivity) TabScreens.currentActivity(center.getTabHost());
	}

	private static ListView list(MessTypeActivity tab) {
		return tab.findViewById(R.id.messfriend_list);
	}

	static ListView shown(MessTypeActivity tab, int rows) throws Exception {
		// Lists fill after the server answers, so the wait ends when the adapter exists and holds
		// at least this many rows, the 更多 footer included.
		Ui.waitFor(() -> list(tab).getAdapter() != null && list(tab).getAdapter().getCount() >= rows);
		return list(tab);
	}

	private static String text(ListView list, int row, int view) {
		// Each row view is built fresh from the adapter, which shows the text the adapter gives
		// that row.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(view)).getText().toString();
	}

	private static String title(ListView list, int row) {
		return text(list, row, R.id.firstText);
	}

	/** Taps a row; returns what it starts. */
	static Intent tap(MessTypeActivity tab, int row) {
		// The click handler is on the row's itemLayout, not the list item, so performItemClick
		// would not reach it.
		list(tab).getAdapter().getView(row, null, list(tab)).findViewById(R.id.itemLayout).performClick();
		return shadowOf(tab).getNextStartedActivity();
	}

	/** What the message centre (a TabActivity, whose shadow here is not Robolectric's) started. */
	private static Intent started() {
		// The centre's shadow does not record started activities, so they are read from the
		// application's shadow.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void eachTabListsItsNoticesAndARowOpensItsScreen() throws Exception {
		MessageCenterActivity center = center(centerIntent());
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			labels.add(spec(center, i).getIndicatorLabel());
		}
		assertEquals(List.of("一般通知", "预警通知", "好友通知", "工作通知"), labels);
		// The first tab, 一般通知, is current on entry.
		assertEquals(0, center.getTabHost().getCurrentTab());

		MessTypeActivity general = open(center, 0);
		ListView rows = shown(general, 2);
		assertEquals("5G用户突破千万", title(rows, 0));
		assertEquals("【公告】 系统升级公告", title(rows, 1));
		Intent article = tap(general, 0);
		assertStarts(ToutiaoActivity.class, article);
		// A news row opens ToutiaoActivity with the article's id, a picture URL on the test
		// server, and a source-and-date line.
		assertEquals("h01", article.getStringExtra("id"));
		assertEquals("http://" + standIn.server.address() + "/mbass/upload/hot/h01.png", article.getStringExtra("picUrl"));
		assertEquals("来源：新闻中心   2024-05-20", article.getStringExtra("time"));
		// Sent without a read count ("num"), as from a notification: the article shows.
		assertEquals("5G用户突破千万", FriendsTest.text(FriendsTest.start(ToutiaoActivity.class, article), R.id.topicText));
		// A row titled 【公告】 opens NoticeActivity with the full bulletin text.
		Intent notice = tap(general, 1);
		assertStarts(NoticeActivity.class, notice);
		assertEquals("本周六22:00至24:00系统升级。", notice.getStringExtra("content"));

		MessTypeActivity alarms = open(center, 1);
		rows = shown(alarms, 1);
		assertEquals("【指标-同比】 全省出账收入", text(rows, 0, R.id.titleTv));
		assertEquals("红色预警", text(rows, 0, R.id.alarmType));
		assertEquals("异常值：95，位于阀值区间[80 , 100]内,请关注！", text(rows, 0, R.id.content));
		// An alarm row opens ChartActivity for report 31, starting at page 1.
		Intent chart = tap(alarms, 0);
		assertStarts(ChartActivity.class, chart);
		assertEquals("31", chart.getStringExtra("supRptId"));
		assertEquals(1, chart.getIntExtra("curPage", 0));

		MessTypeActivity friends = open(center, 2);
		shown(friends, 1);
		Intent follower = tap(friends, 0);
		assertStarts(InteracterActivity.class, follower);
		// A friend notice opens InteracterActivity with its message type.
		assertEquals("m_01", follower.getStringExtra("Messtype"));

		MessTypeActivity work = open(center, 3);
		shown(work, 1);
		Intent command = tap(work, 0);
		assertStarts(CommandDetailActivity.class, command);
		assertEquals("ZL0011", command.getStringExtra("commandId"));
		View detail = Robolectric.buildActivity(CommandDetailActivity.class, command).setup().get().getWindow().getDecorView();
		// The command detail is fetched after the screen starts, so the test waits for the text.
		Ui.waitFor(() -> "核查三亚区域基站退服告警，当日反馈处理结果".equals(FriendsTest.text(detail, R.id.describeingText)));

		// 规则 opens the blocking rules.
		((ViewGroup) center.clearButton.getParent()).getChildAt(3).performClick();
		assertStarts(MsgRuelActivity.class, started());
	}

	@Test
	public void aCommandNoticeWithoutDetailOpensTheCommand() throws Exception {
		// A command published with no detail: its notice's func_id ends in an empty field.
		standIn.server.data.find("messages", "notice_id", "m05").addProperty("func_id",
				"ZL0011;ls001;李四;zs001;张三;1;2024-05-11;2024-05-15;");
		MessTypeActivity work = open(center(centerIntent()), 3);
		shown(work, 1);
		Intent command = tap(work, 0);
		assertStarts(CommandDetailActivity.class, command);
		assertEquals("ZL0011", command.getStringExtra("commandId"));
		assertEquals("", command.getStringExtra("commandDetail"));
	}

	@Test
	public void theMessageMenuOpensTheCentreAndTheRules() {
		MenuPersonalActivity menu = Robolectric.buildActivity(MenuPersonalActivity.class).setup().get();
		ListView entries = menu.findViewById(R.id.list_more2);
		// Entry 0 of list_more2 opens the centre and entry 1 opens the rules.
		List<Class<?>> screens = List.of(MessageCenterActivity.class, MsgRuelActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
			assertStarts(screens.get(i), shadowOf(menu).getNextStartedActivity());
		}
	}

	@Test
	public void aPushedTypeOpensItsTabAndBackGoesToTheMainScreen() {
		// A push of type 4 selects tab 1 (预警通知); launcherType messageCenter makes back start the
		// main screen with classType messageCenter.
		Intent pushed = centerIntent().putExtra("p_type", "4").putExtra("launcherType", "messageCenter");
		MessageCenterActivity center = center(pushed);
		assertEquals(1, center.getTabHost().getCurrentTab());
		center.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent main = started();
		assertStarts(MainFragmentActivity.class, main);
		assertEquals("messageCenter", main.getStringExtra("classType"));
	}

	private void addNotices(String type, int count) {
		for (int i = 0; i < count; i++) {
			JsonObject row = new JsonObject();
			// Ids g+type+index are unique for each type, and each row belongs to the signed-in
			// operator.
			row.addProperty("notice_id", "g" + type + i);
			row.addProperty("oper_id", SignedIn.OPER_ID);
			row.addProperty("notice_type", type);
			row.addProperty("notice_child_type", type + "_1004");
			row.addProperty("notice_title", "专题" + i);
			row.addProperty("notice_content", "专题更新");
			standIn.server.data.add("messages", row);
		}
	}

	private static void awaitToast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void moreLoadsTheNextPageAndClearEmptiesTheTab() throws Exception {
		// Type 2 notices fill tab 0 and type 3 notices fill tab 3. Tab 0 ends with 12 notices: a
		// first page of ten plus the 更多 footer counts 11, and 更多 adds the last two and drops the
		// footer, which leaves 12.
		addNotices("2", 10);
		addNotices("3", 11);
		MessageCenterActivity center = center(centerIntent());
		MessTypeActivity general = open(center, 0);
		ListView rows = shown(general, 10);
		// Ten rows and the footer 更多.
		assertEquals(11, rows.getAdapter().getCount());
		// Tab 3 is loaded before tab 0 pages, to show that one tab's paging leaves the other's
		// footer alone.
		MessTypeActivity work = open(center, 3);
		shown(work, 10);
		open(center, 0);
		general.findViewById(R.id.bt_load).performClick();
		shown(general, 12);
		assertEquals("【专题】 专题9", title(rows, 11));
		assertEquals(12, rows.getAdapter().getCount());
		// 工作通知 keeps its own 更多.
		assertEquals(View.VISIBLE, work.findViewById(R.id.bt_load).getVisibility());

		// 清空 clears the tab shown, after the other tabs were visited.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			open(center, tab);
		}
		center.clearButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		awaitToast("数据已清空！");
		assertEquals(0, rows.getAdapter().getCount());
		// Clearing tab 0 removes every type 2 notice on the server; the twelve type 3 notices
		// (eleven added, one already stored) are kept.
		assertEquals(0, standIn.server.data.list("messages").asList().stream()
				.filter(m -> m.getAsJsonObject().get("notice_type").getAsString().equals("2")).count());
		assertEquals(12, standIn.server.data.list("messages").asList().stream()
				.filter(m -> m.getAsJsonObject().get("notice_type").getAsString().equals("3")).count());
		// With the tab empty, clear gives a toast without asking first.
		center.clearButton.performClick();
		assertEquals("没有要清空的信息！", ShadowToast.getTextOfLatestToast());

		open(center(centerIntent()), 0);
		// A new centre finds no notices for tab 0 and says so.
		awaitToast("暂无数据!");
	}

	@Test
	public void aRefusedClearKeepsTheListAndAFailedQueryClosesTheTab() throws Exception {
		MessageCenterActivity center = center(centerIntent());
		MessTypeActivity alarms = open(center, 1);
		ListView rows = shown(alarms, 1);
		// Cleared elsewhere meanwhile: the server has nothing to clear.
		standIn.server.data.list("messages").remove(standIn.server.data.find("messages", "notice_id", "m03"));
		center.clearButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		awaitToast("获取失败，请重新获取！");
		assertEquals(1, rows.getAdapter().getCount());

		// A failed query closes the tab's screen.
		standIn.server.stop();
		// With the server stopped, the tab's query fails, the toast starts with 查询失败, and the
		// tab's screen finishes.
		MessTypeActivity work = open(center, 3);
		Ui.waitFor(work::isFinishing);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("查询失败:"));
	}
}
