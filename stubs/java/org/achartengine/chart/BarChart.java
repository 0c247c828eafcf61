/*
 * Stand-in for AChartEngine's org.achartengine.chart.BarChart (the chart library is served by no
 * registry): only its nested Type, which the app passes to ChartFactory.getBarChartView.
 * GraphicalView does the drawing.
 */
package org.achartengine.chart;

public class BarChart {

	/** DEFAULT puts the bars of several series side by side, STACKED piles them up. */
	public enum Type {
		DEFAULT, STACKED
	}
}
