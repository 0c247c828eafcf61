/*
 * Stand-in for AChartEngine's org.achartengine.renderer.XYMultipleSeriesRenderer (the chart library
 * is served by no registry): axis ranges (per Y scale), axis labels and the XY settings the app
 * sets. An axis bound that is never set is taken from the data when drawing.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.LinkedHashMap;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private final int mScaleNumber;
	private final double[] mMinX;
	private final double[] mMaxX;
	private final double[] mMinY;
	private final double[] mMaxY;
	private final Align[] mYLabelsAlign;
	private final Align[] mYAxisAlign;
	private final Map<Double, String> mXTextLabels = new LinkedHashMap<Double, String>();
	private final Map<Double, String> mYTextLabels = new LinkedHashMap<Double, String>();
	private String mXTitle = "";
	private String mYTitle = "";
	private int mXLabels = 5;
	private int mYLabels = 5;
	private Align mXLabelsAlign = Align.CENTER;
	private float mXLabelsAngle = 0;
	private float mXLabelsPadding = 0;
	private int mXLabelsColor = Color.LTGRAY;
	private double mBarSpacing = 0;
	private int mGridColor = Color.argb(75, 200, 200, 200);
	private double[] mPanLimits;
	private boolean mPanXEnabled = true;
	private boolean mPanYEnabled = true;
	private boolean mZoomXEnabled = true;
	private boolean mZoomYEnabled = true;
	private boolean mClickEnabled = false;

	public XYMultipleSeriesRenderer() {
		this(1);
	}

	/** scaleNumber Y scales: series of scale 1 are drawn against a second Y axis. */
	public XYMultipleSeriesRenderer(int scaleNumber) {
		mScaleNumber = scaleNumber;
		mMinX = new double[scaleNumber];
		mMaxX = new double[scaleNumber];
		mMinY = new double[scaleNumber];
		mMaxY = new double[scaleNumber];
		mYLabelsAlign = new Align[scaleNumber];
		mYAxisAlign = new Align[scaleNumber];
		for (int i = 0; i < scaleNumber; i++) {
			mMinX[i] = Double.NaN;
			mMaxX[i] = Double.NaN;
			mMinY[i] = Double.NaN;
			mMaxY[i] = Double.NaN;
			mYLabelsAlign[i] = Align.CENTER;
			mYAxisAlign[i] = Align.LEFT;
		}
	}

	public int getScalesCount() {
		return mScaleNumber;
	}

	public String getXTitle() {
		return mXTitle;
	}

	public void setXTitle(String title) {
		mXTitle = title;
	}

	public String getYTitle() {
		return mYTitle;
	}

	public void setYTitle(String title) {
		mYTitle = title;
	}

	public double getXAxisMin(int scale) {
		return mMinX[scale];
	}

	public void setXAxisMin(double min) {
		setXAxisMin(min, 0);
	}

	public void setXAxisMin(double min, int scale) {
		mMinX[scale] = min;
	}

	public double getXAxisMax(int scale) {
		return mMaxX[scale];
	}

	public void setXAxisMax(double max) {
		setXAxisMax(max, 0);
	}

	public void setXAxisMax(double max, int scale) {
		mMaxX[scale] = max;
	}

	public double getYAxisMin(int scale) {
		return mMinY[scale];
	}

	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	public void setYAxisMin(double min, int scale) {
		mMinY[scale] = min;
	}

	public double getYAxisMax(int scale) {
		return mMaxY[scale];
	}

	public void setYAxisMax(double max) {
		setYAxisMax(max, 0);
	}

	public void setYAxisMax(double max, int scale) {
		mMaxY[scale] = max;
	}

	public int getXLabels() {
		return mXLabels;
	}

	/** Number of numeric X labels; 0 leaves only the text labels. */
	public void setXLabels(int xLabels) {
		mXLabels = xLabels;
	}

	public int getYLabels() {
		return mYLabels;
	}

	public void setYLabels(int yLabels) {
		mYLabels = yLabels;
	}

	public Map<Double, String> getXTextLabels() {
		return mXTextLabels;
	}

	public void addXTextLabel(double x, String text) {
		mXTextLabels.put(x, text);
	}

	public Map<Double, String> getYTextLabels() {
		return mYTextLabels;
	}

	public void addYTextLabel(double y, String text) {
		mYTextLabels.put(y, text);
	}

	public void setXLabelsAlign(Align align) {
		mXLabelsAlign = align;
	}

	public void setYLabelsAlign(Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Align align, int scale) {
		mYLabelsAlign[scale] = align;
	}

	public Align getYAxisAlign(int scale) {
		return mYAxisAlign[scale];
	}

	/** LEFT or RIGHT: the side of the chart the axis of this Y scale is drawn on. */
	public void setYAxisAlign(Align align, int scale) {
		mYAxisAlign[scale] = align;
	}

	public float getXLabelsAngle() {
		return mXLabelsAngle;
	}

	public void setXLabelsAngle(float angle) {
		mXLabelsAngle = angle;
	}

	public float getXLabelsPadding() {
		return mXLabelsPadding;
	}

	public void setXLabelsPadding(float padding) {
		mXLabelsPadding = padding;
	}

	public int getXLabelsColor() {
		return mXLabelsColor;
	}

	public void setXLabelsColor(int color) {
		mXLabelsColor = color;
	}

	public double getBarSpacing() {
		return mBarSpacing;
	}

	/** Free space between bar groups, as a share of one bar's width. */
	public void setBarSpacing(double spacing) {
		mBarSpacing = spacing;
	}

	public int getGridColor() {
		return mGridColor;
	}

	public void setGridColor(int color) {
		mGridColor = color;
	}

	/** {minX, maxX, minY, maxY} that panning may not leave. */
	public void setPanLimits(double[] panLimits) {
		mPanLimits = panLimits;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		mPanXEnabled = enabledX;
		mPanYEnabled = enabledY;
	}

	public void setZoomEnabled(boolean enabledX, boolean enabledY) {
		mZoomXEnabled = enabledX;
		mZoomYEnabled = enabledY;
	}

	public void setClickEnabled(boolean enabled) {
		mClickEnabled = enabled;
	}
}
