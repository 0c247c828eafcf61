package com.nl.bmmc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bmmc.activity.DialogActivity;
import com.nl.bmmc.activity.WorkOrderActivity;
import com.nl.bmmc.activity.WorkOrderDetailActivity;
import com.nl.bmmc.beans.WorkOrderBean;
import com.nl.bmmc.util.AppState;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/**
 * 微营销 work orders: WorkOrderService finds pending ones, CheckServiceReciver opens DialogActivity,
 * 去处理 opens the list; steps are started or paused there or on their detail page.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkOrderTest {
	/**
	 * Supplies standIn.server, whose data store the status helper reads and the refusal test edits
	 * directly.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		AppState.enabled = true;
	}

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * getNextStartedActivity consumes the recorded intent, so successive calls return successive
	 * starts; the first test relies on this to take the prompt's intent first and then the list's.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The service as MainFragmentActivity starts it. */
	private static ServiceController<WorkOrderService> startService() {
		// create followed by startCommand with flags 0 and start id 1 mirrors a first start; the
		// returned controller lets a test destroy the service later.
		return Robolectric.buildService(WorkOrderService.class, new Intent(app(), WorkOrderService.class)).create().startCommand(0, 1);
	}

	/**
	 * Inflates each row with no recycled view and reads its workorder_name text, so the result
	 * follows the adapter's current data; polling it therefore waits out a reload.
	 */
	private static List<String> titles(WorkOrderActivity screen) {
		ListView list = screen.findViewById(R.id.workorderlist);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.workorder_name)).getText().toString());
		}
		return titles;
	}

	private static String status(StandIn standIn, String step) {
		return standIn.server.data.find("workOrders", "step_id", step).get("status").getAsString();
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text satisfies the wait
	 * at once; a test that repeats an operation resets ShadowToast first.
	 */
	private static void awaitToast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pendingOrdersPromptAndAreStartedOrPaused() throws Exception {
		startService();
		// The service finds pending orders asynchronously, so the test waits until some activity
		// start has been recorded.
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent prompt = started();
		assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
		DialogActivity dialogScreen = Robolectric.buildActivity(DialogActivity.class, prompt).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("你有新的工单待处理！", ((TextView) dialog.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		// The first button finishes the prompt and records the WorkOrderActivity start that the
		// next started() call takes.
		dialog.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(dialogScreen.isFinishing());

		WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class, started()).setup().get();
		Ui.waitFor(() -> titles(screen).size() == 2);
		assertEquals(List.of("校园卡迎新", "宽带续约提醒"), titles(screen));
		ListView list = screen.findViewById(R.id.workorderlist);
		// Row 0 is s01; after the item click selects it, playbutton starts it, and the reload
		// leaves only the other order in the list.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		screen.findViewById(R.id.playbutton).performClick();
		awaitToast("操作执行成功！");
		assertEquals("2", status(standIn, "s01"));
		Ui.waitFor(() -> titles(screen).equals(List.of("宽带续约提醒")));

		// The detail page of the other (paused) one: starting it closes the page.
		list.getAdapter().getView(0, null, list).findViewById(R.id.gotoDetailPage).performClick();
		WorkOrderDetailActivity detail = Robolectric.buildActivity(WorkOrderDetailActivity.class, started()).setup().get();
		assertEquals("客户数：350", ((TextView) detail.findViewById(R.id.usergroup_num)).getText().toString());
		assertEquals("活动执行日期：2024-06-01~2024-06-30", ((TextView) detail.findViewById(R.id.active_time)).getText().toString());
		detail.findViewById(R.id.playbutton).performClick();
		// Starting an order from the detail page closes the page, so the test waits for
		// isFinishing before it checks the toast and the stored status.
		Ui.waitFor(detail::isFinishing);
		assertEquals("操作执行成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("2", status(standIn, "s02"));
	}

	@Test
	public void theServiceKeepsItselfRunningAndPromptsOnce() throws Exception {
		// Every minute the alarm starts the service again.
		ServiceController<WorkOrderService> service = startService();
		AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		// Reads the alarm the service scheduled while it was created and started;
		// shadowOf(alarm.operation) exposes the intent saved in its PendingIntent.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertEquals("com.location.clock", shadowOf(alarm.operation).getSavedIntent().getAction());
		assertEquals(60 * 1000, alarm.interval);
		Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Robolectric.buildActivity(DialogActivity.class, started()).setup();
		// The second button dismisses the prompt without opening the list.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button2).performClick();

		// Stopped: CheckServiceReciver starts it again, as it does on boot and unlock.
		service.destroy();
		// Destroying the service immediately records a new start of WorkOrderService.
		assertEquals(WorkOrderService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// sendBroadcast delivers on the main looper, so idling it runs the receiver before the
		// second started-service check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(WorkOrderService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

		// The prompt shows once a run of the app: the next find opens no dialog.
		ShadowDialog.reset();
		Robolectric.buildActivity(DialogActivity.class, new Intent(app(), DialogActivity.class)).setup();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aReloadAfterAnOperationStartsWithNothingSelected() throws Exception {
		WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class,
				new Intent(app(), WorkOrderActivity.class)).setup().get();
		Ui.waitFor(() -> titles(screen).size() == 2);
		ListView list = screen.findViewById(R.id.workorderlist);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Pausing s01 reloads the list, and the first row must come back unselected; otherwise the
		// later play click would act on both rows.
		screen.findViewById(R.id.stopbutton).performClick();
		awaitToast("操作执行成功！");
		Ui.waitFor(() -> !((WorkOrderBean) list.getAdapter().getItem(0)).isSelected());
		// Only the other one ticked: the paused one stays paused.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		// Clears the pause's toast so the next wait matches only the play operation's toast.
		ShadowToast.reset();
		screen.findViewById(R.id.playbutton).performClick();
		awaitToast("操作执行成功！");
		assertEquals("2", status(standIn, "s02"));
		// s01 was not selected for the play click, so it keeps the "4" it got from the pause.
		assertEquals("4", status(standIn, "s01"));
	}

	@Test
	public void refusalsAndFailures() throws Exception {
		WorkOrderActivity screen = Robolectric.buildActivity(WorkOrderActivity.class,
				new Intent(app(), WorkOrderActivity.class)).setup().get();
		Ui.waitFor(() -> titles(screen).size() == 2);
		// Nothing selected.
		screen.findViewById(R.id.stopbutton).performClick();
		// With no row selected, the operation is refused with this toast.
		awaitToast("请选择要操作的工单");
		// All selected, then one taken away meanwhile.
		screen.findViewById(R.id.allSelectBtn).performClick();
		standIn.server.data.find("workOrders", "step_id", "s02").addProperty("owner", "lisi");
		screen.findViewById(R.id.playbutton).performClick();
		awaitToast("工单不存在");
		assertEquals("1", status(standIn, "s01"));

		standIn.server.stop();
		screen.findViewById(R.id.playbutton).performClick();
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_htv_message) != null);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_htv_message)).getText()
				.toString().contains("ConnectException"));
	}
}
