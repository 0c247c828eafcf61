package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.nl.bmmc.core.CommonUtil;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.core.PhoneInfo;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.DeviceId;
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

import java.time.Duration;

import host.ReportMenu;
import host.Pages;
import host.SignedIn;
import host.StandIn;

/**
 * WebContainerActivity and the JS API its pages call (WebViewFunc). Nothing outside starts it; a page
 * in it opens another with openWebKit.
 */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		// Fixing ANDROID_ID makes the device id predictable, because the getMachineUuid check
		// hashes this same value with the WLAN MAC.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
	}

	private static WebContainerActivity open(Intent intent) {
		// setup() takes the activity through create, start and resume, so the WebView has loaded
		// its first URL and registered its bridge by the time this returns.
		return Robolectric.buildActivity(WebContainerActivity.class, intent).setup().get();
	}

	private static WebView web(WebContainerActivity page) {
		return page.findViewById(R.id.mwebView);
	}

	private static JsBridge js(WebContainerActivity page) {
		// Fetches the object registered under WebViewFunc, the name page script uses, so tests
		// call bridge methods as a page would; the cast fails if another type is registered.
		return (JsBridge) shadowOf(web(page)).getJavascriptInterface("WebViewFunc");
	}

	private static void back(WebContainerActivity page) {
		// Only a key-down event is sent, straight to onKeyDown, where the activity handles back;
		// no key-up follows.
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theHomePageAndTheJsApi() throws Exception {
		WebContainerActivity home = open(new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class)
				.putExtra("accountNo", SignedIn.USER_4A));
		String key = PhoneInfo.getInstance().getDeviceKey();
		// The home URL carries the account from the intent extra and puts the same device key in
		// both the imei and imsi parameters.
		assertEquals("http://" + standIn.server.address() + "/mbass/api/homeIndex.do?nextStep=queryOperInfo&operId="
				+ SignedIn.USER_4A + "&imei=" + key + "&imsi=" + key, shadowOf(web(home)).getLastLoadedUrl());
		assertTrue(Pages.get(shadowOf(web(home)).getLastLoadedUrl()).contains("<h2>张三（zs001）</h2>"));

		// getMachineUuid: the page's callback gets the device id.
		js(home).getMachineUuid("gotUuid");
		// The callback is loaded as a javascript: URL via the main looper, so the clock is
		// advanced before reading the last loaded URL.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Expected id: the MD5 of ANDROID_ID, an underscore and the WLAN MAC that DeviceId
		// reports.
		String id = CommonUtil.md5("a1b2c3_" + DeviceId.getWlanMac());
		assertEquals("javascript:gotUuid({\"retCode\":0,\"retMsg\":\"" + id + "\"})", shadowOf(web(home)).getLastLoadedUrl());

		// openWebKit: another page, its params appended; it closes handing a value back.
		js(home).openWebKit("{\"pageUrl\":\"http://" + standIn.server.address() + "/mbass/page/a.html\",\"params\":\"x1\"}");
		// openWebKit starts the next container for a result; that intent is replayed into a fresh
		// activity to check what it loads.
		Intent next = shadowOf(home).getNextStartedActivityForResult().intent;
		WebContainerActivity page = open(next);
		// The params value goes onto pageUrl as a params query parameter.
		assertEquals("http://" + standIn.server.address() + "/mbass/page/a.html?params=x1", shadowOf(web(page)).getLastLoadedUrl());
		js(page).closeWebKitWithCallBack("onBack", "done");
		assertTrue(page.isFinishing());
		assertEquals(1, shadowOf(page).getResultCode());
		assertEquals("done", shadowOf(page).getResultIntent().getStringExtra("jsValue"));

		// clearCacheFiles and userLoginOut ask first, then do what 程序设置's 清除缓存 and 更多's 用户注销 do.
		FileCache.saveObject("rpt_d_income", "cached report");
		assertTrue(FileCache.getCacheSize() > 0);
		js(home).clearCacheFiles();
		clickPositive();
		assertEquals("缓存清理成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, FileCache.getCacheSize());
		home.getSharedPreferences("icrm_userInfo", 0).edit().putString("gesturePassword", "x").commit();
		js(home).userLoginOut();
		assertEquals("确定要注销当前用户吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		clickPositive();
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
		// Signing out also clears the record stored under USER_INFO_TMP7.
		assertNull(new PrefDataStore<RecordInfo>(home).readData("USER_INFO_TMP7").getObj());
		assertFalse(home.getSharedPreferences("icrm_userInfo", 0).contains("gesturePassword"));
	}

	/**
	 * Clicks OK on the newest AlertDialog, then drains the main looper so posted work such as
	 * toasts and activity starts has run; a dialog must be showing or this throws.
	 */
	private static void clickPositive() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareFilesAndBack() {
		WebContainerActivity home = open(new Intent(RuntimeEnvironment.getApplication(), WebContainerActivity.class));
		// bmmcShare with SMS allowed: the composer with the text.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
		js(home).bmmcShare("今日指标已发布");
		Intent sms = shadowOf(home).getNextStartedActivity();
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("今日指标已发布", sms.getStringExtra("sms_body"));

		// A document link goes to the viewer; a page link stays in the web view.
		assertTrue(shadowOf(web(home)).getWebViewClient().shouldOverrideUrlLoading(web(home), "http://host/a/report.pdf"));
		assertEquals(Uri.parse("http://host/a/report.pdf"), shadowOf(home).getNextStartedActivity().getData());
		shadowOf(web(home)).getWebViewClient().shouldOverrideUrlLoading(web(home), "http://host/a/next.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://host/a/next.html", shadowOf(web(home)).getLastLoadedUrl());

		// A page's file input: the image chooser, and the picked image goes back to the page.
		Uri[][] picked = new Uri[1][];
		// The one-slot array lets the lambda store the result, since a captured local must be
		// effectively final.
		ValueCallback<Uri[]> input = value -> picked[0] = value;
		shadowOf(web(home)).getWebChromeClient().onShowFileChooser(web(home), input, null);
		Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// receiveResult routes the picked URI through onActivityResult, which hands it to the
		// page's callback as a one-element array.
		shadowOf(home).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		assertEquals(Uri.parse("content://media/1"), picked[0][0]);

		// On the home page, back twice leaves.
		back(home);
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}
}
