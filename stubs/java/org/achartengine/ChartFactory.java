/*
 * Stand-in for AChartEngine's org.achartengine.ChartFactory (the chart library is served by no
 * registry): the four chart views the app builds. Each returns a GraphicalView that keeps the
 * dataset and renderer it was given.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

	private ChartFactory() {
	}

	public static GraphicalView getPieChartView(Context context, CategorySeries dataset,
			DefaultRenderer renderer) {
		return new GraphicalView(context, dataset, null, renderer, null, false);
	}

	public static GraphicalView getBarChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, BarChart.Type type) {
		String[] types = new String[dataset.getSeriesCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = GraphicalView.BAR;
		}
		return new GraphicalView(context, null, dataset, renderer, types, type == BarChart.Type.STACKED);
	}

	public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		String[] types = new String[dataset.getSeriesCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = GraphicalView.LINE;
		}
		return new GraphicalView(context, null, dataset, renderer, types, false);
	}

	/** types holds "Bar" or "Line" for each series of the dataset, in order. */
	public static GraphicalView getCombinedXYChartView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer, String[] types) {
		return new GraphicalView(context, null, dataset, renderer, types, false);
	}
}
