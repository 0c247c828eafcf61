package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.nl.bmmc.service.NoticeService;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts through its manifest's launcher, and a new user reaches the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void newUserReachesLogin() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(NoticeService.class.getName(), shadowOf(welcome).getNextStartedService().getComponent().getClassName());

		Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		for (int id : new int[] { R.id.operId_edit, R.id.pwd_edit, R.id.message_pwd_edit }) {
			assertTrue(login.findViewById(id) instanceof EditText);
		}
		assertEquals("短信获取", ((Button) login.findViewById(R.id.smsBtn)).getText().toString());
		assertEquals("登录", ((Button) login.findViewById(R.id.login_btn)).getText().toString());
		assertEquals(View.VISIBLE, login.findViewById(R.id.cityText1).getVisibility());
	}
}
