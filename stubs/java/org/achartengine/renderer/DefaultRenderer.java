/*
 * Stand-in for AChartEngine's org.achartengine.renderer.DefaultRenderer (the chart library is
 * served by no registry): the chart-wide settings and the list of series renderers. Only the
 * settings the app sets are kept; GraphicalView draws with them.
 */
package org.achartengine.renderer;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

public class DefaultRenderer {

	private String mChartTitle = "";
	private float mChartTitleTextSize = 15;
	private float mLabelsTextSize = 10;
	private float mLegendTextSize = 12;
	private int mLabelsColor = Color.LTGRAY;
	private int[] mMargins = new int[] { 20, 30, 10, 20 };
	private boolean mShowLabels = true;
	private boolean mShowLegend = true;
	private boolean mFitLegend = false;
	private int mLegendHeight = 0;
	private boolean mDisplayValues = false;
	private boolean mShowGrid = false;
	private boolean mZoomEnabled = true;
	private boolean mPanEnabled = true;
	private boolean mZoomButtonsVisible = false;
	private float mZoomRate = 1.5f;
	private final List<SimpleSeriesRenderer> mRenderers = new ArrayList<SimpleSeriesRenderer>();

	public String getChartTitle() {
		return mChartTitle;
	}

	public void setChartTitle(String title) {
		mChartTitle = title;
	}

	public float getChartTitleTextSize() {
		return mChartTitleTextSize;
	}

	public void setChartTitleTextSize(float textSize) {
		mChartTitleTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return mLabelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		mLabelsTextSize = textSize;
	}

	public float getLegendTextSize() {
		return mLegendTextSize;
	}

	public void setLegendTextSize(float textSize) {
		mLegendTextSize = textSize;
	}

	public int getLabelsColor() {
		return mLabelsColor;
	}

	public void setLabelsColor(int color) {
		mLabelsColor = color;
	}

	/** Top, left, bottom and right margins in pixels. */
	public int[] getMargins() {
		return mMargins;
	}

	public void setMargins(int[] margins) {
		mMargins = margins;
	}

	public boolean isShowLabels() {
		return mShowLabels;
	}

	public void setShowLabels(boolean showLabels) {
		mShowLabels = showLabels;
	}

	public boolean isShowLegend() {
		return mShowLegend;
	}

	public void setShowLegend(boolean showLegend) {
		mShowLegend = showLegend;
	}

	public void setFitLegend(boolean fit) {
		mFitLegend = fit;
	}

	public int getLegendHeight() {
		return mLegendHeight;
	}

	public void setLegendHeight(int height) {
		mLegendHeight = height;
	}

	public boolean isDisplayValues() {
		return mDisplayValues;
	}

	/** Pie charts: show each slice's value next to it. */
	public void setDisplayValues(boolean display) {
		mDisplayValues = display;
	}

	public boolean isShowGrid() {
		return mShowGrid;
	}

	public void setShowGrid(boolean showGrid) {
		mShowGrid = showGrid;
	}

	/**
	 * Only stored in this stub: nothing reads the zoom, pan, zoom-button, zoom-rate or fit-legend
	 * settings back. AChartEngine's DefaultRenderer also has isZoomEnabled, isPanEnabled,
	 * isZoomButtonsVisible, getZoomRate and isFitLegend, and uses these settings for touch zooming
	 * and panning.
	 */
	public void setZoomEnabled(boolean enabled) {
		mZoomEnabled = enabled;
	}

	public void setPanEnabled(boolean enabled) {
		mPanEnabled = enabled;
	}

	public void setZoomButtonsVisible(boolean visible) {
		mZoomButtonsVisible = visible;
	}

	public void setZoomRate(float rate) {
		mZoomRate = rate;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		mRenderers.add(renderer);
	}

	public int getSeriesRendererCount() {
		return mRenderers.size();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return mRenderers.get(index);
	}
}
