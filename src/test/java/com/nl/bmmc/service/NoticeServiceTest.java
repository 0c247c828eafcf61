package com.nl.bmmc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.nl.bmmc.activity.MessageCenterActivity;
import com.nl.bmmc.activity.NoticeActivity;
import com.nl.bmmc.activity.WelcomeActivity;
import com.nl.bmmc.activity.desktop.CommandDetailActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The push poller: one cycle of NoticeService turns the new notices into notifications. */
@RunWith(RobolectricTestRunner.class)
public class NoticeServiceTest {
	@Rule
	public StandIn standIn = new StandIn();
	private NoticeService service;

	@After
	public void quiet() {
		// The poller's thread never ends; switched off as 程序设置 does, its later cycles ask nothing.
		PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("notification_b", false).commit();
	}

	private static List<Notification> posted() {
		Context app = RuntimeEnvironment.getApplication();
		// The shadow of the system NotificationManager lists every notification posted so far.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** What a tap on the notification starts: its intent, by the notification's title. */
	private static Map<String, Intent> taps() {
		// Keyed by title, so if two notifications shared a title, only the later one would be
		// kept. Each notification must also carry a small icon.
		Map<String, Intent> taps = new HashMap<String, Intent>();
		for (Notification notification : posted()) {
			assertNotNull(notification.getSmallIcon());
			taps.put(notification.extras.getString(Notification.EXTRA_TITLE), shadowOf(notification.contentIntent).getSavedIntent());
		}
		return taps;
	}

	@Test
	public void onePollNotifiesTheNewNoticesOnce() throws Exception {
		ReportMenu.signIn();
		service = Robolectric.buildService(NoticeService.class).create().get();
		// Polling runs on the service's own thread, so the test waits until all six notifications
		// have been posted.
		Ui.waitFor(() -> posted().size() == 6);
		Map<String, Intent> taps = taps();
		assertEquals("newVersion", taps.get("新版本").getStringExtra("launcherType"));
		assertEquals(NoticeActivity.class.getName(), taps.get("公告通知").getComponent().getClassName());
		assertEquals("五一值班安排", taps.get("公告通知").getStringExtra("title"));
		assertEquals("touTiao", taps.get("5G用户突破千万").getStringExtra("launcherType"));
		assertEquals("Interacter", taps.get("新的关注").getStringExtra("launcherType"));
		assertEquals("ZL0011", taps.get("工作台通知").getStringExtra("commandId"));
		Intent alarm = taps.get("消息通知");
		// The 消息通知 tap opens WelcomeActivity, with launcherType messageCenter and p_type 4 as
		// extras.
		assertEquals(WelcomeActivity.class.getName(), alarm.getComponent().getClassName());
		assertEquals("messageCenter", alarm.getStringExtra("launcherType"));
		assertEquals("4", alarm.getStringExtra("p_type"));

		// The tap: the launch screen forwards to the message centre's 预警通知 tab (the app is signed in).
		Robolectric.buildActivity(WelcomeActivity.class, alarm).setup();
		// With the app signed in, WelcomeActivity forwards to MessageCenterActivity and passes
		// p_type through unchanged.
		Intent center = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MessageCenterActivity.class.getName(), center.getComponent().getClassName());
		assertEquals("4", center.getStringExtra("p_type"));
		// The 工作台通知 intent, which carries commandId ZL0011, makes WelcomeActivity start
		// CommandDetailActivity.
		Robolectric.buildActivity(WelcomeActivity.class, taps.get("工作台通知")).setup();
		assertEquals(CommandDetailActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

		// The next poll has nothing new.
		service.fetchMessages();
		// The count stays at six after the second poll.
		assertEquals(6, posted().size());
	}
}
