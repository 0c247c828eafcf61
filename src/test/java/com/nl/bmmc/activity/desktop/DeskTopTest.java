/*
 * Robolectric tests of the work desk and its command screens, run against the StandIn server's
 * data. The static helpers share the flow through the screens. open waits for the first page; rows
 * and text read rows through the adapter; act taps a tagged action, fills its dialog and confirms.
 * openedForResult checks a request code, and returnTo hands a finished screen's result back to its
 * caller. The tests cover paging and filtering the list, an executor commenting, following and
 * completing a command, and publishing a command with an executor, a copy and a photo. They also
 * cover notices opening a command, the person search, and a sponsor urging and forwarding.
 */
package com.nl.bmmc.activity.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.activity.WelcomeActivity;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** 工作台 (the more menu's entry): the command list by type, a command's detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopTest {
	/**
	 * The rule's server.data is both the source each screen loads from and where the tests check
	 * what an action wrote.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		// The filter lives in a static field, as in one run of the app: a new process starts at 我的待办.
		AppConstants.areaType = "1";
		// Photos are stored on external storage, so the storage state is set to mounted before
		// every test.
		mountStorage();
	}

	/** A device with its storage mounted, where photos are kept. */
	static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** DeskTopActivity as the more menu starts it, with its first page loaded. */
	static DeskTopActivity open() throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), DeskTopActivity.class));
	}

	static DeskTopActivity open(Intent intent) throws Exception {
		// Loading is asynchronous, so the method returns only once at least one command is in the
		// activity's list.
		DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class, intent).setup().get();
		Ui.waitFor(() -> count(desk) > 0);
		return desk;
	}

	/** Rows loaded (rendering them would start a thumbnail download each). */
	static int count(DeskTopActivity desk) {
		return desk.getDeskTopList().size();
	}

	/** The rows' texts as the list shows them: detail, executor, state, sponsor and date. */
	static List<String> rows(DeskTopActivity desk) {
		ListView list = desk.findViewById(R.id.list);
		// The load-more footer makes the list's adapter a HeaderViewListAdapter, so the wrapped
		// adapter is unwrapped to get the data rows alone.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// The row at 248 shows this format: the detail, then the executor, the state, and
			// secendText holding the sponsor and the date.
			rows.add(text(row, R.id.contentText) + "|" + text(row, R.id.firstText) + "|"
					+ text(row, R.id.city_tv) + "|" + text(row, R.id.secendText));
		}
		return rows;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the list's load-more button (its footer). */
	private static void more(DeskTopActivity desk) {
		ListView list = desk.findViewById(R.id.list);
		// The footer must exist before it is tapped. It is the adapter's last position, past the
		// data rows.
		assertEquals(1, list.getFooterViewsCount());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bt_load).performClick();
	}

	private static void filter(DeskTopActivity desk, int which) {
		desk.findViewById(R.id.choose_tv).performClick();
		// which is an index into the dialog's items, not the areaType value. Item 4 leaves
		// areaType at "3", as checked at the end of commandsByTypePageByPage.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void commandsByTypePageByPage() throws Exception {
		DeskTopActivity desk = open();
		assertEquals("我的待办▼", text(desk.getWindow().getDecorView(), R.id.choose_tv));
		List<String> rows = rows(desk);
		// A full first page holds 10 rows. The load-more call adds one more, 11 in all, and that
		// short page removes the footer.
		assertEquals(10, rows.size());
		assertEquals("核查三亚区域基站退服告警，当日反馈处理结果|执行人：张三|状态:待执行|发起人：李四  2024-05-11 09:00:00", rows.get(0));
		more(desk);
		Ui.waitFor(() -> count(desk) == 11);
		assertEquals("整理四月份集团客户欠费清单|执行人：张三|状态:待执行|发起人：李四  2024-05-01 09:00:00", rows(desk).get(10));
		assertEquals(0, ((ListView) desk.findViewById(R.id.list)).getFooterViewsCount());

		// 全部 has more than a page again: the load-more footer comes back.
		filter(desk, 0);
		Ui.waitFor(() -> count(desk) == 10);
		assertEquals("全部▼", text(desk.getWindow().getDecorView(), R.id.choose_tv));
		more(desk);
		// Under 全部 the second page brings 4 more rows, 10 + 4 = 14.
		Ui.waitFor(() -> count(desk) == 14);
		assertEquals("完成海口机房巡检|执行人：赵六|状态:结束|发起人：李四  2024-05-13 09:00:00", rows(desk).get(1));

		filter(desk, 1);
		Ui.waitFor(() -> count(desk) == 2);
		assertEquals("更换文昌东路站点蓄电池|执行人：赵六|状态:打回|发起人：张三  2024-05-12 09:00:00", rows(desk).get(1));
		filter(desk, 3);
		// The command id is checked as well as the count, so that a leftover single row from an
		// earlier filter cannot end the wait.
		Ui.waitFor(() -> count(desk) == 1 && desk.getDeskTopList().get(0).getCommandId().equals("ZL0013"));
		assertEquals(1, rows(desk).size());

		filter(desk, 4);
		// An empty result shows this toast and leaves the list with no rows, while areaType keeps
		// the last filter.
		Ui.waitFor(() -> "没有相关信息，请选择其他条件查询！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(desk).size());
		assertEquals("3", AppConstants.areaType);
	}

	/** Taps an action button of the detail (by its tag), types the text into its dialog and confirms. */
	static void act(Activity detail, String tag, String text) {
		// The detail's action buttons are found by tag, and each one opens a dialog with a plnr
		// text field.
		detail.getWindow().getDecorView().findViewWithTag(tag).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.plnr)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static void waitForToast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		// The toast record is reset after the match, so a later wait for the same text cannot
		// succeed on this stale toast.
		ShadowToast.reset();
	}

	@Test
	public void executorCommentsAndCompletes() throws Exception {
		DeskTopActivity desk = open();
		ListView list = desk.findViewById(R.id.list);
		// Tapping a row's itemLayout starts the detail for a result with request code 1, which
		// openedForResult checks.
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemLayout).performClick();
		Intent opened = openedForResult(desk, 1);
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class, opened).setup().get();
		View screen = detail.getWindow().getDecorView();
		// The comment count appears once the detail has loaded, so it serves as the signal that
		// the screen is ready.
		Ui.waitFor(() -> text(screen, R.id.pl).equals("评论(1)"));
		assertEquals("执行人:张三", text(screen, R.id.topTitle));
		assertEquals("状态:待执行", text(screen, R.id.topState));
		assertEquals("发起人：李四  2024-05-11 09:00:00", text(screen, R.id.timeText));
		assertEquals("核查三亚区域基站退服告警，当日反馈处理结果", text(screen, R.id.describeingText));
		ListView flow = detail.findViewById(R.id.listFlow);
		assertEquals("执行人:李四", text(flow.getAdapter().getView(0, null, flow), R.id.pl_oper));
		// The executor's bar only.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.executor_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.attention_ll).getVisibility());
		// The cc icon shows who has a copy.
		detail.findViewById(R.id.guanzhuImage).performClick();
		assertEquals("抄送部门：网络部;\n抄送人：赵六;", text(screen, R.id.topGuanZhu));

		act(detail, "executor_pl", "已安排人员前往");
		waitForToast("评论成功！");
		// The screen adds the new comment locally: the count rises to 2 and the comment becomes
		// row 1 of listPl. The server also records the commenter.
		assertEquals("评论(2)", text(screen, R.id.pl));
		ListView comments = detail.findViewById(R.id.listPl);
		assertEquals("已安排人员前往", text(comments.getAdapter().getView(1, null, comments), R.id.pl_count));
		assertEquals("张三", standIn.server.data.find("deskCommands", "commandId", "ZL0011")
				.getAsJsonArray("pinglun").get(1).getAsJsonObject().get("userName").getAsString());

		// Following appends an entry to the command's quanzu list on the server, as index 2.
		act(detail, "executor_gz", "持续跟进");
		waitForToast("已经被关注！");
		assertEquals("张三", standIn.server.data.find("deskCommands", "commandId", "ZL0011")
				.getAsJsonArray("quanzu").get(2).getAsJsonObject().get("userName").getAsString());

		// A text of only a space is rejected as empty, so the following completion needs real
		// content.
		act(detail, "executor_wc", " ");
		waitForToast("输入不能为空，请填写！");
		act(detail, "executor_wc", "告警已清除");
		waitForToast("指令已完成！");
		// Completing ends the detail screen. On the server the state becomes "2", a flow entry is
		// added, and the sponsor gets a notice.
		assertTrue(detail.isFinishing());
		JsonObject command = standIn.server.data.find("deskCommands", "commandId", "ZL0011");
		assertEquals("2", command.get("state").getAsString());
		assertEquals("操作：执行人完成；内容：告警已清除",
				command.getAsJsonArray("excutDetail").get(1).getAsJsonObject().get("excutDetail").getAsString());
		assertEquals("ls001", standIn.server.data.find("deskNotices", "notice_title", "已被处理完成").get("receive_oper").getAsString());

		// Back on the list, which reloads: the command is no longer to do.
		shadowOf(desk).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// After the result is handed back the list reloads, and the completed command is no longer
		// its first row.
		Ui.waitFor(() -> count(desk) == 10 && !desk.getDeskTopList().get(0).getCommandId().equals("ZL0011"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}

	/** Taps the first view under the activity's window that shows this text. */
	static void tap(Activity activity, String text) {
		View view = withText(activity.getWindow().getDecorView(), text);
		// The text is the assertion message, so a failure names the label that was not found.
		assertTrue(text, view != null);
		view.performClick();
	}

	private static View withText(View root, String text) {
		// A depth-first, pre-order search: a view is checked before its children, and children are
		// checked in order, so the first match in that order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		// The loop condition also guards the cast, so leaf views simply end the search.
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The screen a result-expecting start opened, with its request code checked. */
	static Intent openedForResult(Activity activity, int requestCode) {
		ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(requestCode, next.requestCode);
		// The start is also taken from the plain started-activity queue, so a later
		// getNextStartedActivity returns the next start and not this one.
		assertSame(next.intent, shadowOf(activity).getNextStartedActivity());
		return next.intent;
	}

	/** Hands the finished screen's result back to the one that started it. */
	static void returnTo(Activity caller, Intent opened, Activity finished) {
		// The result is delivered only after the screen has finished, just as the system would
		// deliver it.
		assertTrue(finished.isFinishing());
		shadowOf(caller).receiveResult(opened, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** Taps a row of a list laid out on screen. */
	static void tapRow(ListView list, int position) {
		// Idling lets the list lay out, so getChildAt returns a real row view for the click.
		shadowOf(Looper.getMainLooper()).idle();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** 添加图片 → 拍照: the camera writes through the app's FileProvider, then the photo is cropped. */
	static void takePhoto(Activity activity) {
		tap(activity, "添加图片");
		// Item 1 of the 添加图片 dialog is 拍照, which starts the camera with request code 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = openedForResult(activity, 1);
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Removing the last path segment leaves the provider's images folder, so the random file
		// name does not matter.
		assertEquals("content://com.xdl.bmmc.hn.activity.fileProvider/images/", photo.toString().replaceAll("[^/]*$", ""));
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		// The camera answers with no data because it has written to the output URI. Cropping then
		// starts from that URI.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		crop(activity, photo);
	}

	/** The system crop of the picked or taken photo answers a 250×250 bitmap. */
	static void crop(Activity activity, Uri photo) {
		// The crop uses request code 2 and must read the photo's URI, which the read-permission
		// flag grants.
		Intent crop = openedForResult(activity, 2);
		assertEquals(photo, crop.getData());
		assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void publishACommandWithExecutorCcAndPhoto() throws Exception {
		DeskTopActivity desk = open();
		tap(desk, "发起指令");
		StartCommandActivity start = Robolectric.buildActivity(StartCommandActivity.class,
				shadowOf(desk).getNextStartedActivity()).setup().get();
		((TextView) start.findViewById(R.id.adddetailinfo)).setText("本周五前完成基站巡检");
		tap(start, "发布");
		// Publishing without an executor only shows this toast. The detail text already typed
		// stays for the next try.
		waitForToast("请选择执行人！");

		// The executor, from the org tree: 网络部 → 赵六.
		tapRow(start.findViewById(R.id.list_more), 1);
		// Row 1 of list_more picks the executor with request code 4. Row 0 of list_more2 picks the
		// copy with request code 5.
		Intent pick = openedForResult(start, 4);
		DeskTopPersionSelActivity picker = Robolectric.buildActivity(DeskTopPersionSelActivity.class, pick).setup().get();
		ExpandableListView tree = picker.findViewById(R.id.exlistview);
		Ui.waitFor(() -> tree.getExpandableListAdapter() != null);
		assertEquals(2, tree.getExpandableListAdapter().getGroupCount());
		tapRow(tree, 1);
		// Expanding group 1 fetches its people. The wait also needs the progress dialog gone so
		// that the child row is final.
		Ui.waitFor(() -> tree.getExpandableListAdapter().getChildrenCount(1) == 1 && !ShadowDialog.getLatestDialog().isShowing());
		View person = tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree);
		assertEquals("赵六", text(person, R.id.txt));
		person.performClick();
		returnTo(start, pick, picker);
		ListView options = start.findViewById(R.id.list_more);
		// The picked executor's name replaces row 1's text on the start screen.
		assertEquals("赵六", text(options.getAdapter().getView(1, null, options), R.id.ItemText));

		// A copy to 市场部.
		tapRow(start.findViewById(R.id.list_more2), 0);
		Intent ccPick = openedForResult(start, 5);
		OrgPersionSelectActivity cc = Robolectric.buildActivity(OrgPersionSelectActivity.class, ccPick).setup().get();
		ListView orgs = cc.findViewById(R.id.list);
		Ui.waitFor(() -> orgs.getAdapter() != null);
		View org = orgs.getAdapter().getView(1, null, orgs);
		assertEquals("市场部", text(org, R.id.txt));
		// Tapping an org's lay view marks it, and 确定 returns the marks as the picker's result.
		org.findViewById(R.id.lay).performClick();
		tap(cc, "确定");
		returnTo(start, ccPick, cc);

		takePhoto(start);
		// The cropped photo adds one thumbnail to imgList before publishing.
		assertEquals(1, ((ViewGroup) start.findViewById(R.id.imgList)).getChildCount());
		tap(start, "发布");
		waitForToast("指令发布成功！");
		// A successful publish starts DeskTopActivity. That intent is reused below to open the
		// list as it would appear.
		Intent back = shadowOf(start).getNextStartedActivity();
		assertEquals(DeskTopActivity.class.getName(), back.getComponent().getClassName());
		JsonObject command = standIn.server.data.find("deskCommands", "commandDetail", "本周五前完成基站巡检");
		assertEquals("zl001", command.get("excutUser").getAsString());
		assertEquals("市场部", command.getAsJsonArray("quanzu").get(0).getAsJsonObject().get("userName").getAsString());
		// The executor's notice is found by the new command's id, which the server assigned at
		// publish.
		JsonObject notice = standIn.server.data.find("deskNotices", "commandId", command.get("commandId").getAsString());
		assertEquals("zl001", notice.get("receive_oper").getAsString());

		// The executor's notice opens it with its photo (NoticeService puts func_id's fields in the extras).
		String[] funcId = notice.get("func_id").getAsString().split(";");
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class,
				noticeExtras(new Intent(RuntimeEnvironment.getApplication(), CommandDetailActivity.class), funcId)).setup().get();
		Ui.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.imgList)).getChildCount() == 1);
		assertEquals("执行人:赵六", text(detail.getWindow().getDecorView(), R.id.topTitle));
		// It is among the commands I started.
		DeskTopActivity started = open(back);
		filter(started, 1);
		// The started-by-me filter showed 2 rows before, so the new command makes 3, listed first.
		Ui.waitFor(() -> count(started) == 3);
		// startDate is read from the server's record because it was set when the command was
		// published.
		assertEquals("本周五前完成基站巡检|执行人：赵六|状态:待执行|发起人：张三  " + command.get("startDate").getAsString(),
				rows(started).get(0));
	}

	/** The extras NoticeService.notifyCommand makes of a notice's func_id. */
	private static Intent noticeExtras(Intent intent, String[] funcId) {
		// The array order is the func_id field order: funcId[i] goes into extras[i]. A func_id
		// with fewer than nine fields throws on the index.
		String[] extras = { "commandId", "startUser", "startUserName", "excutUser", "excutUserName", "state",
				"startDate", "limitDate", "commandDetail" };
		for (int i = 0; i < extras.length; i++) {
			intent.putExtra(extras[i], funcId[i]);
		}
		return intent;
	}

	/** A work-desk notice (NoticeService.notifyCommand) opens the command through the launch screen. */
	@Test
	public void noticeOpensTheCommandForItsSponsor() throws Exception {
		String[] funcId = "ZL0012;zs001;张三;zl001;赵六;3;2024-05-12 09:00:00;选择执行期限;更换文昌东路站点蓄电池".split(";");
		Intent notice = noticeExtras(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("launcherType", "deskTop"), funcId);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, notice).setup().get();
		// The launch screen starts the detail asynchronously, so the test waits until a started
		// activity is recorded.
		Ui.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Intent opened = shadowOf(welcome).getNextStartedActivity();
		assertEquals(CommandDetailActivity.class.getName(), opened.getComponent().getClassName());
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class, opened).setup().get();
		ListView flow = detail.findViewById(R.id.listFlow);
		Ui.waitFor(() -> flow.getAdapter() != null);
		assertEquals("操作：执行人打回；内容：站点钥匙不在本地", text(flow.getAdapter().getView(0, null, flow), R.id.pl_count));
		// A returned command: the sponsor may end, transfer, return or comment.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sponsor_execute_ll).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.executor_ll).getVisibility());
		act(detail, "sponsor_js", "已改派他人处理");
		waitForToast("指令已结束！");
		assertTrue(detail.isFinishing());
		// Ending a returned command sets its state to "4" on the server.
		assertEquals("4", standIn.server.data.find("deskCommands", "commandId", "ZL0012").get("state").getAsString());
	}

	/** A notice of a command the server no longer has: the failure toast, and the screen stays. */
	@Test
	public void aNoticeOfAGoneCommandShowsTheFailure() throws Exception {
		// The command is removed before the detail opens, so the detail's load fails on the
		// server.
		standIn.server.data.list("deskCommands").remove(standIn.server.data.find("deskCommands", "commandId", "ZL0012"));
		String[] funcId = "ZL0012;zs001;张三;zl001;赵六;3;2024-05-12 09:00:00;选择执行期限;更换文昌东路站点蓄电池".split(";");
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class,
				noticeExtras(new Intent(RuntimeEnvironment.getApplication(), CommandDetailActivity.class), funcId)).setup().get();
		waitForToast("服务端异常，请稍后再试！");
		// On the failed load the screen shows the toast and stays open, not finishing.
		assertFalse(detail.isFinishing());
	}

	/** The person picker's search: the server's match with its org, or 暂无数据. */
	@Test
	public void pickerSearchesByName() throws Exception {
		DeskTopPersionSelActivity picker = Robolectric.buildActivity(DeskTopPersionSelActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeskTopPersionSelActivity.class).putExtra("reqType", 4))
				.setup().get();
		ListView found = picker.findViewById(R.id.resultList);
		((TextView) picker.findViewById(R.id.searchBar)).setText("王");
		// "王" matches nobody, so the picker shows 暂无数据. "李" then matches one person.
		waitForToast("暂无数据");
		((TextView) picker.findViewById(R.id.searchBar)).setText("李");
		Ui.waitFor(() -> found.getAdapter().getCount() == 1);
		assertEquals(View.VISIBLE, found.getVisibility());
		View person = found.getAdapter().getView(0, null, found);
		assertEquals("李四|市场部|13800000002", text(person, R.id.txt) + "|" + text(person, R.id.tv_org) + "|"
				+ text(person, R.id.tv_phoneNum));
		// A refined name is looked up again (700 ms after the last key); meanwhile the list, moved by a
		// view above it, is laid out.
		((TextView) picker.findViewById(R.id.searchBar)).setText("李四");
		// The sleep outlasts the 700 ms delay after the last key, and the idle then runs the
		// delayed search on the main looper.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		found.layout(found.getLeft(), found.getTop() + 1, found.getRight(), found.getBottom() + 1);
		Ui.waitFor(() -> found.getAdapter().getCount() == 1);
		person = found.getAdapter().getView(0, null, found);
		person.performClick();
		// Tapping a search result finishes the picker with that person's userId in the result
		// intent.
		assertEquals("ls001", shadowOf(picker).getResultIntent().getStringExtra("userId"));
	}

	/** The sponsor of a pending command urges the executor, then forwards the command to another. */
	@Test
	public void sponsorUrgesAndForwards() throws Exception {
		DeskTopActivity desk = open();
		filter(desk, 1);
		Ui.waitFor(() -> count(desk) == 2);
		ListView list = desk.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemLayout).performClick();
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class,
				openedForResult(desk, 1)).setup().get();
		// A pending command of one's own shows the sponsor's unexecuted bar, with urge and forward
		// actions.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.sponsor_unexecute_ll).getVisibility());
		act(detail, "unexecute_cb", "请今日完成");
		waitForToast("催办成功！");
		// Urging sends the executor a notice whose content is the typed text.
		JsonObject urged = standIn.server.data.find("deskNotices", "notice_title", "已被催办");
		assertEquals("ls001|请今日完成", urged.get("receive_oper").getAsString() + "|" + urged.get("notice_content").getAsString());

		// Forwarding opens the person picker with a plain start, not a start for a result.
		detail.getWindow().getDecorView().findViewWithTag("unexecute_zf").performClick();
		DeskTopPersionSelActivity picker = Robolectric.buildActivity(DeskTopPersionSelActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ExpandableListView tree = picker.findViewById(R.id.exlistview);
		Ui.waitFor(() -> tree.getExpandableListAdapter() != null);
		tapRow(tree, 1);
		Ui.waitFor(() -> tree.getExpandableListAdapter().getChildrenCount(1) == 1 && !ShadowDialog.getLatestDialog().isShowing());
		tree.getExpandableListAdapter().getChildView(1, 0, true, null, tree).performClick();
		// After the pick, the picker itself reassigns the command and starts the desk list, so the
		// test waits for that start.
		Ui.waitFor(() -> shadowOf(picker).peekNextStartedActivity() != null);
		assertEquals(DeskTopActivity.class.getName(), shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
		JsonObject command = standIn.server.data.find("deskCommands", "commandId", "ZL0014");
		assertEquals("zl001|赵六", command.get("excutUser").getAsString() + "|" + command.get("excutUser_name").getAsString());
		// The new executor receives a notice about the forwarded command.
		assertEquals("zl001", standIn.server.data.find("deskNotices", "notice_title", "请尽快完成").get("receive_oper").getAsString());
	}
}
