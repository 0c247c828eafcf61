/*
 * Extends ListView with a pull-down refresh header kept as list item 0, normally scrolled out of
 * view with setSelection(1). Touch events and scroll callbacks together drive a four-state header
 * machine. The header starts hidden, switches to pull-to-refresh while partly shown and to
 * release-to-refresh once fully exposed. It becomes refreshing when the finger lifts in that state
 * or the header is tapped. While the user drags, the header's top padding follows the historical
 * touch points so it stretches with the finger. Entering the refreshing state calls the
 * OnRefreshListener; the caller ends it with onRefreshComplete, which stamps a new update time and
 * hides the header.
 */
package com.nl.bmmc.util.list;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {

	/** Outer scroll listener, notified after this view handles the scroll */
	private AbsListView.OnScrollListener scrollListener;
	/** Listener to process refresh items when user initiate it */
	private OnRefreshListener refreshListener;
	private LayoutInflater inflater;
	/**
	 * RotateAnimation used to rotate the arrow image up and down.
	 */
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	private int headerState;
	/**
	 * Values for headerState; HIDE is the start state and the one resetHeaderState returns to.
	 */
	private final int HEADER_STATE_HIDE = 1;
	private final int HEADER_STATE_PULL_TO_REFRESH = 2;
	private final int HEADER_STATE_RELEASE_TO_REFRESH = 3;
	private final int HEADER_STATE_REFRESHING = 4;
	private TextView pullLabel;
	private TextView timeLabel;
	private TextView updatedView;
	private ImageView arrowView;
	private ProgressBar progressView;
	private LinearLayout headerView;
	/**
	 * Formatted at construction and again in onRefreshComplete; shown in the time label.
	 */
	private String lastUpdatedTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	/**
	 * Height of header view, for adjusting its padding according to finger moving distance.
	 */
	private int headerHeight;
	/**
	 * Y of the last ACTION_DOWN, the origin for the pull padding.
	 */
	private int touchStartY;
	/**
	 * Original padding top.
	 */
	private int headerPaddingTop;
	/**
	 * Last state from onScrollStateChanged; onScroll reads it to tell drags from flings.
	 */
	private int scrollState;
	/**
	 * Set when the list flings to the top; keeps the header hidden until
	 * scrolling stops or the list is touched again.
	 */
	private boolean freeScrolling; 
	
	/**
	 * Positions of the last down and up touches, recorded in onTouchEvent.
	 */
	public float downX;
	public float downY;
	public float upX;
	public float upY;
	
	public PullToRefreshListView(Context context) {
		super(context);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initHeader(context);
	}

	private void initHeader(Context context) {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its centre;
		// fillAfter holds the end angle until clearAnimation.
		flipUpAnimation = new RotateAnimation(0.0F, -180.0F, 1, 0.5F, 1, 0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180F, 0.0F, 1, 0.5F, 1, 0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250L);
		flipDownAnimation.setFillAfter(true);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the header has no layout params yet; measureHeader falls
		// back to defaults.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, null);
		pullLabel = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		timeLabel = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_time);
		arrowView = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		progressView = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		updatedView = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);

		arrowView.setMinimumHeight(50);
		headerView.setOnClickListener(new HeaderClickListener());
		// Captured before any padding change so resetHeaderPadding can restore the resting value.
		headerPaddingTop = headerView.getPaddingTop();

		headerState = HEADER_STATE_HIDE;
		// The header becomes list position 0 and real items start at 1, which is why
		// setSelection(1) hides it.
		addHeaderView(headerView);
		// Registers this view directly with ListView; the overridden setOnScrollListener only
		// stores an outer listener, so this registration stays in place.
		super.setOnScrollListener(this);

		// Measured now because no layout pass has run yet; headerHeight is the full-pull threshold
		// used by onScroll and onTouchEvent.
		measureHeader(headerView);
		headerHeight = headerView.getMeasuredHeight(); // origin header height
	}

	/**
	 * Uses only the batched historical samples of a move event. Example: touchStartY 100, y 300,
	 * headerHeight 60 gives (300-100-60)/1.7, which truncates to 82 px of top padding.
	 */
	private void pullHeaderFromHistory(MotionEvent event) {
		int y;
		int historySize = event.getHistorySize();
		int pointerCount = 1;
		try {
			// Read by reflection; a missing method or another reflection failure leaves the count
			// at 1.
			pointerCount = (Integer) MotionEvent.class.getMethod("getPointerCount").invoke(event);
		} catch (NoSuchMethodException nsme) {
			pointerCount = 1;
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (IllegalAccessException e) {
			System.err.println("unexpected " + e);
		} catch (InvocationTargetException e) {
			System.err.println("unexpected " + e);
		}
		for (int h = 0; h < historySize; h++) { // Pull history first.
			// Each pointer overwrites the padding, so the last pointer of each sample wins.
			for (int p = 0; p < pointerCount; p++) {
				// Only a header already in the release state follows the finger; the scroll bar
				// hidden here is shown again on ACTION_UP.
				if (headerState == HEADER_STATE_RELEASE_TO_REFRESH) { // Pulling
																		// down.
					if (isVerticalFadingEdgeEnabled())
						setVerticalScrollBarEnabled(false);
					try {
						// Falls back to single-pointer getHistoricalY(h) when the two-argument
						// form is missing; access or invocation failures use y = 0.
						y = ((Float) MotionEvent.class.getMethod("getHistoricalY", int.class, int.class).invoke(event, p, h)).intValue();
					} catch (NoSuchMethodException nsme) {
						y = (int)event.getHistoricalY(h);
					} catch (IllegalArgumentException e) {
						throw e;
					} catch (IllegalAccessException e) {
						System.err.println("unexpected " + e);
						y = 0;
					} catch (InvocationTargetException e) {
						System.err.println("unexpected " + e);
						y = 0;
					}
					int paddingTop = (int) ((y - touchStartY - headerHeight) / 1.7);
					headerView.setPadding(headerView.getPaddingLeft(),
							paddingTop, headerView.getPaddingRight(),
							headerView.getPaddingBottom());
				}
			}
		}
	}

	private void measureHeader(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec comes from an unconstrained zero parent spec, and the height is exact
		// only for a positive fixed height, so the header reports its natural height.
		int width = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int height;
		int tempHeight = params.height;
		if (tempHeight > 0) {
			height = MeasureSpec.makeMeasureSpec(tempHeight,
					MeasureSpec.EXACTLY);
		} else {
			height = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(width, height);
	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	private void resetHeaderState() {
		// Does nothing when already hidden; otherwise it restores the padding, labels and arrow
		// image, which setRefreshing clears.
		if (headerState != HEADER_STATE_HIDE) {
			headerState = HEADER_STATE_HIDE;
			resetHeaderPadding();
			pullLabel.setText(R.string.pull_to_refresh_tap_label);
			timeLabel.setText("更新于:" + lastUpdatedTime);
			arrowView.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			progressView.setVisibility(View.GONE);
		}
	}

	// 设置刷新(RefreshPromptState),显示进度，隐藏箭头
	public void setRefreshing() {
		// Enters the refreshing state from any state. Until onRefreshComplete, pulls, releases and
		// header taps are all ignored.
		resetHeaderPadding();
		arrowView.setVisibility(View.GONE);
		arrowView.setImageDrawable(null);
		progressView.setVisibility(View.VISIBLE);

		// change the header text
		pullLabel.setText(R.string.pull_to_refresh_refreshing_label);
		timeLabel.setText("更新于:" + lastUpdatedTime);
		headerState = HEADER_STATE_REFRESHING;
	}

	public void notifyRefresh() {
		Log.d("PullToRefreshListView", "onRefresh");
		// The listener runs synchronously on the caller's thread and must eventually lead to
		// onRefreshComplete, or the header stays in the refreshing state.
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}


	public void onRefreshComplete() {
		Log.d("PullToRefreshListView", "onRefreshComplete");
		lastUpdatedTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
		resetHeaderState();

		// If the header is still visible, redraw the list and scroll past
		// the header.
		if (headerView.getBottom() > 0) {
			invalidateViews();
			// re-position the list view.
			setSelection(1);
		}
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		setSelection(1); // skip header view
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only a finger drag, never a fling and never during a refresh, moves the header between
		// the pull and release states.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL
				&& headerState != HEADER_STATE_REFRESHING) { // Pulling headview
															// or showing hide
															// head label which
															// implies touching
															// scroll
			if (firstVisibleItem == 0) { // HeaderView is shown
				arrowView.setVisibility(View.VISIBLE);
				// Fully pulled means the bottom reached the measured height or the top is at or
				// below the list top. Example: with headerHeight 60, reaching bottom 60 switches
				// to release; dropping below 60 later returns to pull and flips the arrow down.
				if ((headerView.getBottom() >= headerHeight || headerView
						.getTop() >= 0) && headerState != HEADER_STATE_RELEASE_TO_REFRESH) { // Header
																											// fully
																											// pulled:
																											// release
																											// to
																											// refresh.
					pullLabel.setText(R.string.pull_to_refresh_release_label);
					arrowView.clearAnimation();
					arrowView.startAnimation(flipUpAnimation);
					headerState = HEADER_STATE_RELEASE_TO_REFRESH;
					Log.i("PullToRefreshListView", "现在处于下拉状态");
				} else if (headerView.getBottom() < headerHeight
						&& headerState != HEADER_STATE_PULL_TO_REFRESH) {
					pullLabel.setText(R.string.pull_to_refresh_pull_label);
					if (headerState != HEADER_STATE_HIDE) { // Enter to from
															// pulling state.(An
															// arrow is
															// displaying)
						arrowView.clearAnimation();
						arrowView.startAnimation(flipDownAnimation);
						Log.i("PullToRefreshListView", "现在处于回弹状态");
					}
					headerState = HEADER_STATE_PULL_TO_REFRESH;
				}
			} else { // HeaderView is hidden.
				arrowView.setVisibility(View.GONE);
				// Scrolling the header out of view cancels an unfinished pull.
				resetHeaderState();
				
			}
		} else if (scrollState == SCROLL_STATE_FLING && firstVisibleItem == 0
				&& headerState != HEADER_STATE_REFRESHING) { // Headview is
																// about to
																// show with
																// free
																// scrolling.
			freeScrolling = true;
			// A fling that reaches the top is pushed back to position 1, and freeScrolling repeats
			// this for the rest of that fling, so a fling alone does not reveal the header.
			setSelection(1);
			Log.i("PullToRefreshListView", "现在处于自由滚动到顶部的状态");
		} else if (freeScrolling && (scrollState == SCROLL_STATE_FLING)) { // Keep
																			// the
																			// headview
																			// hidden.
			setSelection(1);
			Log.i("PullToRefreshListView", "现在处于自由滚动到顶部的状态");
		}
		// The outer listener sees each scroll after this view's own handling.
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		// Idle ends the fling, so a later fling must reach the top again to start the re-hide.
		if (this.scrollState == SCROLL_STATE_IDLE) {
			freeScrolling = false;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		// Any touch stops the fling re-hide.
		freeScrolling = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartY = y;
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			pullHeaderFromHistory(event);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getX();
			upY = event.getY();
			
			if (!isVerticalScrollBarEnabled())
				setVerticalScrollBarEnabled(true);
			// On release at the top, a header in the release state that is still fully pulled
			// starts a refresh; a header short of full is hidden again.
			if (getFirstVisiblePosition() == 0
					&& headerState != HEADER_STATE_REFRESHING) {
				if ((headerView.getBottom() >= headerHeight || headerView
						.getTop() >= 0)
						&& headerState == HEADER_STATE_RELEASE_TO_REFRESH) { // Released
																				// after
																				// full
																				// pull
					headerState = HEADER_STATE_REFRESHING;
					setRefreshing();
					notifyRefresh();
				} else if ((headerView.getBottom() < headerHeight || headerView.getTop() < 0)) {
					resetHeaderState();
					setSelection(1);
				}
			}
			break;
		}
		// The event is passed on so normal list scrolling continues.
		return super.onTouchEvent(event);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(1); // skip headerview
	}

	public void setLastUpdated(CharSequence text) {
		// Null hides the extra updated line; any other text shows it.
		if (text != null) {
			updatedView.setVisibility(View.VISIBLE);
			updatedView.setText(text);
		} else {
			updatedView.setVisibility(View.GONE);
		}

	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		refreshListener = onRefreshListener;
	}

	/**
	 * Stores the outer listener instead of replacing the registration made in initHeader.
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		scrollListener = l;
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * A tap on the header starts a refresh, just as a full pull does, unless one is already
	 * running.
	 */
	private class HeaderClickListener implements OnClickListener {
		public void onClick(View v) {
			if (headerState != HEADER_STATE_REFRESHING) {
				setRefreshing();
				notifyRefresh();
			}
		}
	}
}
