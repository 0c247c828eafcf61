package com.nl.bmmc.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Content area of the KPI category tabs: it shows the selected category's content, or an empty
 * state for a category without data. The fragment that owns the tabs takes the swipes made on it
 * through CategorySelectListener.
 */
public class CategoryView extends FrameLayout {

	/**
	 * Receives a swipe on the category area: dir > 0 selects the first category, dir < 0 the
	 * second.
	 */
	public interface CategorySelectListener {
		void onCategorySwitch(int dir);
	}

	private TextView emptyView;

	public CategoryView(Context context) {
		super(context);
		emptyView = new TextView(context);
		emptyView.setText("暂无数据");
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setVisibility(GONE);
		addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Shows the empty state. */
	public void showNoData() {
		emptyView.setVisibility(VISIBLE);
	}

	/** Shows the category's content again. */
	public void loadData() {
		emptyView.setVisibility(GONE);
	}
}
