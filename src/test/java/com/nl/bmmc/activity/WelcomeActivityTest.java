package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.dialogAfter;
import static com.nl.bmmc.activity.SignIn.genericMessage;
import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.nl.bmmc.activity.jituan.GenericDialog2;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.StandIn;

/** The launch screen's update check (a "newVersion" launch). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void newVersionLaunchChecksForAnUpdate() throws Exception {
		SignIn.newProcess();
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("launcherType", "newVersion");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		waitForToast("当前已是最新版本");
		next(welcome, LoginActivity.class);

		JsonObject release = new JsonObject();
		release.addProperty("app_id", "hnbmmc");
		release.addProperty("versionCode", 2);
		release.addProperty("versionName", "1.1");
		release.addProperty("versionDesc", "修复登录问题");
		release.addProperty("updateRule", "0");
		standIn.server.data.list("apks").add(release);
		welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		GenericDialog2 update = dialogAfter(0, GenericDialog2.class);
		assertTrue(genericMessage(update).contains("修复登录问题"));
		update.findViewById(R.id.dialog_generic_btn_button2).performClick();
		next(welcome, LoginActivity.class);
	}
}
