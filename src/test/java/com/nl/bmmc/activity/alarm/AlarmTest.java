package com.nl.bmmc.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xdl.bmmc.hn.activity.R;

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
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** The alarm notices of a report page, its threshold rules, and adding or changing a rule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
	@Rule
	public StandIn standIn = new StandIn();

	private final String day = ReportMenu.yesterday("yyyy-MM-dd");
	/**
	 * Characters from index 8 of yyyy-MM-dd are the day of month, so a day ending in -07 gives 7.
	 */
	private final int dayNo = Integer.parseInt(day.substring(8));

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static List<String> texts(ListView list, int id) throws Exception {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(text(list.getAdapter().getView(i, null, list), id));
		}
		return texts;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The notices screen as the report's alarm icon opens it. */
	private AlarmInfoActivity notices() throws Exception {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AlarmInfoActivity.class)
				.putExtra("rptId", "rpt_d_income").putExtra("pageIndex", 1);
		AlarmInfoActivity screen = Robolectric.buildActivity(AlarmInfoActivity.class, open).setup().get();
		ListView list = screen.findViewById(R.id.alarmlist);
		// Waits for the asynchronous load, so a returned screen already has rows.
		Ui.waitFor(() -> list.getAdapter().getCount() > 0);
		return screen;
	}

	private AlarmThresholdActivity rules() throws Exception {
		AlarmInfoActivity info = notices();
		// The settings icon starts the rule list; its intent is replayed into a new activity.
		info.findViewById(R.id.settingImg).performClick();
		Intent open = shadowOf(info).getNextStartedActivity();
		AlarmThresholdActivity screen = Robolectric.buildActivity(AlarmThresholdActivity.class, open).setup().get();
		ListView list = screen.findViewById(R.id.listview);
		Ui.waitFor(() -> list.getAdapter().getCount() > 0);
		return screen;
	}

	/** Opens a rule screen the way the rule list does (add icon, or a row tap), answering for result. */
	private static ThresholdAddingActivity adding(AlarmThresholdActivity rules) throws Exception {
		// getNextStartedActivity consumes the intent, so each started rule screen is built once;
		// text in chartTypeTv marks the screen as filled in.
		Intent open = shadowOf(rules).getNextStartedActivity();
		ThresholdAddingActivity screen = Robolectric.buildActivity(ThresholdAddingActivity.class, open).setup().get();
		Ui.waitFor(() -> ((TextView) screen.findViewById(R.id.chartTypeTv)).getText().length() > 0);
		return screen;
	}

	/** Picks a choice in the latest single-choice dialog and confirms. */
	private static void choose(View field, int item) {
		// Tapping the field opens a single-choice dialog; the choice counts only once the positive
		// button confirms it, and idling lets the field update.
		field.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static void submit(Activity screen) {
		ArrayList<View> found = new ArrayList<View>();
		// Finds the submit button by its visible text and clicks the first match; this throws if
		// none is on screen.
		screen.getWindow().getDecorView().findViewsWithText(found, "提交", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		idle();
	}

	/** A swipe to the left over a row of the rule list shows its delete button. */
	private static View swipeOpen(ListView list, int position) {
		// getChildAt counts visible children, so the position matches the adapter position only
		// while the list is scrolled to the top.
		View row = list.getChildAt(position);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down at x 250, move to 120, up at 100: a 150-pixel leftward drag across the row's
		// vertical centre, 10 ms between events.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 120, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
		return row.findViewById(R.id.delete_action);
	}

	@Test
	public void noticesOfTheRulesTheUserIsWarnedBy() throws Exception {
		ListView list = notices().findViewById(R.id.alarmlist);
		assertEquals(List.of("红色预警", "黄色预警"), texts(list, R.id.alarmType));
		assertEquals(List.of(day + " 08:00:00", day + " 08:00:00"), texts(list, R.id.time));
		// With a day of 7 the first notice reads 307.0 and the second 157.0, from adding the day
		// to 300.0 and 150.0.
		assertEquals(List.of("地区：三亚，当前指标值为：" + (300.0 + dayNo) + "，已处于阈值区间：上限400.0，下限300.0，达到红色告警级别，请注意！",
				"地区：文昌，当前指标值为：" + (150.0 + dayNo) + "，已低于上限阈值500.0，达到黄色告警级别，请注意！"),
				texts(list, R.id.content));

		// With the server stopped, a new notices screen cannot load and shows the failure toast;
		// this intent carries no pageIndex.
		standIn.server.stop();
		Robolectric.buildActivity(AlarmInfoActivity.class, new Intent().putExtra("rptId", "rpt_d_income")).setup();
		Ui.waitFor(() -> "预警信息查询失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aUserChangesAndDeletesOnlyOwnRules() throws Exception {
		AlarmThresholdActivity screen = rules();
		ListView list = screen.findViewById(R.id.listview);
		assertEquals(List.of("红色预警", "黄色预警", "橙色预警"), texts(list, R.id.type));
		assertEquals(List.of("地区：三亚，上限：400.0，下限：300.0", "地区：文昌，上限：500.0", "地区：全省，下限：5000.0"),
				texts(list, R.id.content));

		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("无修改该条预警规则的权限！", ShadowToast.getTextOfLatestToast());
		// No rule screen is started for a row the user may not change.
		assertNull(shadowOf(screen).getNextStartedActivity());
		swipeOpen(list, 0).performClick();
		assertEquals("无删除该条预警规则的权限！", ShadowToast.getTextOfLatestToast());

		// the user's own rule: changed, then deleted
		list.performItemClick(list.getChildAt(1), 1, 1);
		ThresholdAddingActivity change = adding(screen);
		assertEquals("阀值修改", ((TextView) change.findViewById(R.id.title)).getText().toString());
		assertEquals("黄色预警", ((TextView) change.findViewById(R.id.alarmType)).getText().toString());
		assertEquals("文昌", ((TextView) change.findViewById(R.id.areaTv)).getText().toString());
		assertEquals("同比", ((TextView) change.findViewById(R.id.chartTypeTv)).getText().toString());
		// The lower bound is empty because this rule has only an upper bound, 500.0.
		assertEquals("", ((EditText) change.findViewById(R.id.smallvalue_editTv)).getText().toString());
		((EditText) change.findViewById(R.id.bigvalue_editTv)).setText("450");
		submit(change);
		Ui.waitFor(change::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals(450.0, standIn.server.data.find("alarmCfgs", "cgf_id", "2").get("top_value").getAsDouble(), 0);

		swipeOpen(list, 1).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		confirm.findViewById(R.id.dialog_generic_btn_button1).performClick();
		// Confirming removes the row once the delete completes, leaving two rules.
		Ui.waitFor(() -> list.getAdapter().getCount() == 2);
		assertNull(standIn.server.data.find("alarmCfgs", "cgf_id", "2"));
	}

	@Test
	public void addingARuleChecksTheBoundsThenSavesIt() throws Exception {
		AlarmThresholdActivity screen = rules();
		screen.findViewById(R.id.addingImg).performClick();
		// The add icon starts the rule screen for a result; peeking leaves the intent in place, so
		// it can be answered later and still be consumed by adding.
		assertEquals(11, shadowOf(screen).peekNextStartedActivityForResult().requestCode);
		Intent addRule = shadowOf(screen).peekNextStartedActivity();
		ThresholdAddingActivity add = adding(screen);
		assertEquals("阀值设置", ((TextView) add.findViewById(R.id.title)).getText().toString());
		assertEquals("指标值", ((TextView) add.findViewById(R.id.chartTypeTv)).getText().toString());
		assertEquals(View.VISIBLE, add.findViewById(R.id.chartTypeLayout).getVisibility());
		assertEquals(View.GONE, add.findViewById(R.id.roleSelLayout).getVisibility());
		EditText upper = add.findViewById(R.id.bigvalue_editTv);
		EditText lower = add.findViewById(R.id.smallvalue_editTv);

		submit(add);
		assertEquals("上限和下限的值不能同时为空！", ShadowToast.getTextOfLatestToast());
		upper.setText("100");
		lower.setText("200");
		submit(add);
		assertEquals("阀值下限值不能大于上限值！", ShadowToast.getTextOfLatestToast());
		lower.setText("1O");
		submit(add);
		// 1O holds a letter O, so it is not a number; with 100 and 200 the order check fires, with
		// both empty the emptiness check.
		assertEquals("阀值下限和上限必须为数值类型！", ShadowToast.getTextOfLatestToast());

		// Item 2 of each dialog gives the level, area and kind checked below.
		choose(add.findViewById(R.id.typeLayout), 2);
		choose(add.findViewById(R.id.areaLayout), 2);
		choose(add.findViewById(R.id.cTypeLayout), 2);
		assertEquals("红色预警", ((TextView) add.findViewById(R.id.alarmType)).getText().toString());
		assertEquals("文昌", ((TextView) add.findViewById(R.id.areaTv)).getText().toString());
		assertEquals("环比", ((TextView) add.findViewById(R.id.chartTypeTv)).getText().toString());
		lower.setText("10");
		submit(add);
		Ui.waitFor(add::isFinishing);
		assertEquals("阀值设置成功！", ShadowToast.getTextOfLatestToast());
		JsonObject saved = standIn.server.data.find("alarmCfgs", "cgf_id", "4");
		assertEquals("HNWC", saved.get("area_code").getAsString());
		assertEquals("2", saved.get("alarm_level").getAsString());
		assertEquals("4", saved.get("kpi_type").getAsString());
		assertEquals("zs001", saved.get("creater_id").getAsString());

		// the list reloads when the rule screen answers OK; laid out meanwhile (moved by a view above
		// it), it keeps to the rows it was told of
		shadowOf(screen).receiveResult(addRule, Activity.RESULT_OK, null);
		ListView list = screen.findViewById(R.id.listview);
		Thread.sleep(1000);
		list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
		// Four rows: the three earlier rules and the new one.
		Ui.waitFor(() -> list.getAdapter().getCount() == 4);

		// the same rule again is refused
		screen.findViewById(R.id.addingImg).performClick();
		ThresholdAddingActivity again = adding(screen);
		choose(again.findViewById(R.id.typeLayout), 2);
		choose(again.findViewById(R.id.areaLayout), 2);
		choose(again.findViewById(R.id.cTypeLayout), 2);
		((EditText) again.findViewById(R.id.bigvalue_editTv)).setText("100");
		submit(again);
		// Same level, area and kind as the rule just saved, so it is refused and the screen shows
		// the retry toast.
		Ui.waitFor(() -> "提交失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void anAdministratorPicksTheRolesToWarn() throws Exception {
		// 李四 holds the role named 管理员
		ReportMenu.signIn("ls001", "lisi");
		AlarmThresholdActivity screen = rules();
		ListView list = screen.findViewById(R.id.listview);

		// another user's rule: its roles are shown
		list.performItemClick(list.getChildAt(0), 0, 0);
		ThresholdAddingActivity change = adding(screen);
		ListView roles = change.findViewById(R.id.role_list);
		Ui.waitFor(() -> roles.getAdapter().getCount() == 2);
		assertEquals(List.of("请选择角色", "经分用户"), texts(roles, R.id.content));

		screen.findViewById(R.id.addingImg).performClick();
		ThresholdAddingActivity add = adding(screen);
		ListView picked = add.findViewById(R.id.role_list);
		// The role picker is shown for this account, where it was hidden for the default user.
		assertEquals(View.VISIBLE, add.findViewById(R.id.roleSelLayout).getVisibility());
		((EditText) add.findViewById(R.id.smallvalue_editTv)).setText("100");
		submit(add);
		// Submitting with no role picked is refused with this toast.
		assertEquals("请选择角色！", ShadowToast.getTextOfLatestToast());

		// Tapping the placeholder row opens the role dialog; item 1 is picked and confirmed, and
		// the row list then shows it.
		picked.performItemClick(picked.getChildAt(0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(List.of("请选择角色", "管理员"), texts(picked, R.id.content));
		submit(add);
		Ui.waitFor(add::isFinishing);
		// The saved rule lists the picked role's id first in its roles array.
		assertEquals("102", standIn.server.data.find("alarmCfgs", "cgf_id", "4").getAsJsonArray("roles").get(0).getAsString());
	}
}
