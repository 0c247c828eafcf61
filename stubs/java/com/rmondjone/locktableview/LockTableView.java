/*
 * Stand-in for LockTableView (com.github.RmondJone:LockTableView, the modified copy the app was
 * built against; no registry serves it): a small working replacement. show() lays the rows out in
 * the given container as TextViews in scroll views: the first row (the header) and the first
 * column stay in place while the rest scrolls sideways, and the header scrolls with the body.
 * The listeners get the horizontal scroll position, a call when the table has been laid out
 * (onTableViewLoaded, an addition of that copy), and calls when the body is scrolled to its left or
 * right end (onLeft/onRight, which take no view in that copy).
 */
package com.rmondjone.locktableview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

public class LockTableView {

	public interface OnTableViewListener {
		/** The table has been laid out in its container. */
		void onTableViewLoaded();

		void onTableViewScrollChange(int x, int y);
	}

	public interface OnTableViewRangeListener {
		/** The body was scrolled to its left end. */
		void onLeft();

		/** The body was scrolled to its right end. */
		void onRight();
	}

	private static final int HEAD_BACKGROUND = Color.rgb(230, 230, 230);
	private static final int LINE_COLOR = Color.rgb(200, 200, 200);

	private final Context mContext;
	private final ViewGroup mContainer;
	private final ArrayList<ArrayList<String>> mTableDatas;
	private boolean mLockFristColumn = true;
	private boolean mLockFristRow = true;
	private int mMinColumnWidth = 0;
	private String mNullableString = "N/A";
	private OnTableViewListener mTableViewListener;
	private OnTableViewRangeListener mTableViewRangeListener;
	private int[] mColumnWidths;
	private int[] mRowHeights;
	private int mPadding;

	public LockTableView(Context context, ViewGroup container, ArrayList<ArrayList<String>> tableDatas) {
		mContext = context;
		mContainer = container;
		mTableDatas = tableDatas;
	}

	public LockTableView setLockFristColumn(boolean lock) {
		mLockFristColumn = lock;
		return this;
	}

	public LockTableView setLockFristRow(boolean lock) {
		mLockFristRow = lock;
		return this;
	}

	/** Every column is at least this wide (pixels); wider text widens its column. */
	public LockTableView setMinColumnWidth(int width) {
		mMinColumnWidth = width;
		return this;
	}

	/** Shown in place of a null or empty cell. */
	public LockTableView setNullableString(String text) {
		mNullableString = text;
		return this;
	}

	public LockTableView setTableViewListener(OnTableViewListener listener) {
		mTableViewListener = listener;
		return this;
	}

	public LockTableView setTableViewRangeListener(OnTableViewRangeListener listener) {
		mTableViewRangeListener = listener;
		return this;
	}

	public void show() {
		mPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				mContext.getResources().getDisplayMetrics());
		measureColumns();

		int firstRow = mLockFristRow ? 1 : 0;
		int firstColumn = mLockFristColumn ? 1 : 0;
		LinearLayout table = new LinearLayout(mContext);
		table.setOrientation(LinearLayout.VERTICAL);
		table.setBackgroundColor(LINE_COLOR);

		final SyncScrollView headScroll = new SyncScrollView(mContext);
		final SyncScrollView bodyScroll = new SyncScrollView(mContext);
		headScroll.partner = bodyScroll;
		bodyScroll.partner = headScroll;
		bodyScroll.reporting = true;

		if (mLockFristRow && mTableDatas.size() > 0) {
			LinearLayout headLine = new LinearLayout(mContext);
			headLine.setBaselineAligned(false);
			if (mLockFristColumn) {
				headLine.addView(cell(mTableDatas.get(0), 0, true, mRowHeights[0]));
			}
			headScroll.addView(row(mTableDatas.get(0), firstColumn, true, mRowHeights[0]));
			headLine.addView(headScroll);
			table.addView(headLine);
		}

		LinearLayout bodyLine = new LinearLayout(mContext);
		bodyLine.setBaselineAligned(false);
		LinearLayout bodyRows = new LinearLayout(mContext);
		bodyRows.setOrientation(LinearLayout.VERTICAL);
		LinearLayout lockedColumn = new LinearLayout(mContext);
		lockedColumn.setOrientation(LinearLayout.VERTICAL);
		for (int r = firstRow; r < mTableDatas.size(); r++) {
			if (mLockFristColumn) {
				lockedColumn.addView(cell(mTableDatas.get(r), 0, false, mRowHeights[r]));
			}
			bodyRows.addView(row(mTableDatas.get(r), firstColumn, false, mRowHeights[r]));
		}
		if (mLockFristColumn) {
			bodyLine.addView(lockedColumn);
		}
		bodyScroll.addView(bodyRows);
		bodyLine.addView(bodyScroll);
		ScrollView verticalScroll = new ScrollView(mContext);
		verticalScroll.addView(bodyLine);
		table.addView(verticalScroll);

		mContainer.addView(table, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (mTableViewListener != null) {
			mTableViewListener.onTableViewLoaded();
		}
	}

	/**
	 * Column widths from the widest text of each column; each row as high as its highest cell, so
	 * the locked column and the body stay in line.
	 */
	private void measureColumns() {
		int columns = 0;
		for (ArrayList<String> row : mTableDatas) {
			columns = Math.max(columns, row.size());
		}
		Paint paint = new TextView(mContext).getPaint();
		mColumnWidths = new int[columns];
		for (ArrayList<String> row : mTableDatas) {
			for (int c = 0; c < row.size(); c++) {
				for (String line : text(row, c).split("\n")) {
					mColumnWidths[c] = Math.max(mColumnWidths[c], (int) paint.measureText(line) + 2 * mPadding + 1);
				}
			}
		}
		for (int c = 0; c < columns; c++) {
			mColumnWidths[c] = Math.max(mColumnWidths[c], mMinColumnWidth);
		}
		mRowHeights = new int[mTableDatas.size()];
		for (int r = 0; r < mTableDatas.size(); r++) {
			for (int c = 0; c < columns; c++) {
				TextView cell = cell(mTableDatas.get(r), c, false, 0);
				cell.measure(View.MeasureSpec.makeMeasureSpec(mColumnWidths[c] - 1, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				mRowHeights[r] = Math.max(mRowHeights[r], cell.getMeasuredHeight() + 1);
			}
		}
	}

	private String text(ArrayList<String> row, int column) {
		String value = column < row.size() ? row.get(column) : null;
		return value == null || value.length() == 0 ? mNullableString : value;
	}

	private LinearLayout row(ArrayList<String> data, int fromColumn, boolean head, int height) {
		LinearLayout row = new LinearLayout(mContext);
		row.setBaselineAligned(false);
		for (int c = fromColumn; c < mColumnWidths.length; c++) {
			row.addView(cell(data, c, head, height));
		}
		return row;
	}

	private TextView cell(ArrayList<String> data, int column, boolean head, int height) {
		TextView cell = new TextView(mContext);
		cell.setText(text(data, column));
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(mPadding, mPadding, mPadding, mPadding);
		cell.setTextColor(Color.BLACK);
		cell.setBackgroundColor(head ? HEAD_BACKGROUND : Color.WHITE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mColumnWidths[column] - 1, height - 1);
		params.setMargins(0, 0, 1, 1);
		cell.setLayoutParams(params);
		return cell;
	}

	/** A sideways scroll view that keeps its partner at the same position. */
	private class SyncScrollView extends HorizontalScrollView {

		SyncScrollView partner;
		/** Only the body reports to the listeners. */
		boolean reporting;

		SyncScrollView(Context context) {
			super(context);
			setHorizontalScrollBarEnabled(false);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (partner != null) {
				partner.scrollTo(l, 0);
			}
			if (!reporting) {
				return;
			}
			if (mTableViewListener != null) {
				mTableViewListener.onTableViewScrollChange(l, t);
			}
			View content = getChildAt(0);
			if (mTableViewRangeListener != null && content != null) {
				if (l == 0 && oldl > 0) {
					mTableViewRangeListener.onLeft();
				} else if (l > oldl && l + getWidth() >= content.getWidth()) {
					mTableViewRangeListener.onRight();
				}
			}
		}
	}
}
