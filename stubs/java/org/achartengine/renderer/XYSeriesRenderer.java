/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYSeriesRenderer (the chart library is
 * served by no registry): how one XY series is drawn. setColors (one colour per point, cycled) comes
 * from the modified copy of the library the app was built against.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer extends SimpleSeriesRenderer {

	private PointStyle mPointStyle = PointStyle.POINT;
	private float mPointStrokeWidth = 1;
	private boolean mFillPoints = false;
	private int[] mColors;

	public PointStyle getPointStyle() {
		return mPointStyle;
	}

	public void setPointStyle(PointStyle style) {
		mPointStyle = style;
	}

	public float getPointStrokeWidth() {
		return mPointStrokeWidth;
	}

	public void setPointStrokeWidth(float strokeWidth) {
		mPointStrokeWidth = strokeWidth;
	}

	public boolean isFillPoints() {
		return mFillPoints;
	}

	public void setFillPoints(boolean fill) {
		mFillPoints = fill;
	}

	public int[] getColors() {
		return mColors;
	}

	/** Colours for the points (bars) in order; null uses getColor() for all. */
	public void setColors(int[] colors) {
		mColors = colors;
	}
}
