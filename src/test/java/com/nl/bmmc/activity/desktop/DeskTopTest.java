package com.nl.bmmc.activity.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import host.SignedIn;
import host.StandIn;
import host.Ui;

/** 工作台 (the more menu's entry): the command list by type, a command's detail and its actions. */
@RunWith(RobolectricTestRunner.class)
public class DeskTopTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() {
		SignedIn.user();
		// The filter lives in a static field, as in one run of the app: a new process starts at 我的待办.
		AppConstants.areaType = "1";
	}

	/** DeskTopActivity as the more menu starts it, with its first page loaded. */
	static DeskTopActivity open() throws Exception {
		DeskTopActivity desk = Robolectric.buildActivity(DeskTopActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DeskTopActivity.class)).setup().get();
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
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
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
		assertEquals(1, list.getFooterViewsCount());
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.bt_load).performClick();
	}

	private static void filter(DeskTopActivity desk, int which) {
		desk.findViewById(R.id.choose_tv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void commandsByTypePageByPage() throws Exception {
		DeskTopActivity desk = open();
		assertEquals("我的待办▼", text(desk.getWindow().getDecorView(), R.id.choose_tv));
		List<String> rows = rows(desk);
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
		Ui.waitFor(() -> count(desk) == 13);
		assertEquals("完成海口机房巡检|执行人：赵六|状态:结束|发起人：李四  2024-05-13 09:00:00", rows(desk).get(0));

		filter(desk, 1);
		Ui.waitFor(() -> count(desk) == 1);
		assertEquals("更换文昌东路站点蓄电池|执行人：赵六|状态:打回|发起人：张三  2024-05-12 09:00:00", rows(desk).get(0));
		filter(desk, 3);
		Ui.waitFor(() -> count(desk) == 1 && desk.getDeskTopList().get(0).getCommandId().equals("ZL0013"));
		assertEquals(1, rows(desk).size());

		filter(desk, 4);
		Ui.waitFor(() -> "没有相关信息，请选择其他条件查询！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(desk).size());
		assertEquals("3", AppConstants.areaType);
	}

	/** Taps an action button of the detail (by its tag), types the text into its dialog and confirms. */
	static void act(Activity detail, String tag, String text) {
		detail.getWindow().getDecorView().findViewWithTag(tag).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((TextView) dialog.findViewById(R.id.plnr)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	static void waitForToast(String text) throws Exception {
		Ui.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	@Test
	public void executorCommentsAndCompletes() throws Exception {
		DeskTopActivity desk = open();
		ListView list = desk.findViewById(R.id.list);
		list.getAdapter().getView(0, null, list).findViewById(R.id.itemLayout).performClick();
		Intent opened = shadowOf(desk).getNextStartedActivityForResult().intent;
		CommandDetailActivity detail = Robolectric.buildActivity(CommandDetailActivity.class, opened).setup().get();
		View screen = detail.getWindow().getDecorView();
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
		assertEquals("评论(2)", text(screen, R.id.pl));
		ListView comments = detail.findViewById(R.id.listPl);
		assertEquals("已安排人员前往", text(comments.getAdapter().getView(1, null, comments), R.id.pl_count));
		assertEquals("张三", standIn.server.data.find("deskCommands", "commandId", "ZL0011")
				.getAsJsonArray("pinglun").get(1).getAsJsonObject().get("userName").getAsString());

		act(detail, "executor_wc", " ");
		waitForToast("输入不能为空，请填写！");
		act(detail, "executor_wc", "告警已清除");
		waitForToast("指令已完成！");
		assertTrue(detail.isFinishing());
		JsonObject command = standIn.server.data.find("deskCommands", "commandId", "ZL0011");
		assertEquals("2", command.get("state").getAsString());
		assertEquals("操作：执行人完成；内容：告警已清除",
				command.getAsJsonArray("excutDetail").get(1).getAsJsonObject().get("excutDetail").getAsString());
		JsonObject notice = standIn.server.data.find("deskNotices", "receive_oper", "ls001");
		assertEquals("已被处理完成", notice.get("notice_title").getAsString());

		// Back on the list, which reloads: the command is no longer to do.
		shadowOf(desk).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		Ui.waitFor(() -> count(desk) == 10 && !desk.getDeskTopList().get(0).getCommandId().equals("ZL0011"));
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
	}
}
