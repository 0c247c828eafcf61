package com.nl.bmmc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

/**
 * 联系人列表右侧的字母索引条（A~Z）。
 * Touching a letter shows it in the floating text view and scrolls the list to the position that
 * the list's adapter (a SectionIndexer such as ContactAdapter) gives for that letter. '!' stands
 * for the top of the list.
 */
public class SideBar extends View {

	private static final char[] LETTERS = { '!', 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
			'U', 'V', 'W', 'X', 'Y', 'Z' };

	private ListView listView;
	private TextView textView;
	private Paint paint = new Paint();

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint.setColor(Color.parseColor("#555555"));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	private static String label(char letter) {
		return letter == '!' ? "↑" : String.valueOf(letter);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int index = (int) (event.getY() * LETTERS.length / Math.max(getHeight(), 1));
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			if (textView != null) {
				textView.setText(label(LETTERS[index]));
				textView.setVisibility(View.VISIBLE);
			}
			scrollTo(LETTERS[index]);
		} else if (textView != null) {
			// 抬起或取消时隐藏浮动字母
			textView.setVisibility(View.INVISIBLE);
		}
		return true;
	}

	/**
	 * The list may carry header views, so the indexer is the adapter it wraps. ContactAdapter's
	 * positions already count the one header row; -1 means no name starts with the letter.
	 */
	private void scrollTo(char letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			if (position != -1) {
				listView.setSelection(position);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / LETTERS.length;
		float x = getWidth() / 2f;
		Paint.FontMetrics fm = paint.getFontMetrics();
		float offset = (cell - fm.ascent - fm.descent) / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(label(LETTERS[i]), x, cell * i + offset, paint);
		}
	}
}
