/*
 * Checks the notice list screen: after signing in it builds RemindActivity, waits until the list
 * adapter yields two notice rows, then compares each row's title, content and time text and the
 * toast that counts the notices received.
 */
package com.nl.bmmc.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.ReportMenu;
import host.StandIn;
import host.Ui;

/** 系统通知 (nothing in the tree starts RemindActivity; it is reached through its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest {
	@Rule
	public StandIn standIn = new StandIn();

	/** The texts of the list's notice rows (header and footer left out). */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// The adapter is checked on every pass because it is null until the notices arrive; while
		// it is null, rows returns an empty list and the wait keeps going.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Notice rows are recognised by their item being a Map, so any other kind of item is
			// skipped.
			if (list.getAdapter().getItem(i) instanceof Map) {
				// A fresh view is built for each row from the adapter, so the texts do not depend
				// on what the list has laid out.
				View row = list.getAdapter().getView(i, null, list);
				rows.add(((TextView) row.findViewById(R.id.list_title)).getText() + " "
						+ ((TextView) row.findViewById(R.id.list_content)).getText() + " "
						+ ((TextView) row.findViewById(R.id.time)).getText());
			}
		}
		return rows;
	}

	@Test
	public void listsTheNoticesNewestFirst() throws Exception {
		ReportMenu.signIn();
		RemindActivity screen = Robolectric.buildActivity(RemindActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.notice_list);
		Ui.waitFor(() -> rows(list).size() == 2);
		assertEquals(List.of("五一值班安排 五一期间值班安排已发布。 2024-04-28",
				"系统升级公告 本周六22:00至24:00系统升级，&nbsp;期间暂停服务。 2024-05-20"), rows(list));
		// The toast text carries the same count, 2, as the rows found.
		assertEquals("收到通知(2)条", ShadowToast.getTextOfLatestToast());
	}
}
