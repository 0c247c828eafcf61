/*
 * Turns the ChartBean inside an ActivityBean into achartengine GraphicalView charts: pie views,
 * stacked and unstacked bar views, line views and combined bar-and-line views. Every public
 * builder starts with loadBean, which refills the instance fields from the bean: rounded series
 * values, one shared x array and labels, per-series extremes, colors and label mode. The builder
 * then reads those fields to size and style a renderer through ChartFactory and passes a dataset
 * to org.achartengine.ChartFactory. Callers reach the one shared instance through getInstance,
 * which also stores the Context that every view is created with, so fields and context reflect the
 * latest call. Most builders also set AppState.chartBuilt before returning a view.
 */
package com.nl.bmmc.util.chart;

import android.content.Context;
import android.graphics.Paint;

import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.ChartBean;
import com.nl.bistore.bmmc.pojo.CoordinateBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bmmc.util.AppState;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartBuilder {

    /**
     * Static, so each getInstance call replaces it for every caller; each builder hands it to the
     * achartengine view factories, and until getInstance has run it is still null.
     */
    private static Context appContext = null;

    /**
     * Created eagerly and public; getInstance returns this same object, so all callers share the
     * fields below.
     */
    public static ChartBuilder instance = new ChartBuilder();

    /**
     * Per-series minima from the ChartBean; findMin reduces them to one value, and the bar-line
     * builders read them by series index.
     */
    private double[] minValues;

    /**
     * Per-series maxima from the ChartBean; they drive the scale number and the top of the y range
     * in every XY builder.
     */
    private double[] maxValues;

    /**
     * Per-series flags from getIs_show_data; only the string "1" turns value labels on, and the
     * line builders index it by renderer position.
     */
    private String[] showData;

    /**
     * Holds exactly one array, the x position of every point, shared by all series; element 0 is
     * the only one ever read.
     */
    private List<double[]> xValues;

    /**
     * One label per x position: the raw label, or in date mode the last two characters of each.
     */
    private String[] xLabels;

    /**
     * Number of series arrays in the chart data; it sizes the point-style arrays and is passed to
     * every XY renderer factory.
     */
    private int seriesCount;

    /**
     * Series descriptions from getChartDesc, used as series titles; the bar-line builders index it
     * per series.
     */
    private String[] chartDescs;

    /**
     * One value array per series from ChartBean.getYValue, read after loadBean has rounded the
     * points to two decimals.
     */
    private List<double[]> yValues;

    /**
     * Chooses how loadBean turns labels into x positions and, with the state date, whether
     * per-series point styles are used.
     */
    private boolean xIsDate;

    /**
     * Forwarded to applyAxisSettings; loadBean sets it to 1 or 2 from the label lengths.
     */
    private int labelMode;

    private String chartTitle = "";

    private String xDesc = "";

    private String yDesc = "";

    /**
     * Null when the bean gives none, or when any entry is 0, in which case loadBean drops the
     * whole array.
     */
    private int[] chartColors = null;

    /**
     * Linear scan starting from element 0, so the array must be non-null and non-empty or the
     * first read throws. Example: {4, -2, 7} gives -2.
     */
    private double findMin(double[] array) {

        int len = array.length;
        double min = array[0];
        for (int i = 1; i < len; i++) {
            double tmp = array[i];
            if (min > tmp) min = tmp;
        }

        return min;

    }

    /**
     * Stores the context in the static field before returning the shared instance, so the most
     * recent context is the one every later build uses, whichever caller supplied it.
     */
    public static ChartBuilder getInstance(Context appContext) {
        ChartBuilder.appContext = appContext;
        return instance;
    }

    /**
     * Copies everything the builders need from the ChartBean into fields; every builder calls it
     * first, so each build works from this bean's data.
     */
    private void loadBean(ActivityBean activityBean) {
        chartDescs = null;
        xDesc = "";
        yDesc = "";
        chartTitle = "";
        minValues = null;
        maxValues = null;
        showData = null;
        xIsDate = false;
        chartColors = null;
        seriesCount = 0;
        yValues = null;
        xLabels = null;
        labelMode = 0;
        ChartBean chartBean = activityBean.getChartBean();
        chartDescs = chartBean.getChartDesc();
        xDesc = chartBean.getxDesc();
        yDesc = chartBean.getyDesc();
        chartTitle = chartBean.getChartTitle();
        minValues = chartBean.getMinValue();
        maxValues = chartBean.getMaxValue();
        showData = chartBean.getIs_show_data();
        xIsDate = chartBean.isxIsDate();
        chartColors = chartBean.getChartColor();
        // If any color is 0 the whole array is discarded: {255, 0} becomes null, and ChartFactory
        // then receives null in place of colors. An empty array is kept as it is.
        if (chartColors != null) {
            if (chartColors.length > 0) {
                for (int i = 0, m = chartColors.length; i < m; i++) {
                    System.out.println(chartColors[i] + "################");
                    if (chartColors[i] == 0) {
                        chartColors = null;
                        break;
                    }
                }
            }
        }
        // Rounds each point's y value in place to two decimals, half up. Going through
        // String.valueOf keeps the digits as printed, so 2.345 becomes 2.35, whereas a BigDecimal
        // built from the double itself would hold 2.34499... and round to 2.34. The rounded value
        // is written back into the CoordinateBean, so the bean's own data and every later read see
        // it, and a second load changes nothing. A NaN or infinite value makes the BigDecimal
        // constructor throw NumberFormatException.
        List<CoordinateBean[]> list = chartBean.getChartData();

        for (int i = 0; i < list.size(); i++) {
            CoordinateBean[] temp = list.get(i);
            for (int j = 0, l = temp.length; j < l; j++) {
                String bdString = String.valueOf(temp[j].getyValue());
                BigDecimal b = new BigDecimal(bdString);
                temp[j].setyValue(b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
            }
        }

        // One series per array in the chart data list, counted whether or not the array is empty.
        seriesCount = list.size();
        System.out.println(chartBean.getChartData() + "==========chartBean.getChartData()============");
        System.out.println(list.size() + "==========length============");
        System.out.println(ChartBean.getXLable(chartBean.getChartData()) + "==========ChartBean.getXLable(chartBean.getChartData())============");
        String[] temp_x;
        // Labels and y arrays come from ChartBean's static helpers over the already rounded data;
        // the x positions and labels below are both sized from the label count.
        temp_x = ChartBean.getXLable(chartBean.getChartData());
        yValues = ChartBean.getYValue(chartBean.getChartData());
        xValues = new ArrayList<double[]>();
        double[] arrXValues = null;
        arrXValues = new double[temp_x.length];
        // xLabels and arrXValues have the same length, so label i sits at x position
        // arrXValues[i].
        xLabels = new String[arrXValues.length];

        String temp = "";
        // Date mode: the last two characters of each label become both its label and its x
        // position, e.g. a label ending in "07" gives x 7.0 and label "07". Every label needs at
        // least two characters ending in a parsable number, else substring or new Double throws.
        if (chartBean.isxIsDate()) {
            for (int i = 1; i <= arrXValues.length; i++) {

                temp = temp_x[i - 1];
                temp = temp.substring(temp.length() - 2, temp.length());
                arrXValues[i - 1] = new Double(temp);
                xLabels[i - 1] = temp;
            }
        } else {
            // Otherwise positions are 1..n in label order, e.g. three labels get 1.0, 2.0 and 3.0,
            // and the labels are kept whole.
            for (int i = 1; i <= arrXValues.length; i++) {
                xLabels[i - 1] = temp_x[i - 1];
                arrXValues[i - 1] = new Double(i);
            }
        }

        // A single x array serves every series, so each y array is plotted against the same
        // positions.
        xValues.add(arrXValues);
        // labelMode becomes 2 as soon as any label is longer than three characters: {"Jan", "Feb"}
        // keeps 1, {"Jan", "Total"} gives 2. A null label would throw here.
        labelMode = 1;
        if (xLabels != null) {
            for (int i = 0, m = xLabels.length; i < m; i++) {
                if (xLabels[i].length() > 3) {
                    labelMode = 2;
                    break;
                }
            }
        }
    }

    /**
     * Same scan as findMin for the largest value; it needs a non-empty array. {4, -2, 7} gives 7.
     */
    private double findMax(double[] array) {

        int len = array.length;
        double max = array[0];
        for (int i = 1; i < len; i++) {
            double tmp = array[i];
            if (max < tmp) max = tmp;
        }
        return max;

    }

    /**
     * Builds a pie view from the first series only, one slice per value. An empty first series
     * leaves the zero check below with nothing to clear, so it also yields null.
     */
    public GraphicalView buildSingleBar(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);

        ChartBean chartBean = activityBean.getChartBean();
        // This local title shadows the field and turns a null or blank title into ""; the field
        // that loadBean filled is not used here.
        String chartTitle = chartBean.getChartTitle();
        if (chartTitle == null || chartTitle.trim().length() == 0) {
            chartTitle = "";
        }
        // The chart data must hold at least one array, else get(0) throws.
        List<CoordinateBean[]> list = chartBean.getChartData();
        CoordinateBean[] temp = list.get(0);
        int len = temp.length;
        double[] doubleArr = new double[len];
        for (int i = 0; i < len; i++) {
            String x_value = temp[i].getxValue();
            double y_value = temp[i].getyValue();
            doubleArr[i] = y_value;
        }
        // 全部为0时不出图
        boolean flag = true;
        for (int i = 0; i < doubleArr.length; i++) {
            if (doubleArr[i] != 0d) {
                flag = false;
                break;
            }
        }
        // Returning null here happens before AppState.chartBuilt is set, so callers must handle a
        // null chart.
        if (flag) {
            return null;
        }
        // The slice count is len, the first series' length, while the slice labels are xLabels
        // from loadBean; the final 0 is the only renderer argument that differs from
        // buildSingleBarGrouped, which passes 1.
        org.achartengine.renderer.DefaultRenderer defaultRenderer = ChartFactory.createDefaultRenderer(chartTitle, len, chartColors,
                false, 0);
        defaultRenderer.setDisplayValues(true);
        AppState.chartBuilt = true;
        org.achartengine.model.CategorySeries series = ChartFactory.createCategorySeries("", xLabels, doubleArr, "");
        return org.achartengine.ChartFactory.getPieChartView(appContext, series, defaultRenderer);
    }

    /**
     * Same pie view as buildSingleBar, but without the all-zero check, so a series of zeros still
     * yields a view, and with 1 as the last renderer argument.
     */
    public GraphicalView buildSingleBarGrouped(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);

        ChartBean chartBean = activityBean.getChartBean();
        String chartTitle = chartBean.getChartTitle();
        if (chartTitle == null || chartTitle.trim().length() == 0) {
            chartTitle = "";
        }
        List<CoordinateBean[]> list = chartBean.getChartData();
        CoordinateBean[] temp = list.get(0);
        int len = temp.length;
        double[] doubleArr = new double[len];
        for (int i = 0; i < len; i++) {
            String x_value = temp[i].getxValue();
            double y_value = temp[i].getyValue();
            doubleArr[i] = y_value;
        }
        org.achartengine.renderer.DefaultRenderer defaultRenderer = ChartFactory.createDefaultRenderer(chartTitle, len, chartColors,
                false, 1);
        defaultRenderer.setDisplayValues(true);
        AppState.chartBuilt = true;
        org.achartengine.model.CategorySeries series = ChartFactory.createCategorySeries("", xLabels, doubleArr, "");
        return org.achartengine.ChartFactory.getPieChartView(appContext, series, defaultRenderer);
    }

    /**
     * Stacked bar view of all series. The scale number is 2 when the largest series maximum is
     * above 1000 or below -100, else 1: a maximum of 1500 gives 2, one of 800 gives 1.
     */
    public GraphicalView buildStackedBar(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);

        double maxValue = findMax(maxValues);
        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;

        }
        // The last x position, not len, goes to applyAxisSettings, so in date mode a final label
        // ending in "07" passes 7.0 whatever len is. The y pair 0 and 100 is fixed and does not
        // follow the data.
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createLineRenderer(chartColors, seriesCount, null, len, xLabels, false,
                xIsDate, scaleNumber, dimBean);
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], 0, 100, labelMode);
        // The flag is set before the dataset and view are built, so it is already true if either
        // of those calls throws.
        AppState.chartBuilt = true;
        XYMultipleSeriesDataset seriesDataset = ChartFactory.createXYMultipleSeries(chartDescs, yValues);
        return org.achartengine.ChartFactory.getBarChartView(appContext, seriesDataset, seriesRenderer, org.achartengine.chart.BarChart.Type.STACKED);
    }

    /**
     * Same stacked bar view as buildStackedBar, except that the renderer gets true as its sixth
     * argument and AppState.chartBuilt is left unchanged.
     */
    public GraphicalView buildStackedBarPlain(ActivityBean activityBean, DimBean dimBean) {

        loadBean(activityBean);

        double maxValue = findMax(maxValues);
        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createLineRenderer(chartColors, seriesCount, null, len, xLabels, true,
                xIsDate, scaleNumber, dimBean);
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], 0, 100, labelMode);

        XYMultipleSeriesDataset seriesDataset = ChartFactory.createXYMultipleSeries(chartDescs, yValues);
        return org.achartengine.ChartFactory.getBarChartView(appContext, seriesDataset, seriesRenderer, org.achartengine.chart.BarChart.Type.STACKED);
    }

    /**
     * Line view of all series with clicks enabled. The scale number also turns to 2 when the
     * smallest minimum is above 1000 or below -100, e.g. maxima up to 500 with a minimum of -250
     * give 2.
     */
    public GraphicalView buildLineChart(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);


        PointStyle[] styles;
        // date1 is the last two characters of the state date. Per-series point styles are used
        // only when it is "01" and the x axis is a date. Otherwise every one of the seriesCount
        // series uses PointStyle.POINT.
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }

        double maxValue = findMax(maxValues);
        double minValue = findMin(minValues);

        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100 || minValue > 1000 || minValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointLineRenderer(chartColors, seriesCount, styles, len, xLabels,
                false, xIsDate, scaleNumber, dimBean, showData);
        // Extends the x axis half a unit past the point count, e.g. 5 points give an axis maximum
        // of 5.5, before applyAxisSettings receives the last x value.
        seriesRenderer.setXAxisMax(len + 0.5);
        seriesRenderer.setClickEnabled(true);
        // The y pair is the overall minimum and maximum of the per-series extremes, so ranges of
        // -20..80 and 5..300 pass -20 and 300.
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], minValue, maxValue, labelMode);

        // Loops over the renderers ChartFactory created, which need not equal seriesCount.
        int length = seriesRenderer.getSeriesRendererCount();
        String isShowData;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = seriesRenderer.getSeriesRendererAt(i);
            // showData must have an entry for every index below seriesRenderer.getSeriesRendererCount(), and only "1"
            // turns the flag on.
            isShowData = showData[i];
            if ("1".equals(isShowData)) {

                // The body does not depend on j, and for a flagged series the last k that is not
                // skipped settles the flag. Fewer than 8 values shows labels: 5 values over 5
                // positions end true, 10 end false. If the x array is longer than the series, the
                // last k falls past its end and turns labels off, e.g. 6 positions and 5 values
                // give false. If every value is -99999999, or chartDescs is empty, nothing is set
                // and the factory's setting stays.
                for (int j = 0; j < chartDescs.length; j++) {
                    double[] value_x = xValues.get(0);
                    double[] value_y = yValues.get(i);
                    for (int k = 0; k < value_x.length; k++) {
                        if (value_y.length > k) {
                            if (-99999999d == value_y[k]) {
                                continue;
                            }
                            if (value_y.length < 8) {
                                r.setDisplayChartValues(true);
                            } else {
                                r.setDisplayChartValues(false);
                            }
                        } else {
                            r.setDisplayChartValues(false);
                        }

                    }

                }
            } else {
                r.setDisplayChartValues(false);
            }
        }
        AppState.chartBuilt = true;
        // The dataset pairs each description with the shared x array and that series' y values.
        XYMultipleSeriesDataset seriesDataset = ChartFactory.createXYSeriesWithValues(chartDescs, xValues, yValues);
        return org.achartengine.ChartFactory.getLineChartView(appContext, seriesDataset, seriesRenderer);
    }

    /**
     * Line view like buildLineChart, but with true as the renderer's sixth argument, value labels
     * taken straight from showData, value text one unit larger, and AppState.chartBuilt left
     * unchanged.
     */
    public GraphicalView buildLineChartDaily(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);
        PointStyle[] styles;
        // getStateDate must have at least two characters, else substring throws
        // StringIndexOutOfBoundsException; this holds in every builder that reads it.
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }

        double maxValue = findMax(maxValues);
        double minValue = findMin(minValues);

        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100 || minValue > 1000 || minValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointLineRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean, showData);

        seriesRenderer.setXAxisMax(len + 0.5);
        seriesRenderer.setClickEnabled(true);
        // In date mode the second x value passed to applyAxisSettings is the fixed 8 instead of
        // the last x position, so labels ending "01" to "30" still pass 8.
        if (xIsDate) {
            ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, 8, minValue, maxValue, labelMode);
        } else {
            ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], minValue, maxValue, labelMode);
        }

        int length = seriesRenderer.getSeriesRendererCount();
        String isShowData;
        for (int i = 0; i < length; i++) {
            SimpleSeriesRenderer r = seriesRenderer.getSeriesRendererAt(i);
            // showData needs an entry for each renderer; any value but "1", null included, turns
            // labels off.
            isShowData = showData[i];
            if ("1".equals(isShowData)) {
                r.setDisplayChartValues(true);
            } else {
                r.setDisplayChartValues(false);
            }
            // The value read from r.getChartValuesTextSize() is increased by 1.0 on every call, so building twice on
            // the same renderer would add 2.
            r.setChartValuesTextSize(r.getChartValuesTextSize() + 1.0f);
        }
        XYMultipleSeriesDataset seriesDataset = ChartFactory.createXYSeriesWithValues(chartDescs, xValues, yValues);
        return org.achartengine.ChartFactory.getLineChartView(appContext, seriesDataset, seriesRenderer);
    }

    /**
     * Unstacked bar view of all series built with the region renderer; the scale number uses the
     * largest maximum only, and the y pair is the overall minimum and maximum of the per-series
     * extremes.
     */
    public GraphicalView buildBarChart(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);
        System.out.println("##########374");
        PointStyle[] styles;
        // Point styles follow the same rule as in buildLineChart.
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }

        double maxValue = findMax(maxValues);

        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createRegionLineRenderer(chartColors, seriesCount, styles, len, xLabels,
                false, xIsDate, scaleNumber, dimBean, showData);

        // findMin runs on minValues here, so that array must be non-empty as well.
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        // These calls come after applyAxisSettings, so the x range ends up as 0.5 to len + 0.5: 4
        // positions give 0.5 to 4.5, half a unit on either side of positions 1 to 4 in non-date
        // mode.
        seriesRenderer.setXAxisMin(0.5);
        seriesRenderer.setXAxisMax(len + 0.5);
        AppState.chartBuilt = true;
        XYMultipleSeriesDataset seriesDataset = ChartFactory.createCategoryDataset(chartDescs, xValues, yValues);
        return org.achartengine.ChartFactory.getBarChartView(appContext, seriesDataset, seriesRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
    }

    /**
     * Same bars as buildBarChart, but point styles always come from getPointStyles regardless of
     * date, the renderer's sixth argument is true and AppState.chartBuilt is left unchanged.
     */
    public GraphicalView buildBarChartAll(ActivityBean activityBean, DimBean dimBean) {
        loadBean(activityBean);


        PointStyle[] styles = ChartFactory.getPointStyles(seriesCount);
        double maxValue = findMax(maxValues);

        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;
        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createRegionLineRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean, showData);


        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        seriesRenderer.setXAxisMin(0.5);
        seriesRenderer.setXAxisMax(len + 0.5);
        XYMultipleSeriesDataset seriesDataset = ChartFactory.createCategoryDataset(chartDescs, xValues, yValues);
        return org.achartengine.ChartFactory.getBarChartView(appContext, seriesDataset, seriesRenderer, org.achartengine.chart.BarChart.Type.DEFAULT);
    }

    /**
     * Combined view mixing bar and line series according to getBarLineFlag, with every series on
     * scale 0. A null or empty flag array returns null before loadBean, so the fields keep the
     * previous build; flags with no 0 return null after loading.
     */
    public GraphicalView buildBarLineChartA(ActivityBean activityBean, DimBean dimBean) {
        ChartBean chartBean = activityBean.getChartBean();
        int[] cata = chartBean.getBarLineFlag();
        if (cata == null || cata.length == 0) {
            return null;
        }

        loadBean(activityBean);

        int length = cata.length;
        String[] type = new String[length];
        double line_max = -Double.MAX_VALUE;
        double max = Double.MIN_VALUE;
        double line_min = Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        int tipIndex = -1;
        // Flag 0 marks a bar and any other value a line; tipIndex ends as the 1-based position of
        // the last bar. Example: {0, 1, 1} gives types Bar, Line, Line and tipIndex 1, with max
        // and min covering all series and line_max and line_min only the lines.
        for (int i = 0; i < length; i++) {
            int a = cata[i];
            if (a == 0) {
                tipIndex = i + 1;
                type[i] = "Bar";
                max = maxValues[i] > max ? maxValues[i] : max;
                min = minValues[i] < min ? minValues[i] : min;
            } else {
                type[i] = "Line";
                line_max = maxValues[i] > line_max ? maxValues[i] : line_max;
                max = maxValues[i] > max ? maxValues[i] : max;
                line_min = minValues[i] < line_min ? minValues[i] : line_min;
                min = minValues[i] < min ? minValues[i] : min;
            }
        }
        // tipIndex keeps -1 only when no flag is 0, that is, when there is no bar series.
        if (tipIndex == -1) {
            return null;
        }
        boolean isALL0 = false;
        // isALL0 is true when the line series share one constant value. With no line series,
        // line_max stays -Double.MAX_VALUE and line_min stays Double.MAX_VALUE, so it stays false.
        if (line_max == line_min) {
            isALL0 = true;
        }
        PointStyle[] styles;
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }


        // Only the first series' maximum sets the scale number and the top value passed to
        // applyAxisSettings, not the overall max.
        double maxValue = maxValues[0];


        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;
        }
        int len = xValues.get(0).length;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean, isALL0, showData);


        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        // Scale 1 gets a right-hand y axis with left-aligned labels and an x range from 0 to len +
        // 1; four y labels are requested.
        seriesRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        seriesRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
        seriesRenderer.setXAxisMax((double) (len + 1), 1);
        seriesRenderer.setYLabels(4);
        // When the line series share one value, a text label is pinned at it, truncated toward
        // zero: 12.7 is labelled "12" and -3.6 is labelled "-3".
        if (line_max == line_min) {
            seriesRenderer.addYTextLabel(line_max, "" + (int) line_max);
        }
        seriesRenderer.setXAxisMin(0.0, 1);
        // The pan limits reuse 0 and len + 1 for both pairs, e.g. 6 positions give {0, 7, 0, 7}.
        seriesRenderer.setPanLimits(new double[]{0d, (double) (len + 1), 0, (double) (len + 1)});
        // Scale 0's y range covers all series: the top is 5% above max (200 gives 210); a positive
        // min drops 5% (40 gives 38), a negative min is multiplied by 1.9 (-10 gives -19), and 0
        // stays 0.
        seriesRenderer.setYAxisMax(max * 1.05, 0);
        seriesRenderer.setYAxisMin(min != 0 ? (min > 0 ? min * 0.95 : min * 1.9) : 0, 0);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Series are added in flag order, so type[i] describes the series added on pass i; both
        // branches add it on scale 0.
        for (int i = 0; i < length; i++) {
            int j = i + 1;
            if (j == tipIndex) {
                // Every series takes the description at its own index. chartDescs, yValues,
                // maxValues and minValues therefore need at least cata.length entries.
                String[] arr = new String[]{chartDescs[i]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            } else {
                String[] arr = new String[]{chartDescs[i]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            }


        }
        AppState.chartBuilt = true;
        // type has one entry per flag, in the same order as the series in the dataset.
        return org.achartengine.ChartFactory.getCombinedXYChartView(appContext, dataset, seriesRenderer, type);
    }


    /**
     * Same combined view as buildBarLineChartA, except that line_max starts at Double.MIN_VALUE,
     * the series at tipIndex is titled chartDescs[0] instead of its own description, and the
     * number of y labels is left to the renderer.
     */
    public GraphicalView buildBarLineChartB(ActivityBean activityBean, DimBean dimBean) {
        ChartBean chartBean = activityBean.getChartBean();
        int[] cata = chartBean.getBarLineFlag();
        if (cata == null || cata.length == 0) {
            return null;
        }

        loadBean(activityBean);

        int length = cata.length;
        String[] type = new String[length];
        double line_max = Double.MIN_VALUE;
        double max = Double.MIN_VALUE;
        double line_min = Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        int tipIndex = -1;
        for (int i = 0; i < length; i++) {
            int a = cata[i];
            if (a == 0) {
                tipIndex = i + 1;
                type[i] = "Bar";
                max = maxValues[i] > max ? maxValues[i] : max;
                min = minValues[i] < min ? minValues[i] : min;
            } else {
                type[i] = "Line";
                line_max = maxValues[i] > line_max ? maxValues[i] : line_max;
                max = maxValues[i] > max ? maxValues[i] : max;
                line_min = minValues[i] < line_min ? minValues[i] : line_min;
                min = minValues[i] < min ? minValues[i] : min;
            }
        }
        if (tipIndex == -1) {
            return null;
        }

        PointStyle[] styles;
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }


        double maxValue = maxValues[0];


        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        boolean isALL0 = false;
        if (line_max == line_min) {
            isALL0 = true;
        }
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean,isALL0, showData);


        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        seriesRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        seriesRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
        seriesRenderer.setXAxisMax((double) (len + 1), 1);
        seriesRenderer.setXAxisMin(0.0, 1);

        if (line_max == line_min) {
            seriesRenderer.addYTextLabel(line_max, "" + (int) line_max);
        }

        seriesRenderer.setPanLimits(new double[]{0d, (double) (len + 1), 0, (double) (len + 1)});
        seriesRenderer.setYAxisMax(max * 1.05, 0);
        seriesRenderer.setYAxisMin(min != 0 ? (min > 0 ? min * 0.95 : min * 1.9) : 0, 0);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < length; i++) {
            int j = i + 1;
            // tipIndex is the last bar, so with flags {1, 0, 0} the series at index 2 is titled
            // chartDescs[0] while index 1 keeps chartDescs[1].
            if (j == tipIndex) {
                String[] arr = new String[]{chartDescs[0]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            } else {
                String[] arr = new String[]{chartDescs[i]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            }
        }
        AppState.chartBuilt = true;
        return org.achartengine.ChartFactory.getCombinedXYChartView(appContext, dataset, seriesRenderer, type);
    }

    /**
     * Combined view with separate y ranges for bars on scale 0 and lines on scale 1. Line series
     * are drawn against scale 1 only when activityBean.isOnlyProvinceData() is true; otherwise
     * they join scale 0, while scale 1's range is still set from the line extremes. The grid is
     * switched off.
     */
    public GraphicalView buildBarLineChartC(ActivityBean activityBean, DimBean dimBean) {
        ChartBean chartBean = activityBean.getChartBean();
        int[] cata = chartBean.getBarLineFlag();
        if (cata == null || cata.length == 0) {
            return null;
        }

        loadBean(activityBean);

        int length = cata.length;
        String[] type = new String[length];
        double bar_max = Double.MIN_VALUE;
        double line_max = Double.MIN_VALUE;
        double bar_min = Double.MAX_VALUE;
        double line_min = Double.MAX_VALUE;
        int tipIndex = -1;
        for (int i = 0; i < length; i++) {
            int a = cata[i];
            if (a == 0) {
                tipIndex = i + 1;
                type[i] = "Bar";
                bar_max = maxValues[i] > bar_max ? maxValues[i] : bar_max;
                bar_min = minValues[i] < bar_min ? minValues[i] : bar_min;
            } else {
                type[i] = "Line";
                line_max = line_max < maxValues[i] ? maxValues[i] : line_max;
                line_min = minValues[i] < line_min ? minValues[i] : line_min;
            }
        }
        if (tipIndex == -1) {
            return null;
        }

        PointStyle[] styles;
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }


        double maxValue = maxValues[0];


        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;

        }
        int len = xValues.get(0).length;
        // isALL0 is always false here, and no text label is pinned for constant lines.
        boolean isALL0 = false;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean,isALL0, showData);
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        seriesRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        // Line-axis labels are centred when the largest line maximum exceeds 1000, e.g. 1200, and
        // left-aligned otherwise.
        if (line_max > 1000) {
            seriesRenderer.setYLabelsAlign(Paint.Align.CENTER, 1);
        } else {
            seriesRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
        }
        // Scale 1's x range ends at len here, while the pan limits still reach len + 1.
        seriesRenderer.setXAxisMax((double) (len), 1);
        seriesRenderer.setXAxisMin(0.0, 1);
        seriesRenderer.setPanLimits(new double[]{0.0, (double) (len + 1), 0.0, (double) (len + 1)});
        // Each scale gets its own padded range: the top is 10% above its maximum, and the bottom
        // is 5% below a positive minimum or 10% further out otherwise. Bars spanning 50 to 400
        // give 47.5 to 440; a line minimum of -5 gives -5.5, and a minimum of 0 stays 0.
        seriesRenderer.setYAxisMax(bar_max * 1.10, 0);
        seriesRenderer.setYAxisMax(line_max * 1.10, 1);
        seriesRenderer.setYAxisMin(bar_min > 0 ? bar_min * 0.95 : bar_min * 1.10, 0);
        seriesRenderer.setYAxisMin(line_min > 0 ? line_min * 0.95 : line_min * 1.10, 1);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < length; i++) {
            int j = i + 1;
            if (j == tipIndex) {
                String[] arr = new String[]{chartDescs[i]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            } else {
                if (activityBean.isOnlyProvinceData()) {
                    String[] arr = new String[]{chartDescs[i]};
                    ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 1);
                } else {
                    String[] arr = new String[]{chartDescs[i]};
                    ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
                }
            }
        }
        seriesRenderer.setShowGrid(false);
        AppState.chartBuilt = true;
        return org.achartengine.ChartFactory.getCombinedXYChartView(appContext, dataset, seriesRenderer, type);
    }

    /**
     * Same as buildBarLineChartC, except that the series at tipIndex, the last bar, is titled
     * chartDescs[0] and the grid setting is left to the renderer.
     */
    public GraphicalView buildBarLineChartD(ActivityBean activityBean, DimBean dimBean) {
        ChartBean chartBean = activityBean.getChartBean();
        int[] cata = chartBean.getBarLineFlag();
        if (cata == null || cata.length == 0) {
            return null;
        }

        loadBean(activityBean);

        int length = cata.length;
        String[] type = new String[length];

        double bar_max = Double.MIN_VALUE;
        double line_max = Double.MIN_VALUE;
        double bar_min = Double.MAX_VALUE;
        double line_min = Double.MAX_VALUE;
        int tipIndex = -1;
        for (int i = 0; i < length; i++) {
            int a = cata[i];
            if (a == 0) {
                tipIndex = i + 1;
                type[i] = "Bar";
                bar_max = maxValues[i] > bar_max ? maxValues[i] : bar_max;
                bar_min = minValues[i] < bar_min ? minValues[i] : bar_min;
            } else {
                type[i] = "Line";
                line_max = line_max < maxValues[i] ? maxValues[i] : line_max;
                line_min = minValues[i] < line_min ? minValues[i] : line_min;
            }
        }
        if (tipIndex == -1) {
            return null;
        }

        PointStyle[] styles;
        String date1 = dimBean.getStateDate().substring(dimBean.getStateDate().length() - 2, dimBean.getStateDate().length());
        if (("1".equals(date1) || "01".equals(date1)) && xIsDate) {
            styles = ChartFactory.getPointStyles(seriesCount);
        } else {
            styles = new PointStyle[seriesCount];
            for (int i = 0; i < seriesCount; i++) {
                styles[i] = PointStyle.POINT;
            }
        }


        double maxValue = maxValues[0];


        int scaleNumber = 1;
        if (maxValue > 1000 || maxValue < -100) {
            scaleNumber = 2;
        }
        int len = xValues.get(0).length;
        boolean isALL0 = false;
        XYMultipleSeriesRenderer seriesRenderer = ChartFactory.createPointRenderer(chartColors, seriesCount, styles, len, xLabels,
                true, xIsDate, scaleNumber, dimBean,isALL0, showData);
        ChartFactory.applyAxisSettings(seriesRenderer, chartTitle, xDesc, yDesc, 0, xValues.get(0)[len - 1], findMin(minValues),
                maxValue, labelMode);
        seriesRenderer.setYAxisAlign(Paint.Align.RIGHT, 1);
        if (line_max > 1000) {
            seriesRenderer.setYLabelsAlign(Paint.Align.CENTER, 1);
        } else {
            seriesRenderer.setYLabelsAlign(Paint.Align.LEFT, 1);
        }
        seriesRenderer.setXAxisMax((double) (len), 1);
        seriesRenderer.setXAxisMin(0.0, 1);
        seriesRenderer.setPanLimits(new double[]{0.0, (double) (len + 1), 0.0, (double) (len + 1)});
        seriesRenderer.setYAxisMax(bar_max * 1.10, 0);
        seriesRenderer.setYAxisMax(line_max * 1.10, 1);
        seriesRenderer.setYAxisMin(bar_min > 0 ? bar_min * 0.95 : bar_min * 1.10, 0);
        seriesRenderer.setYAxisMin(line_min > 0 ? line_min * 0.95 : line_min * 1.10, 1);
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        for (int i = 0; i < length; i++) {
            int j = i + 1;
            if (j == tipIndex) {
                String[] arr = new String[]{chartDescs[0]};
                ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
            } else {
                if (activityBean.isOnlyProvinceData()) {
                    String[] arr = new String[]{chartDescs[i]};
                    ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 1);
                } else {
                    String[] arr = new String[]{chartDescs[i]};
                    ChartFactory.addXYSeries(dataset, arr, xValues, yValues.get(i), 0);
                }
            }
        }
        AppState.chartBuilt = true;
        return org.achartengine.ChartFactory.getCombinedXYChartView(appContext, dataset, seriesRenderer, type);
    }

}
