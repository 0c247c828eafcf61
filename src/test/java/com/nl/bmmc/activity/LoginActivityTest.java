/*
 * Drives LoginActivity under Robolectric against the StandIn rule's server and checks the login
 * screen through clicks, toasts, dialogs and started intents. Each test builds a new activity
 * after SignIn.newProcess(). The helpers requestCode and loginWith type into the fields through
 * SignIn.type and tap the SMS or login button, so the success path must request a code before
 * logging in with it. SignIn's waitForToast, dialogAfter and next read back what the screen did.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.genericMessage;
import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.type;
import static com.nl.bmmc.activity.SignIn.dialogAfter;
import static com.nl.bmmc.activity.SignIn.dialogsShown;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.nl.bmmc.activity.jituan.GenericDialog;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.view.CustomWebView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import host.StandIn;

/** The login screen: city, SMS code, login with the code, privacy policy, exit. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Gives the app a server for each test; the tests read its address and its stored data.
	 */
	@Rule
	public StandIn standIn = new StandIn();
	private LoginActivity login;

	@Before
	public void open() {
		// Runs before the activity is built, so whatever SignIn.newProcess resets is reset before
		// LoginActivity's setup runs.
		SignIn.newProcess();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	/**
	 * Empty strings are typed as given, which lets refusalsAndEmptyFields reach the empty-field
	 * toasts.
	 */
	private void requestCode(String account, String password) {
		type(login, R.id.operId_edit, account);
		type(login, R.id.pwd_edit, password);
		login.findViewById(R.id.smsBtn).performClick();
	}

	/**
	 * The privacy checkbox (ysCheckImgv) must be ticked first, or the login button answers with
	 * the privacy GenericDialog instead.
	 */
	private void loginWith(String code) {
		type(login, R.id.message_pwd_edit, code);
		login.findViewById(R.id.login_btn).performClick();
	}

	@Test
	public void cityDialogListsTheServersCities() throws Exception {
		login.findViewById(R.id.cityText1).performClick();
		// With a count of 0, dialogAfter returns the first AlertDialog shown in this test; picking
		// item 1 must write 洛阳 into the city field.
		AlertDialog dialog = dialogAfter(0, AlertDialog.class);
		assertArrayEquals(new CharSequence[] { "郑州", "洛阳", "新乡" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("洛阳", ((TextView) login.findViewById(R.id.cityText1)).getText().toString());
	}

	@Test
	public void smsCodeThenLoginWithTheAccountChooser() throws Exception {
		requestCode("lisi", "Ls@123456");
		waitForToast("短信验证码已发送至138****0002");
		Button sms = (Button) login.findViewById(R.id.smsBtn);
		// Once a code is sent, the SMS button stays disabled and shows a countdown ending in 秒
		// until the countdown runs out.
		assertFalse(sms.isEnabled());
		assertTrue(sms.getText().toString().endsWith("秒"));

		login.findViewById(R.id.ysCheckImgv).performClick();
		loginWith("135790");
		// An account linked to more than one operator gets a chooser; picking item 1 makes ls002
		// the operator in AppState.loginRequest.
		AlertDialog chooser = dialogAfter(0, AlertDialog.class);
		assertArrayEquals(new CharSequence[] { "ls001", "ls002" }, shadowOf(chooser).getItems());
		shadowOf(chooser).clickOnItem(1);

		Intent logining = next(login, LoginingActivity.class);
		assertEquals("lisi", logining.getStringExtra("userName4A"));
		// Only the length of the session id is fixed by the test, not its value.
		assertEquals(36, logining.getStringExtra("userSessionId").length());
		assertEquals("ls002", AppState.loginRequest.getOperatorInfo().getOperID());
		assertTrue(login.isFinishing());
	}

	@Test
	public void refusalsAndEmptyFields() throws Exception {
		requestCode("", "");
		waitForToast("请输入4A账号！");
		requestCode("lisi", "");
		waitForToast("请输入4A密码！");
		requestCode("lisi", "wrong");
		waitForToast("用户名或密码错误");
		// A refused code request leaves the SMS button enabled, so the same screen can ask again.
		assertTrue(login.findViewById(R.id.smsBtn).isEnabled());

		// The privacy box is still unticked here, so the login is stopped by the privacy dialog
		// before the code is checked.
		loginWith("135790");
		assertEquals("请阅读并同意《海南经分用户隐私政策》后进行登陆", genericMessage(dialogAfter(0, GenericDialog.class)));
		login.findViewById(R.id.ysCheckImgv).performClick();
		loginWith("");
		waitForToast("请输入短信验证码！");

		requestCode("lisi", "Ls@123456");
		waitForToast("短信验证码已发送至138****0002");
		// A code that does not match the one sent is refused with the same message as a bad
		// password.
		loginWith("000000");
		waitForToast("用户名或密码错误");

		// Advancing the main looper 60 seconds runs out the countdown, so the button reads 短信获取
		// again and a second account can request a code.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("短信获取", ((Button) login.findViewById(R.id.smsBtn)).getText().toString());
		requestCode("wangwu", "Ww@123456");
		waitForToast("短信验证码已发送至138****0003");
		// Counting the dialogs shown so far lets dialogAfter(shown, ...) skip the earlier privacy
		// dialog and return only the one this login opens.
		int shown = dialogsShown();
		loginWith("112233");
		assertEquals("该4A账号未关联经分账号", genericMessage(dialogAfter(shown, GenericDialog.class)));
		// An account with no linked operator starts no activity.
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void privacyPolicyPageComesFromTheServer() throws Exception {
		login.findViewById(R.id.reviewTv).performClick();
		Intent page = next(login, CustomWebView.class);
		// The policy URL is built from the server's address, so the page must come from the test
		// server.
		String url = "http://" + standIn.server.address() + "/mbass/hnTarget/policy.html";
		assertEquals(url, page.getStringExtra("url"));

		CustomWebView view = Robolectric.buildActivity(CustomWebView.class, page).setup().get();
		assertEquals("隐私政策", ((TextView) view.findViewById(R.id.custom_webview_title)).getText().toString());
		assertEquals(url, shadowOf((WebView) view.findViewById(R.id.custom_webview)).getLastLoadedUrl());
		// Reading the page over HTTP confirms the server really serves the policy text at that
		// URL.
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("海南经分用户隐私政策"));
		}
	}

	@Test
	public void backAsksAndExits() throws Exception {
		// Back does not leave at once; it asks first, and the negative button keeps the screen.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(login.isFinishing());

		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// System.exit would end the test JVM, so this manager allows every permission but throws
		// on exit, turning the exit into a SecurityException whose message holds the status; the
		// previous manager is restored in finally.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Reached only if the positive button did not call System.exit.
			throw new AssertionError("the app did not exit");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// Before exiting, the screen starts the home screen and finishes itself.
		assertTrue(shadowOf(login).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(login.isFinishing());
	}
}
