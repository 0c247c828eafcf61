/*
 * A ListView with a pull-to-refresh header and a load-more footer. While the user drags at the
 * top, onScroll switches the header between pull and release prompts with flipping arrow
 * animations. A tap on the header sets it refreshing and calls onRefresh, and a tap on the footer
 * button shows a spinner and calls onLoadMore. The host must call resetHeader and loadMoreComplete
 * once its data arrives; until then the REFRESHING and LOADING_MORE states make further taps do
 * nothing. The list is its own scroll listener and forwards events to the caller's listener, and
 * setSelection(1) keeps the header scrolled out of view after attach and adapter changes.
 */
package com.nl.bmmc.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xdl.bmmc.hn.activity.R;

/**
 *
 * <br/>==========================
 * <br/> 可拉动刷新
 * <br/>==========================
 */
public class PullToRefreshListView extends ListView implements OnScrollListener {
	/**
	 * The caller's listener; the base class's listener slot holds this list itself.
	 */
	private OnScrollListener scrollListener;
	private OnRefreshListener refreshListener;
	private LayoutInflater inflater;

	private LinearLayout headerView;
	private TextView headerText;
	private ImageView headerArrow;
	private ProgressBar headerProgress;

	private TextView lastUpdatedView;

	private RelativeLayout footerView;
	private ProgressBar footerProgress;
	private Button loadMoreButton;

	/**
	 * Header states use 1 to 4, footer states use 5 and 6.
	 */
	private static final int TAP_TO_REFRESH = 1;
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int NORMAL = 5;
	private static final int REFRESHING = 4;
	private static final int LOADING_MORE = 6;
	private static final String TAG = "PullToRefreshListView";
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;
	/**
	 * Measured once in init; onScroll uses it plus 20 px as the pull threshold.
	 */
	private int headerHeight;
	/**
	 * The header's original top padding, restored by resetHeaderPadding.
	 */
	private int headerPaddingTop;
	private int headerState;
	private int footerState;
	/**
	 * Last value from onScrollStateChanged, read by onScroll to tell dragging from flinging.
	 */
	private int scrollState;

	public interface OnRefreshListener {
		public void onRefresh();
		public void onLoadMore();
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs,
                                 int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Rotates the arrow 0 to -180 degrees about its centre in 250 ms and holds the end pose;
		// flipDownAnimation turns it back.
		flipUpAnimation = new RotateAnimation(0.0F, -180.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180.0F, 0.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250L);
		flipDownAnimation.setFillAfter(true);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against this list with attach false gives the header suitable layout params
		// without adding it yet.
		headerView = (LinearLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
		headerText = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_text);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.pull_to_refresh_image);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.pull_to_refresh_progress);
		lastUpdatedView = (TextView) headerView
				.findViewById(R.id.pull_to_refresh_updated_at);
		footerView = (RelativeLayout) inflater.inflate(
				R.layout.loadmore_footer, this, false);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.loadmore_progress);
		loadMoreButton = (Button) footerView.findViewById(R.id.loadmore_btn);
		headerArrow.setMinimumHeight(50);
		headerView.setOnClickListener(new RefreshClickListener());
		headerPaddingTop = headerView.getPaddingTop();
		loadMoreButton.setOnClickListener(new LoadMoreClickListener());
		headerState = TAP_TO_REFRESH;
		footerState = NORMAL;
		// init runs in the constructor, before any adapter can be set, which older ListView
		// versions require for headers and footers.
		addHeaderView(headerView);
		addFooterView(footerView);
		// The header is not laid out yet, so it is measured by hand to learn its height.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		// The list's own scrolling reaches onScroll here, which then calls the caller's listener.
		super.setOnScrollListener(this);
	}

	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			// Missing params default to MATCH_PARENT width (-1) and WRAP_CONTENT height (-2).
			p = new ViewGroup.LayoutParams(-1, -2);
		}
		// A parent spec of 0 is UNSPECIFIED with size 0, so the width is left unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive fixed height is used exactly; WRAP_CONTENT or MATCH_PARENT gets UNSPECIFIED
		// so the header reports its natural height.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 重置Header的padding.
	 */
	private void resetHeaderPadding() {
		headerView
				.setPadding(headerView.getPaddingLeft(), headerPaddingTop,
						headerView.getPaddingRight(),
						headerView.getPaddingBottom());
	}

	/**
	 * 重置Header： Restores the pull arrow to its original position and hide the progress
	 * spinner.
	 */
	public void resetHeader() {
		if (headerState != TAP_TO_REFRESH) {
			headerState = TAP_TO_REFRESH;
			resetHeaderPadding();
			headerText.setText(R.string.pull_to_refresh_tap_label);
			headerArrow.setImageResource(R.drawable.ic_pulltorefresh_arrow);
			headerArrow.clearAnimation();
			// 8 is View.GONE and 0 is View.VISIBLE.
			headerArrow.setVisibility(8);
			headerProgress.setVisibility(8);
		}
	}

	/**
	 * 重置Footer：Resets the footer so that it is available for next invocation.
	 */
	public void resetFooter() {
		if (footerState != NORMAL) {
			footerState = NORMAL;
			footerProgress.setVisibility(8);
			loadMoreButton.setVisibility(0);
		}
	}

	/**
	 * 隐藏Footer.
	 */
	public void hideFooter() {
		if (footerView != null)
			footerView.setVisibility(8);
	}

	/**
	 * 显示Footer.
	 */
	public void showFooter() {
		if (footerView != null)
			footerView.setVisibility(0);
	}

	/**
	 * 设置头部进度条为正在刷新.
	 */
	public void setRefreshing() {
		resetHeaderPadding();
		headerArrow.setVisibility(8);
		headerArrow.setImageDrawable(null);
		headerProgress.setVisibility(0);
		headerText.setText(R.string.pull_to_refresh_refreshing_label);
		// REFRESHING stops onScroll from changing the header and makes header taps do nothing
		// until resetHeader.
		headerState = REFRESHING;
	}

	/**
	 * 设置Footer为正在刷新.
	 */
	public void setLoadingMore() {
		footerProgress.setVisibility(0);
		loadMoreButton.setVisibility(8);
		footerState = LOADING_MORE;
	}

	/**
	 * 通知父Activity更新数据.
	 */
	public void notifyRefresh() {
		Log.d(TAG, "onRefresh");
		if (refreshListener != null)
			this.refreshListener.onRefresh();
	}

	/**
	 * 通知父Activity加载更多.
	 */
	public void notifyLoadMore() {
		Log.d(TAG, "onLoadMore");
		if (refreshListener != null)
			this.refreshListener.onLoadMore();
	}

	/**
	 * 重置Footer
	 */
	public void loadMoreComplete() {
		// Resets only the footer; a finished refresh needs resetHeader instead.
		Log.d(TAG, "onLoadMoreComplete");
		resetFooter();
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Position 0 is the header, so selecting 1 scrolls it out of view.
		setSelection(1);
	}

	public void onScroll(AbsListView view, int firstVisiblItem, int visibleItemCount, int totalItemCount) {
		// Header prompts change only while a finger drags and no refresh is running.
		if ((scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && (headerState != REFRESHING)) {
				if (firstVisiblItem == 0) { //第一行
					headerArrow.setVisibility(View.VISIBLE);
					// Release is offered when the header bottom passes headerHeight + 20 or its
					// top reaches the list top: with an 80 px header, a bottom of 101 switches to
					// release.
					if (((headerView.getBottom() > headerHeight + 20) || (headerView
							.getTop() >= 0))
							&& (headerState != RELEASE_TO_REFRESH)) {
						headerText
								.setText(R.string.pull_to_refresh_release_label);
						headerArrow.clearAnimation();
						headerArrow.startAnimation(flipUpAnimation);
						headerState = RELEASE_TO_REFRESH;
					} else if ((headerView.getBottom() < headerHeight + 20)
							&& (headerState != PULL_TO_REFRESH)) {
						headerText.setText(R.string.pull_to_refresh_pull_label);
						// From TAP_TO_REFRESH the arrow was never flipped up, so it is not
						// animated back down.
						if (headerState != TAP_TO_REFRESH) {
							headerArrow.clearAnimation();
							headerArrow.startAnimation(flipDownAnimation);
						}
						headerState = PULL_TO_REFRESH;
					}

				} else {
					headerArrow.setVisibility(View.GONE);
					// Once the header scrolls off, the prompt returns to its tap state.
					resetHeader();
				}
		}else if((scrollState == OnScrollListener.SCROLL_STATE_FLING) && (firstVisiblItem == 0) && (headerState != REFRESHING)){
			// A fling reaching the top snaps back to the first real row so the header is not shown
			// by momentum.
			setSelection(1);
		}

		if (scrollListener != null)
			scrollListener.onScroll(view, firstVisiblItem, visibleItemCount, totalItemCount);
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Stored before forwarding so onScroll sees the current state.
		this.scrollState = scrollState;
		if (scrollListener != null)
			scrollListener.onScrollStateChanged(view, scrollState);
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		setSelection(1);
	}

	/**
	 * 更新时间显示
	 * @param lastUpdated
	 */
	public void setLastUpdated(CharSequence lastUpdated) {
		if (lastUpdated != null) {
			lastUpdatedView.setVisibility(View.VISIBLE);
			lastUpdatedView.setText("更新于: " + lastUpdated);
		} else {
			lastUpdatedView.setVisibility(View.GONE);
		}
	}

	public void setOnRefreshListener(OnRefreshListener onrefreshlistener) {
		refreshListener = onrefreshlistener;
	}

	/**
	 * Stores the listener instead of replacing the internal registration made in init.
	 */
	public void setOnScrollListener(OnScrollListener onscrolllistener) {
		scrollListener = onscrolllistener;
	}

	private class RefreshClickListener implements android.view.View.OnClickListener {
		private RefreshClickListener() {}

		public void onClick(View v) {
			if (headerState != REFRESHING) {
				setRefreshing();
				notifyRefresh();
			}
		}
	}

	private class LoadMoreClickListener implements
            android.view.View.OnClickListener {
		private LoadMoreClickListener() {

		}

		public void onClick(View arg0) {
			// 6 is LOADING_MORE, so taps during a load are ignored until resetFooter.
			if (footerState != 6) {
				setLoadingMore();
				notifyLoadMore();
			}
		}
	}

}
