/*
 * Lays children side by side, each one view width wide, and pages between them horizontally. Taps
 * reach the children until a move passes the touch slop; then the group takes the gesture, drags
 * the content and, on release, snaps to the nearest page through a Scroller that computeScroll
 * steps each frame. currentPage ties layout, snapping and the bound PageControlView together.
 */
package com.nl.bmmc.util.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向翻页容器：每个子 View 占满一屏，左右滑动翻页，翻页后更新绑定的 PageControlView。
 */
public class MyViewGroup extends ViewGroup {

	private final Scroller scroller;
	private final int touchSlop;
	private PageControlView pageControl;
	private int currentPage = 0;
	private float downX;
	private float lastX;
	private boolean dragging = false;

	public MyViewGroup(Context context) {
		this(context, null);
	}

	public MyViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 绑定页码指示器。showFirst 为 1（首次显示）时从第一页开始。
	 */
	public void bindPageControl(PageControlView pageControl, int showFirst) {
		this.pageControl = pageControl;
		// Any other value keeps the current page and only syncs the indicator to it.
		if (showFirst == 1) {
			currentPage = 0;
			scrollTo(0, 0);
		}
		pageControl.setCurrentIndex(currentPage);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child receives the group's own specs, so it fills one full page.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Reapplying the offset after layout keeps the current page in view when the width
		// changes.
		scrollTo(currentPage * width, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			break;
		}
		// 只有横向拖动才拦截，点击仍交给子 View
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			downX = lastX = event.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// dx is positive when the finger moves left, toward later pages; the target is clamped
			// between 0 and the last page's offset.
			int dx = (int) (lastX - event.getX());
			lastX = event.getX();
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int target = Math.max(0, Math.min(maxScroll, getScrollX() + dx));
			scrollTo(target, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			if (getWidth() > 0) {
				// Adding half a width rounds to the nearest page: width 400 and scrollX 250 give
				// (250 + 200) / 400 = page 1.
				snapToPage((getScrollX() + getWidth() / 2) / getWidth());
			}
			return true;
		default:
			return false;
		}
	}

	private void snapToPage(int page) {
		page = Math.max(0, Math.min(page, getChildCount() - 1));
		currentPage = page;
		int dx = page * getWidth() - getScrollX();
		// The duration in milliseconds equals the distance in pixels.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx));
		invalidate();
		if (pageControl != null) {
			pageControl.setCurrentIndex(page);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}
}
