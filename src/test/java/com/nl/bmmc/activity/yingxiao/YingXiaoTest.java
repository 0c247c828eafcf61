/*
 * Checks the marketing module with YingXiaoBottomActivity as the host, built anew before each test
 * after ReportMenu.signIn. Tests reach each tab's screen through open: it taps a bottom-bar
 * channel, asks the TabScreens shadow for the current activity, then calls settle. settle waits
 * until no background thread is running module code or AsyncTask, then idles the main looper so
 * the answers are on screen. Subscribing and cancelling go through a subject picker and a
 * GenericDialog confirm, and taskDone waits out the progress dialog. Results are checked both on
 * freshly built rows and in the marketSubscriptions records of standIn.server.data.
 */
package com.nl.bmmc.activity.yingxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.AppMarketBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.TabScreens;
import host.Ui;

/**
 * The marketing module as the 营销 tab opens it: YingXiaoBottomActivity and the screens of its three
 * tabs (推荐, 分类, 管理), against the stand-in's topics and zs001's subscriptions (data.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabScreens.class)
public class YingXiaoTest {
	@Rule
	public StandIn standIn = new StandIn();

	private YingXiaoBottomActivity host;

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		host = Robolectric.buildActivity(YingXiaoBottomActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), YingXiaoBottomActivity.class)).setup().get();
	}

	/** Taps a channel of the bottom bar; its screen once loaded. */
	private Activity open(int channel) throws Exception {
		host.findViewById(channel).performClick();
		// The screen is fetched before settle, so the caller gets the activity the tap selected,
		// and its first load has finished by the time the caller reads it.
		Activity screen = TabScreens.currentActivity(YingXiaoBottomActivity.tabHost);
		settle();
		return screen;
	}

	/**
	 * Idles until no worker of these screens is calling the stand-in (their threads, also those just
	 * started, and the tasks, which queue behind the rows' image tasks), then runs their answers.
	 */
	private static void settle() throws Exception {
		Thread test = Thread.currentThread();
		// A thread other than the test thread counts as busy in two cases. One is a thread with no
		// stack frames yet whose name starts with "Thread-", which is a plain Thread that has only
		// just started. The other is a thread with any frame in a class of the yingxiao package or
		// in AsyncTask. A just-started thread with any other name does not hold the wait.
		Ui.waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != test
				&& (t.getValue().length == 0 && t.getKey().getName().startsWith("Thread-")
						|| Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith("com.nl.bmmc.activity.yingxiao.")
								|| f.getClassName().startsWith("android.os.AsyncTask")))));
		// Runs the results the workers posted to the main thread, so the lists and toasts are up
		// to date when settle returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the task a tap started: its progress dialog (数据加载中...) closes when it is done. */
	private static void taskDone() throws Exception {
		// Relies on the latest dialog being the progress dialog the tap opened. The settle that
		// follows runs the task's posted result.
		Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		settle();
	}

	private static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row each call, so the row shows the
		// adapter's data at that moment. Rows are therefore built again after each change; an
		// older row does not update.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		// The count leaves out footers, so the 更多 footer is never cast to AppMarketBean. This
		// assumes the list has no header views, since item positions start at 0.
		for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			titles.add(((AppMarketBean) list.getAdapter().getItem(i)).getApplication_title());
		}
		return titles;
	}

	/** The report screen the tap opened, with the report id it shows. */
	private static void assertChartOpened(String rptId) {
		// getNextStartedActivity takes the oldest start not yet taken, so each call checks exactly
		// one report opening. The report id is read from the static AppState.reportId, not from
		// the intent.
		Intent chart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChartActivity.class.getName(), chart.getComponent().getClassName());
		assertEquals(rptId, AppState.reportId);
		// Every report opened here carries the same supRptId and department extras.
		assertEquals("30", chart.getStringExtra("supRptId"));
		assertEquals("信息技术中心", chart.getStringExtra("bu_men"));
	}

	@Test
	public void bottomBarSwitchesBetweenTheThreeScreens() throws Exception {
		TextView[] labels = { host.findViewById(R.id.textView1), host.findViewById(R.id.textView2), host.findViewById(R.id.textView3) };
		// The three bottom labels, read in order, are the three channel names.
		assertEquals("推荐 分类 管理", labels[0].getText() + " " + labels[1].getText() + " " + labels[2].getText());
		Activity recommended = open(R.id.channel1);
		assertTrue(recommended instanceof YingXiaoTuiJianActivity);

		assertTrue(open(R.id.channel2) instanceof YeWuFenLeiActivity);
		assertEquals("fenlei", YingXiaoBottomActivity.tabHost.getCurrentTabTag());
		// Only the selected channel's label takes selectedColor; the one selected before returns
		// to normalColor.
		assertEquals(YingXiaoBottomActivity.selectedColor, labels[1].getCurrentTextColor());
		assertEquals(YingXiaoBottomActivity.normalColor, labels[0].getCurrentTextColor());
		assertTrue(open(R.id.channel3) instanceof YingXiaoGuanLiActivity);
		assertEquals(YingXiaoBottomActivity.selectedColor, labels[2].getCurrentTextColor());
		assertEquals(YingXiaoBottomActivity.normalColor, labels[1].getCurrentTextColor());

		// Back on 推荐: the same screen, resumed.
		assertSame(recommended, open(R.id.channel1));
		// Coming back to 推荐 reuses the existing screen instead of creating a new one, and the tab
		// tag switches back.
		assertEquals("tuijian", YingXiaoBottomActivity.tabHost.getCurrentTabTag());
		assertEquals(YingXiaoBottomActivity.selectedColor, labels[0].getCurrentTextColor());
	}

	@Test
	public void recommendedTopicsPageByTabAndOpenTheirReports() throws Exception {
		YingXiaoTuiJianActivity screen = (YingXiaoTuiJianActivity) open(R.id.channel1);
		// listViews index 0 is the newest-first list, and index 1 is 最热, ordered by reads.
		ListView newest = screen.listViews.get(0);
		assertEquals(Arrays.asList("低消用户提值", "实体厅客流", "宽带新装"), titles(newest).subList(0, 3));
		// The first page holds ten topics, and the 更多 footer shows because more remain.
		assertEquals(10, titles(newest).size());
		View first = row(newest, 0);
		assertEquals("市场部  2024-05-11", text(first, R.id.secendText));
		assertEquals("12", text(first, R.id.yds));
		assertEquals("9", text(first, R.id.pls));
		Button more = screen.footerViews.get(0).findViewById(R.id.bt_load);
		assertEquals(View.VISIBLE, more.getVisibility());

		// 更多: the 11th topic is appended; the footer goes.
		more.performClick();
		settle();
		assertEquals(11, titles(newest).size());
		assertEquals("终端库存", titles(newest).get(10));
		assertEquals(0, newest.getFooterViewsCount());
		// 存量用户保有 is zs001's subscription: marked, with its report.
		View subscribed = row(newest, 9);
		assertEquals("存量用户保有", text(subscribed, R.id.firstText));
		assertEquals("已订阅", text(subscribed, R.id.dingyue_tuijian));
		assertEquals("订阅", text(first, R.id.dingyue_tuijian));
		// A subscribed topic opens its report straight away, with the report id of the
		// subscription, and starts no task.
		subscribed.performClick();
		assertChartOpened("zt_yx_a01");

		// 最热: by reads. A topic without a report of the user's is read first (its count goes up) and
		// the answer names its report.
		screen.radioButtons.get(1).performClick();
		settle();
		ListView hottest = screen.listViews.get(1);
		assertEquals(Arrays.asList("流量包办理", "存量用户保有", "终端合约销量"), titles(hottest).subList(0, 3));
		// An unsubscribed topic first runs a task behind a progress dialog that records the read.
		// The report id comes from that answer.
		row(hottest, 0).performClick();
		taskDone();
		assertChartOpened("zt_yx_a03");
		screen.radioButtons.get(2).performClick();
		settle();
		assertEquals(Arrays.asList("终端合约销量", "低消用户提值", "终端库存"), titles(screen.listViews.get(2)).subList(0, 3));
		screen.radioButtons.get(1).performClick();
		settle();
		// Choosing 最热 again reloads it, and the topic just read is expected to show 56 reads.
		assertEquals("56", text(row(hottest, 0), R.id.yds));
	}

	@Test
	public void categoriesListTheTopicsOfEachBusinessTypeAndOpenTheirReports() throws Exception {
		YeWuFenLeiActivity screen = (YeWuFenLeiActivity) open(R.id.channel2);
		ListView stock = screen.listViews.get(0);
		// typeButtons index 0 is the type whose list holds these two topics, and the second of
		// them is zs001's subscription.
		assertEquals(Arrays.asList("低消用户提值", "存量用户保有"), titles(stock));
		View subscribed = row(stock, 1);
		assertEquals("已订阅", text(subscribed, R.id.dingyue_fenlei));
		assertEquals("到期合约用户续约率、流失预警名单和挽留成效，按地市、渠道和客户经理逐日汇总，供一线营销人员每日跟进和",
				text(subscribed, R.id.contentText));
		subscribed.performClick();
		assertChartOpened("zt_yx_a01");
		row(stock, 0).performClick();
		taskDone();
		// As on 推荐, the unsubscribed row runs the read task before the report opens.
		assertChartOpened("zt_yx_a02");

		screen.typeButtons.get(3).performClick();
		settle();
		assertEquals(Arrays.asList("终端合约销量", "终端库存"), titles(screen.listViews.get(3)));
		screen.typeButtons.get(7).performClick();
		settle();
		// Type index 7 holds no topics, which brings up the empty toast.
		assertEquals("没有专题内容", ShadowToast.getTextOfLatestToast());
	}

	private static GenericDialog confirmCancel(ListView list, int position) {
		// quxiaoimg is the row's cancel icon. The dialog it opens is the newest dialog, and it is
		// expected to be a GenericDialog.
		row(list, position).findViewById(R.id.quxiaoimg).performClick();
		return (GenericDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void manageListsTheSubscriptionsAndCancelsThem() throws Exception {
		YingXiaoGuanLiActivity screen = (YingXiaoGuanLiActivity) open(R.id.channel3);
		ListView list = screen.findViewById(R.id.list_guanli);
		assertEquals(Arrays.asList("存量用户保有", "终端合约销量"), titles(list));
		row(list, 1).performClick();
		// Row 1, 终端合约销量, is expected to open report zt_yx_a05.
		assertChartOpened("zt_yx_a05");

		GenericDialog confirm = confirmCancel(list, 0);
		assertEquals("将从(专题—微营销)中取消?",
				((TextView) confirm.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		// button1 confirms the cancellation and starts the task; button2, used below, only closes
		// the dialog.
		confirm.findViewById(R.id.dialog_generic_btn_button1).performClick();
		taskDone();
		assertEquals(Arrays.asList("终端合约销量"), titles(list));
		// The stand-in no longer holds it: 推荐 offers it again.
		YingXiaoTuiJianActivity recommended = (YingXiaoTuiJianActivity) open(R.id.channel1);
		// Row 9 of the newest list is 存量用户保有, which now reads 订阅 again.
		assertEquals("订阅", text(row(recommended.listViews.get(0), 9), R.id.dingyue_tuijian));

		open(R.id.channel3);
		confirm = confirmCancel(list, 0);
		confirm.findViewById(R.id.dialog_generic_btn_button2).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(Arrays.asList("终端合约销量"), titles(list));
		// A fresh confirm for row 0 cancels the last subscription.
		confirmCancel(list, 0).findViewById(R.id.dialog_generic_btn_button1).performClick();
		taskDone();
		assertEquals(0, titles(list).size());
		// Switching away and back reloads 管理. With nothing left, the screen shows the empty toast.
		open(R.id.channel1);
		open(R.id.channel3);
		assertEquals("没有专题内容", ShadowToast.getTextOfLatestToast());
	}

	/** Picks a subject in the picker a 订阅 or 修改 tap opened and confirms; waits for the stand-in's answer. */
	private static void pick(String title, int subject, String confirmation) throws Exception {
		// The picker title is only the start of the final prompt. The five subjects listed are the
		// ones the sign-in's fetch supplied.
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(title, shadowOf(picker).getTitle().toString());
		assertEquals(Arrays.asList("微营销", "预警指标", "服务管理周报", "5G专题", "携转"),
				Arrays.asList(shadowOf(picker).getItems()).stream().map(String::valueOf).collect(Collectors.toList()));
		// The item index picks the subject: index 0 is 微营销 and index 3 is 5G专题. The confirm text
		// names the chosen subject.
		shadowOf(picker).clickOnItem(subject);
		GenericDialog confirm = (GenericDialog) ShadowDialog.getLatestDialog();
		assertEquals(confirmation, ((TextView) confirm.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		confirm.findViewById(R.id.dialog_generic_btn_button1).performClick();
		taskDone();
	}

	/** The signed-in user's subscription of the topic on the server. */
	private JsonObject subscription(String applicationId) {
		// Matches on both application_id and the signed-in operator, and returns the first such
		// record, or null when there is none.
		for (JsonElement item : standIn.server.data.list("marketSubscriptions")) {
			if (applicationId.equals(item.getAsJsonObject().get("application_id").getAsString())
					&& SignedIn.OPER_ID.equals(item.getAsJsonObject().get("oper").getAsString())) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	@Test
	public void aTopicIsSubscribedToASubjectThenMovedToAnother() throws Exception {
		// the sign-in's fetch fills the subjects the pickers offer
		ReportMenu.signIn();
		YingXiaoTuiJianActivity recommended = (YingXiaoTuiJianActivity) open(R.id.channel1);
		ListView newest = recommended.listViews.get(0);
		// 最热 was shown before: its first row stays unsubscribed
		recommended.radioButtons.get(1).performClick();
		settle();
		recommended.radioButtons.get(0).performClick();
		settle();
		// Subscribing row 0, 低消用户提值, to subject 0 stores a record for a02 with cate_id 131, 微营销
		// and report zt_yx_a02.
		row(newest, 0).findViewById(R.id.dingyue_tuijian).performClick();
		pick("将订阅到(专题—", 0, "将订阅到(专题—微营销)中?");
		assertEquals("已订阅", text(row(newest, 0), R.id.dingyue_tuijian));
		// Only the tapped row is marked. The first row of the 最热 list, loaded earlier, still reads
		// 订阅.
		assertEquals("订阅", text(row(recommended.listViews.get(1), 0), R.id.dingyue_tuijian));
		assertEquals("131 微营销 zt_yx_a02", subscription("a02").get("cate_id").getAsString() + " " + subscription("a02").get("cate_name").getAsString()
				+ " " + subscription("a02").get("rpt_id").getAsString());

		YingXiaoGuanLiActivity manage = (YingXiaoGuanLiActivity) open(R.id.channel3);
		ListView list = manage.findViewById(R.id.list_guanli);
		// The new subscription is listed third on 管理, after the two that were there already.
		assertEquals(Arrays.asList("存量用户保有", "终端合约销量", "低消用户提值"), titles(list));
		row(list, 2).findViewById(R.id.xiugaimg).performClick();
		pick("将从(专题—微营销)中,修改到(专题—", 3, "将从(专题—微营销)中修改到(专题—5G专题)中?");
		// Moving the subscription to subject index 3 rewrites the same record to cate_id 134,
		// 5G专题.
		assertEquals("134 5G专题", subscription("a02").get("cate_id").getAsString() + " "
				+ subscription("a02").get("cate_name").getAsString());

		// 管理 again: the topic is under its new subject.
		open(R.id.channel1);
		open(R.id.channel3);
		// After 管理 reloads, the cancel prompt for the moved topic names its new subject.
		assertEquals("将从(专题—5G专题)中取消?", ((TextView) confirmCancel(list, 2)
				.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
	}

	@Test
	public void aCategorysTopicIsSubscribedAndNoOtherCategorysRowIsMarked() throws Exception {
		ReportMenu.signIn();
		YeWuFenLeiActivity categories = (YeWuFenLeiActivity) open(R.id.channel2);
		categories.typeButtons.get(2).performClick();
		settle();
		categories.typeButtons.get(1).performClick();
		settle();
		// Type 2 is shown before type 1, so that both lists exist when the mark is checked on
		// each.
		row(categories.listViews.get(1), 0).findViewById(R.id.dingyue_fenlei).performClick();
		pick("将订阅到(专题—  ", 0, "将订阅到(专题—微营销)中?");
		assertEquals("131", subscription("a09").get("cate_id").getAsString());
		assertEquals("已订阅", text(row(categories.listViews.get(1), 0), R.id.dingyue_fenlei));
		assertEquals("订阅", text(row(categories.listViews.get(2), 0), R.id.dingyue_fenlei));
	}

	/**
	 * Drops the first row's topic from the server after the list showed it, then subscribes the row
	 * through the picker with this title: the server refuses, and the row stays unsubscribed.
	 */
	private void subscribeToAGoneTopic(ListView list, int button, String pickerTitle) throws Exception {
		String title = titles(list).get(0);
		// The topic is removed from marketApps after its row was shown, so the server refuses the
		// subscription.
		standIn.server.data.list("marketApps").remove(standIn.server.data.find("marketApps", "application_title", title));
		// Clearing toasts first means the toast checked below can only come from this refusal.
		ShadowToast.reset();
		row(list, 0).findViewById(button).performClick();
		pick(pickerTitle, 0, "将订阅到(专题—微营销)中?");
		assertEquals("服务端异常，请稍后再试！", ShadowToast.getTextOfLatestToast());
		assertEquals("订阅", text(row(list, 0), button));
	}

	@Test
	public void aTopicTheServerNoLongerHoldsIsNotMarkedSubscribed() throws Exception {
		ReportMenu.signIn();
		subscribeToAGoneTopic(((YeWuFenLeiActivity) open(R.id.channel2)).listViews.get(0), R.id.dingyue_fenlei, "将订阅到(专题—  ");
		subscribeToAGoneTopic(((YingXiaoTuiJianActivity) open(R.id.channel1)).listViews.get(0), R.id.dingyue_tuijian, "将订阅到(专题—");
		assertEquals(3, standIn.server.data.list("marketSubscriptions").size());
	}

	@Test
	public void withTheServerDownTheScreensSayTheyFailed() throws Exception {
		// The 管理 screen is loaded before the server stops, so it still has a row to cancel
		// afterwards.
		ListView manage = open(R.id.channel3).findViewById(R.id.list_guanli);
		YingXiaoTuiJianActivity recommended = (YingXiaoTuiJianActivity) open(R.id.channel1);
		standIn.server.stop();

		// Toasts alternate, so each one checked is new.
		recommended.footerViews.get(0).findViewById(R.id.bt_load).performClick();
		settle();
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		// The failed 更多 leaves page 0 with its first ten topics.
		assertEquals(10, recommended.getPageData(0).size());
		row(recommended.listViews.get(0), 0).performClick();
		taskDone();
		assertEquals("获取失败，请重新获取！", ShadowToast.getTextOfLatestToast());
		// When the read task fails, no report screen is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		open(R.id.channel3);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		// Cancelling while the server is down shows the task's failure toast, not the list's.
		confirmCancel(manage, 0).findViewById(R.id.dialog_generic_btn_button1).performClick();
		taskDone();
		assertEquals("获取失败，请重新获取！", ShadowToast.getTextOfLatestToast());
	}

	/** Nothing in the tree starts the market search; its manifest entry can. It has nothing to search. */
	@Test
	public void marketSearchFindsNothing() {
		// With nothing to search, the word-cloud line is hidden.
		ShiChangSearchActivity search = Robolectric.buildActivity(ShiChangSearchActivity.class).setup().get();
		assertEquals(View.GONE, search.findViewById(R.id.cloudLine).getVisibility());
		EditText box = search.findViewById(R.id.search_edit);
		box.setText("收入");
		ListView results = search.findViewById(R.id.searchResult_listView);
		// Typing in the box leaves the result list empty, and mainLayout1 stays invisible.
		assertEquals(0, results.getAdapter().getCount());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.mainLayout1).getVisibility());
		search.findViewById(R.id.select_friend).performClick();
		assertEquals(0, results.getAdapter().getCount());
		search.findViewById(R.id.zhibiao_search).performClick();
		// zhibiao_search empties the search box.
		assertEquals("", box.getText().toString());
		search.findViewById(R.id.return_main_bt).performClick();
		assertTrue(search.isFinishing());
	}
}
