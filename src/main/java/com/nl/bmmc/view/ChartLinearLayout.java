package com.nl.bmmc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 图表容器：识别滑动翻页和双击放大，交给回调处理。
 * Every touch that passes through the layout is also given to a GestureDetector, so a fling or a
 * double tap is seen even when a child (the chart or the table) handles the touch itself.
 */
public class ChartLinearLayout extends LinearLayout {

	public interface ChartFlingCallback {
		boolean onFling2(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

		void onDoubleTap2();
	}

	private ChartFlingCallback flingCallback;

	private GestureDetector gestureDetector;

	public ChartLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public ChartLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return flingCallback != null && flingCallback.onFling2(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (flingCallback != null) {
					flingCallback.onDoubleTap2();
				}
				return true;
			}
		});
	}

	public void setFilingLinstener(ChartFlingCallback callback) {
		this.flingCallback = callback;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}
}
