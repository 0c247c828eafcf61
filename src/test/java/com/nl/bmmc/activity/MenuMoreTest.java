/*
 * Checks the 更多 tab of the main screen: the labels of its two lists, the screen each entry starts,
 * inviting a friend by QR code or SMS (with and without the SMS permission), and logout. setUp
 * signs in through ReportMenu, enters MainFragmentActivity and taps 更多. The helper tap finds an
 * entry in either list by its label, clicks it, and returns the next activity started by the main
 * screen, because the fragment starts activities through it.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.nl.bmmc.activity.desktop.AKeyFeedbackActivity;
import com.nl.bmmc.activity.desktop.DeskTopActivity;
import com.nl.bmmc.activity.student.StudentMain;
import com.nl.bmmc.core.RecordInfo;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The 更多 tab: each entry opens its screen; invite a friend by SMS or QR code; logout. */
@RunWith(RobolectricTestRunner.class)
public class MenuMoreTest {
	@Rule
	public StandIn standIn = new StandIn();
	private MainFragmentActivity main;
	private MenuMoreActivity more;

	@Before
	public void openMore() throws Exception {
		// The fragment is reached through the main screen's tab, so it runs as part of
		// MainFragmentActivity.
		ReportMenu.signIn();
		main = MainScreenTest.enter();
		more = (MenuMoreActivity) MainScreenTest.tap(main, "更多");
	}

	private List<String> entries(int list) {
		ListView view = more.getView().findViewById(list);
		List<String> entries = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// Labels are read by building each row from the adapter and taking its ItemText view.
			entries.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.ItemText)).getText().toString());
		}
		return entries;
	}

	/** Taps an entry of either list; returns what it starts. */
	private Intent tap(String entry) {
		// An entry missing from the first list is looked for in list_more2; a label in neither
		// list gives position -1.
		int list = entries(R.id.list_more).contains(entry) ? R.id.list_more : R.id.list_more2;
		ListView view = more.getView().findViewById(list);
		int position = entries(list).indexOf(entry);
		// The row view passed in is built fresh from the adapter; what the click starts is
		// recorded on the main activity.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		return shadowOf(main).getNextStartedActivity();
	}

	private static void assertStarts(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		assertEquals(List.of("我的好友", "消息中心", "工作台", "意见反馈", "公告信息", "指标搜索", "辅助工具", "高校迎新", "隐私政策"),
				entries(R.id.list_more));
		assertEquals(List.of("程序设置", "好友推荐", "用户注销"), entries(R.id.list_more2));
		assertStarts(FriendActivity.class, tap("我的好友"));
		assertStarts(MessageCenterActivity.class, tap("消息中心"));
		assertStarts(DeskTopActivity.class, tap("工作台"));
		assertStarts(AKeyFeedbackActivity.class, tap("意见反馈"));
		assertStarts(NoticListActivity.class, tap("公告信息"));
		assertStarts(ZhiBiaoSearchActivity.class, tap("指标搜索"));
		assertStarts(GongJuActivity.class, tap("辅助工具"));
		assertStarts(StudentMain.class, tap("高校迎新"));
		Intent policy = tap("隐私政策");
		assertStarts(CustomWebView.class, policy);
		// The policy page's URL is built from the test server's address.
		assertEquals("http://" + standIn.server.address() + "/mbass/hnTarget/policy.html", policy.getStringExtra("url"));
		assertStarts(SystemSetActivity.class, tap("程序设置"));

		// Opening the menu is logged on the server.
		Ui.waitFor(() -> {
			for (JsonElement log : standIn.server.data.list("logs")) {
				if ("menu_more".equals(log.getAsJsonObject().get("funID").getAsString())) {
					return true;
				}
			}
			return false;
		});
	}

	/** 好友推荐, then the way to share. */
	private void invite(int way) {
		// The choice is an AlertDialog titled 请选择分享方式, where item 0 is SMS and item 1 is QR code.
		tap("好友推荐");
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请选择分享方式", shadowOf(choice).getTitle().toString());
		shadowOf(choice).clickOnItem(way);
		// Idling runs the work the choice posts before the test looks at what was started.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertSmsComposer(Intent sms) {
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The composer is opened with no recipient, and its body ends with the download link on
		// the test server.
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").endsWith(
				"http://" + standIn.server.address() + "/mbass/download.jsp"));
	}

	@Test
	public void inviteAFriendBySmsOrQrCode() {
		invite(1);
		Intent qr = shadowOf(main).getNextStartedActivity();
		assertStarts(ErWeiMaActivity.class, qr);
		ErWeiMaActivity code = Robolectric.buildActivity(ErWeiMaActivity.class, qr).setup().get();
		// Back on the QR screen finishes it.
		code.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(code.isFinishing());

		// Without the SMS permission: the app explains, then asks the system (request code 1).
		invite(0);
		// button2 of the explanation dialog goes on to the system request, which Robolectric
		// records with request code 1.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();
		assertEquals(1, shadowOf(main).getLastRequestedPermission().requestCode);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
		// The denied result shows a toast and starts nothing.
		main.onRequestPermissionsResult(1, new String[] { Manifest.permission.SEND_SMS },
				new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("未获取到短信权限", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// The permission is granted before the result arrives, and the granted result opens the
		// composer.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		main.onRequestPermissionsResult(1, new String[] { Manifest.permission.SEND_SMS },
				new int[] { PackageManager.PERMISSION_GRANTED });
		assertSmsComposer(shadowOf(main).getNextStartedActivity());

		// Granted already: straight to the composer.
		invite(0);
		// Once the permission is held, no dialog or request comes first.
		assertSmsComposer(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void logoutForgetsTheUserAndGesture() {
		// A gesture is stored first so that the test can check logout removes it.
		main.getSharedPreferences("icrm_userInfo", 0).edit().putString("gesturePassword", "x").commit();
		tap("用户注销");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否注销用户?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the logout posted by the positive button.
		shadowOf(Looper.getMainLooper()).idle();

		assertStarts(LoginActivity.class, shadowOf(main).getNextStartedActivity());
		assertTrue(main.isFinishing());
		assertNull(new PrefDataStore<RecordInfo>(main).readData("USER_INFO_TMP7").getObj());
		assertFalse(main.getSharedPreferences("icrm_userInfo", 0).contains("gesturePassword"));
	}
}
