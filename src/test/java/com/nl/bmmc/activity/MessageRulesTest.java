package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.service.NoticeService;
import com.xdl.bmmc.hn.activity.R;

import org.junit.After;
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
import java.util.Calendar;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** 规则设置 (from the message centre's 规则): the push-blocking rules, added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Set only by the poll test; it stays null in the others, so quiet() skips it.
	 */
	private NoticeService poller;

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	@After
	public void quiet() {
		// The poller's thread never ends; switched off as 程序设置 does, its later cycles ask nothing.
		if (poller != null) {
			// commit() writes synchronously, so the flag is stored before the method returns, not
			// at some later point.
			PreferenceManager.getDefaultSharedPreferences(poller).edit().putBoolean("notification_b", false).commit();
		}
	}

	private static MsgRuelActivity rules() {
		// setup() runs create, start and resume; the rules then load through the server, so
		// callers wait with shown before reading rows.
		return Robolectric.buildActivity(MsgRuelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MsgRuelActivity.class)).setup().get();
	}

	private static List<String> names(MsgRuelActivity rules) {
		ListView list = rules.findViewById(R.id.rulelist);
		List<String> names = new ArrayList<String>();
		// Fresh views are asked from the adapter rather than taken from the list's children, so
		// rows not yet laid out or out of sight still count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.contentinfo)).getText().toString());
		}
		return names;
	}

	private static List<String> shown(MsgRuelActivity rules, int count) throws Exception {
		// Polls until the adapter holds exactly count rows; a load that leaves any other count
		// keeps the wait going.
		Ui.waitFor(() -> names(rules).size() == count);
		return names(rules);
	}

	private static MsgSettingActivity setting(Intent intent) {
		return Robolectric.buildActivity(MsgSettingActivity.class, intent).setup().get();
	}

	/** Taps a time field and picks the time in its dialog. */
	private static void pickTime(MsgSettingActivity setting, int field, int hour, int minute) {
		setting.findViewById(field).performClick();
		// The click opens a TimePickerDialog, taken as the latest dialog; updateTime followed by
		// the positive button writes the time into the field, for example 7 and 5 become "07:05".
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
	}

	private static void submit(MsgSettingActivity setting) {
		setting.findViewById(R.id.submit_bt).performClick();
	}

	private static void awaitToast(String text) throws Exception {
		// The toast follows a server round trip, so it is polled rather than read once.
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Submits and hands the screen's result back to the rule list, as the system does. */
	private static void saveInto(MsgRuelActivity rules, MsgSettingActivity setting, Intent started) throws Exception {
		submit(setting);
		// Submitting saves through the server first, so the editor finishes only later; the result
		// code is checked before it is passed on.
		Ui.waitFor(setting::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
		// The result goes back with the same intent the list started, so it matches the list's
		// request.
		shadowOf(rules).receiveResult(started, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
	}

	@Test
	public void addEditAndDeleteARule() throws Exception {
		MsgRuelActivity rules = rules();
		assertEquals(List.of("工作时间免打扰"), shown(rules, 1));

		// 添加: a work-day rule exists, so 工作日 is not offered again.
		rules.findViewById(R.id.add_bt).performClick();
		// getNextStartedActivity consumes the recorded intent, so each later call sees only the
		// next start.
		Intent add = shadowOf(rules).getNextStartedActivity();
		// The list passes the work-day type it already holds as "remove"; the editor then hides
		// radio_work, as the next assertion checks.
		assertEquals("type1", add.getStringExtra("remove"));
		MsgSettingActivity setting = setting(add);
		assertEquals(View.GONE, setting.findViewById(R.id.radio_work).getVisibility());
		((EditText) setting.findViewById(R.id.rulename)).setText("夜间免打扰");
		setting.findViewById(R.id.radio_selfset).performClick();
		assertEquals(View.VISIBLE, setting.findViewById(R.id.timeLayout).getVisibility());
		pickTime(setting, R.id.startTime, 22, 0);
		// An end earlier than the start gives a span across midnight; the editor accepts it and
		// the server stores it as "22:00;07:05".
		pickTime(setting, R.id.endTime, 7, 5);
		// 友邻信息, all three of its contents.
		ExpandableListView contents = setting.findViewById(R.id.exlistview_1);
		// Clicking the checkbox of group 2 (友邻信息) selects all of its children, which are stored as
		// three funs entries.
		contents.getExpandableListAdapter().getGroupView(2, false, null, contents).findViewById(R.id.selCheckBox).performClick();
		saveInto(rules, setting, add);
		// The new rule is listed ahead of the existing one.
		assertEquals(List.of("夜间免打扰", "工作时间免打扰"), names(rules));
		JsonObject stored = standIn.server.data.find("messageRules", "rule_name", "夜间免打扰");
		// With radio_selfset chosen, the stored record carries rule_id "3", the span as start;end
		// and the chosen contents as a JSON array.
		assertEquals("3", stored.get("rule_id").getAsString());
		assertEquals("22:00;07:05", stored.get("rule_attrbite").getAsString());
		assertEquals("[\"1_1001\",\"1_1003\",\"1_1004\"]", stored.get("funs").toString());

		// A row opens it again for editing, with what it holds.
		ListView list = rules.findViewById(R.id.rulelist);
		// Position 0 is the newest rule, 夜间免打扰.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(rules).getNextStartedActivity();
		setting = setting(edit);
		assertEquals("夜间免打扰", ((EditText) setting.findViewById(R.id.rulename)).getText().toString());
		assertEquals("07:05", ((EditText) setting.findViewById(R.id.endTime)).getText().toString());
		((EditText) setting.findViewById(R.id.rulename)).setText("夜里免打扰");
		saveInto(rules, setting, edit);
		assertEquals(List.of("夜里免打扰", "工作时间免打扰"), names(rules));
		// The lookup uses the record's rule_srl from before the edit, so finding the new name
		// under it shows the record was changed in place.
		assertEquals("夜里免打扰", standIn.server.data.find("messageRules", "rule_srl", stored.get("rule_srl").getAsString())
				.get("rule_name").getAsString());

		// 编辑 shows the delete icons; deleting asks first.
		rules.findViewById(R.id.edit_bt).performClick();
		// In edit mode the adapter builds rows with cutimg visible, so a fresh row view reflects
		// the mode.
		View firstRow = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, firstRow.findViewById(R.id.cutimg).getVisibility());
		firstRow.findViewById(R.id.cutimg).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("真的要删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Deleting and reloading both go through the server, hence the wait.
		assertEquals(List.of("工作时间免打扰"), shown(rules, 1));
		assertNull(standIn.server.data.find("messageRules", "rule_name", "夜里免打扰"));
	}

	/** The titles of the notifications the push poll has posted. */
	private static List<String> posted() {
		List<String> titles = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Robolectric's shadow of the notification manager keeps every notification posted in this
		// test's application; titles come from the extras.
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
		}
		return titles;
	}

	@Test
	public void aRuleKeepsItsNoticesFromThePollWhileItsTimeHolds() throws Exception {
		// The rule's span is set around the current hour: one hour before to one hour after,
		// wrapped by % 24; at hour 0 that is 23:00 to 01:00, and with minutes at 0 the present
		// moment always lies inside.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		MsgRuelActivity rules = rules();
		shown(rules, 1);
		rules.findViewById(R.id.add_bt).performClick();
		Intent add = shadowOf(rules).getNextStartedActivity();
		MsgSettingActivity setting = setting(add);
		((EditText) setting.findViewById(R.id.rulename)).setText("会议免打扰");
		setting.findViewById(R.id.radio_selfset).performClick();
		pickTime(setting, R.id.startTime, (hour + 23) % 24, 0);
		pickTime(setting, R.id.endTime, (hour + 1) % 24, 0);
		ExpandableListView contents = setting.findViewById(R.id.exlistview_1);
		contents.getExpandableListAdapter().getGroupView(2, false, null, contents).findViewById(R.id.selCheckBox).performClick();
		saveInto(rules, setting, add);

		// this hour is in the rule's span: the poll leaves 友邻信息's 新的关注 out
		poller = Robolectric.buildService(NoticeService.class).create().get();
		// The first poll posts five notices, and 新的关注 must not be among them.
		Ui.waitFor(() -> posted().size() == 5);
		assertFalse(posted().contains("新的关注"));

		// the span moved to later hours: the next poll brings it
		ListView list = rules.findViewById(R.id.rulelist);
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent edit = shadowOf(rules).getNextStartedActivity();
		setting = setting(edit);
		// The span moves two to three hours ahead, for example 00:00 to 01:00 at hour 22, which
		// leaves now outside it.
		pickTime(setting, R.id.startTime, (hour + 2) % 24, 0);
		pickTime(setting, R.id.endTime, (hour + 3) % 24, 0);
		saveInto(rules, setting, edit);
		// Calling the poll directly stands in for waiting for its next cycle.
		poller.fetchMessages();
		assertTrue(posted().contains("新的关注"));
	}

	@Test
	public void whatARuleNeedsAndTheRefusals() throws Exception {
		// An editor opened with no extras, as for a fresh rule with nothing removed.
		MsgSettingActivity setting = setting(new Intent(RuntimeEnvironment.getApplication(), MsgSettingActivity.class));
		// The checks run in order (name, type, start time, end time); each submit stops at the
		// first gap and toasts at once, with no server call.
		submit(setting);
		assertEquals("请输入规则名称！", ShadowToast.getTextOfLatestToast());
		((EditText) setting.findViewById(R.id.rulename)).setText("工作时间免打扰");
		submit(setting);
		assertEquals("请选择屏蔽类型！", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.radio_selfset).performClick();
		submit(setting);
		assertEquals("请输入开始时间！", ShadowToast.getTextOfLatestToast());
		pickTime(setting, R.id.startTime, 9, 0);
		submit(setting);
		assertEquals("请输入结束时间！", ShadowToast.getTextOfLatestToast());
		// The name is taken: the server refuses.
		setting.findViewById(R.id.radio_holiday).performClick();
		submit(setting);
		awaitToast("提交数据失败！");

		// A rule deleted elsewhere meanwhile cannot be deleted; without rules the list asks for one.
		MsgRuelActivity rules = rules();
		shown(rules, 1);
		// The only rule is removed on the server while the list still shows it.
		standIn.server.data.list("messageRules").remove(0);
		rules.findViewById(R.id.edit_bt).performClick();
		ListView list = rules.findViewById(R.id.rulelist);
		list.getAdapter().getView(0, null, list).findViewById(R.id.cutimg).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitToast("删除失败，请重试！");
		// A fresh list now finds no rules at all.
		rules();
		awaitToast("没有屏蔽规则，请添加！");

		// With the server stopped, loading the list fails.
		standIn.server.stop();
		rules();
		awaitToast("获取数据失败！");
	}
}
