/*
 * Stand-in for android-wheel's kankan.wheel.widget.WheelView (the modified copy the app was built
 * against, with the static wheelBg, wheelVal and TEXT_SIZE; no registry serves it): a small working
 * replacement. It shows the item before, the current item (with its label) and the item after; a
 * tap on the upper or lower third steps back or forward, and a vertical drag steps one item per
 * row height. Changing listeners hear every change; scrolling listeners hear the start and end of a
 * drag.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

	/** Drawable resource behind the whole wheel; 0 draws none. */
	public static int wheelBg;
	/** Drawable resource behind the current item; 0 draws none. */
	public static int wheelVal;
	/** Text size of the items, in pixels. */
	public static int TEXT_SIZE = 24;

	private NumericWheelAdapter mAdapter;
	private String mLabel;
	private boolean mCyclic;
	private int mCurrentItem;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		mAdapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		mLabel = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = ((index % count) + count) % count;
		}
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int itemHeight() {
		return Math.max(TEXT_SIZE, 1) * 2;
	}

	/** Moves by steps items, stopping at the ends of a wheel that is not cyclic. */
	private void step(int steps) {
		int target = mCurrentItem + steps;
		if (!mCyclic && mAdapter != null) {
			target = Math.max(0, Math.min(target, mAdapter.getItemsCount() - 1));
		}
		setCurrentItem(target);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mPaint.setTextSize(TEXT_SIZE);
		String widest = (mAdapter != null && mAdapter.getItem(mAdapter.getItemsCount() - 1) != null
				? mAdapter.getItem(mAdapter.getItemsCount() - 1) : "0000") + (mLabel != null ? " " + mLabel : "");
		int width = (int) mPaint.measureText(widest) + getPaddingLeft() + getPaddingRight() + TEXT_SIZE;
		int height = itemHeight() * 3 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int itemHeight = itemHeight();
		int top = (getHeight() - itemHeight * 3) / 2;
		if (wheelBg != 0) {
			Drawable background = getResources().getDrawable(wheelBg);
			background.setBounds(0, 0, width, getHeight());
			background.draw(canvas);
		}
		if (wheelVal != 0) {
			Drawable value = getResources().getDrawable(wheelVal);
			value.setBounds(0, top + itemHeight, width, top + itemHeight * 2);
			value.draw(canvas);
		}
		if (mAdapter == null) {
			return;
		}
		mPaint.setTextSize(TEXT_SIZE);
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int row = 0; row < 3; row++) {
			int index = mCurrentItem + row - 1;
			int count = mAdapter.getItemsCount();
			if (mCyclic && count > 0) {
				index = ((index % count) + count) % count;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (row == 1 && mLabel != null) {
				text = text + " " + mLabel;
			}
			mPaint.setColor(row == 1 ? Color.BLACK : Color.GRAY);
			float baseline = top + itemHeight * row + (itemHeight + TEXT_SIZE * 0.7f) / 2;
			canvas.drawText(text, width / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = y;
			mLastY = y;
			mDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				mDragging = true;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			if (mDragging) {
				int steps = (int) ((mLastY - y) / itemHeight());
				if (steps != 0) {
					mLastY -= steps * itemHeight();
					step(steps);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				mDragging = false;
				for (OnWheelScrollListener listener : mScrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (y < getHeight() / 3f) {
					step(-1);
				} else if (y > getHeight() * 2 / 3f) {
					step(1);
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
