package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.FriendsTest.start;
import static com.nl.bmmc.activity.FriendsTest.tap;
import static com.nl.bmmc.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.DailyBean;
import com.nl.bmmc.activity.review.CommentActivity;
import com.nl.bmmc.activity.review.ReviewActivity;
import com.nl.bmmc.adapter.RiBaoCaiXinAdapter;
import com.nl.bmmc.core.FileCache;
import com.nl.bmmc.widget.DelSlideListView;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Data;
import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.Ui;

/**
 * A news article (ToutiaoActivity): counts, picture, keeping it, comments, the comment list; and
 * the full-size report picture (pictureViewActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsCommentsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/** The article of a row of the hot-news list, hosted as KuaiXunTest hosts that list. */
	private static ToutiaoActivity article(int row) throws Exception {
		// A bare FragmentActivity hosts the list fragment; commitNow attaches it at once, so
		// getView is ready on the next line.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		KuaiXunFragment hot = new KuaiXunFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commitNow();
		ListView list = hot.getView().findViewById(R.id.listview);
		// Row indices are only valid once the list has loaded, so the tap waits for eleven adapter
		// rows.
		Ui.waitFor(() -> list.getAdapter().getCount() == 11);
		// The click goes to the row's center_frame; the intent the host recorded is then started
		// as the article.
		list.getAdapter().getView(row, null, list).findViewById(R.id.center_frame).performClick();
		return start(ToutiaoActivity.class, shadowOf(host).getNextStartedActivity());
	}

	private boolean kept(String hotId) {
		// Kept means an interacts record of type 2 for this operator and article, the same type
		// the record built by hand further down uses.
		return FriendsTest.interacts(standIn.server.data, hotId, 2);
	}

	@Test
	public void articleShowsCountsAndPictureAndLeadsOn() throws Exception {
		ToutiaoActivity article = article(0);
		assertEquals("5G用户突破千万", text(article, R.id.topicText));
		assertEquals("发布人：新闻中心   2024-05-20", text(article, R.id.timeText));
		assertEquals("120", text(article, R.id.toutiao_see));
		// The comment count arrives after the screen is shown, so it is awaited.
		Ui.waitFor(() -> "2".equals(text(article, R.id.toutiao_pl_bottom)));
		// The picture the server serves (32 x 24) in place of the placeholder.
		ImageView picture = article.findViewById(R.id.newsImage);
		// A width of 32 tells the served picture apart from the placeholder once the download has
		// replaced it.
		Ui.waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);

		View overlay = article.findViewById(R.id.bigPiRlayout);
		// Tapping the picture shows the overlay; tapping the overlay hides it as INVISIBLE rather
		// than GONE.
		article.findViewById(R.id.newsImage).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.INVISIBLE, overlay.getVisibility());

		// tap returns the intent the click started; p_id carries the article's publisher.
		assertEquals("op_news", tap(article, article.findViewById(R.id.timeText)).getStringExtra("p_id"));
		article.findViewById(R.id.review_bottom_rl).performClick();
		// The comment list is opened for a result with request code 123.
		assertEquals(123, shadowOf(article).getNextStartedActivityForResult().requestCode);

		// Reading is logged under the article's id.
		Ui.waitFor(() -> FriendsTest.logged(standIn.server.data, "h01"));
	}

	@Test
	public void anArticleWithoutCommentsHasNoListToOpen() throws Exception {
		ToutiaoActivity article = article(4);
		assertEquals("终端补贴调整", text(article, R.id.topicText));
		assertEquals("0", text(article, R.id.toutiao_pl_bottom));
		// With a count of 0 the click starts nothing, so tap yields null.
		assertNull(tap(article, article.findViewById(R.id.review_bottom_rl)));
	}

	@Test
	public void aCommentIsPostedAndCounted() throws Exception {
		ToutiaoActivity article = article(0);
		Ui.waitFor(() -> "2".equals(text(article, R.id.toutiao_pl_bottom)));
		TextView input = article.findViewById(R.id.et_sendmessage);
		input.performClick();
		shadowOf(article).setCurrentFocus(input); // the window's focus, which Robolectric leaves to the test
		article.findViewById(R.id.pl_send_btn).performClick();
		// Empty input is refused before any server call.
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());

		input.setText("支持5G建设！");
		article.findViewById(R.id.pl_send_btn).performClick();
		Ui.waitFor(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast()));
		// A successful post clears the input and raises the count from 2 to 3.
		assertEquals("", input.getText().toString());
		Ui.waitFor(() -> "3".equals(text(article, R.id.toutiao_pl_bottom)));
		JsonObject posted = standIn.server.data.find("reviews", "blog_content", "支持5G建设！");
		assertEquals("h01", Data.text(posted, "rpt_id"));
		assertEquals(SignedIn.OPER_ID, Data.text(posted, "oper_id"));
		// Posting also leaves the publisher a notice of child type "1_1004".
		assertEquals("评论了你发表的标题为5G用户突破千万头条", noticeFor("op_news", "1_1004"));

		// with the server gone, the comment is not taken, and the user is told so
		standIn.server.stop();
		input.performClick();
		input.setText("第二条评论");
		article.findViewById(R.id.pl_send_btn).performClick();
		Ui.waitFor(() -> "评论失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the notice of that child type, sent to the publisher, says. */
	private String noticeFor(String publisher, String childType) throws Exception {
		// The notice is written after the main call, so it is awaited before being read.
		Ui.waitFor(() -> standIn.server.data.find("messages", "notice_child_type", childType) != null);
		JsonObject notice = standIn.server.data.find("messages", "notice_child_type", childType);
		assertEquals(publisher, Data.text(notice, "oper_id"));
		return Data.text(notice, "notice_content");
	}

	@Test
	public void anArticleIsKeptAndLetGo() throws Exception {
		ToutiaoActivity article = article(0);
		View star = article.findViewById(R.id.review_shoucang);
		star.performClick();
		// "正在收藏，请稍后..." shows until the server has kept it.
		Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(kept("h01"));
		assertEquals("收藏了您发表的标题为5G用户突破千万头条", noticeFor("op_news", "1_1003"));

		// A second tap on a kept article asks before letting it go.
		star.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定取消收藏?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> !kept("h01"));

		// Kept meanwhile on another device: the server refuses to keep it twice.
		JsonObject keep = new JsonObject();
		keep.addProperty("oper_id", SignedIn.OPER_ID);
		keep.addProperty("interact_id", "h01");
		keep.addProperty("interact_type", 2);
		standIn.server.data.add("interacts", keep);
		star.performClick();
		Ui.waitFor(() -> "收藏失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The view labelled exactly so (the layout's onClick buttons have no id). */
	private static View button(Activity screen, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText matches any text containing the label, ignoring case, so the loop
		// keeps only an exact match.
		screen.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found) {
			if (label.equals(((TextView) view).getText().toString())) {
				return view;
			}
		}
		// The error fails the test and names the missing label.
		throw new AssertionError("no " + label);
	}

	/** A touch on a row of the comment list that moves dx to the side (0: a tap). */
	private static View touch(DelSlideListView list, int position, float dx) {
		// getChildAt counts only rows on screen, so the adapter position is shifted by the first
		// visible one.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The touch starts at 80% of the width, level with the row's middle; with a width of 1000
		// and dx of -500 it runs from x 800 to 300.
		float x = list.getWidth() * 0.8f;
		long now = SystemClock.uptimeMillis();
		// Down, one move by dx and up, spread over 100 ms; a dx of 0 makes it a plain tap.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
		return row;
	}

	/** Opens the first article's comment list and waits for its two comments. */
	private ReviewActivity openComments() throws Exception {
		ToutiaoActivity article = article(0);
		Ui.waitFor(() -> "2".equals(text(article, R.id.toutiao_pl_bottom)));
		article.findViewById(R.id.review_bottom_rl).performClick();
		ReviewActivity comments = start(ReviewActivity.class, shadowOf(article).getNextStartedActivity());
		DelSlideListView list = comments.findViewById(R.id.review_list);
		// Both the adapter and two laid-out rows are awaited, since touch reads rows with
		// getChildAt.
		Ui.waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
		return comments;
	}

	/** Swipes a row to the left and taps the delete button it shows. */
	private static void swipeAndDelete(DelSlideListView list, int position) {
		// A leftward swipe of half the width shows the row's delete_action.
		View delete = touch(list, position, -list.getWidth() / 2f).findViewById(R.id.delete_action);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
	}

	@Test
	public void commentListDeletesOnlyOwnCommentsAndAddsOne() throws Exception {
		ReviewActivity comments = openComments();
		DelSlideListView list = comments.findViewById(R.id.review_list);
		View first = list.getChildAt(0);
		assertEquals("李四", text(first, R.id.people_tv));
		assertEquals("网络建设成效明显！", text(first, R.id.content_tv));

		// The first comment is another user's, so deleting it is refused through the app's own
		// dialog rather than an AlertDialog.
		swipeAndDelete(list, 0);
		// That dialog appears after a check, so both the dialog and its message view are awaited.
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_htv_message) != null);
		assertEquals("只能删除自己的评论", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1).performClick();
		// A tap beside the open delete button closes it.
		touch(list, 1, 0);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.delete_action).getVisibility());

		swipeAndDelete(list, 1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The row count drops to 1 and the server no longer has the record with blog_id "2".
		Ui.waitFor(() -> list.getAdapter().getCount() == 1);
		assertNull(standIn.server.data.find("reviews", "blog_id", "2"));

		// 我要评论 → the comment page, which returns to a fresh list.
		CommentActivity write = start(CommentActivity.class, tap(comments, button(comments, "我要评论")));
		button(write, "发表").performClick();
		assertEquals("评论内容不能为空！", ShadowToast.getTextOfLatestToast());
		((TextView) write.findViewById(R.id.content_et)).setText("数据很及时");
		button(write, "发表").performClick();
		// Publishing goes back by starting ReviewActivity with FLAG_ACTIVITY_CLEAR_TOP and the
		// article id as "rpt", so the list already on the stack is brought forward.
		Ui.waitFor(() -> shadowOf(write).peekNextStartedActivity() != null);
		Intent back = shadowOf(write).getNextStartedActivity();
		assertEquals(ReviewActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertEquals("h01", back.getStringExtra("rpt"));
		assertEquals("h01", Data.text(standIn.server.data.find("reviews", "blog_content", "数据很及时"), "rpt_id"));
	}

	@Test
	public void aCommentGoneFromTheServerStaysListedWhenDeleted() throws Exception {
		ReviewActivity comments = openComments();
		DelSlideListView list = comments.findViewById(R.id.review_list);
		// Deleted meanwhile on another device: the server has nothing to delete.
		standIn.server.data.list("reviews").remove(standIn.server.data.find("reviews", "blog_id", "2"));
		swipeAndDelete(list, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Ui.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The refusal toasts after the dialog closes, and both rows stay listed.
		assertEquals("获取失败，请重新获取！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aDailyReportPictureOpensFullSize() throws Exception {
		// ToutiaoActivity shows its picture in place (above); pictureViewActivity is opened by the
		// pages of DailyMmsActivity's report pictures (RiBaoCaiXinAdapter), from the file cache.
		DailyBean report = new DailyBean();
		report.setRpt_time("20240520");
		report.setPic_name("income");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The adapter gets one page: the picture, its report and the region text.
		RiBaoCaiXinAdapter pages = new RiBaoCaiXinAdapter(host, new ArrayList<Bitmap>(List.of(picture)), List.of(report), "全省");
		// instantiateItem returns the page's view; tapping it yields the intent for the viewer.
		Intent full = tap(host, (View) pages.instantiateItem(new FrameLayout(host), 0));
		start(pictureViewActivity.class, full);
		// Nothing is in the file cache yet, so the viewer reports the cleared cache.
		assertEquals("本地缓存已被清除，请重新登录查看！", ShadowToast.getTextOfLatestToast());

		// The viewer looks in the file cache under this name, built from the report's date and
		// picture name.
		File cached = FileCache.getStorageFile("20240520_2000250_income.png");
		cached.getParentFile().mkdirs();
		// try-with-resources closes the stream, so the file is complete before the viewer reads
		// it.
		try (FileOutputStream out = new FileOutputStream(cached)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The same intent, started again, now finds the cached picture.
		pictureViewActivity shown = start(pictureViewActivity.class, full);
		assertTrue(((ImageView) shown.findViewById(R.id.picture)).getDrawable() instanceof BitmapDrawable);
	}
}
