/*
 * Enters MainFragmentActivity as a signed-in user and checks its tab bar, the bulletin popup, the
 * weekly-report offer after an SMS share, the version check with its service start, double back to
 * exit, and the options menu's logout and exit. Before each test the activity's static stores are
 * nulled by reflection and SignedIn.user() signs the user in. enter() builds a new activity each
 * time, so a test can change the user or the settings and enter again. MenuMoreTest reuses enter
 * and tap.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.activity.yingxiao.YingXiaoBottomActivity;
import com.nl.bmmc.appinfo.AppConfig;
import com.nl.bmmc.activity.zt.MarketMainActivity;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.service.WorkOrderService;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.SignedIn;
import host.StandIn;
import host.Ui;

/** The main screen after sign-in: tabs, bulletin popup, version check, back and options menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() {
		// A new process: the screen's static stores (bound to the first screen's context) start empty.
		for (String store : new String[] { "userInfoStore", "noticeStore", "reviewStore", "reviewReplyStore" }) {
			// These stores are static and tied to the context of the first screen that made them,
			// so leaving them set would carry one test's screen into the next.
			ReflectionHelpers.setStaticField(MainFragmentActivity.class, store, null);
		}
		// Called after the stores are cleared, so the sign-in data is in place before enter()
		// builds the screen.
		SignedIn.user();
	}

	static MainFragmentActivity enter() {
		return Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
	}

	/**
	 * True while a user record is kept under USER_INFO_TMP7; a logout, or an exit with
	 * clearCache_at set, removes it, and a plain exit keeps it.
	 */
	private static boolean userRecordStored() {
		return new PrefDataStore<RecordInfo>(RuntimeEnvironment.getApplication()).readData("USER_INFO_TMP7").getObj() != null;
	}

	/** The titles of the tab bar. */
	static List<String> tabTitles(MainFragmentActivity main) {
		TabWidget bar = ((FragmentTabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < bar.getTabCount(); i++) {
			// Each tab's title is the text of its R.id.textview child.
			titles.add(((TextView) bar.getChildTabViewAt(i).findViewById(R.id.textview)).getText().toString());
		}
		return titles;
	}

	/** Taps the tab with this title; returns the fragment it shows. */
	static Fragment tap(MainFragmentActivity main, String title) {
		FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
		// The tab index comes from its title; executePendingTransactions attaches the fragment at
		// once, so it can be found by its tag, which is the title.
		tabs.getTabWidget().getChildTabViewAt(tabTitles(main).indexOf(title)).performClick();
		main.getSupportFragmentManager().executePendingTransactions();
		assertEquals(title, tabs.getCurrentTabTag());
		return main.getSupportFragmentManager().findFragmentByTag(title);
	}

	@Test
	public void tabsFollowTheUsersCategories() {
		MainFragmentActivity main = enter();
		assertEquals(Arrays.asList("快讯", "日指标", "月指标", "专题", "营销", "更多"), tabTitles(main));
		Class<?>[] fragments = { KuaiXunWebFragment.class, DayZhiBiaoFragment.class, ZhiBiaoFragment.class,
				ZhuanTiFragment.class, MarketMainActivity.class, MenuMoreActivity.class };
		// Tapping from the last tab back to the first means every tap leaves a different tab,
		// including the first one, which is already current on entry.
		for (int i = fragments.length - 1; i >= 0; i--) {
			assertTrue(fragments[i].isInstance(tap(main, tabTitles(main).get(i))));
		}

		// Each call signs the user in again with the named categories, and a new screen then lacks
		// the matching tabs: 专题 alone, 营销 alone, or both.
		SignedIn.user("专题");
		assertEquals(Arrays.asList("快讯", "日指标", "月指标", "营销", "更多"), tabTitles(enter()));
		SignedIn.user("营销");
		assertEquals(Arrays.asList("快讯", "日指标", "月指标", "专题", "更多"), tabTitles(enter()));
		SignedIn.user("专题", "营销");
		assertEquals(Arrays.asList("快讯", "日指标", "月指标", "更多"), tabTitles(enter()));
	}

	@Test
	public void bulletinPopsUpOnceAndIsMarkedRead() throws Exception {
		enter();
		// The bulletin is fetched off the main thread, so the test waits for a dialog that has the
		// bulletin text view.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.notic_text) != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("本周六22:00至24:00系统升级，期间暂停服务。",
				((TextView) popup.findViewById(R.id.notic_text)).getText().toString());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.head_layout).getVisibility());
		SimpleDraweeView image = popup.findViewById(R.id.notic_img);
		assertEquals(View.VISIBLE, image.getVisibility());
		// Fresco's controller describes the image request it loads: the bulletin's picture on the server.
		assertTrue(String.valueOf(image.getController()).contains(
				"http://" + standIn.server.address() + "/mbass/upload/bulletin/upgrade.png"));
		// The picture loads on its own, so the test waits until the view's hierarchy holds an
		// image.
		Ui.waitFor(() -> image.getHierarchy().hasImage());

		popup.findViewById(R.id.closebutton).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup sends the read mark; its log tag shows the send has happened.
		Ui.waitFor(() -> !ShadowLog.getLogsForTag("发送公告已读标记").isEmpty());

		// Dialogs and logs are cleared so that the second entry is judged on its own.
		ShadowDialog.reset();
		ShadowLog.clear();
		enter();
		// The app has the answer, and no OkHttp call to the stand-in is still in its callback (OkHttp
		// names its thread after the call's server while it runs one).
		String calling = "OkHttp http://" + standIn.server.address();
		// Waiting for both the answer and the end of any OkHttp callback ensures no popup can
		// still appear after the check below.
		Ui.waitFor(() -> !ShadowLog.getLogsForTag("返回公告信息").isEmpty()
				&& Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith(calling)));
		// The bulletin is already marked read, so this entry shows no popup.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void marketingTabLeadsToTheMarketingModule() {
		MainFragmentActivity main = enter();
		// The 营销 tab's fragment has a market_enter button that starts YingXiaoBottomActivity from
		// the main screen.
		tap(main, "营销").getView().findViewById(R.id.market_enter).performClick();
		assertEquals(YingXiaoBottomActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void entryFromAnSmsShareOffersTheWeeklyReport() {
		Intent fromShare = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class)
				.putExtra("from_sms_share", true);
		MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class, fromShare).setup().get();
		// Several dialogs may be showing; the offer is the first GenericDialog, and button1
		// accepts it.
		Dialog offer = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GenericDialog).findFirst().get();
		offer.findViewById(R.id.dialog_generic_btn_button1).performClick();
		Intent report = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomWebView.class.getName(), report.getComponent().getClassName());
		assertEquals("服务管理周报", report.getStringExtra("rpt_name"));
		// The report URL is AppConfig.testUrl with the signed-in operator id and version=old
		// appended.
		assertEquals(AppConfig.testUrl + "&operId=" + SignedIn.OPER_ID + "&version=old", report.getStringExtra("url"));
	}

	@Test
	public void versionCheckAndWorkOrderService() {
		MainFragmentActivity first = enter();
		// On the first entry the stored version in the res preferences is 1.0, versionChanged is
		// set, and WorkOrderService is started.
		assertTrue(first.versionChanged);
		assertEquals("1.0", first.getSharedPreferences("res", 0).getString("version", null));
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(WorkOrderService.class.getName(), service.getComponent().getClassName());

		// A second entry finds the version already stored, so versionChanged stays false.
		assertFalse(enter().versionChanged);
	}

	/** Runs the action, which must end in System.exit; the test JVM lives on. */
	private static void expectExit(Runnable action) {
		SecurityManager host = System.getSecurityManager();
		// The manager permits everything but turns System.exit into a SecurityException that
		// carries the status, so the test JVM keeps running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, not a SecurityException, so it is not caught below
			// and fails the test.
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("System.exit(0)", exit.getMessage());
		} finally {
			// Restored even when the assertion fails, so later tests run under the JVM's own
			// manager.
			System.setSecurityManager(host);
		}
	}

	private static void assertWentHome(MainFragmentActivity main) {
		// Exiting first starts the home screen and finishes the activity.
		assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(main.isFinishing());
	}

	@Test
	public void backTwiceExits() {
		MainFragmentActivity main = enter();
		// One back press only shows a toast; a second press is needed to exit.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		expectExit(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertWentHome(main);
		// A plain exit keeps the stored user.
		assertTrue(userRecordStored());
	}

	private static void confirmMenu(MainFragmentActivity main, int item) {
		shadowOf(main).clickMenuItem(item);
		// The menu item opens a confirmation AlertDialog; idling the main looper runs whatever its
		// positive button posts.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
	}

	@Test
	public void menuLogoutGoesToLogin() {
		MainFragmentActivity main = enter();
		// item02 is logout: it opens LoginActivity, finishes, and removes the stored user.
		confirmMenu(main, R.id.item02);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
		assertFalse(userRecordStored());
	}

	@Test
	public void menuExitClearsTheUserOnlyWithTheSetting() {
		MainFragmentActivity main = enter();
		// item03 is exit; without the clearCache_at setting, the user record survives.
		expectExit(() -> confirmMenu(main, R.id.item03));
		assertWentHome(main);
		assertTrue(userRecordStored());

		// With clearCache_at set to true, the same exit also removes the stored user.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("clearCache_at", true).commit();
		SignedIn.user();
		MainFragmentActivity again = enter();
		expectExit(() -> confirmMenu(again, R.id.item03));
		assertWentHome(again);
		assertFalse(userRecordStored());
	}
}
