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

import com.nl.bmmc.service.NoticeService;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.StandIn;

/**
 * A new user from the program's start: city and SMS code, profile fetch, gesture set, main screen;
 * the next start of the program asks for the gesture and unlocks.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJourneyTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void newUserSignsInAndUnlocksOnTheNextStart() throws Exception {
		SignIn.newProcess();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity welcome = start(launch);
		Activity login = start(next(welcome, LoginActivity.class));
		assertEquals(NoticeService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());
		login.findViewById(R.id.cityText1).performClick();
		shadowOf(dialogAfter(0, AlertDialog.class)).clickOnItem(0);
		type(login, R.id.operId_edit, "zhangsan");
		type(login, R.id.pwd_edit, "Zs@123456");
		login.findViewById(R.id.smsBtn).performClick();
		waitForToast("短信验证码已发送至138****0001");
		login.findViewById(R.id.ysCheckImgv).performClick();
		type(login, R.id.message_pwd_edit, "246810");
		login.findViewById(R.id.login_btn).performClick();

		Activity logining = start(next(login, LoginingActivity.class));
		Activity create = start(next(logining, GestureCreatActivity.class));
		draw((LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		draw((LockPatternView) create.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		next(create, MainFragmentActivity.class);

		SignIn.newProcess();
		logining = start(next(start(launch), LoginingActivity.class));
		Activity check = start(next(logining, GestureCheckOutActivity.class));
		draw((LockPatternView) check.findViewById(R.id.gesturepwd_create_lockview), 1, 4, 7, 8);
		next(check, MainFragmentActivity.class);
	}
}
