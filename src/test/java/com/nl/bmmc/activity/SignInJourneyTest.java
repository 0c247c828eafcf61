/*
 * Runs the whole sign-in path through real screens. Each step takes the next started activity's
 * intent, checks its class and builds that activity from it, so screens are chained by the intents
 * they start. SignIn.newProcess resets static state between program starts. Because of that, the
 * second start goes through LoginingActivity to the gesture check using only what the first start
 * stored. The second test reuses helpers from other test classes to check the tab grids, the KPI
 * search and a notice's chart.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.dialogAfter;
import static com.nl.bmmc.activity.SignIn.draw;
import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.start;
import static com.nl.bmmc.activity.SignIn.type;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nl.bmmc.service.NoticeService;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import host.OwnTabHost;
import host.StandIn;
import host.TabScreens;
import host.Ui;

/**
 * A new user from the program's start: city and SMS code, profile fetch, gesture set, main screen;
 * the next start of the program asks for the gesture and unlocks. What the sign-in leaves serves the
 * tabs, the KPI search and the reports that notices open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { OwnTabHost.class, TabScreens.class })
public class SignInJourneyTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** A new user from the program's start to the main screen: city, SMS code, profile fetch, gesture set. */
	private static Intent signInAsNewUser(Intent launch) throws Exception {
		// Static state is reset first, so nothing left by an earlier start in the same JVM reaches
		// this sign-in.
		SignIn.newProcess();
		Activity welcome = start(launch);
		Activity login = start(next(welcome, LoginActivity.class));
		// The welcome screen's NoticeService start is read after its login intent; started
		// services and started activities are recorded separately.
		assertEquals(NoticeService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
		login.findViewById(R.id.cityText1).performClick();
		// dialogAfter(0, ...) takes the newest AlertDialog shown since the start, and item 0 picks
		// the first city it lists.
		shadowOf(dialogAfter(0, AlertDialog.class)).clickOnItem(0);
		type(login, R.id.operId_edit, "zhangsan");
		type(login, R.id.pwd_edit, "Zs@123456");
		login.findViewById(R.id.smsBtn).performClick();
		// Waiting for the SMS toast makes sure the code request finished before the code is typed
		// and login is pressed.
		waitForToast("短信验证码已发送至138****0001");
		login.findViewById(R.id.ysCheckImgv).performClick();
		type(login, R.id.message_pwd_edit, "246810");
		login.findViewById(R.id.login_btn).performClick();

		Activity logining = start(next(login, LoginingActivity.class));
		Activity create = start(next(logining, GestureCreatActivity.class));
		// The same pattern, cells 1, 4, 7, 8 down the left column and across the bottom, is drawn
		// twice, as the create screen takes a pattern and then its repeat.
		draw((LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		draw((LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		// Idling a second lets work the screen posts with a delay after the second draw run, so
		// the main screen's start is recorded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return next(create, MainFragmentActivity.class);
	}

	@Test
	public void newUserSignsInAndUnlocksOnTheNextStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		signInAsNewUser(launch);

		SignIn.newProcess();
		// On the second start the launch screen goes to LoginingActivity and then to the gesture
		// check instead of the login screen.
		Activity logining = start(next(start(launch), LoginingActivity.class));
		Activity check = start(next(logining, GestureCheckOutActivity.class));
		// Drawing the pattern set in the first start unlocks and leads to the main screen.
		draw((LockPatternView) check.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		next(check, MainFragmentActivity.class);
	}

	@Test
	public void theSignInLeavesTheTabsTheSearchAndTheReportsOfNotices() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The main screen is built from the intent signInAsNewUser returns, so it sees what the
		// sign-in stored.
		MainFragmentActivity main = (MainFragmentActivity) start(signInAsNewUser(
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
		assertEquals(List.of("快讯", "日指标", "月指标", "专题", "更多"), MainScreenTest.tabTitles(main));
		assertEquals(List.of("总体经营情况", "流量经营"), ZhibiaoTest.names(ZhibiaoTest.tabGrid(main, "日指标")));
		assertEquals(List.of("市场份额"), ZhibiaoTest.names(ZhibiaoTest.tabGrid(main, "月指标")));
		assertEquals(List.of("微营销", "预警指标", "服务管理周报", "5G专题", "携转"), ZhibiaoTest.names(ZhibiaoTest.tabGrid(main, "专题")));

		ZhiBiaoSearchActivity search = KpiSearchTest.search();
		((EditText) search.findViewById(R.id.search_edit)).setText("销量");
		assertEquals(List.of("渠道销量", "终端销量"), KpiSearchTest.names(search.findViewById(R.id.searchResult_listView)));

		MessageCenterActivity center = MessageCenterTest.center(new Intent(app, MessageCenterActivity.class));
		// open(center, 1) opens the message type at position 1, and shown waits for its single
		// notice.
		MessTypeActivity alarms = MessageCenterTest.open(center, 1);
		MessageCenterTest.shown(alarms, 1);
		// Tapping the first notice gives the intent of the chart screen, which is then started
		// from it.
		ChartActivity chart = (ChartActivity) start(MessageCenterTest.tap(alarms, 0));
		// The chart view gains children only once its data arrives, so the wait comes before the
		// title check.
		Ui.waitFor(() -> ((ViewGroup) chart.findViewById(R.id.chart)).getChildCount() > 0);
		assertEquals("经营分析", ((TextView) chart.findViewById(R.id.title)).getText().toString());
	}
}
