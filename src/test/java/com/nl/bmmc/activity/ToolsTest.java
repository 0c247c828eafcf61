/*
 * Exercises the tools grid and the notepad. Before each test it signs in and registers three
 * packages with launcher activities in the package manager, which the add dialog and the app list
 * then offer. The grid helpers read tiles through the adapter by label. Taps return the next
 * started activity, while long presses go through the laid-out grid children. Notes are saved by
 * building NoteEdit from the intent NotePad started and feeding its result back with
 * receiveResult, so the list updates as after a real edit.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** 辅助工具: the tiles (calculator, apps the user adds, gallery, notepad), and the notepad's notes. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	@Rule
	public StandIn standIn = new StandIn();

	@Before
	public void signIn() throws Exception {
		ReportMenu.signIn();
		install("com.example.notes", "记事本");
		install("com.example.gallery", "图库");
		install("com.example.chat", "企业微信");
	}

	/** An app the user installed, with a launcher activity. */
	private static void install(String packageName, String label) {
		PackageInfo app = new PackageInfo();
		app.packageName = packageName;
		app.versionName = "2.0";
		app.applicationInfo = new ApplicationInfo();
		app.applicationInfo.packageName = packageName;
		// nonLocalizedLabel gives the label the app lists show without needing a string resource.
		app.applicationInfo.nonLocalizedLabel = label;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		// The activity is added first so the launcher filter below has a component to attach to.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			// The filter lets ACTION_MAIN with CATEGORY_LAUNCHER find the app's Main activity; the
			// checked exception is wrapped so install needs no throws clause.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static GongJuActivity tools() {
		return Robolectric.buildActivity(GongJuActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GongJuActivity.class)).setup().get();
	}

	private static List<String> tiles(GongJuActivity tools) {
		GridView grid = tools.findViewById(R.id.gridview);
		List<String> tiles = new ArrayList<String>();
		// Each tile comes from a fresh adapter view, so the labels do not depend on layout having
		// run.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			tiles.add(((TextView) tile(tools, i).findViewById(R.id.ItemText)).getText().toString());
		}
		return tiles;
	}

	private static View tile(GongJuActivity tools, int position) {
		GridView grid = tools.findViewById(R.id.gridview);
		// The returned view is the gongju_list_tyle child inside the tile, the view the tests
		// click.
		return grid.getAdapter().getView(position, null, grid).findViewById(R.id.gongju_list_tyle);
	}

	/** Long-presses the tile as laid out in the grid. */
	private static void press(GongJuActivity tools, String label) {
		GridView grid = tools.findViewById(R.id.gridview);
		// Idling first lets the grid lay out its children; the label's index then picks the
		// matching child while the grid shows every tile.
		shadowOf(Looper.getMainLooper()).idle();
		grid.getChildAt(tiles(tools).indexOf(label)).findViewById(R.id.gongju_list_tyle).performLongClick();
	}

	private static Intent tap(GongJuActivity tools, String label) {
		tile(tools, tiles(tools).indexOf(label)).performClick();
		// Returns null when the tap started nothing, as the uninstalled-app test expects.
		return shadowOf(tools).getNextStartedActivity();
	}

	/** 添加, then the installed app's row in the list the dialog shows. */
	private static void add(GongJuActivity tools, String label) throws Exception {
		tap(tools, "添加");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView apps = dialog.findViewById(R.id.lv_main_app_info2);
		// The dialog's app list is filled after the installed apps are read, so the adapter is
		// awaited before rows are searched.
		Ui.waitFor(() -> apps.getAdapter() != null);
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			View row = apps.getAdapter().getView(i, null, apps);
			if (label.equals(((TextView) row.findViewById(R.id.tv_app_info_item_name)).getText().toString())) {
				// The click goes on the row's appLay view, and only the first row with the label
				// is clicked.
				row.findViewById(R.id.appLay).performClick();
				return;
			}
		}
		// A label the dialog does not list fails the test here.
		throw new AssertionError("not offered: " + label);
	}

	@Test
	public void tilesOpenToolsAndAddedApps() throws Exception {
		GongJuActivity tools = tools();
		// A fresh grid holds only the calculator and the add tile.
		assertEquals(List.of("计算器", "添加"), tiles(tools));
		assertEquals("com.android.calculator2.Calculator", tap(tools, "计算器").getComponent().getClassName());

		add(tools, "企业微信");
		assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
		add(tools, "图库");
		add(tools, "记事本");
		// Added apps sit between the calculator and 添加, in the order they were added.
		assertEquals(List.of("计算器", "企业微信", "图库", "记事本", "添加"), tiles(tools));
		Intent chat = tap(tools, "企业微信");
		assertEquals("com.example.chat", chat.getComponent().getPackageName());
		assertEquals(Intent.ACTION_VIEW, chat.getAction());
		Intent gallery = tap(tools, "图库");
		// The gallery tile opens a content picker for images, not the gallery app's launcher
		// activity.
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		assertEquals(NotePad.class.getName(), tap(tools, "记事本").getComponent().getClassName());

		// Added once only.
		add(tools, "图库");
		// Adding 图库 a second time shows a message dialog instead of a new tile.
		assertEquals("所选应用已存在列表中。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A long press deletes an added app; the tiles are kept for the next visit.
		press(tools, "企业微信");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除所选应用?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// A newly built GongJuActivity reads the saved tiles, so the deletion is stored, not just
		// shown.
		assertEquals(List.of("计算器", "图库", "记事本", "添加"), tiles(tools()));
		// The calculator stays.
		ShadowAlertDialog.reset();
		press(tools, "计算器");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void anAppAddedFromTheAppListShowsInTheTools() throws Exception {
		Intent entry = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.nl.bmmc.activity.GetappinfoActivity");
		// GetappinfoActivity is built from an explicit intent that names its class.
		GetappinfoActivity list = Robolectric.buildActivity(GetappinfoActivity.class, entry).setup().get();
		ListView apps = list.findViewById(R.id.lv_main_app_info);
		Ui.waitFor(() -> apps.getAdapter() != null);
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			View row = apps.getAdapter().getView(i, null, apps);
			if ("企业微信".equals(((TextView) row.findViewById(R.id.tv_app_info_item_name)).getText().toString())) {
				row.findViewById(R.id.btn_app_info_item_add).performClick();
			}
		}
		// This screen's toast ends in an ASCII exclamation mark, while the dialog path's toast
		// ends in a full-width one.
		assertEquals("添加成功!", ShadowToast.getTextOfLatestToast());
		GongJuActivity tools = tools();
		assertEquals(List.of("计算器", "企业微信", "添加"), tiles(tools));
		// The added tile shows the app's icon as the image view's background.
		assertNotNull(((ImageView) tile(tools, 1).findViewById(R.id.ItemImage)).getBackground());
		assertEquals("com.example.chat", tap(tools, "企业微信").getComponent().getPackageName());
	}

	@Test
	public void aToolWhoseAppWasUninstalledOpensNothing() throws Exception {
		GongJuActivity tools = tools();
		add(tools, "企业微信");
		// Deleting the package after adding it leaves its tile in place; tapping it then starts no
		// activity and the screen stays open.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.chat");
		assertNull(tap(tools, "企业微信"));
		assertFalse(tools.isFinishing());
	}

	/** NoteEdit as NotePad opened it: fills it in, saves, and hands the result back. */
	private static void save(NotePad notes, String title, String body) {
		Intent opened = shadowOf(notes).getNextStartedActivity();
		NoteEdit edit = Robolectric.buildActivity(NoteEdit.class, opened).setup().get();
		((EditText) edit.findViewById(R.id.title)).setText(title);
		((EditText) edit.findViewById(R.id.body)).setText(body);
		edit.findViewById(R.id.confirm).performClick();
		assertTrue(edit.isFinishing());
		// receiveResult delivers NoteEdit's result code and intent to NotePad as onActivityResult
		// would, which is how the note reaches the list.
		shadowOf(notes).receiveResult(opened, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private static List<String> titles(NotePad notes) {
		ListView list = notes.getListView();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text1)).getText().toString());
		}
		return titles;
	}

	@Test
	public void notesAreWrittenEditedAndDeleted() {
		NotePad notes = Robolectric.buildActivity(NotePad.class).setup().get();
		notes.findViewById(R.id.add_main_bt).performClick();
		save(notes, "周会", "周五下午三点");
		// Menu item 1 opens the editor for a new note, like the add button did.
		shadowOf(notes).clickMenuItem(1);
		save(notes, "拜访", "走访渠道");
		ListView list = notes.getListView();
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// The first row's time is today's date as yyyy-MM-dd, the day the notes were saved.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
				((TextView) first.findViewById(R.id.timeText)).getText().toString());

		// A note opens with what it holds; the edit replaces it.
		int meeting = titles(notes).indexOf("周会");
		list.performItemClick(list.getAdapter().getView(meeting, null, list), meeting, list.getAdapter().getItemId(meeting));
		// peek leaves the intent recorded, so save can take it with getNextStartedActivity.
		Intent open = shadowOf(notes).peekNextStartedActivity();
		assertEquals("周五下午三点", open.getStringExtra("body"));
		save(notes, "周会改期", "下周一上午");
		assertTrue(titles(notes).contains("周会改期"));
		// Still two notes: the edit replaced the 周会 note instead of adding a third.
		assertEquals(2, titles(notes).size());

		// Back from the editor changes nothing.
		notes.findViewById(R.id.add_main_bt).performClick();
		Intent opened = shadowOf(notes).getNextStartedActivity();
		// A canceled result without data must leave the list unchanged.
		shadowOf(notes).receiveResult(opened, Activity.RESULT_CANCELED, null);
		assertEquals(2, titles(notes).size());

		// 删除记事 from the row's context menu; the notes are still there next time.
		int visit = titles(notes).indexOf("拜访");
		ContextMenu.ContextMenuInfo row = new AdapterView.AdapterContextMenuInfo(list.getAdapter().getView(visit, null, list),
				visit, list.getAdapter().getItemId(visit));
		// A RoboMenuItem with id 2, whose getMenuInfo returns the row's AdapterContextMenuInfo, is
		// passed as if chosen from that row's context menu.
		notes.onContextItemSelected(new RoboMenuItem(2) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return row;
			}
		});
		// A newly built NotePad shows only the renamed note, so both the edit and the deletion
		// were stored.
		assertEquals(List.of("周会改期"), titles(Robolectric.buildActivity(NotePad.class).setup().get()));
	}
}
