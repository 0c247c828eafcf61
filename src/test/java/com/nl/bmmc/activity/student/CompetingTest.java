/*
 * Tests the competitor-item tab of StudentMain against the standIn server. The first test lists
 * region HNHK's one item, adds an item with a gallery photo, reads its details and deletes it.
 * After the add and detail screens finish, their results are handed to the tab's activity by hand
 * with receiveResult, and the row count is checked after each. Another test seeds an item whose
 * author is the signed-in user, to check that only the author sees the delete button, then stops
 * the server to check each failure toast. The last test opens region HNWC, which has no items.
 */
package com.nl.bmmc.activity.student;

import static com.nl.bmmc.activity.student.Campus.addPhoto;
import static com.nl.bmmc.activity.student.Campus.list;
import static com.nl.bmmc.activity.student.Campus.next;
import static com.nl.bmmc.activity.student.Campus.open;
import static com.nl.bmmc.activity.student.Campus.row;
import static com.nl.bmmc.activity.student.Campus.rows;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import host.StandIn;
import host.Ui;

/** 竞争舆情: the region's competitor items, adding one with a photo, its details, deleting one's own. */
@RunWith(RobolectricTestRunner.class)
public class CompetingTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void addAnItemWithAPhotoSeeItsDetailsAndDeleteIt() throws Exception {
		StudentMain main = open("HNHK");
		CompetingActivity competing = (CompetingActivity) tab(main, "竞争舆情");
		// Waits until the list shows one row, not counting the load-more footer.
		ListView list = list(competing, 1);
		assertEquals("联通校园卡降价", row(list, 0, R.id.firstText));
		assertEquals("联通在海南大学推出19元校园卡。", row(list, 0, R.id.contentText));
		assertEquals("海口", row(list, 0, R.id.city_tv));
		// The byline joins the author and the date with two spaces.
		assertEquals("李四  2024-08-20", row(list, 0, R.id.secendText));

		// The add button sits in StudentMain's header, not in the tab's own screen.
		main.findViewById(R.id.add_anli).performClick();
		AddCompetitionActivity add = next(AddCompetitionActivity.class);
		// The title is validated before the content, and each empty submit only shows a toast.
		add.findViewById(R.id.submit_btn).performClick();
		toast("请输入标题！");
		((EditText) add.findViewById(R.id.addtitle_et)).setText("移动校园套餐");
		add.findViewById(R.id.submit_btn).performClick();
		toast("请输入内容！");
		((EditText) add.findViewById(R.id.addcontent_et)).setText("电信推出校园融合套餐，含宽带。");
		// false takes the gallery path.
		addPhoto(add, R.id.photo_btn, false);
		assertEquals(1, ((ViewGroup) add.findViewById(R.id.addpic_ll)).getChildCount());
		add.findViewById(R.id.submit_btn).performClick();
		// Submitting is asynchronous; the form finishes only after the server has stored the item.
		Ui.waitFor(add::isFinishing);

		// The stored item is found by its title, and its info_id links it to the photo record
		// below.
		JsonObject stored = standIn.server.data.find("competeInfos", "info_title", "移动校园套餐");
		String id = stored.get("info_id").getAsString();
		assertEquals("张三", stored.get("create_oper").getAsString());
		assertEquals("1", stored.get("info_type").getAsString());
		assertEquals("HNHK", stored.get("region_id").getAsString());
		JsonObject photo = standIn.server.data.find("infoFiles", "info_id", id);
		// The photo record stores the operator id in create_oper, while the item stores the
		// display name.
		assertEquals("zs001", photo.get("create_oper").getAsString());
		// Robolectric does not pass results between activities built separately, so the add
		// screen's result goes to the tab here, after which the list shows two rows with the new
		// item first.
		shadowOf(competing).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(2, rows(list));
		assertEquals("移动校园套餐", row(list, 0, R.id.firstText));
		assertEquals("张三  " + today, row(list, 0, R.id.secendText));

		// The details show the photo the server keeps; the author may delete the item.
		tapRow(list, 0);
		CompetitionDetailActivity detail = next(CompetitionDetailActivity.class);
		assertEquals("舆情详情", text(detail, R.id.title));
		assertEquals("类型:电信", text(detail, R.id.tv_type));
		assertEquals("张三  " + today, text(detail, R.id.timeText));
		// The detail loads the photo from the server asynchronously, so the test waits for its
		// thumbnail.
		Ui.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.imgList)).getChildCount() == 1);
		((ViewGroup) detail.findViewById(R.id.imgList)).getChildAt(0).performClick();
		View overlay = detail.findViewById(R.id.ceng);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		assertTrue(overlay.findViewById(R.id.large_image) != null);
		// Tapping the overlay hides the enlarged picture again.
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.del_bt).getVisibility());
		detail.findViewById(R.id.del_bt).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除该条舆情", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("删除成功！");
		assertTrue(detail.isFinishing());
		// Deleting removes both the item and its photo record from the server.
		assertNull(standIn.server.data.find("competeInfos", "info_id", id));
		assertNull(standIn.server.data.find("infoFiles", "info_id", id));
		// The detail's result is delivered by hand, as for the add screen, and the list drops back
		// to one row.
		shadowOf(competing).receiveResult(detail.getIntent(), Activity.RESULT_OK, shadowOf(detail).getResultIntent());
		assertEquals(1, rows(list));
	}

	@Test
	public void onlyTheAuthorMayDeleteAndFailuresSaySo() throws Exception {
		// The seeded item's create_oper matches the display name the first test found on a new
		// item, which is what should make the delete button appear.
		JsonObject own = new JsonObject();
		own.addProperty("info_id", "503");
		own.addProperty("region_id", "HNHK");
		own.addProperty("info_type", "1");
		own.addProperty("info_title", "电信迎新帐篷");
		own.addProperty("create_oper", "张三");
		own.addProperty("create_time", "2024-08-25");
		standIn.server.data.add("competeInfos", own);
		StudentMain main = open("HNHK");
		ListView list = list(tab(main, "竞争舆情"), 2);

		// Row 1 is another author's item, so its delete button stays hidden.
		tapRow(list, 1);
		CompetitionDetailActivity others = next(CompetitionDetailActivity.class);
		assertEquals("类型:联通", text(others, R.id.tv_type));
		assertEquals(View.GONE, others.findViewById(R.id.del_bt).getVisibility());

		tapRow(list, 0);
		CompetitionDetailActivity mine = next(CompetitionDetailActivity.class);
		// The server stops after the detail has opened, so only the delete call fails.
		standIn.server.stop();
		mine.findViewById(R.id.del_bt).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		toast("删除失败！");
		// A failed delete keeps the detail open.
		assertFalse(mine.isFinishing());
		main.findViewById(R.id.add_anli).performClick();
		AddCompetitionActivity add = next(AddCompetitionActivity.class);
		((EditText) add.findViewById(R.id.addtitle_et)).setText("联通迎新帐篷");
		((EditText) add.findViewById(R.id.addcontent_et)).setText("联通在校门口设点。");
		add.findViewById(R.id.submit_btn).performClick();
		toast("提交失败，请稍后再试");
		// A failed submit keeps the form open with its text.
		assertFalse(add.isFinishing());
		// Tapping the tab again reloads the list, and with the server down that load fails.
		tab(main, "竞争舆情");
		toast("获取数据失败！");
	}

	@Test
	public void aRegionWithoutItemsSaysSo() throws Exception {
		// HNWC has no items, so the tab shows a toast instead of rows.
		tab(open("HNWC"), "竞争舆情");
		toast("没有舆情！快去添加吧");
	}
}
