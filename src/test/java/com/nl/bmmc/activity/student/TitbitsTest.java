package com.nl.bmmc.activity.student;

import static com.nl.bmmc.activity.student.Campus.addPhoto;
import static com.nl.bmmc.activity.student.Campus.list;
import static com.nl.bmmc.activity.student.Campus.next;
import static com.nl.bmmc.activity.student.Campus.open;
import static com.nl.bmmc.activity.student.Campus.row;
import static com.nl.bmmc.activity.student.Campus.tab;
import static com.nl.bmmc.activity.student.Campus.tapRow;
import static com.nl.bmmc.activity.student.Campus.text;
import static com.nl.bmmc.activity.student.Campus.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.StandIn;
import host.Ui;

/** 迎新花絮: the region's highlights by pages, adding one with a photo, its details, deleting one's own. */
@RunWith(RobolectricTestRunner.class)
// Thumbnails are decoded while their download may still be writing: native graphics, as a device,
// decode such a file to nothing instead of throwing.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitbitsTest {
	/**
	 * The tests read server.data to check stored records, and the last test calls server.stop() to
	 * force the failure paths.
	 */
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Submits twice with fields missing, to check the validation toasts in order: title first,
	 * then content. The title is set between the clicks; otherwise the second click would repeat
	 * the title toast. The helper leaves the form filled but not submitted, and it expects a
	 * freshly opened adding screen whose fields are both empty.
	 */
	private static void fill(AddingTitbitActivity add) throws Exception {
		add.findViewById(R.id.submit).performClick();
		toast("请输入标题！");
		((EditText) add.findViewById(R.id.addname)).setText("新生报到第一天");
		add.findViewById(R.id.submit).performClick();
		toast("请输入内容！");
		((EditText) add.findViewById(R.id.adddetailinfo)).setText("营业厅迎来三百名新生办卡。");
	}

	@Test
	public void addAHighlightWithAPhotoSeeItsDetailsAndDeleteIt() throws Exception {
		// HNHK starts with one highlight, 迎新点开张 by 李四. The second argument to list goes from 1
		// here to 2 once the new highlight has been added.
		StudentMain main = open("HNHK");
		TitbitsActivity titbits = (TitbitsActivity) tab(main, "迎新花絮");
		ListView list = list(titbits, 1);
		assertEquals("迎新点开张", row(list, 0, R.id.firstText));
		assertEquals("李四  2024-08-30", row(list, 0, R.id.secendText));

		main.findViewById(R.id.add_anli).performClick();
		AddingTitbitActivity add = next(AddingTitbitActivity.class);
		fill(add);
		// One attached photo shows as one child of imgList on the adding screen.
		addPhoto(add, R.id.bt_addimg, true);
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.imgList)).getChildCount());
		add.findViewById(R.id.submit).performClick();
		Ui.waitFor(add::isFinishing);
		// The stored highlight names its author (张三), while the photo's file record, linked to it
		// by info_id, names the operator id zs001.
		JsonObject stored = standIn.server.data.find("welcomeInfos", "info_title", "新生报到第一天");
		String id = stored.get("info_id").getAsString();
		assertEquals("张三", stored.get("create_oper").getAsString());
		assertEquals("zs001", standIn.server.data.find("infoFiles", "info_id", id).get("create_oper").getAsString());
		// Handing the adding screen's result back to the list is what puts the new highlight at
		// row 0, without a reload from the server.
		shadowOf(titbits).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
		assertEquals("新生报到第一天", row(list, 0, R.id.firstText));

		// Opened again, the list comes from the server, with the photo's address there.
		titbits = (TitbitsActivity) tab(main, "迎新花絮");
		// Reopening the tab reloads from the server. The second text is the author and the
		// server's create date, joined by two spaces, for example "张三  2024-09-01" for a highlight
		// added that day.
		list = list(titbits, 2);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals("张三  " + today, row(list, 0, R.id.secendText));
		// Row 1 is 李四's older highlight and not the user's own, so its detail screen hides the
		// delete button.
		tapRow(list, 1);
		assertEquals(View.GONE, next(TitbitDetailActivity.class).findViewById(R.id.del_bt).getVisibility());
		tapRow(list, 0);
		TitbitDetailActivity detail = next(TitbitDetailActivity.class);
		assertEquals("新生报到第一天", text(detail, R.id.topTitle));
		assertEquals("营业厅迎来三百名新生办卡。", text(detail, R.id.describeingText));
		// The detail screen loads its photo in the background, so the test waits for the one image
		// to appear.
		Ui.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.imgList)).getChildCount() == 1);
		detail.findViewById(R.id.del_bt).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条花絮", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("删除成功！");
		assertTrue(detail.isFinishing());
		assertNull(standIn.server.data.find("welcomeInfos", "info_id", id));
		// Once the record is gone from the server, handing the detail screen's result back leaves
		// one highlight in the list.
		shadowOf(titbits).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(1, titbits.getTitbitList().size());
	}

	@Test
	public void pagesOfTenThenTheRest() throws Exception {
		// Ten seeded highlights plus the one already in HNHK make eleven, so the first page of ten
		// is full and 更多 must show. The day is i % 9 + 1, which keeps it a single digit: i=9 gives
		// 2024-09-01, and i=10 gives 2024-09-02.
		for (int i = 1; i <= 10; i++) {
			JsonObject item = new JsonObject();
			item.addProperty("info_id", String.valueOf(700 + i));
			item.addProperty("region_id", "HNHK");
			item.addProperty("info_title", "花絮" + i);
			item.addProperty("create_oper", "李四");
			item.addProperty("create_time", "2024-09-0" + (i % 9 + 1));
			standIn.server.data.add("welcomeInfos", item);
		}
		TitbitsActivity titbits = (TitbitsActivity) tab(open("HNHK"), "迎新花絮");
		Ui.waitFor(() -> titbits.getTitbitList().size() == 10);
		// 花絮10, with info_id 710, is expected first on the first page.
		assertEquals("花絮10", titbits.getTitbitList().get(0).getInfo_title());
		View more = titbits.findViewById(R.id.bt_load);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		// The second page brings only the one remaining highlight. With that short page the footer
		// is removed from the list.
		Ui.waitFor(() -> titbits.getTitbitList().size() == 11);
		assertEquals("迎新点开张", titbits.getTitbitList().get(10).getInfo_title());
		assertEquals(0, ((ListView) titbits.findViewById(R.id.list)).getFooterViewsCount());
	}

	@Test
	public void anEmptyRegionAndFailuresSaySo() throws Exception {
		tab(open("HNWC"), "迎新花絮");
		toast("没有花絮！快去添加吧");

		StudentMain main = open("HNHK");
		list(tab(main, "迎新花絮"), 1);
		main.findViewById(R.id.add_anli).performClick();
		AddingTitbitActivity add = next(AddingTitbitActivity.class);
		fill(add);
		// The server is stopped only after fill, so validation passes and the submit reaches the
		// network and fails. The adding screen stays open, so the user can try again.
		standIn.server.stop();
		add.findViewById(R.id.submit).performClick();
		toast("提交失败，请稍后再试");
		assertFalse(add.isFinishing());
		// Reopening the tab with the server down shows the fetch-failure toast.
		tab(main, "迎新花絮");
		toast("获取数据失败！");
	}
}
