/*
 * Stand-in for AChartEngine's org.achartengine.model.CategorySeries (the chart library is served by
 * no registry): named values, drawn as a pie or turned into an XYSeries.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class CategorySeries {

	private final String mTitle;
	private final List<String> mCategories = new ArrayList<String>();
	private final List<Double> mValues = new ArrayList<Double>();

	public CategorySeries(String title) {
		mTitle = title;
	}

	/** Adds a value whose category is its position, "0", "1", ... */
	public void add(double value) {
		add(String.valueOf(mCategories.size()), value);
	}

	public void add(String category, double value) {
		mCategories.add(category);
		mValues.add(value);
	}

	public String getTitle() {
		return mTitle;
	}

	public int getItemCount() {
		return mValues.size();
	}

	public String getCategory(int index) {
		return mCategories.get(index);
	}

	public double getValue(int index) {
		return mValues.get(index);
	}

	/** The values as points x = 1, 2, 3 ... in the order they were added. */
	public XYSeries toXYSeries() {
		XYSeries xySeries = new XYSeries(mTitle);
		for (int k = 0; k < mValues.size(); k++) {
			xySeries.add(k + 1, mValues.get(k));
		}
		return xySeries;
	}
}
