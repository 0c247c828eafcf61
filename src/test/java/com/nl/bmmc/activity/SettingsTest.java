/*
 * Drives the settings screen end to end. Each test empties the screen's static stores and signs
 * in. It then taps preference rows through the list adapter, waits for dialogs by title and
 * presses their buttons. The update tests add a release record to the server data and go through
 * the update dialog to the started UploadService. They run that service by hand, then check the
 * installer intent and the stored user, or the failure notification. Logout runs under a temporary
 * SecurityManager that turns System.exit into an exception the test can catch.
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.service.UploadService;
import com.nl.bmmc.util.PrefDataStore;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** 程序设置: update check and download (UploadService, then the installer), cache, about, logout, pushes. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Runs before every test, so each one starts signed in with the five named stores emptied.
	 */
	@Before
	public void signIn() throws Exception {
		// A new process: the screen's static stores (bound to the first screen's context) start empty.
		for (String store : new String[] { "userStore", "noticeStore", "reviewStore", "replyStore", "funStore" }) {
			ReflectionHelpers.setStaticField(SystemSetActivity.class, store, null);
		}
		ReportMenu.signIn();
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SystemSetActivity settings() {
		return Robolectric.buildActivity(SystemSetActivity.class, new Intent(app(), SystemSetActivity.class)).setup().get();
	}

	/** Taps the setting's row. */
	@SuppressWarnings("deprecation")
	private static Preference tap(SystemSetActivity settings, String key) {
		Preference preference = settings.findPreference(key);
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		ListView list = settings.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			// The row is found by identity with the preference, then clicked through the ListView,
			// so the screen's own item-click handling runs as for a finger's tap.
			if (rows.getItem(i) == preference) {
				list.performItemClick(rows.getView(i, null, list), i, rows.getItemId(i));
			}
		}
		// Idling the main looper runs work the click posted, such as showing a dialog, before the
		// caller looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
		return preference;
	}

	private static AlertDialog awaitDialog(String title) throws Exception {
		// The title check is needed because the latest dialog may still be an earlier one, for
		// example the update dialog while the cache dialog is awaited.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling again lets the work the button's handler posted finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void release(String version, String file) {
		JsonObject release = new JsonObject();
		release.addProperty("app_id", "hnbmmc");
		// versionCode 2 is what the update check compares; the test that adds no release gets the
		// already-newest toast instead of a dialog.
		release.addProperty("versionCode", 2);
		release.addProperty("versionName", version);
		release.addProperty("versionDesc", "修复登录问题");
		release.addProperty("versionSize", "12MB");
		release.addProperty("updateRule", "0");
		release.addProperty("downloadFileName", file);
		// The release is added under "apks" in the data the rule's server holds, so the screen's
		// update check and the service's download both see it.
		standIn.server.data.add("apks", release);
	}

	/** 检查更新 finds 1.1; 下载更新 starts UploadService; returns the service's intent. */
	private Intent chooseDownload(SystemSetActivity settings) throws Exception {
		tap(settings, "updateApp_mt");
		AlertDialog update = awaitDialog("1.1版本更新内容如下:");
		// The message is built from versionSize and versionDesc: 版本大小 then 12MB, a newline, then
		// 修复登录问题.
		assertEquals("版本大小12MB\n修复登录问题", shadowOf(update).getMessage().toString());
		click(update, AlertDialog.BUTTON_POSITIVE);
		assertEquals("正下载中，请稍后", settings.findPreference("updateApp_mt").getSummary());
		// After the positive button the row shows the in-progress summary and is disabled for as
		// long as the download lasts.
		assertFalse(settings.findPreference("updateApp_mt").isEnabled());
		// getNextStartedService takes the recorded start, and the tests replay its intent into a
		// service they build themselves.
		Intent download = shadowOf(settings).getNextStartedService();
		assertEquals(UploadService.class.getName(), download.getComponent().getClassName());
		return download;
	}

	private static RecordInfo storedUser() {
		// The signed-in user is read back under key USER_INFO_TMP7; null means the record was
		// cleared.
		return new PrefDataStore<RecordInfo>(app()).readData("USER_INFO_TMP7").getObj();
	}

	private static Notification notification() {
		// Reads the notification posted with id 0, or null if none was posted yet.
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	@Test
	public void aNewVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
		release("1.1", "hnbmmc-1.1.apk");
		Intent download = chooseDownload(settings());
		// startCommand(0, 1) passes flags 0 and start id 1, running the download with exactly the
		// intent the screen built.
		Robolectric.buildService(UploadService.class, download).create().startCommand(0, 1);
		// The installer is started from the application context, so the wait watches the
		// application's started activities.
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("com.xdl.bmmc.hn.activity.fileProvider", install.getData().getAuthority());
		// The file the provider's "apk" path (external hnbmmc/apk/) gives the installer.
		assertEquals("apk", install.getData().getPathSegments().get(0));
		// The URI's last segment is the file name, joined to external storage's hnbmmc/apk folder
		// to read the bytes the service wrote.
		File apk = new File(Environment.getExternalStorageDirectory(), "hnbmmc/apk/" + install.getData().getLastPathSegment());
		assertEquals("apk hnbmmc 1.1\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		// The sign-in is forgotten: the new version starts with the login.
		assertNull(storedUser());
	}

	@Test
	public void aDownloadThatFailsSaysSo() throws Exception {
		release("1.1", "hnbmmc-1.1.apk");
		Intent download = chooseDownload(settings());
		// Withdrawn meanwhile: the server has no such file.
		standIn.server.data.list("apks").remove(1);
		Robolectric.buildService(UploadService.class, download).create().startCommand(0, 1);
		Ui.waitFor(() -> notification() != null
				&& "下载失败,请重新下载。".equals(notification().extras.getString(Notification.EXTRA_TEXT)));
		assertNotNull(notification().getSmallIcon());
		// On failure the stored user is kept, unlike the successful download, which clears it.
		assertNotNull(storedUser());
	}

	@Test
	public void upToDateClearCacheAboutAndPushes() throws Exception {
		SystemSetActivity settings = settings();
		// With no release added, the update check ends in a toast rather than the update dialog.
		tap(settings, "updateApp_mt");
		Ui.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		click(awaitDialogAfter(settings, "clearCache_mt", "清缓提示"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
		// The summary is recomputed after clearing and shows size 0.
		assertEquals("清除缓存的文件，当前缓存大小0", settings.findPreference("clearCache_mt").getSummary());

		// Tapping the delUser_ps row starts InfoActivity, which is then built from that same
		// intent.
		tap(settings, "delUser_ps");
		Intent about = shadowOf(settings).getNextStartedActivity();
		assertEquals(InfoActivity.class.getName(), about.getComponent().getClassName());
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class, about).setup().get();
		assertEquals("版本：Ver 1.0", ((TextView) info.findViewById(R.id.info_version_tv)).getText().toString());

		// 消息通知 off: the push poller asks no more.
		assertTrue(SystemSetActivity.isNotificationEnabled(settings));
		// One tap on notification_b flips isNotificationEnabled from true to false.
		tap(settings, "notification_b");
		assertFalse(SystemSetActivity.isNotificationEnabled(settings));
	}

	private static AlertDialog awaitDialogAfter(SystemSetActivity settings, String key, String title) throws Exception {
		tap(settings, key);
		return awaitDialog(title);
	}

	/** Runs the action, which must end in System.exit(0); the test JVM lives on. */
	private static void expectExit(Runnable action) {
		// The current manager is saved and restored in finally, so later tests run with it
		// whatever the action did.
		SecurityManager host = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission keeps the rest of the action working; only exit is
			// refused.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				// The message carries the status so the caller can assert it was 0.
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		try {
			action.run();
			// Reaching this line means the action returned without calling exit.
			fail("no exit");
		} catch (SecurityException exit) {
			assertEquals("System.exit(0)", exit.getMessage());
		} finally {
			System.setSecurityManager(host);
		}
	}

	@Test
	public void logoutGoesHomeAndForgetsTheUserOnlyWhenAsked() throws Exception {
		SystemSetActivity settings = settings();
		// The negative button only dismisses: the screen keeps running and nothing is recorded as
		// started.
		click(awaitDialogAfter(settings, "logout_ps", "退出提示"), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(settings.isFinishing());

		AlertDialog confirm = awaitDialogAfter(settings, "logout_ps", "退出提示");
		// The home intent and the finishing state are recorded before exit is refused, so the
		// assertions below can still see them.
		expectExit(() -> click(confirm, AlertDialog.BUTTON_POSITIVE));
		Intent home = shadowOf(settings).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertTrue(settings.isFinishing());
		// Without the clear-on-exit option the stored user survives logout.
		assertNotNull(storedUser());

		// With 退出时清除缓存 on, the user's data goes too.
		settings = settings();
		// A fresh screen is built after the first exit, and its clearCache_at row is tapped once
		// before logging out again.
		tap(settings, "clearCache_at");
		AlertDialog clearing = awaitDialogAfter(settings, "logout_ps", "退出提示");
		expectExit(() -> click(clearing, AlertDialog.BUTTON_POSITIVE));
		assertNull(storedUser());
	}
}
