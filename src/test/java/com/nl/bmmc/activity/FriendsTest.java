/*
 * Tests 我的好友 and the screens it opens, against the StandIn server's data. The static helpers are
 * also used by FriendGroupsTest and others. start, tap and text drive screens and capture the
 * intents they start. clear, interacts and logged read or empty server lists while synchronized on
 * the Data object. givePhoto stores a 55 px PNG as a colleague's head. Tests cover the counts and
 * recommendations, the avatar upload through gallery or camera and crop, the favourites, follows,
 * fans and recommendations lists with pinyin sections and search, and name search.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.view.SideBar;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Data;
import host.ReportMenu;
import host.SignedIn;
import host.StandIn;
import host.Ui;

/** 我的好友: the friends home (counts, avatar, recommendations) and the lists it opens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/**
	 * Checks that the intent targets the expected class before building it, so a wrong destination
	 * fails on a clear assertion.
	 */
	static <T extends Activity> T start(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 更多 → 我的好友, as the user reaches it. */
	static FriendActivity openFromMenu() {
		// Enters the main screen and opens 更多. The first entry is clicked with a freshly built row
		// view, and the friends home is built from the intent that click starts.
		MainFragmentActivity main = MainScreenTest.enter();
		MenuMoreActivity more = (MenuMoreActivity) MainScreenTest.tap(main, "更多");
		ListView entries = more.getView().findViewById(R.id.list_more);
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		return start(FriendActivity.class, shadowOf(main).getNextStartedActivity());
	}

	static void clear(Data data, String list) {
		// Holds the Data monitor while emptying, as interacts and logged do while reading.
		synchronized (data) {
			while (data.list(list).size() > 0) {
				// Removing index 0 until size is 0 relies on data.list handing back the stored
				// list itself.
				data.list(list).remove(0);
			}
		}
	}

	/** Whether the server holds the user's follow (type 1) of a colleague or keeping (2) of an item. */
	static boolean interacts(Data data, String interactId, int type) {
		synchronized (data) {
			for (JsonElement item : data.list("interacts")) {
				JsonObject row = item.getAsJsonObject();
				if (row.get("interact_type").getAsInt() == type && SignedIn.OPER_ID.equals(Data.text(row, "oper_id"))
						&& interactId.equals(Data.text(row, "interact_id"))) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * True when any log row's funID equals the given function id.
	 */
	static boolean logged(Data data, String funId) {
		synchronized (data) {
			for (JsonElement log : data.list("logs")) {
				if (funId.equals(Data.text(log.getAsJsonObject(), "funID"))) {
					return true;
				}
			}
			return false;
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Taps a view; returns what the screen starts. */
	static Intent tap(Activity screen, View view) {
		// getNextStartedActivity returns null when the click started nothing, which the refusal
		// tests assert.
		view.performClick();
		return shadowOf(screen).getNextStartedActivity();
	}

	/** A colleague's 55 px photo, kept by the server as an upload leaves it. */
	static void givePhoto(JsonObject colleague) throws Exception {
		ByteArrayOutputStream photo = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(55, 55, BufferedImage.TYPE_INT_RGB), "png", photo);
		colleague.addProperty("head", Base64.getEncoder().encodeToString(photo.toByteArray()));
	}

	@Test
	public void friendsHomeShowsCountsAndLeadsOn() throws Exception {
		givePhoto(standIn.server.data.find("colleagues", "operID", "ww001"));
		FriendActivity home = openFromMenu();
		// The group count is awaited first; the other counts are then checked as already shown.
		Ui.waitFor(() -> "2".equals(text(home, R.id.qz_count)));
		assertEquals("张三", text(home, R.id.user_name));
		assertEquals("13800000001", text(home, R.id.user_phone));
		assertEquals("1", text(home, R.id.sc_count));
		assertEquals("2", text(home, R.id.gz_count));
		assertEquals("2", text(home, R.id.fs_count));
		assertEquals("2", text(home, R.id.qz_count));

		// Recommended: the colleagues not followed yet; a cell opens that colleague's page.
		GridView grid = home.findViewById(R.id.tj_gridview);
		Ui.waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		// Named, each with their own picture: 王五's photo, the server's default one for 赵六.
		assertEquals("王五", text(grid.getAdapter().getView(0, null, grid), R.id.userinfo_name));
		assertEquals("赵六", text(grid.getAdapter().getView(1, null, grid), R.id.userinfo_name));
		// 55 is the given photo's width and 32 that of the server's default picture, so each cell
		// has loaded its own image.
		Ui.waitFor(() -> avatarWidth(grid.getChildAt(0), R.id.grid_head_url) == 55 && avatarWidth(grid.getChildAt(1), R.id.grid_head_url) == 32);
		// A recommended cell opens the colleague's page with friendType "1".
		Intent person = tap(home, grid.getAdapter().getView(1, null, grid).findViewById(R.id.friend2_lay));
		assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("zl001", person.getStringExtra("p_id"));
		assertEquals("1", person.getStringExtra("friendType"));

		// The caption and the avatar both open the signed-in operator's own page.
		assertEquals(SignedIn.OPER_ID, tap(home, home.findViewById(R.id.cakan)).getStringExtra("p_id"));
		assertEquals(SignedIn.OPER_ID, tap(home, home.findViewById(R.id.user_headicon)).getStringExtra("p_id"));
		start(SelectFriendActivity.class, tap(home, home.findViewById(R.id.select_friend)));
		start(InteractScActivity.class, tap(home, home.findViewById(R.id.shouchang)));
		// Follows open the list with type "2" and fans with type "3".
		assertEquals("2", tap(home, home.findViewById(R.id.guanzhu)).getStringExtra("type"));
		Intent fans = tap(home, home.findViewById(R.id.fensi));
		assertEquals(InteracterActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals("3", fans.getStringExtra("type"));
		start(IdeasExpandableListView.class, tap(home, home.findViewById(R.id.qunz)));

		// Opening the screen is logged (function 37).
		Ui.waitFor(() -> logged(standIn.server.data, "37"));
		home.findViewById(R.id.return_main_bt).performClick();
		assertTrue(home.isFinishing());
	}

	private static int avatarWidth(View cell, int id) {
		return ((BitmapDrawable) ((ImageView) cell.findViewById(id)).getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void emptyCountsSayWhyNothingOpens() throws Exception {
		// The user follows everyone, keeps nothing, has no fans: nothing left to recommend.
		Data data = standIn.server.data;
		// The user follows all four colleagues, with no keeps and no fans, so the recommendation
		// list comes back empty.
		clear(data, "interacts");
		for (String other : new String[] { "ls001", "ww001", "zl001", "op_news" }) {
			JsonObject follow = new JsonObject();
			follow.addProperty("oper_id", SignedIn.OPER_ID);
			follow.addProperty("interact_id", other);
			follow.addProperty("interact_type", 1);
			data.add("interacts", follow);
		}
		FriendActivity home = Robolectric.buildActivity(FriendActivity.class).setup().get();
		Ui.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		Ui.waitFor(() -> "4".equals(text(home, R.id.gz_count)));
		// With a zero count the tap starts nothing, and a toast gives the reason.
		assertNull(tap(home, home.findViewById(R.id.shouchang)));
		assertEquals("暂无收藏!", ShadowToast.getTextOfLatestToast());
		assertNull(tap(home, home.findViewById(R.id.fensi)));
		assertEquals("暂无粉丝!", ShadowToast.getTextOfLatestToast());
	}

	private static Bitmap photo() {
		// A solid-colour 55×55 bitmap, handed back as the crop's "data" extra.
		Bitmap photo = Bitmap.createBitmap(55, 55, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(30, 160, 90));
		return photo;
	}

	/**
	 * Opens the avatar dialog, checks its title and picks an item (0 gallery, 1 camera). It
	 * returns the intent started, or null.
	 */
	private static Intent chooseAvatarSource(FriendActivity home, int item) {
		home.findViewById(R.id.chang_touxiang).performClick();
		assertEquals("上传头像", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		// The screen writes the cropped image under AppConfig.imagePath, so the directory is
		// created first.
		new File(AppConfig.imagePath).mkdirs(); // as the sign-in's watermark leaves it
		FriendActivity home = Robolectric.buildActivity(FriendActivity.class).setup().get();
		Intent pick = chooseAvatarSource(home, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery result's URI is handed on to a crop request with a 55 px output.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());
		assertEquals(55, crop.getIntExtra("outputX", 0));

		// The crop result triggers the upload. The stored head is decoded, and it must be 55 px
		// wide.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		JsonObject me = standIn.server.data.find("colleagues", "operID", SignedIn.OPER_ID);
		Ui.waitFor(() -> !Data.text(me, "head").isEmpty());
		byte[] uploaded = Base64.getDecoder().decode(Data.text(me, "head"));
		assertEquals(55, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());

		// The next visit shows it, fetched from its head_url.
		FriendActivity again = Robolectric.buildActivity(FriendActivity.class).setup().get();
		ImageView avatar = again.findViewById(R.id.user_headicon);
		Ui.waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 55);

		// The server refuses a file for an unknown operator.
		standIn.server.data.list("colleagues").remove(me);
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo()));
		Ui.waitFor(() -> "头像上传失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cameraWritesThroughTheFileProvider() throws Exception {
		FriendActivity home = Robolectric.buildActivity(FriendActivity.class).setup().get();
		// With storage removed, the camera item starts nothing and asks for an SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(chooseAvatarSource(home, 1));
		assertEquals("请插入sd卡", ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent camera = chooseAvatarSource(home, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera writes to a content URI of the app's file provider with write permission, and
		// the crop reads that same URI with read permission.
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());
		assertEquals("com.xdl.bmmc.hn.activity.fileProvider", output.getAuthority());
		assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals(output, crop.getData());
		assertTrue((crop.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	/** 更多好友, which nothing starts: through its manifest entry, with the operator id it reads. */
	@Test
	public void moreFriendsFromItsManifestEntry() throws Exception {
		// The intent is built from the class name, and resolveActivity proves the manifest
		// declares the activity.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MoreFriendActivity.class.getName())
				.putExtra("oper_id", SignedIn.OPER_ID);
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		MoreFriendActivity more = start(MoreFriendActivity.class, intent);
		View back = more.findViewById(R.id.return_main_bt);
		assertEquals("返回", text(more, R.id.return_main_bt));
		// The title is the back button's sibling at index 1 in the header.
		assertEquals("更多好友", ((TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());
		assertEquals(0, ((ListView) more.findViewById(R.id.user_friendList)).getCount());
		back.performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void favouritesOpenTheKeptArticle() throws Exception {
		InteractScActivity kept = Robolectric.buildActivity(InteractScActivity.class).setup().get();
		ListView list = kept.findViewById(R.id.list_sc);
		Ui.waitFor(() -> list.getAdapter() != null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("校园迎新启动", text(row, R.id.community_name));
		assertEquals("发布人:市场部", text(row, R.id.community_area));
		Intent article = tap(kept, row.findViewById(R.id.center_frame));
		assertEquals(ToutiaoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("h03", article.getStringExtra("id"));
		assertEquals("76", article.getStringExtra("num"));
		assertEquals("2", article.getStringExtra("friendType"));

		// With no interacts left, the favourites screen shows its no-data view.
		clear(standIn.server.data, "interacts");
		InteractScActivity none = Robolectric.buildActivity(InteractScActivity.class).setup().get();
		Ui.waitFor(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
	}

	static InteracterActivity people(String type) {
		return Robolectric.buildActivity(InteracterActivity.class,
				new Intent().putExtra("type", type)).setup().get();
	}

	/** The names the list shows, in order, with their section letters where one starts. */
	static List<String> rows(InteracterActivity screen) {
		// The list carries a header, so the wrapped adapter yields only the contact rows.
		ListView list = screen.findViewById(R.id.list);
		ListAdapter contacts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < contacts.getCount(); i++) {
			View row = contacts.getView(i, null, list);
			TextView letter = row.findViewById(R.id.catalog);
			// A row's section letter is prefixed with a space only where it is visible: "l 李四"
			// starts section l.
			names.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + " " : "") + text(row, R.id.title));
		}
		return names;
	}

	private static void search(InteracterActivity screen, String keyword, int button) {
		((TextView) screen.findViewById(R.id.editText1)).setText(keyword);
		screen.findViewById(button).performClick();
	}

	@Test
	public void followsAreSortedByPinyinAndSearched() throws Exception {
		InteracterActivity follows = people("2");
		assertEquals("关注", text(follows, R.id.title));
		ListView list = follows.findViewById(R.id.list);
		Ui.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		assertEquals(List.of("l 李四", "x 新闻中心"), rows(follows));

		// Touching X on the side bar floats the letter over the screen (and selects 新闻中心).
		SideBar bar = follows.findViewById(R.id.sideBar);
		// The bar is taken as 27 equal rows, and X as row 24, touched at its centre. On a 540 px
		// bar each row is 20 px, so y = 24.5 × 20 = 490.
		float y = bar.getHeight() * (24 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
		List<String> overlays = new ArrayList<String>();
		// Visible TextViews among the window manager's views are the floating letter overlays.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(follows.getWindowManager())).getViews()) {
			if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
				overlays.add(((TextView) view).getText().toString());
			}
		}
		assertEquals(List.of("X"), overlays);

		search(follows, "新闻", R.id.friend_search);
		Ui.waitFor(() -> rows(follows).size() == 1);
		assertEquals(List.of("x 新闻中心"), rows(follows));
		search(follows, "  ", R.id.friend_search);
		assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
		// A name with no match shows the no-data toast; refresh with an empty field restores both
		// rows.
		search(follows, "钱", R.id.friend_search);
		Ui.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		search(follows, "", R.id.refreah);
		Ui.waitFor(() -> rows(follows).size() == 2);

		follows.findViewById(R.id.return_main_bt).performClick();
		assertTrue(follows.isFinishing());
	}

	@Test
	public void fansLeadBackHome() throws Exception {
		InteracterActivity fans = people("3");
		assertEquals("粉丝", text(fans, R.id.title));
		Ui.waitFor(() -> ((ListView) fans.findViewById(R.id.list)).getAdapter() instanceof HeaderViewListAdapter);
		assertEquals(List.of("l 李四", "w 王五"), rows(fans));
		Intent home = tap(fans, fans.findViewById(R.id.return_main_bt));
		assertEquals(FriendActivity.class.getName(), home.getComponent().getClassName());
		// Back from fans returns home with CLEAR_TOP, so the activities above home are closed.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void contactsAreCalledAndTexted() throws Exception {
		// A push opens the recommendations (type 1): 王五 has a phone number, 赵六 none.
		givePhoto(standIn.server.data.find("colleagues", "operID", "ww001"));
		InteracterActivity recommended = people("1");
		ListView list = recommended.findViewById(R.id.list);
		Ui.waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter);
		// Under the header, each row with its own picture: 王五's photo, the default one for 赵六.
		Ui.waitFor(() -> avatarWidth(list.getChildAt(1), R.id.img) == 55 && avatarWidth(list.getChildAt(2), R.id.img) == 32);
		assertEquals(List.of("w 王五", "z 赵六"), rows(recommended));
		ListAdapter contacts = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		View wang = contacts.getView(0, null, list);
		Intent call = tap(recommended, wang.findViewById(R.id.phone));
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800000003", call.getDataString());
		Intent sms = tap(recommended, wang.findViewById(R.id.message));
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13800000003", sms.getDataString());
		assertEquals("手机经分好友：", sms.getStringExtra("sms_body"));
		Intent page = tap(recommended, wang.findViewById(R.id.img));
		assertEquals("ww001", page.getStringExtra("p_id"));

		View zhao = contacts.getView(1, null, list);
		// For a colleague with no phone number, call and text start nothing, and a toast names the
		// colleague.
		assertNull(tap(recommended, zhao.findViewById(R.id.phone)));
		assertEquals("赵六的手机号码为空!", ShadowToast.getTextOfLatestToast());
		assertNull(tap(recommended, zhao.findViewById(R.id.message)));
		assertEquals("赵六的手机号码为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void findAColleagueByName() throws Exception {
		SelectFriendActivity find = Robolectric.buildActivity(SelectFriendActivity.class).setup().get();
		TextView name = find.findViewById(R.id.search_edit);
		// Searching with an empty name is refused by toast.
		find.findViewById(R.id.friend_search).performClick();
		assertEquals("好友名称不能为空!", ShadowToast.getTextOfLatestToast());

		name.setText("钱");
		find.findViewById(R.id.friend_search).performClick();
		// No colleague matches 钱, so the no-result view shows.
		Ui.waitFor(() -> find.findViewById(R.id.no_Frienddata).getVisibility() == View.VISIBLE);

		// Two are found, each with their own picture: 李四's 4 px one and 李霞's photo.
		JsonObject li = new JsonObject();
		li.addProperty("operID", "lx001");
		li.addProperty("operName", "李霞");
		givePhoto(li);
		standIn.server.data.add("colleagues", li);
		name.setText("李");
		find.findViewById(R.id.friend_search).performClick();
		ListView list = find.findViewById(R.id.listFriend);
		Ui.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
		// 李四's picture is 4 px wide and 李霞's the 55 px photo, so each row loaded its own image.
		Ui.waitFor(() -> avatarWidth(list.getChildAt(0), R.id.user_headicon) == 4 && avatarWidth(list.getChildAt(1), R.id.user_headicon) == 55);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("李四", text(row, R.id.user_name));
		assertEquals("省公司网络部", text(row, R.id.user_orgName));
		assertEquals("ls001", tap(find, row.findViewById(R.id.list_item_friend)).getStringExtra("p_id"));

		// Cancel empties the search field.
		find.findViewById(R.id.friend_canle).performClick();
		assertEquals("", name.getText().toString());
		Intent back = tap(find, find.findViewById(R.id.return_main_bt));
		assertEquals(FriendActivity.class.getName(), back.getComponent().getClassName());
	}
}
