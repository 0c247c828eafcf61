/*
 * Stand-in for AChartEngine's org.achartengine.GraphicalView (the chart library is served by no
 * registry): a View that keeps the dataset and renderer the app built and draws them plainly on a
 * Canvas: title, axes with their labels, bars or lines (or pie slices), values and a legend. It
 * does not pan or zoom. getRenderer, repaint and getClickedLengendIndex (the legend entry under the
 * last touch, for the legend taps the app handles) are the members of the modified copy of the
 * library the app was built against.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicalView extends View {

	static final String BAR = "Bar";
	static final String LINE = "Line";

	private static final int LEGEND_GREY = 0xFFBBBBBB;

	private final CategorySeries mPieSeries;
	private final XYMultipleSeriesDataset mDataset;
	private final DefaultRenderer mRenderer;
	private final String[] mTypes;
	private final boolean mStacked;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final DecimalFormat mFormat = new DecimalFormat("#.##");
	/** Legend entry boxes of the last drawing, by series (or slice) index. */
	private final List<RectF> mLegendBoxes = new ArrayList<RectF>();
	private float mTouchX = -1;
	private float mTouchY = -1;

	/**
	 * Either pieSeries (a pie chart) or dataset with types, one "Bar" or "Line" per series.
	 */
	GraphicalView(Context context, CategorySeries pieSeries, XYMultipleSeriesDataset dataset,
			DefaultRenderer renderer, String[] types, boolean stacked) {
		super(context);
		mPieSeries = pieSeries;
		mDataset = dataset;
		mRenderer = renderer;
		mTypes = types;
		mStacked = stacked;
	}

	public DefaultRenderer getRenderer() {
		return mRenderer;
	}

	/** Draws the chart again, e.g. after a series renderer was changed. */
	public void repaint() {
		postInvalidate();
	}

	/** Index of the legend entry under the last touch, or -1. */
	public int getClickedLengendIndex() {
		for (int i = 0; i < mLegendBoxes.size(); i++) {
			if (mLegendBoxes.get(i).contains(mTouchX, mTouchY)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The down position is kept for getClickedLengendIndex, and every event then goes to View's
	 * own handling. AChartEngine's GraphicalView instead passes touches to its pan and zoom
	 * handler when the renderer enables panning or zooming, so in this stub those renderer
	 * settings have no effect.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = event.getX();
			mTouchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int[] margins = mRenderer.getMargins();
		float left = margins[1];
		float top = margins[0];
		float right = getWidth() - margins[3];
		float bottom = getHeight() - margins[2];

		String title = mRenderer.getChartTitle();
		if (title != null && title.length() > 0) {
			setText(mRenderer.getChartTitleTextSize(), mRenderer.getLabelsColor(), Align.CENTER);
			top += mRenderer.getChartTitleTextSize();
			canvas.drawText(title, getWidth() / 2f, top, mPaint);
			top += mRenderer.getChartTitleTextSize() / 2;
		}
		mLegendBoxes.clear();
		if (mRenderer.isShowLegend()) {
			bottom = drawLegend(canvas, left, right, bottom);
		}
		if (mPieSeries != null) {
			drawPie(canvas, left, top, right, bottom);
		} else {
			drawXY(canvas, (XYMultipleSeriesRenderer) mRenderer, left, top, right, bottom);
		}
	}

	private void setText(float size, int color, Align align) {
		mPaint.setStyle(Style.FILL);
		mPaint.setTextSize(size);
		mPaint.setColor(color);
		mPaint.setTextAlign(align);
	}

	private SimpleSeriesRenderer rendererAt(int index) {
		return index < mRenderer.getSeriesRendererCount() ? mRenderer.getSeriesRendererAt(index) : null;
	}

	/** Draws one entry per series (or slice) in rows above bottom; returns the top of the legend. */
	private float drawLegend(Canvas canvas, float left, float right, float bottom) {
		int count = mPieSeries != null ? mPieSeries.getItemCount() : mDataset.getSeriesCount();
		float size = mRenderer.getLegendTextSize();
		float rowHeight = size * 1.5f;
		setText(size, mRenderer.getLabelsColor(), Align.LEFT);
		List<float[]> positions = new ArrayList<float[]>();
		float x = left;
		int row = 0;
		for (int i = 0; i < count; i++) {
			float width = size + 4 + mPaint.measureText(legendTitle(i)) + size;
			if (x + width > right && x > left) {
				row++;
				x = left;
			}
			positions.add(new float[] { x, row, width });
			x += width;
		}
		float height = count == 0 ? 0 : (row + 1) * rowHeight;
		height = Math.max(height, mRenderer.getLegendHeight());
		float legendTop = bottom - height;
		for (int i = 0; i < count; i++) {
			float[] pos = positions.get(i);
			float y = legendTop + pos[1] * rowHeight;
			SimpleSeriesRenderer sr = rendererAt(i);
			boolean active = sr == null || sr.isLegendActive();
			mPaint.setColor(!active || sr == null ? LEGEND_GREY : sr.getColor());
			canvas.drawRect(pos[0], y + size * 0.25f, pos[0] + size, y + size * 1.25f, mPaint);
			mPaint.setColor(active ? mRenderer.getLabelsColor() : LEGEND_GREY);
			canvas.drawText(legendTitle(i), pos[0] + size + 4, y + size * 1.1f, mPaint);
			mLegendBoxes.add(new RectF(pos[0], y, pos[0] + pos[2], y + rowHeight));
		}
		return legendTop;
	}

	private String legendTitle(int index) {
		String title = mPieSeries != null ? mPieSeries.getCategory(index) : mDataset.getSeriesAt(index).getTitle();
		return title == null ? "" : title;
	}

	private void drawPie(Canvas canvas, float left, float top, float right, float bottom) {
		float labelSize = mRenderer.getLabelsTextSize();
		boolean labelled = mRenderer.isShowLabels() || mRenderer.isDisplayValues();
		float cx = (left + right) / 2;
		float cy = (top + bottom) / 2;
		float radius = Math.min(right - left, bottom - top) / 2 - (labelled ? labelSize * 1.5f : 0);
		double total = 0;
		for (int i = 0; i < mPieSeries.getItemCount(); i++) {
			total += mPieSeries.getValue(i);
		}
		if (radius <= 0 || total == 0) {
			return;
		}
		RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float start = 0;
		for (int i = 0; i < mPieSeries.getItemCount(); i++) {
			double value = mPieSeries.getValue(i);
			float sweep = (float) (value / total * 360);
			SimpleSeriesRenderer sr = rendererAt(i);
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(sr != null ? sr.getColor() : LEGEND_GREY);
			canvas.drawArc(oval, start, sweep, true, mPaint);
			String text = mRenderer.isShowLabels() ? mPieSeries.getCategory(i) : "";
			if (mRenderer.isDisplayValues()) {
				text = (text.length() > 0 ? text + " " : "") + mFormat.format(value);
			}
			if (text.length() > 0) {
				double angle = Math.toRadians(start + sweep / 2);
				float tx = cx + (float) Math.cos(angle) * (radius + labelSize / 2);
				float ty = cy + (float) Math.sin(angle) * (radius + labelSize / 2);
				setText(labelSize, mRenderer.getLabelsColor(), Math.cos(angle) >= 0 ? Align.LEFT : Align.RIGHT);
				canvas.drawText(text, tx, ty + labelSize / 3, mPaint);
			}
			start += sweep;
		}
	}

	private void drawXY(Canvas canvas, XYMultipleSeriesRenderer r, float left, float top, float right,
			float bottom) {
		int count = mDataset.getSeriesCount();
		int scales = r.getScalesCount();

		// Ranges: the renderer's bounds where set, else the data's.
		double dataMinX = Double.POSITIVE_INFINITY;
		double dataMaxX = Double.NEGATIVE_INFINITY;
		double[] dataMinY = new double[scales];
		double[] dataMaxY = new double[scales];
		boolean[] scaleUsed = new boolean[scales];
		for (int s = 0; s < scales; s++) {
			dataMinY[s] = Double.POSITIVE_INFINITY;
			dataMaxY[s] = Double.NEGATIVE_INFINITY;
		}
		Map<Double, Double> stackUp = new HashMap<Double, Double>();
		Map<Double, Double> stackDown = new HashMap<Double, Double>();
		for (int i = 0; i < count; i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			int scale = scaleOf(series, scales);
			scaleUsed[scale] = true;
			for (int k = 0; k < series.getItemCount(); k++) {
				double x = series.getX(k);
				double y = series.getY(k);
				// Stacked bars here add each series onto the running total at the same x, positive
				// and negative values kept apart. AChartEngine's STACKED type draws each series at
				// its own values over the earlier ones without adding them, so the same data gives
				// taller stacks in this stub.
				if (mStacked) {
					Map<Double, Double> stack = y >= 0 ? stackUp : stackDown;
					Double base = stack.get(x);
					y += base == null ? 0 : base;
					stack.put(x, y);
				}
				dataMinX = Math.min(dataMinX, x);
				dataMaxX = Math.max(dataMaxX, x);
				dataMinY[scale] = Math.min(dataMinY[scale], y);
				dataMaxY[scale] = Math.max(dataMaxY[scale], y);
			}
		}
		double[] xRange = range(r.getXAxisMin(0), r.getXAxisMax(0), dataMinX, dataMaxX);
		double[][] yRange = new double[scales][];
		for (int s = 0; s < scales; s++) {
			yRange[s] = range(r.getYAxisMin(s), r.getYAxisMax(s), dataMinY[s], dataMaxY[s]);
		}

		// Room for the Y labels beside the plot and the X labels and title below it.
		float labelSize = r.getLabelsTextSize();
		int yLabels = r.getYLabels();
		setText(labelSize, r.getLabelsColor(), Align.RIGHT);
		for (int s = 0; s < scales; s++) {
			if (!scaleUsed[s] && s > 0) {
				continue;
			}
			float width = 0;
			for (int i = 0; i <= yLabels && yLabels > 0; i++) {
				width = Math.max(width, mPaint.measureText(yLabel(yRange[s], i, yLabels)) + 6);
			}
			if (isRightAxis(r, s)) {
				right = Math.min(right, getWidth() - width);
			} else {
				left = Math.max(left, width);
			}
		}
		bottom -= labelSize * 1.5f + r.getXLabelsPadding();
		if (hasText(r.getXTitle())) {
			bottom -= labelSize * 1.5f;
		}
		if (hasText(r.getYTitle())) {
			top += labelSize * 1.5f;
		}
		if (right <= left || bottom <= top) {
			return;
		}

		// Grid, Y labels and axes.
		mPaint.setStrokeWidth(1);
		for (int s = 0; s < scales; s++) {
			if (!scaleUsed[s] && s > 0) {
				continue;
			}
			boolean rightAxis = isRightAxis(r, s);
			for (int i = 0; i <= yLabels && yLabels > 0; i++) {
				double v = yRange[s][0] + i * (yRange[s][1] - yRange[s][0]) / yLabels;
				float py = mapY(v, yRange[s], top, bottom);
				if (s == 0 && r.isShowGrid()) {
					mPaint.setColor(r.getGridColor());
					canvas.drawLine(left, py, right, py, mPaint);
				}
				if (r.isShowLabels()) {
					setText(labelSize, r.getLabelsColor(), rightAxis ? Align.LEFT : Align.RIGHT);
					canvas.drawText(yLabel(yRange[s], i, yLabels), rightAxis ? right + 4 : left - 4,
							py + labelSize / 3, mPaint);
				}
			}
			mPaint.setColor(r.getLabelsColor());
			canvas.drawLine(rightAxis ? right : left, top, rightAxis ? right : left, bottom, mPaint);
		}
		for (Map.Entry<Double, String> label : r.getYTextLabels().entrySet()) {
			float py = mapY(label.getKey(), yRange[0], top, bottom);
			setText(labelSize, r.getLabelsColor(), Align.RIGHT);
			canvas.drawText(label.getValue(), left - 4, py + labelSize / 3, mPaint);
		}
		mPaint.setColor(r.getLabelsColor());
		canvas.drawLine(left, bottom, right, bottom, mPaint);

		// X labels and the axis titles.
		float labelY = bottom + r.getXLabelsPadding() + labelSize * 1.2f;
		if (!r.getXTextLabels().isEmpty()) {
			for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
				double x = label.getKey();
				if (hasText(label.getValue()) && x >= xRange[0] && x <= xRange[1]) {
					drawXLabel(canvas, r, label.getValue(), mapX(x, xRange, left, right), labelY);
				}
			}
		} else {
			int xLabels = r.getXLabels();
			for (int i = 0; i <= xLabels && xLabels > 0; i++) {
				double x = xRange[0] + i * (xRange[1] - xRange[0]) / xLabels;
				drawXLabel(canvas, r, mFormat.format(x), mapX(x, xRange, left, right), labelY);
			}
		}
		if (hasText(r.getXTitle())) {
			setText(labelSize, r.getLabelsColor(), Align.CENTER);
			canvas.drawText(r.getXTitle(), (left + right) / 2, labelY + labelSize * 1.5f, mPaint);
		}
		if (hasText(r.getYTitle())) {
			setText(labelSize, r.getLabelsColor(), Align.LEFT);
			canvas.drawText(r.getYTitle(), left, top - labelSize / 2, mPaint);
		}

		// The series: bars side by side (or stacked), lines with their point marks.
		int barCount = 0;
		for (int i = 0; i < count; i++) {
			if (isBar(i)) {
				barCount++;
			}
		}
		double unit = (right - left) / (xRange[1] - xRange[0]);
		float groupWidth = (float) (Math.min(unit, right - left) * 0.8 / (1 + r.getBarSpacing()));
		float barWidth = mStacked || barCount == 0 ? groupWidth : groupWidth / barCount;
		stackUp.clear();
		stackDown.clear();
		canvas.save();
		canvas.clipRect(left, 0, right, bottom);
		int barIndex = 0;
		for (int i = 0; i < count; i++) {
			XYSeries series = mDataset.getSeriesAt(i);
			SimpleSeriesRenderer sr = rendererAt(i);
			boolean bar = isBar(i);
			if (sr != null && sr.isActive()) {
				double[] yr = yRange[scaleOf(series, scales)];
				if (bar) {
					float offset = mStacked ? 0 : (barIndex - (barCount - 1) / 2f) * barWidth;
					drawBars(canvas, series, sr, xRange, yr, left, top, right, bottom, offset, barWidth,
							stackUp, stackDown);
				} else {
					drawLine(canvas, series, sr, xRange, yr, left, top, right, bottom);
				}
			}
			if (bar) {
				barIndex++;
			}
		}
		canvas.restore();
	}

	private void drawBars(Canvas canvas, XYSeries series, SimpleSeriesRenderer sr, double[] xRange,
			double[] yRange, float left, float top, float right, float bottom, float offset,
			float barWidth, Map<Double, Double> stackUp, Map<Double, Double> stackDown) {
		int[] colors = sr instanceof XYSeriesRenderer ? ((XYSeriesRenderer) sr).getColors() : null;
		double axis = Math.min(Math.max(0, yRange[0]), yRange[1]);
		for (int k = 0; k < series.getItemCount(); k++) {
			double x = series.getX(k);
			double y = series.getY(k);
			double from = axis;
			double to = y;
			if (mStacked) {
				Map<Double, Double> stack = y >= 0 ? stackUp : stackDown;
				Double base = stack.get(x);
				from = base == null ? 0 : base;
				to = from + y;
				stack.put(x, to);
			}
			float cx = mapX(x, xRange, left, right) + offset;
			float y0 = mapY(from, yRange, top, bottom);
			float y1 = mapY(to, yRange, top, bottom);
			mPaint.setStyle(Style.FILL);
			mPaint.setColor(colors != null && colors.length > 0 ? colors[k % colors.length] : sr.getColor());
			canvas.drawRect(cx - barWidth / 2, Math.min(y0, y1), cx + barWidth / 2, Math.max(y0, y1), mPaint);
			if (sr.isDisplayChartValues()) {
				setText(sr.getChartValuesTextSize(), sr.getColor(), Align.CENTER);
				canvas.drawText(mFormat.format(y), cx, Math.min(y0, y1) - 4, mPaint);
			}
		}
	}

	private void drawLine(Canvas canvas, XYSeries series, SimpleSeriesRenderer sr, double[] xRange,
			double[] yRange, float left, float top, float right, float bottom) {
		Path path = new Path();
		for (int k = 0; k < series.getItemCount(); k++) {
			float px = mapX(series.getX(k), xRange, left, right);
			float py = mapY(series.getY(k), yRange, top, bottom);
			if (k == 0) {
				path.moveTo(px, py);
			} else {
				path.lineTo(px, py);
			}
		}
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(sr.getLineWidth());
		mPaint.setColor(sr.getColor());
		canvas.drawPath(path, mPaint);
		mPaint.setStrokeWidth(1);
		for (int k = 0; k < series.getItemCount(); k++) {
			float px = mapX(series.getX(k), xRange, left, right);
			float py = mapY(series.getY(k), yRange, top, bottom);
			if (sr instanceof XYSeriesRenderer) {
				drawPoint(canvas, (XYSeriesRenderer) sr, px, py);
			}
			if (sr.isDisplayChartValues()) {
				setText(sr.getChartValuesTextSize(), sr.getColor(), Align.CENTER);
				canvas.drawText(mFormat.format(series.getY(k)), px, py - 6, mPaint);
			}
		}
	}

	private void drawPoint(Canvas canvas, XYSeriesRenderer sr, float x, float y) {
		float size = Math.max(3, sr.getPointStrokeWidth());
		PointStyle style = sr.getPointStyle();
		mPaint.setColor(sr.getColor());
		mPaint.setStyle(sr.isFillPoints() || style == PointStyle.POINT ? Style.FILL : Style.STROKE);
		if (style == PointStyle.POINT) {
			canvas.drawCircle(x, y, sr.getLineWidth() + 1, mPaint);
		} else if (style == PointStyle.CIRCLE) {
			canvas.drawCircle(x, y, size, mPaint);
		} else if (style == PointStyle.SQUARE) {
			canvas.drawRect(x - size, y - size, x + size, y + size, mPaint);
		} else {
			Path mark = new Path();
			if (style == PointStyle.TRIANGLE) {
				mark.moveTo(x, y - size);
				mark.lineTo(x + size, y + size);
				mark.lineTo(x - size, y + size);
			} else {
				mark.moveTo(x, y - size);
				mark.lineTo(x + size, y);
				mark.lineTo(x, y + size);
				mark.lineTo(x - size, y);
			}
			mark.close();
			canvas.drawPath(mark, mPaint);
		}
	}

	private void drawXLabel(Canvas canvas, XYMultipleSeriesRenderer r, String text, float x, float y) {
		float angle = r.getXLabelsAngle();
		setText(r.getLabelsTextSize(), r.getXLabelsColor(), angle < 0 ? Align.RIGHT : Align.CENTER);
		canvas.save();
		canvas.rotate(angle, x, y);
		canvas.drawText(text, x, y, mPaint);
		canvas.restore();
	}

	private boolean isBar(int index) {
		return mTypes != null && index < mTypes.length && BAR.equals(mTypes[index]);
	}

	private boolean isRightAxis(XYMultipleSeriesRenderer r, int scale) {
		return scale > 0 && r.getYAxisAlign(scale) == Align.RIGHT;
	}

	private String yLabel(double[] range, int i, int count) {
		return mFormat.format(range[0] + i * (range[1] - range[0]) / count);
	}

	private static int scaleOf(XYSeries series, int scales) {
		return Math.min(Math.max(series.getScaleNumber(), 0), scales - 1);
	}

	private static boolean hasText(String text) {
		return text != null && text.length() > 0;
	}

	/** {min, max}: the set bounds, else the data's, else 0..1; never an empty range. */
	private static double[] range(double setMin, double setMax, double dataMin, double dataMax) {
		double min = Double.isNaN(setMin) ? dataMin : setMin;
		double max = Double.isNaN(setMax) ? dataMax : setMax;
		if (Double.isInfinite(min)) {
			min = 0;
		}
		if (Double.isInfinite(max)) {
			max = min + 1;
		}
		if (max <= min) {
			max = min + 1;
		}
		return new double[] { min, max };
	}

	private static float mapX(double x, double[] range, float left, float right) {
		return (float) (left + (x - range[0]) / (range[1] - range[0]) * (right - left));
	}

	private static float mapY(double y, double[] range, float top, float bottom) {
		return (float) (bottom - (y - range[0]) / (range[1] - range[0]) * (bottom - top));
	}
}
