/*
 * Stand-in for AChartEngine's org.achartengine.chart.PointStyle (the chart library is served by no
 * registry): the point styles the app uses.
 */
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, TRIANGLE, SQUARE, DIAMOND, POINT
}
