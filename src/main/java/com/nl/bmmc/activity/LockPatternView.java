/*
 * Turns a finger drag over a 3×3 dot grid into an ordered list of cells. onTouchEvent maps each
 * point through cellAt, and addCell records a cell once in both pattern and selected. The listener
 * hears of the start, each added cell, the finished pattern on lift, and a clear on cancel. onDraw
 * reads the same state to draw the rings, the lines between chosen cells and the trailing line to
 * the finger. setDisplayMode, clearPattern and the input switches let the owner react after
 * onPatternDetected.
 */
package com.nl.bmmc.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：3×3 的圆点，手指划过的点依次连成图案，通过 PatternListener 回调。
 */
public class LockPatternView extends View {

	/**
	 * 九宫格中的一个点（行、列均为 0..2），同一位置始终是同一个对象。
	 */
	public static class Cell {
		/**
		 * Built once, so Cell.of always hands out these nine objects; cells can be compared with
		 * == and Cell needs no equals.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * No range check here: an index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		 * cellAt checks the range before calling.
		 */
		private static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/** 图案的显示方式：正常或错误（红色） */
	public enum DisplayMode {
		Correct, Wrong
	}

	public interface PatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private PatternListener listener;
	/**
	 * pattern keeps the touch order and selected mirrors it as a grid. addCell uses selected to
	 * reject a revisited cell in constant time, and onDraw looks up each dot there. The two must
	 * always change together.
	 */
	private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
	private final boolean[][] selected = new boolean[3][3];
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	private boolean tactileFeedback = false;
	private boolean inProgress = false;
	/**
	 * -1 means no finger. onDraw draws the trailing line only when touchX is non-negative.
	 */
	private float touchX = -1;
	private float touchY = -1;

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(2 * density);
		dotPaint.setStyle(Paint.Style.FILL);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(4 * density);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setOnPatternListener(PatternListener listener) {
		this.listener = listener;
	}

	public void setTactileFeedbackEnabled(boolean enabled) {
		this.tactileFeedback = enabled;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/** 清除图案，恢复正常显示 */
	public void clearPattern() {
		pattern.clear();
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				selected[r][c] = false;
			}
		}
		// Also drops Wrong mode and inProgress. No listener call is made.
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	/** 结束正在进行的绘制（保留已画的图案，供随后以错误方式显示） */
	public void resetState() {
		inProgress = false;
		touchX = -1;
		touchY = -1;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square of the smaller measured side, or of the larger one if the smaller is 0.
		// For example, 1080×1500 becomes 1080×1080.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (size == 0) {
			size = Math.max(getMeasuredWidth(), getMeasuredHeight());
		}
		setMeasuredDimension(size, size);
	}

	private float cellSize() {
		// A third of the smaller padded side, so on a non-square area the grid sits at the top
		// left. For example, 900×900 with 30 px padding on each side gives 280.
		return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellSize() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellSize() * (row + 0.5f);
	}

	/** 手指位置所在的点（在圆圈范围内），没有时为 null */
	private Cell cellAt(float x, float y) {
		float size = cellSize();
		if (size <= 0) {
			return null;
		}
		// Truncation toward zero maps small negative offsets to slot 0, where the circle test
		// rejects them. With size 280 the radius is 98, so a touch 100 px from a center selects
		// nothing. The gaps between circles keep a drag across a slot edge from selecting that
		// slot's dot.
		int column = (int) ((x - getPaddingLeft()) / size);
		int row = (int) ((y - getPaddingTop()) / size);
		if (row < 0 || row > 2 || column < 0 || column > 2) {
			return null;
		}
		float dx = x - centerX(column);
		float dy = y - centerY(row);
		float radius = size * 0.35f;
		return dx * dx + dy * dy <= radius * radius ? Cell.of(row, column) : null;
	}

	private boolean addCell(float x, float y) {
		Cell cell = cellAt(x, y);
		// A chosen cell is never added again, so a pattern has at most nine distinct cells. Dots
		// jumped over are not filled in: only cells the finger passes within their radius are
		// added.
		if (cell == null || selected[cell.getRow()][cell.getColumn()]) {
			return false;
		}
		selected[cell.getRow()][cell.getColumn()] = true;
		pattern.add(cell);
		if (tactileFeedback) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		}
		if (listener != null) {
			// The listener gets a copy, so it can keep or change the list without touching the
			// view's state.
			listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			// Returning false on the down event means this view does not take the rest of the
			// gesture.
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Every new touch wipes the old pattern, including a Wrong display, without calling
			// onPatternCleared.
			clearPattern();
			touchX = x;
			touchY = y;
			if (addCell(x, y)) {
				startPattern();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			touchX = x;
			touchY = y;
			// startPattern fires on the first cell added, whether on the down event or on a later
			// move when the finger landed between dots.
			boolean wasEmpty = pattern.isEmpty();
			if (addCell(x, y) && wasEmpty) {
				startPattern();
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			touchX = -1;
			touchY = -1;
			// A lift with no cells sends nothing. Otherwise the cells stay selected and drawn
			// until the next touch or clearPattern.
			if (!pattern.isEmpty()) {
				inProgress = false;
				if (listener != null) {
					listener.onPatternDetected(new ArrayList<Cell>(pattern));
				}
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Only a pattern still being drawn is cleared and reported. A finished one, with
			// inProgress already false, is kept.
			if (inProgress) {
				clearPattern();
				if (listener != null) {
					listener.onPatternCleared();
				}
			}
			return true;
		default:
			return false;
		}
	}

	private void startPattern() {
		inProgress = true;
		// Back to Correct so the new strokes use the normal color.
		displayMode = DisplayMode.Correct;
		if (listener != null) {
			listener.onPatternStart();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = cellSize();
		int mainColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x2E, 0x9B, 0xFF);
		ringPaint.setColor(Color.rgb(0xB0, 0xBE, 0xC5));
		dotPaint.setColor(mainColor);
		linePaint.setColor(mainColor);
		// Alpha is set after setColor because setColor replaces the paint's alpha with the color's
		// own.
		linePaint.setAlpha(160);

		// 已选点之间的连线，以及正在绘制时到手指位置的线
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()),
					centerX(b.getColumn()), centerY(b.getRow()), linePaint);
		}
		if (inProgress && !pattern.isEmpty() && touchX >= 0) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
		}

		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float cx = centerX(c);
				float cy = centerY(r);
				if (selected[r][c]) {
					// The same ring paint draws unchosen rings later in this loop, so it is
					// switched to the main color only for this dot and then restored.
					ringPaint.setColor(mainColor);
					canvas.drawCircle(cx, cy, size * 0.3f, ringPaint);
					canvas.drawCircle(cx, cy, size * 0.12f, dotPaint);
					ringPaint.setColor(Color.rgb(0xB0, 0xBE, 0xC5));
				} else {
					canvas.drawCircle(cx, cy, size * 0.3f, ringPaint);
				}
			}
		}
	}
}
