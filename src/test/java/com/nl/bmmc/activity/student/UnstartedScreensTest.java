/*
 * Starts SaleActivity, TerminalSaleActivity and MainTopRightDialog directly with Robolectric,
 * since no path through the app reaches them. The sales test signs in with a region code and reads
 * the sales table by flattening every TextView under sale_table into a list, in layout order. It
 * then files reports through TerminalSaleActivity and checks the records they leave in
 * standIn.server.data. Calling pause().resume() on the table screen makes it reload after a
 * report, and stopping the server at the end checks the failure toast.
 */
package com.nl.bmmc.activity.student;

import static com.nl.bmmc.activity.student.Campus.text;
import static com.nl.bmmc.activity.student.Campus.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.core.SessionManager;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import host.SignedIn;
import host.StandIn;
import host.Ui;

/**
 * Screens of the module that nothing in the app starts (终端销售 is no longer in StudentMain's tab
 * row; MainTopRightDialog has no caller), started directly as their code allows.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** An operator of a region by organisation code (南京: 1000250), as the sales screens know them. */
	private static void signIn(String region) {
		// SignedIn.user() must run first, because it sets up the session whose operator region is
		// overwritten on the next line.
		SignedIn.user();
		SessionManager.getInstance().getSessionInfo().getOperatorInfo().setOperRegionCode(region);
	}

	/**
	 * Walks the views depth-first, in child order, and collects the text of every TextView, which
	 * includes buttons and edit boxes since they extend TextView. Other leaf views are skipped. It
	 * returns the list it was given, so each call starts from a new list.
	 */
	private static List<String> texts(View view, List<String> into) {
		if (view instanceof TextView) {
			into.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), into);
			}
		}
		return into;
	}

	private static List<String> table(SaleActivity sales) {
		return texts(sales.findViewById(R.id.sale_table), new ArrayList<String>());
	}

	@Test
	public void salesTableAndReportingADay() throws Exception {
		// Under HNAC the report icon is hidden, so this sign-in can only read the table.
		signIn("HNAC");
		SaleActivity province = Robolectric.buildActivity(SaleActivity.class).setup().get();
		assertEquals(View.GONE, province.findViewById(R.id.addsale_iv).getVisibility());
		// The table is filled only after a server call, so the test waits for a known cell. Each
		// region's cell lists the month and day of its reported days in parentheses, or 未上传 when
		// it has none.
		Ui.waitFor(() -> table(province).contains("南京(08-15)"));
		// cells is one snapshot of the table, and the subList below counts from its end, so only
		// the final row's seven figures are compared.
		List<String> cells = table(province);
		assertTrue(cells.contains("苏州(10-16)"));
		assertTrue(cells.contains("无锡(未上传)"));
		// The last row, 全省, sums the regions; 合计 sums the four handsets.
		assertEquals(Arrays.asList("200", "50", "14", "11", "3", "3", "31"), cells.subList(cells.size() - 7, cells.size()));

		signIn("1000250");
		// The controller is kept so the same table screen can later be paused and resumed to make
		// it reload.
		ActivityController<SaleActivity> screen = Robolectric.buildActivity(SaleActivity.class).setup();
		SaleActivity sales = screen.get();
		sales.findViewById(R.id.addsale_iv).performClick();
		TerminalSaleActivity report = Campus.next(TerminalSaleActivity.class);
		assertEquals("南京市终端销售数据上报", text(report, R.id.topScroll_name));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The date field starts at today's date, in the same yyyy-MM-dd form built here.
		assertEquals(today, text(report, R.id.settime));
		((EditText) report.findViewById(R.id.total_et)).setText("60");
		((EditText) report.findViewById(R.id.total_et2)).setText("7");
		// Only two fields are filled. The stored record holds total_num as the number 60 and
		// phone_huwei as the string "7", and promote_num, left unfilled, is stored as 0.
		report.findViewById(R.id.bt_submitsale).performClick();
		Ui.waitFor(report::isFinishing);
		JsonObject day = standIn.server.data.find("terminalSales", "data_time", today);
		assertEquals("1000250", day.get("region_id").getAsString());
		assertEquals(60, day.get("total_num").getAsInt());
		assertEquals("7", day.get("phone_huwei").getAsString());
		assertEquals(0, day.get("promote_num").getAsInt());

		// A day already reported: the app asks before it overwrites.
		sales.findViewById(R.id.addsale_iv).performClick();
		report = Campus.next(TerminalSaleActivity.class);
		report.findViewById(R.id.settime).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 7 is August. The toast shows 2013-8-15 unpadded,
		// while the field shows the padded 2013-08-15.
		picker.updateDate(2013, 7, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		toast("2013-8-15");
		assertEquals("2013-08-15", text(report, R.id.settime));
		((EditText) report.findViewById(R.id.total_et)).setText("65");
		report.findViewById(R.id.bt_submitsale).performClick();
		// DatePickerDialog is itself an AlertDialog, so the latest alert stays the picker until
		// the server's answer that the day already exists brings up the overwrite prompt.
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
		AlertDialog overwrite = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("数据已存在,需要覆盖?", shadowOf(overwrite).getMessage().toString());
		overwrite.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(report::isFinishing);

		// Back on the table: 南京 has two reported days, the first overwritten.
		screen.pause().resume();
		// After the reload, 南京's cell lists both days: 08-15 and today's month and day taken from
		// today.substring(5), for example "09-01" from "2024-09-01".
		Ui.waitFor(() -> table(sales).contains("南京(08-15)(" + today.substring(5) + ")"));
		List<String> now = table(sales);
		// The first of the final row's seven cells, the province total, is expected to read 205
		// after the overwrite.
		assertEquals("205", now.get(now.size() - 7));

		standIn.server.stop();
		sales.findViewById(R.id.addsale_iv).performClick();
		report = Campus.next(TerminalSaleActivity.class);
		// With the server stopped, the submit fails with a toast, and the report screen stays
		// open.
		report.findViewById(R.id.bt_submitsale).performClick();
		toast("提交失败");
		assertFalse(report.isFinishing());
	}

	@Test
	public void topRightDialogClosesOnATouchOutside() throws Exception {
		MainTopRightDialog dialog = Robolectric.buildActivity(MainTopRightDialog.class).setup().get();
		// A tap inside the dialog's own layout only shows the hint toast and keeps the screen
		// open.
		dialog.findViewById(R.id.main_dialog_layout).performClick();
		toast("提示：点击窗口外部关闭窗口！");
		// A down event given straight to the activity's onTouchEvent, which is where touches that
		// no view consumes go, finishes the screen.
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertTrue(dialog.isFinishing());
	}
}
