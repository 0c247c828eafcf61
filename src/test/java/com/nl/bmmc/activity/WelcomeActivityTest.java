package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.dialogAfter;
import static com.nl.bmmc.activity.SignIn.genericMessage;
import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.nl.bmmc.activity.jituan.GenericDialog2;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import host.StandIn;
import host.Ui;

/** The launch screen's update check (a "newVersion" launch). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** Offers version 1.1 on the stand-in, optional ("0") or forced ("1"). */
	private JsonObject offerRelease(String updateRule) {
		JsonObject release = new JsonObject();
		release.addProperty("app_id", "hnbmmc");
		release.addProperty("versionCode", 2);
		release.addProperty("versionName", "1.1");
		release.addProperty("versionDesc", "修复登录问题");
		release.addProperty("updateRule", updateRule);
		// The record is returned so a test can add fields, such as the download file name, before
		// the activity reads it.
		standIn.server.data.list("apks").add(release);
		return release;
	}

	@Test
	public void newVersionLaunchChecksForAnUpdate() throws Exception {
		SignIn.newProcess();
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("launcherType", "newVersion");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// With no release listed, the check ends in the up-to-date toast and the launch goes on to
		// login.
		waitForToast("当前已是最新版本");
		next(welcome, LoginActivity.class);

		offerRelease("0");
		welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		GenericDialog2 update = dialogAfter(0, GenericDialog2.class);
		assertTrue(genericMessage(update).contains("修复登录问题"));
		// Declining the optional update does not stop the launch: it still goes on to login.
		update.findViewById(R.id.dialog_generic_btn_button2).performClick();
		next(welcome, LoginActivity.class);
	}

	@Test
	public void forcedUpdateWithoutSdCardIsHandedToTheInstaller() throws Exception {
		SignIn.newProcess();
		// No SD card; the phone has 400 MB free.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 102400, 102400, 102400);
		offerRelease("1").addProperty("downloadFileName", "hnbmmc-1.1.apk");
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("launcherType", "newVersion");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// Accepting the forced update starts the download; the install intent comes only once it
		// has finished, so the test polls for it.
		dialogAfter(0, GenericDialog2.class).findViewById(R.id.dialog_generic_btn_button1).performClick();
		Ui.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent install = shadowOf(welcome).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The APK is shared through the app's FileProvider authority rather than as a file URI.
		assertEquals("com.xdl.bmmc.hn.activity.fileProvider", install.getData().getAuthority());
		// The provider's "apk_cache" path: hnbmmc/apk/ in the app's cache.
		assertEquals("apk_cache", install.getData().getPathSegments().get(0));
		File apk = new File(welcome.getCacheDir(), "hnbmmc/apk/" + install.getData().getLastPathSegment());
		assertEquals("apk hnbmmc 1.1\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
		assertTrue(welcome.isFinishing());
	}
}
