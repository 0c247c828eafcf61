/*
 * Exercises AppUrlSettingActivity, reached by long-pressing the login screen's urlSetting_btn, as
 * the place where the server address is changed. The first test starts a second BackEnd, seeds it
 * with one extra city and types in its address. It confirms the dialog and then shows that
 * serverUrl, AppConfig.baseUrl, warningUrl and the HTTP service proxy all follow the new address.
 * It also checks the address history list. The second test checks that a host name and a two-digit
 * port are refused with toasts and leave the screen open.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.dialogAfter;
import static com.nl.bmmc.activity.SignIn.dialogsShown;
import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.type;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static com.nl.bmmc.activity.SignIn.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.base.utils.http.HttpClassFactory;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bmmc.activity.jituan.GenericDialog;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Random;

import backend.BackEnd;
import host.StandIn;

/** The hidden server-address screen (long press on the login screen's 设置 button). */
@RunWith(RobolectricTestRunner.class)
public class AppUrlSettingActivityTest {
	/**
	 * Gives the tests the app's default server as standIn.server.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/** The screen's port field takes exactly 4 digits: a second stand-in on a free such port. */
	private static BackEnd onFourDigitPort() throws IOException {
		Random random = new Random();
		// An IOException from BackEnd leads to another random port. Only the 21st failure (tries
		// == 20) is rethrown.
		for (int tries = 0; ; tries++) {
			try {
				return new BackEnd(1024 + random.nextInt(9000));
			} catch (IOException taken) {
				if (tries == 20) {
					throw taken;
				}
			}
		}
	}

	private static void confirm(Activity setting) throws Exception {
		dialogAfter(0, GenericDialog.class).findViewById(R.id.dialog_generic_btn_button1).performClick();
		// Confirming must finish the screen with RESULT_OK; the test below hands that result to
		// the login screen, which then finishes.
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		assertTrue(setting.isFinishing());
	}

	@Test
	public void newAddressTakesEffectForEveryServerUrl() throws Exception {
		SignIn.newProcess();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.urlSetting_btn).performLongClick();
		Intent intent = next(login, AppUrlSettingActivity.class);
		// The settings screen is started for a result with request code 100.
		assertEquals(100, shadowOf(login).getNextStartedActivityForResult().requestCode);

		BackEnd other = onFourDigitPort();
		try {
			JsonObject city = new JsonObject();
			// A fourth city exists only on the second server, so finding it at index 3 of the
			// cities reply proves requests reach that server and not the default one.
			city.addProperty("key", "460200");
			city.addProperty("name", "三亚");
			other.data.list("cities").add(city);

			AppUrlSettingActivity setting = Robolectric.buildActivity(AppUrlSettingActivity.class, intent).setup().get();
			type(setting, R.id.ip_edit, "127.0.0.1");
			type(setting, R.id.port_edit, other.address().substring("127.0.0.1:".length()));
			type(setting, R.id.server_edit, "mbass");
			withText(setting.getWindow().getDecorView(), "确定").performClick();
			confirm(setting);
			// The result intent is handed to the login screen by hand, replaying the same request
			// intent.
			shadowOf(login).receiveResult(intent, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
			assertTrue(login.isFinishing());

			String url = "http://" + other.address();
			// serverUrl holds only the scheme, host and port; baseUrl adds the application name
			// typed into server_edit.
			assertEquals(url, HnbmmcApplication.serverUrl);
			assertEquals(url + "/mbass", com.nl.bmmc.appinfo.AppConfig.baseUrl);
			// The proxy is fetched after the change, so its reply must come from the new address.
			ILoginService rpc = HttpClassFactory.getInstance().getServiceClass(ILoginService.class);
			assertEquals("三亚", rpc.callCitiesService().getObj().getAUTHINFO()[3].getCITYVALUE());

			// The history offers the address again; choosing it re-applies it without a new row.
			standIn.server.pointAppHere();
			setting = Robolectric.buildActivity(AppUrlSettingActivity.class, intent).setup().get();
			ListView history = (ListView) setting.findViewById(R.id.historyListView);
			// One row: the address applied above.
			assertEquals(1, history.getAdapter().getCount());
			TextView row = (TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.ipAddress);
			assertEquals(other.address() + "/mbass", row.getText().toString());
			// Counts the dialogs shown so far, so that dialogAfter looks only at the one the item
			// click opens.
			int shown = dialogsShown();
			shadowOf(history).performItemClick(0);
			dialogAfter(shown, GenericDialog.class).findViewById(R.id.dialog_generic_btn_button1).performClick();
			assertEquals(url, HnbmmcApplication.serverUrl);
			setting = Robolectric.buildActivity(AppUrlSettingActivity.class, intent).setup().get();
			// Still one row after re-applying, so a repeated address adds no duplicate.
			assertEquals(1, ((ListView) setting.findViewById(R.id.historyListView)).getAdapter().getCount());

			// another application name on the server: the web pages' URLs follow it too
			type(setting, R.id.ip_edit, "127.0.0.1");
			type(setting, R.id.port_edit, other.address().substring("127.0.0.1:".length()));
			type(setting, R.id.server_edit, "bmmc");
			withText(setting.getWindow().getDecorView(), "确定").performClick();
			confirm(setting);
			// The web page URLs are built on serverUrl plus the new application name, bmmc.
			assertEquals(url + "/bmmc/page5/warning_index.jsp", com.nl.bmmc.appinfo.AppConfig.warningUrl);
		} finally {
			// Stops the second server even when an assertion fails.
			other.stop();
		}
	}

	@Test
	public void malformedAddressOrPortIsRefused() throws Exception {
		AppUrlSettingActivity setting = Robolectric.buildActivity(AppUrlSettingActivity.class).setup().get();
		// A host name fails the IP format check even though 8080 is a four-digit port.
		type(setting, R.id.ip_edit, "localhost");
		type(setting, R.id.port_edit, "8080");
		withText(setting.getWindow().getDecorView(), "确定").performClick();
		waitForToast("请按正确的格式输入ip字段！");
		type(setting, R.id.ip_edit, "127.0.0.1");
		// A valid IP with a two-digit port fails the port check instead.
		type(setting, R.id.port_edit, "80");
		withText(setting.getWindow().getDecorView(), "确定").performClick();
		waitForToast("请按正确的格式输入端口号字段！");
		// Neither refusal finishes the screen.
		assertFalse(setting.isFinishing());
	}
}
