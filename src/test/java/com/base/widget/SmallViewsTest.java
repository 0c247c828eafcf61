/*
 * Inflates the test layout lib_views into a Robolectric Activity and exercises its views by
 * calling their touch and draw methods directly. MarqueeTextWidget is checked frame by frame
 * through ShadowCanvas's record of drawn text. HorizontalMenu is checked through the message codes
 * it sends to a handler, and the custom GridView through its measured height. The toolbar widgets
 * are checked through their child buttons.
 */
package com.base.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.base.widget.base.GridView;
import com.base.widget.gallery.HorizontalMenu;
import com.base.widget.marquee.MarqueeTextWidget;
import com.base.widget.toolbar.GridWidget;
import com.base.widget.toolbar.ToolbarWidget;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The small views a caller's layout names (test layout lib_views), as a screen uses them. */
@RunWith(RobolectricTestRunner.class)
public class SmallViewsTest {
	private Activity screen;

	@Before
	public void inflate() {
		screen = Robolectric.buildActivity(Activity.class).setup().get();
		screen.setContentView(R.layout.lib_views);
		// Runs one second of pending main-looper work, so layout and any posted setup finish
		// before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static MotionEvent touch(int action, float x) {
		// Every event uses y = 10; the tests vary only the action and x.
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
	}

	/** Draws one frame; returns the x where the text was drawn. */
	private static float frame(MarqueeTextWidget marquee) {
		// A 10x10 bitmap is enough, because only ShadowCanvas's record of the drawText call is
		// inspected.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		marquee.onDraw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// There is exactly one drawText per frame, so event 0 is this frame's text.
		assertEquals(1, shadow.getTextHistoryCount());
		assertEquals("通知：今晚22点系统升级", shadow.getDrawnTextEvent(0).text);
		assertTrue(shadow.getDrawnTextEvent(0).y > 0);
		return shadow.getDrawnTextEvent(0).x;
	}

	@Test
	public void marqueeSlidesFromTheRightAndStopsWhileDragged() {
		MarqueeTextWidget marquee = screen.findViewById(R.id.lib_marquee);
		float start = frame(marquee);
		// The text starts at x equal to the view's width, just past the right edge.
		assertEquals(marquee.getWidth(), start, 0);
		// Before startScroll, repeated frames draw at the same x.
		assertEquals(start, frame(marquee), 0);
		marquee.startScroll();
		// The first frame after startScroll still draws at start and the next at start - 1, so
		// each scrolling frame moves the text one pixel left after drawing.
		assertEquals(start, frame(marquee), 0);
		assertEquals(start - 1, frame(marquee), 0);

		// a drag stops it and moves the text by hand; letting go starts it again
		marquee.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
		marquee.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150));
		assertFalse(marquee.scrolling);
		// Worked numbers: the last scrolling frame left x at start - 2, and the drag from 200 to
		// 150 moves it 50 further left. While dragged, frames add no step of their own.
		assertEquals(start - 2 - 50, frame(marquee), 0);
		marquee.onTouchEvent(touch(MotionEvent.ACTION_UP, 150));
		assertTrue(marquee.scrolling);

		// a new text starts again at the right edge
		marquee.setText("通知：今晚22点系统升级");
		// setText resets x to the start position even though the text is unchanged.
		assertEquals(start, frame(marquee), 0);
	}

	@Test
	public void menuEdgesGridAndToolbars() {
		final List<Integer> edges = new ArrayList<Integer>();
		HorizontalMenu menu = screen.findViewById(R.id.lib_menu);
		// The handler on the main looper records each message's what, and idle below delivers them
		// in order.
		menu.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				edges.add(msg.what);
			}
		});
		menu.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 50));
		// Scroll positions are set with scrollTo, not by the events' x values, so the edge
		// messages follow the positions 0, 200 and 400.
		menu.scrollTo(200, 0);
		menu.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 40));
		// A second move at the same scroll position adds no message.
		menu.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 30));
		menu.scrollTo(400, 0);
		menu.onTouchEvent(touch(MotionEvent.ACTION_UP, 30));
		shadowOf(Looper.getMainLooper()).idle();
		// left edge, leaving it (once), right edge
		assertEquals("[2305, 2307, 2306]", edges.toString());

		// the grid lays out all its rows instead of scrolling inside a scrolling screen
		GridView grid = screen.findViewById(R.id.lib_grid);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < 10; i++) {
			items.add("指标" + i);
		}
		// Each cell is a new TextView of height 50, so every row height is known exactly.
		grid.setAdapter(new ArrayAdapter<String>(screen, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView cell = new TextView(screen);
				cell.setHeight(50);
				cell.setText(getItem(position));
				return cell;
			}
		});
		grid.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
		// Worked numbers: 10 items in 5 rows of 50 give 250, above the 100 that AT_MOST allows, so
		// the grid ignores that cap.
		assertEquals(5 * 50, grid.getMeasuredHeight());

		// the toolbars hold the buttons their layout gives them
		GridWidget tools = screen.findViewById(R.id.lib_grid_widget);
		// Index 1 is the second button the layout gives the grid widget.
		assertEquals("月报", ((Button) tools.getChildAt(1)).getText());
		ToolbarWidget toolbar = screen.findViewById(R.id.lib_toolbar);
		assertEquals("返回", ((Button) toolbar.getChildAt(0)).getText());
	}
}
