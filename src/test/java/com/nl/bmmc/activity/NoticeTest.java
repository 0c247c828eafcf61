package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.Ui;

/** 公告信息 (the bulletin list, a bulletin's popup, paging) and the notice screens pushes open. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticeTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	private static NoticListActivity bulletins() {
		return Robolectric.buildActivity(NoticListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NoticListActivity.class)).setup().get();
	}

	/** The list once it shows this many bulletins (the pull header and the footer row not counted). */
	private static ListView shown(NoticListActivity screen, int count) throws Exception {
		ListView list = screen.findViewById(R.id.noticlist);
		// The header and footer rows are subtracted, so two bulletins make four adapter rows.
		Ui.waitFor(() -> list.getAdapter().getCount() - 2 == count);
		return list;
	}

	/** The screen the app started last. */
	private static Intent started() {
		// Taken from the application's shadow, so starts made through any context are seen; each
		// call consumes one.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(View row) {
		return ((TextView) row.findViewById(R.id.notic_title)).getText().toString();
	}

	/** The row of this bulletin; row 0 of the list is the pull header. */
	private static View row(ListView list, int bulletin) {
		// Bulletin 0 is adapter position 1.
		return list.getAdapter().getView(bulletin + 1, null, list);
	}

	@Test
	public void aBulletinOpensInAPopupAndIsThenRead() throws Exception {
		NoticListActivity screen = bulletins();
		ListView list = shown(screen, 2);
		assertEquals("系统升级公告", ((TextView) row(list, 0).findViewById(R.id.notic_title)).getText().toString());
		assertEquals("2024-04-28", ((TextView) row(list, 1).findViewById(R.id.notic_time)).getText().toString());
		// A visible alreadyreadImg marks an unread bulletin; it disappears once the bulletin is
		// read.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.alreadyreadImg).getVisibility());
		// All on one page: no 加载更多.
		assertEquals(View.GONE, ((View) screen.findViewById(R.id.loadmore_btn).getParent()).getVisibility());

		// Position 1 is bulletin 0, passed as both the position and the id.
		list.performItemClick(row(list, 0), 1, 1);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("本周六22:00至24:00系统升级，期间暂停服务。",
				((TextView) popup.findViewById(R.id.notic_text)).getText().toString());
		assertEquals(View.VISIBLE, popup.findViewById(R.id.head_layout).getVisibility());
		popup.findViewById(R.id.closebutton).performClick();
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.alreadyreadImg).getVisibility());
		// The read is reported to the server under the signed-in operator's id.
		Ui.waitFor(() -> standIn.server.data.find("bulletinReads", "operid", SignedIn.OPER_ID) != null);

		// Read on the server: the next visit shows it read.
		list = shown(bulletins(), 2);
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.alreadyreadImg).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.alreadyreadImg).getVisibility());
	}

	@Test
	public void moreBulletinsComeAPageAtATime() throws Exception {
		// Nine more bulletins join the server's two, making eleven, one more than the first page
		// of ten holds.
		for (int i = 3; i <= 11; i++) {
			JsonObject bulletin = new JsonObject();
			bulletin.addProperty("bul_id", i);
			bulletin.addProperty("bul_title", "通知" + i);
			bulletin.addProperty("bul_content", "内容" + i);
			bulletin.addProperty("bul_type", 0);
			bulletin.addProperty("send_type", 1);
			bulletin.addProperty("is_current", 0);
			bulletin.addProperty("eff_date", "2024-04-01");
			standIn.server.data.add("bulletins", bulletin);
		}
		NoticListActivity screen = bulletins();
		ListView list = shown(screen, 10);
		// The first bulletin is the top row, the pull header above it out of sight; dragged down, it
		// comes into sight and says to let go.
		assertEquals(text(row(list, 0)), text(list.getChildAt(0)));
		TextView pull = list.getAdapter().getView(0, null, list).findViewById(R.id.pull_to_refresh_text);
		assertEquals("点击刷新", pull.getText().toString());
		long start = SystemClock.uptimeMillis();
		// A drag from y 100 to 400 in steps of 50: the first event is the press and the rest are
		// moves.
		for (int y = 100; y <= 400; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(start, start + y, y == 100 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		// After the drag, the header text changes from 点击刷新 to 松开即可刷新.
		assertEquals("松开即可刷新", pull.getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(start, start + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		View more = screen.findViewById(R.id.loadmore_btn);
		// With more bulletins than a page holds, the load-more button's parent is shown.
		assertEquals(View.VISIBLE, ((View) more.getParent()).getVisibility());
		more.performClick();
		// The next page brings the eleventh bulletin; with none left, the button's parent hides
		// again.
		shown(screen, 11);
		assertEquals("通知11", ((TextView) row(list, 10).findViewById(R.id.notic_title)).getText().toString());
		assertEquals(View.GONE, ((View) more.getParent()).getVisibility());
		// The footer row is no bulletin.
		list.performItemClick(row(list, 11), 12, 12);
		// No shown dialog may hold a notic_text view, the bulletin popup's text.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.notic_text) != null));
	}

	@Test
	public void noBulletinsShowsTheNoDataText() throws Exception {
		// Emptying the server's bulletins makes the screen show no_data and hide the list.
		standIn.server.data.list("bulletins").asList().clear();
		NoticListActivity screen = bulletins();
		Ui.waitFor(() -> screen.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, screen.findViewById(R.id.noticlist).getVisibility());
	}

	/** A bulletin row of the message centre, or an announcement's notification, opens NoticeActivity. */
	private static NoticeActivity detail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class)
				.putExtra("title", "系统升级公告").putExtra("date", "2024-05-20 08:00:00")
				.putExtra("content", "本周六<b>22:00</b>至24:00系统升级。");
		return Robolectric.buildActivity(NoticeActivity.class, intent).setup().get();
	}

	@Test
	public void theNoticeScreenOffersSignInWhenSignedOut() {
		NoticeActivity notice = detail();
		assertEquals("发布时间：2024-05-20 08:00:00", ((TextView) notice.findViewById(R.id.timeText_notice)).getText().toString());
		assertEquals("本周六22:00至24:00系统升级。", ((TextView) notice.findViewById(R.id.contentText_notice)).getText().toString());
		// With the sign-in state left by the before-hook, the bar with 登录 stays hidden.
		assertEquals(View.GONE, notice.findViewById(R.id.bot).getVisibility());
		notice.findViewById(R.id.return_main_bt).performClick();
		assertTrue(notice.isFinishing());

		// From a notification while the app is not signed in: 登录 opens the launch screen.
		AppConstants.cateInfoList = new ArrayList<>();
		notice = detail();
		assertEquals(View.VISIBLE, notice.findViewById(R.id.bot).getVisibility());
		((ViewGroup) notice.findViewById(R.id.bot)).getChildAt(1).performClick();
		assertEquals(WelcomeActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(notice.isFinishing());
	}

	@Test
	public void aNoticeLaunchShowsTheNoticeDialog() {
		// WelcomeActivity forwards a launch with launcherType "notice" to RemindDiaActivity.
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.putExtra("launcherType", "notice").putExtra("title", "系统升级公告").putExtra("content", "今晚升级");
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
		// WelcomeActivity finishes as soon as it has forwarded the launch.
		assertTrue(welcome.isFinishing());
		Intent forwarded = started();
		assertEquals(RemindDiaActivity.class.getName(), forwarded.getComponent().getClassName());
		RemindDiaActivity remind = Robolectric.buildActivity(RemindDiaActivity.class, forwarded).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今晚升级", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper's pending work lets the start after the click be recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MainFragmentActivity.class.getName(), started().getComponent().getClassName());
		assertTrue(remind.isFinishing());

		// A second screen built from the same intent checks the negative button, which only
		// finishes the screen.
		remind = Robolectric.buildActivity(RemindDiaActivity.class, forwarded).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(remind.isFinishing());
	}
}
