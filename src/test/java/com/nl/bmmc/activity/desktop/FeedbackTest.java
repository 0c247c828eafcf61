/*
 * Drives the feedback form and its "我的反馈" list through Robolectric against the server data held by
 * the standIn rule. One test submits text with a gallery photo and a camera photo, checks the
 * thanks dialog and the stored record, then reopens the form to find the new entry first in the
 * list, unanswered, with both photos. The other test reads an entry that already has a reply. Both
 * rely on signIn running first, and detail turns a tap on a list row into the detail activity that
 * the tap started.
 */
package com.nl.bmmc.activity.desktop;

import static com.nl.bmmc.activity.desktop.DeskTopTest.crop;
import static com.nl.bmmc.activity.desktop.DeskTopTest.openedForResult;
import static com.nl.bmmc.activity.desktop.DeskTopTest.tap;
import static com.nl.bmmc.activity.desktop.DeskTopTest.takePhoto;
import static com.nl.bmmc.activity.desktop.DeskTopTest.text;
import static com.nl.bmmc.activity.desktop.DeskTopTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bmmc.activity.jituan.GenericDialog;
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

import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.Ui;

/** 意见反馈 (the more menu's entry): send feedback with photos, then read it under 我的反馈. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Runs before each test, so every form opens for a signed-in operator with storage mounted.
	 */
	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		DeskTopTest.mountStorage();
	}

	/**
	 * setup() takes the activity through create, start and resume, so its views exist before the
	 * test taps them.
	 */
	private static AKeyFeedbackActivity open() {
		return Robolectric.buildActivity(AKeyFeedbackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), AKeyFeedbackActivity.class)).setup().get();
	}

	@Test
	public void feedbackWithPhotosIsListedUnanswered() throws Exception {
		AKeyFeedbackActivity form = open();
		// An empty submit must be refused with a toast before any text is entered.
		tap(form, "提交");
		waitForToast("请填写发布内容！");
		((TextView) form.findViewById(R.id.adddetailinfo)).setText("指标页面打开较慢");
		// One photo from the gallery, one from the camera.
		tap(form, "添加图片");
		// Item 0 of the picture chooser is the gallery, so the activity the form starts next must
		// be a content picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent gallery = openedForResult(form, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked image goes back as the picker's result; crop and takePhoto then add the
		// second picture, which gives the strip its two children.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop(form, picked);
		takePhoto(form);
		assertEquals(2, ((ViewGroup) form.findViewById(R.id.imgList)).getChildCount());

		tap(form, "提交");
		// Submitting is asynchronous, so the test waits until the latest dialog is the
		// GenericDialog before it reads the message.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof GenericDialog);
		Dialog thanks = ShadowDialog.getLatestDialog();
		assertEquals("感谢您的反馈意见！", text(thanks.getWindow().getDecorView(), R.id.dialog_generic_htv_message));
		// Confirming the thanks dialog is what closes the form; isFinishing is checked right
		// after.
		thanks.findViewById(R.id.dialog_generic_btn_button1).performClick();
		assertTrue(form.isFinishing());
		// The record is found by its commandDetail text and must carry the signed-in operator's
		// id.
		JsonObject sent = standIn.server.data.find("deskFeedback", "commandDetail", "指标页面打开较慢");
		assertEquals(SignedIn.OPER_ID, sent.get("oper_id").getAsString());

		// 我的反馈: the new one first, unanswered, with both photos.
		AKeyFeedbackActivity again = open();
		tap(again, "我的反馈");
		// The list screen is built from the intent the form started, as the system would launch
		// it.
		MyFeedbackActivity mine = Robolectric.buildActivity(MyFeedbackActivity.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		ListView list = mine.findViewById(R.id.list);
		// Rows load asynchronously; the wait ends once the adapter holds two rows, with the new
		// entry at position 0.
		Ui.waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("未回复|指标页面打开较慢", text(row, R.id.state) + "|" + text(row, R.id.content));
		// Only the length is checked because the minute depends on when the test runs. A
		// "yyyy-MM-dd HH:mm" stamp has 4+1+2+1+2+1+2+1+2 = 16 characters.
		assertEquals(16, text(row, R.id.time).length());
		FeedbackDetailActivity detail = detail(mine, 0);
		assertEquals("未回复", text(detail.getWindow().getDecorView(), R.id.state));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noReplyTip).getVisibility());
		// The thumbnails load after the screen opens, so the test waits for both before tapping
		// one.
		Ui.waitFor(() -> ((ViewGroup) detail.findViewById(R.id.imgList)).getChildCount() == 2);
		// A thumbnail opens the enlarged picture.
		((ViewGroup) detail.findViewById(R.id.imgList)).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.bigPicLayout).getVisibility());
	}

	/** The list's row tapped: the detail it opens. */
	private static FeedbackDetailActivity detail(MyFeedbackActivity mine, int position) {
		ListView list = mine.findViewById(R.id.list);
		// The row's own view is passed, with id equal to position, so the list's item-click
		// listener sees a real row.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// The detail is built from the intent the list screen started.
		return Robolectric.buildActivity(FeedbackDetailActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
	}

	@Test
	public void answeredFeedbackShowsTheReply() throws Exception {
		// Built without an explicit intent, the list still loads the signed-in operator's entries
		// from the server.
		MyFeedbackActivity mine = Robolectric.buildActivity(MyFeedbackActivity.class).setup().get();
		ListView list = mine.findViewById(R.id.list);
		Ui.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("2024-05-18 09:30|已回复", text(list.getAdapter().getView(0, null, list), R.id.time) + "|"
				+ text(list.getAdapter().getView(0, null, list), R.id.state));
		View screen = detail(mine, 0).getWindow().getDecorView();
		// Six fields are joined with "|" so one assertion covers the whole reply section of the
		// detail screen.
		assertEquals("反馈时间：2024-05-18 09:30|已回复|日报页面加载较慢|回复时间：2024-05-19 10:00|运维组|已优化报表查询，请更新后再试",
				String.join("|", text(screen, R.id.startTime), text(screen, R.id.state), text(screen, R.id.feedbackText),
						text(screen, R.id.replyTime), text(screen, R.id.replyPersion), text(screen, R.id.replyText)));
		// Once a reply exists the no-reply tip is hidden, whereas the first test expects it to be
		// visible.
		assertEquals(View.GONE, screen.findViewById(R.id.noReplyTip).getVisibility());
	}
}
