/*
 * Stand-in for AChartEngine's org.achartengine.renderer.SimpleSeriesRenderer (the chart library is
 * served by no registry): how one series (or one pie slice) is drawn. The app was built against a
 * modified copy of the library, whose additions are kept here: the line width on this class, and a
 * per-series switch that hides the series (isActive/setActive) and greys its legend entry
 * (setLegendActive), used when a legend entry is tapped.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

	private int mColor = Color.BLUE;
	private float mChartValuesTextSize = 10;
	private boolean mDisplayChartValues = false;
	private float mLineWidth = 1;
	private boolean mActive = true;
	private boolean mLegendActive = true;

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public float getChartValuesTextSize() {
		return mChartValuesTextSize;
	}

	public void setChartValuesTextSize(float textSize) {
		mChartValuesTextSize = textSize;
	}

	public boolean isDisplayChartValues() {
		return mDisplayChartValues;
	}

	public void setDisplayChartValues(boolean display) {
		mDisplayChartValues = display;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	/** Whether the series is drawn. */
	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean active) {
		mActive = active;
	}

	public boolean isLegendActive() {
		return mLegendActive;
	}

	/** False draws the series' legend entry in grey. */
	public void setLegendActive(boolean active) {
		mLegendActive = active;
	}
}
