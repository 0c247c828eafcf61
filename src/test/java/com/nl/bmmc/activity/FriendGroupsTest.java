/*
 * Tests a colleague's page, the group chooser and the groups tree against the StandIn server's
 * data. PersonActivity shows the profile, posts and follow state. Following leads to
 * GroupActivity, where a group is chosen or created. IdeasExpandableListView lists the groups with
 * their members and deletes one. Every action that talks to the server is checked in two places:
 * on screen, and in standIn.server.data, polled with Ui.waitFor because the requests are
 * asynchronous. Dialogs are answered through confirm and ok, which idle the main looper so the
 * work posted by a click runs before the next check.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.FriendsTest.tap;
import static com.nl.bmmc.activity.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Data;
import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** A colleague's page (follow, unfollow, posts), the friend groups and adding a friend to one. */
@RunWith(RobolectricTestRunner.class)
public class FriendGroupsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
	}

	/**
	 * friendType is put only when given. The wait ends once the org name is filled and the name is
	 * no longer the "--" placeholder.
	 */
	private static PersonActivity person(String id, String friendType) throws Exception {
		Intent intent = new Intent().putExtra("p_id", id);
		if (friendType != null) {
			intent.putExtra("friendType", friendType);
		}
		PersonActivity page = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
		Ui.waitFor(() -> !text(page, R.id.user_orgName).isEmpty() && !"--".equals(text(page, R.id.user_name)));
		return page;
	}

	private boolean follows(String who) {
		// Type 1 in the interacts list is a follow.
		return FriendsTest.interacts(standIn.server.data, who, 1);
	}

	private static void confirm(String message) {
		// Checks the latest dialog's message before accepting it; a dialog with a different
		// message fails here instead of being confirmed by mistake.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aFollowedColleaguesPageShowsThePostsAndUnfollows() throws Exception {
		// As ToutiaoActivity opens the publisher's page; the publisher has uploaded no photo.
		standIn.server.data.find("colleagues", "operID", "op_news").addProperty("head", "");
		PersonActivity page = person("op_news", null);
		assertEquals("新闻中心", text(page, R.id.user_name));
		assertEquals("省公司办公室", text(page, R.id.user_orgName));
		assertEquals("news@hn.example.com", text(page, R.id.user_emailValue));
		// For a followed colleague the unfollow button appears once the state arrives, and the
		// follow button stays hidden.
		Ui.waitFor(() -> page.findViewById(R.id.user_qxgz).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page.findViewById(R.id.user_gz).getVisibility());

		// The posts: the hot items this colleague published.
		ListView posts = page.findViewById(R.id.list_kx);
		Ui.waitFor(() -> posts.getAdapter() != null);
		assertEquals("4 (条)", text(page, R.id.user_locationValue));
		View first = posts.getAdapter().getView(0, null, posts);
		assertEquals("5G用户突破千万", text(first, R.id.name_TextView));
		// A post row opens ToutiaoActivity with the item's id and its count as string extras.
		Intent article = tap(page, first.findViewById(R.id.kx_lay));
		assertEquals(ToutiaoActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("h01", article.getStringExtra("id"));
		assertEquals("120", article.getStringExtra("num"));

		page.findViewById(R.id.user_qxgz).performClick();
		confirm("确定取消关注?");
		assertEquals(View.VISIBLE, page.findViewById(R.id.user_gz).getVisibility());
		// The page flips at once, but the server row is removed asynchronously, so it is polled.
		Ui.waitFor(() -> !follows("op_news"));
		page.findViewById(R.id.return_main_bt).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void followingOpensTheGroupChoice() throws Exception {
		// friendType "2" marks a page reached from the fans list; ww001 has no email, shown as
		// "--".
		PersonActivity page = person("ww001", "2");
		assertEquals("--", text(page, R.id.user_emailValue));
		Ui.waitFor(() -> page.findViewById(R.id.user_gz).getVisibility() == View.VISIBLE);
		// Back from a fan's page, not followed: the follows list.
		Intent back = tap(page, page.findViewById(R.id.return_main_bt));
		assertEquals(InteracterActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("1", back.getStringExtra("secondType"));

		// Following flips the buttons at once and opens GroupActivity with the colleague's id and
		// name; the follow row reaches the server afterwards.
		Intent groups = tap(page, page.findViewById(R.id.user_gz));
		assertEquals(GroupActivity.class.getName(), groups.getComponent().getClassName());
		assertEquals("ww001", groups.getStringExtra("oper_id"));
		assertEquals("王五", groups.getStringExtra("oper_name"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.user_qxgz).getVisibility());
		Ui.waitFor(() -> follows("ww001"));
	}

	private static GroupActivity groups() throws Exception {
		// Waits until the group list has an adapter, meaning the groups have arrived.
		GroupActivity screen = Robolectric.buildActivity(GroupActivity.class,
				new Intent().putExtra("oper_id", "ww001").putExtra("oper_name", "王五")).setup().get();
		Ui.waitFor(() -> ((ListView) screen.findViewById(R.id.fz_list)).getAdapter() != null);
		return screen;
	}

	private static String groupName(ListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.group_name);
	}

	@Test
	public void aFriendIsAddedToTheChosenGroup() throws Exception {
		GroupActivity screen = groups();
		// The header's spacing is part of the expected text.
		assertEquals("为   王五  创建分组", text(screen, R.id.who_oper));
		ListView list = screen.findViewById(R.id.fz_list);
		assertEquals("老同学", groupName(list, 1));
		// Selects row 1 (老同学), then saves. The server's member row for ww001 must then point at
		// g02.
		list.getAdapter().getView(1, null, list).performClick();
		screen.findViewById(R.id.add_group).performClick();
		Ui.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(PersonActivity.class.getName(), back.getComponent().getClassName());
		assertEquals("ww001", back.getStringExtra("p_id"));
		JsonObject member = standIn.server.data.find("groupMembers", "interact_id", "ww001");
		assertEquals("g02", Data.text(member, "group_id"));
	}

	private static EditText newGroupDialog(GroupActivity screen) {
		// Opens the create-group dialog; plnr is its name field.
		screen.findViewById(R.id.add_lay).performClick();
		assertEquals("创建分组", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.plnr);
	}

	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aNewGroupIsNamedInADialog() throws Exception {
		GroupActivity screen = groups();
		EditText name = newGroupDialog(screen);
		// Typing a ninth character takes it back out.
		name.setText("一二三四五六七八");
		// Inserting a ninth character at the end exceeds the 8-character limit: a toast appears
		// and the text returns to the eight characters.
		name.setSelection(8);
		name.getText().insert(8, "九");
		assertEquals("分组名称不能超过8个字", ShadowToast.getTextOfLatestToast());
		assertEquals("一二三四五六七八", name.getText().toString());
		// A name of only whitespace is refused by toast.
		name.setText(" ");
		ok();
		assertEquals("您还没有输入任何内容！", ShadowToast.getTextOfLatestToast());

		newGroupDialog(screen).setText("项目组");
		ok();
		ListView list = screen.findViewById(R.id.fz_list);
		// The new group is appended as the third entry, at index 2.
		Ui.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("项目组", groupName(list, 2));
	}

	@Test
	public void withoutGroupsThereIsNothingToAddTo() throws Exception {
		// Groups are cleared before the screen loads, so it shows a toast and hides the save
		// button.
		FriendsTest.clear(standIn.server.data, "friendGroups");
		GroupActivity screen = Robolectric.buildActivity(GroupActivity.class,
				new Intent().putExtra("oper_id", "ww001").putExtra("oper_name", "王五")).setup().get();
		Ui.waitFor(() -> "您还没有创建分组".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, screen.findViewById(R.id.add_group).getVisibility());
	}

	@Test
	public void groupsTreeDeletesOnlyAnEmptyGroup() throws Exception {
		IdeasExpandableListView tree = Robolectric.buildActivity(IdeasExpandableListView.class).setup().get();
		ExpandableListView view = tree.findViewById(R.id.ex_id);
		Ui.waitFor(() -> view.getExpandableListAdapter() != null);
		ExpandableListAdapter groups = view.getExpandableListAdapter();
		// Group 0 (同事) has one member, and group 1 has none.
		assertEquals("同事", text(groups.getGroupView(0, false, null, view), R.id.title));
		assertEquals(1, groups.getChildrenCount(0));
		assertEquals(0, groups.getChildrenCount(1));
		View li = groups.getChildView(0, 0, true, null, view);
		assertEquals("李四", text(li, R.id.title));
		assertEquals("省公司网络部", text(li, R.id.user_orgName));
		assertEquals("ls001", tap(tree, li.findViewById(R.id.img)).getStringExtra("p_id"));
		assertEquals("tel:13800000002", tap(tree, li.findViewById(R.id.phone)).getDataString());
		assertEquals("smsto:13800000002", tap(tree, li.findViewById(R.id.message)).getDataString());

		// Deleting a group that has members is refused by toast on the screen, without asking for
		// confirmation.
		groups.getGroupView(0, false, null, view).findViewById(R.id.deleteimg).performClick();
		assertEquals("该群组下有数据，暂不能删除", ShadowToast.getTextOfLatestToast());

		// Someone joined 老同学 meanwhile: the server refuses.
		JsonObject joined = new JsonObject();
		joined.addProperty("group_id", "g02");
		joined.addProperty("interact_id", "ww001");
		standIn.server.data.add("groupMembers", joined);
		groups.getGroupView(1, false, null, view).findViewById(R.id.deleteimg).performClick();
		confirm("确定删除该群组?");
		Ui.waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));

		// With the member gone, deletion succeeds. The tree restarts itself, and only g02 leaves
		// the server's data.
		standIn.server.data.list("groupMembers").remove(joined);
		groups.getGroupView(1, false, null, view).findViewById(R.id.deleteimg).performClick();
		confirm("确定删除该群组?");
		Ui.waitFor(() -> shadowOf(tree).peekNextStartedActivity() != null);
		assertEquals(IdeasExpandableListView.class.getName(),
				shadowOf(tree).getNextStartedActivity().getComponent().getClassName());
		assertNull(standIn.server.data.find("friendGroups", "group_id", "g02"));
		assertNotNull(standIn.server.data.find("friendGroups", "group_id", "g01"));

		Intent back = tap(tree, tree.findViewById(R.id.return_main_bt));
		assertEquals(FriendActivity.class.getName(), back.getComponent().getClassName());
	}
}
