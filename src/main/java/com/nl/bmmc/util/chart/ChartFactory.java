/*
 * Builds AChartEngine datasets and renderers for pie, line and point charts from plain arrays,
 * taking text sizes and the axis-label toggle from AppConfig. createXYSeriesWithValues puts the
 * k-th value at x = k + 1. The XY renderers match this by turning off numeric x labels and adding
 * text labels at positions 1 to xTitleSize, blanking some of them on long day or month series.
 * Series colours come either from getSeriesColors as ready ARGB values or from caller-given
 * palette indices mapped by getColorForIndex. All XY renderers share applyCommonStyle, while
 * applyAxisSettings separately sets titles, the Y range and the label angle.
 */
package com.nl.bmmc.util.chart;

import android.graphics.Color;
import android.graphics.Paint;

import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bmmc.core.AppConfig;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ChartFactory {

	/**
	 * 饼状图
	 * 
	 * @param title
	 * @param titles
	 * @param values
	 */
	public static CategorySeries createCategorySeries(String title, String[] titles,
			double[] values,String typebs) {
		// Pairs titles[k] with values[k], so values needs at least titles.length entries.
		CategorySeries series = new CategorySeries(title);
		for (int k = 0; k < titles.length; k++) {
			series.add(titles[k], values[k]);
		}
		return series;
	}

	/**
	 * 折线统计图，横坐标没有数据值
	 * 
	 * @param titles
	 * @param yValues
	 */
	public static XYMultipleSeriesDataset createXYMultipleSeries(
			String[] titles, List<double[]> yValues) {
		// Makes one series per title from the same-index array in yValues, so yValues must hold at
		// least titles.length arrays. The x positions are whatever CategorySeries.toXYSeries
		// assigns.
		int length = titles.length;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);
			double[] v= yValues.get(i);
			 for(double val:v)
			 {
				 series.add(val);
			 }
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	/**
	 * 创建数据集，带有纵坐标和横坐标
	 * 
	 * @param titles
	 * @param xValues
	 * @param yValues
	 */
	public static XYMultipleSeriesDataset createXYSeriesWithValues(
			String[] titles, List<double[]> xValues, List<double[]> yValues) {
		int length = titles.length;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < length; i++) {
			// Every series is created on scale 0.
			XYSeries series = new XYSeries(titles[i], 0);
			// Only the first x array is read, and only for its length, which caps the point count.
			// The sentinel is skipped and a shorter y array just ends early. With an x length of 4
			// and yV {5, -9.9999999E7, 7}, the points are (1,5) and (3,7).
			double[] xV = xValues.get(0);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++) {
				if (yV.length > k) {
					if (-9.9999999E7 != yV[k])
					{
						series.add(k+1, yV[k]);
					}
				}
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	
	/**
	 * 默认布局
	 * @param title
	 * @param dataSize
	 * @param colors
	 * @param showLabel
	 * @param chartStyle
	 */
	public static DefaultRenderer createDefaultRenderer(String title, int dataSize,
			int[] colors, boolean showLabel, int chartStyle) {

		// Sets up a pie-style renderer. chartStyle 0 hides labels and uses an 80-pixel legend; any
		// other value shows labels and uses 90.
		DefaultRenderer renderer = new DefaultRenderer();
		// 设置图表中图例标签字体的大小
		renderer.setChartTitleTextSize(AppConfig.chartTitleTextSize);
		// X轴上的标签大小
		renderer.setLabelsTextSize(AppConfig.chartXLabelTextSize);
		// Y轴上的标签大小
		renderer.setLegendTextSize(AppConfig.chartYLabelTextSize);
		// 设置数字文字的颜色
		renderer.setLabelsColor(Color.BLACK);
		// 用来设置一幅图的上，左，下，右方距边界的空白区域大小，从而在此区域和各式各样图形，也可以在这里放图。
		renderer.setMargins(new int[] { 10, 10, 10, 10 });
		int legendHeight = 80;
		// 圆饼图
		if (chartStyle == 0) {
			renderer.setShowGrid(false);
			renderer.setZoomEnabled(false);
			renderer.setPanEnabled(false);
			renderer.setShowLabels(false);
			legendHeight = 80;
		} else {
			renderer.setShowGrid(false);
			renderer.setZoomEnabled(false);
			renderer.setPanEnabled(false);
			renderer.setShowLabels(true);
			legendHeight = 90;
		}
		renderer.setLegendHeight(legendHeight);
		renderer.setChartTitle(title);
		renderer.setFitLegend(true);
		renderer.setShowLegend(true);
		// A null, empty or too-short colors array is replaced by getSeriesColors, whose values are
		// already ARGB and are used as they are. Otherwise the entries are palette indices. With
		// colors {2, 7} and dataSize 2, the series are rgb(72,118,255) and rgb(205,0,0).
		boolean isRawColor = false;
		if (null == colors || 0 == colors.length) {
			isRawColor = true;
			colors = getSeriesColors(dataSize);
		}
		if (colors.length < dataSize) {
			isRawColor = true;
			colors = getSeriesColors(dataSize);
		}

		// Adds one series renderer per data slice, in slice order.
		for (int i = 0; i < dataSize; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(isRawColor ? colors[i] : getColorForIndex(colors[i]));
			r.setChartValuesTextSize(AppConfig.chartLineTextSize);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * 点状图布局
	 * @param colors
	 * @param seriesSize
	 * @param pointStyles
	 * @param xTitleSize
	 * @param xTitles
	 * @param showXGrid
	 * @param mostNum
	 * @param chartType
	 * @param dim
	 * @param pointMode
	 * @param hasPointValue
	 */
	public static XYMultipleSeriesRenderer createPointRenderer(
			int[] colors, int seriesSize, PointStyle[] pointStyles, int xTitleSize,
			String[] xTitles, boolean showXGrid, boolean mostNum,
			int chartType, DimBean dim, boolean pointMode, String[] hasPointValue) {
		// seriesSize is passed to the constructor as the number of scales. pointStyles needs
		// seriesSize entries. If hasPointValue is null or too short, the exception is caught and
		// that series keeps the library's default for chart values.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer(
				seriesSize);
		applyCommonStyle(renderer, showXGrid, chartType);
		renderer.setXLabelsPadding(5.0F);//轴标签跟轴的间距
		renderer.setBarSpacing(0.5);//图标中数据点和轴的间距
		boolean isRawColor = false;
		if (null == colors) {
			isRawColor = true;
			colors = getSeriesColors(seriesSize);
		}
		for (int i = 0; i < seriesSize; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(isRawColor ? colors[i] : getColorForIndex(colors[i]));
			r.setChartValuesTextSize(AppConfig.chartLineTextSize);
			r.setLineWidth(2.0F);
			r.setPointStyle(pointStyles[i]);
			// 修改为用户自定义点样式大小
			r.setPointStrokeWidth(AppConfig.chartLineDegree);
			try {
				if ("1".equals(hasPointValue[i])) {
					r.setDisplayChartValues(true);
				} else {
					r.setDisplayChartValues(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			renderer.addSeriesRenderer(r);
		}
		// Turns off numeric x labels, so only the text labels added below appear, at positions 1
		// to xTitleSize to match the dataset's x = k + 1.
		renderer.setXLabels(0);
		// Every position gets a label, but some are blank. When mostNum is true and showXGrid is
		// false, a stateDate longer than 6 characters counts as days: with more than 10 titles
		// only multiples of 5 are named, so 30 titles show 5, 10 … 30. A shorter stateDate names
		// only multiples of 3. xTitles needs at least xTitleSize entries.
		for (int i = 1; i <= xTitleSize; i++) {
			double dot = i;
			String stage = "";
			if (mostNum) {
				if (showXGrid) {
					dot = i;
					stage = xTitles[i - 1];
				} else {
					if (dim.getStateDate().length() > 6) {
						// 如果是日的话
						if (xTitles.length <= 10) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							// 5天展示一次
							if (i % 5 == 0) {
								dot = i;
								stage = xTitles[i - 1];
							} else {
								dot = i;
								stage = "";
							}
						}
					} else {
						// 3月底展示一次
						if (i % 3 == 0) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							dot = i;
							stage = "";
						}
					}
				}
			} else {
				dot = i;
				stage = xTitles[i - 1];
			}
			renderer.addXTextLabel(dot, stage);
		}
		// 展示Y轴上的标签
		renderer.setShowLabels(true);
		return renderer;
	}

	/**
	 * 带数据点样式的线性图布局
	 * @param colors
	 * @param seriesSize
	 * @param pointStyles
	 * @param xTitleSize
	 * @param xTitles
	 * @param showXGrid
	 * @param mostNum
	 * @param chartType
	 * @param dim
	 * @param hasPointValue
	 */
	public static XYMultipleSeriesRenderer createPointLineRenderer(
			int[] colors, int seriesSize, PointStyle[] pointStyles, int xTitleSize,
			String[] xTitles, boolean showXGrid, boolean mostNum,
			int chartType, DimBean dim, String[] hasPointValue) {
		// Unlike createPointRenderer, this one uses the default constructor, sets no label padding
		// or bar spacing, and draws hollow points.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		applyCommonStyle(renderer, showXGrid, chartType);
		boolean isRawColor = false;
		if (null == colors) {
			isRawColor = true;
			colors = getSeriesColors(seriesSize);
		}
		for (int i = 0; i < seriesSize; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(isRawColor ? colors[i] : getColorForIndex(colors[i]));
			r.setPointStyle(pointStyles[i]);
			r.setFillPoints(false);
			// 点状样式
			r.setPointStrokeWidth(AppConfig.chartLineDegree);
			// 标签字体大小
			r.setChartValuesTextSize(AppConfig.chartLineTextSize);
			try {
				if ("1".equals(hasPointValue[i])) {
					r.setDisplayChartValues(true);
				} else {
					r.setDisplayChartValues(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			renderer.addSeriesRenderer(r);
		}
		renderer.setXLabels(0);
		// Rules differ from the point renderer: long day series also name position 1, so 30 titles
		// show 1, 5, 10 … 30. Month series name every position.
		for (int i = 1; i <= xTitleSize; i++) {
			double dot = i;
			String stage = "";
			if (mostNum) {
				if (showXGrid) {
					dot = i;
					stage = xTitles[i - 1];
				} else {
					if (dim.getStateDate().length() > 6) {
						// 如果是日的话
						if (xTitles.length <= 10) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							// 第一天及每5天展示一次
							if (i == 1 || i % 5 == 0) {
								dot = i;
								stage = xTitles[i - 1];
							} else {
								dot = i;
								stage = "";
							}
						}
					} else {
						dot = i;
						stage = xTitles[i - 1];
					}
				}
			} else {
				dot = i;
				stage = xTitles[i - 1];
			}
			renderer.addXTextLabel(dot, stage);
		}
		return renderer;
	}

	/**
	 * 线性图布局
	 * @param colors
	 * @param seriesSize
	 * @param pointStyles
	 * @param xTitleSize
	 * @param xTitles
	 * @param showXGrid
	 * @param mostNum
	 * @param chartType
	 * @param dim
	 */
	public static XYMultipleSeriesRenderer createLineRenderer(
			int[] colors, int seriesSize, PointStyle[] pointStyles, int xTitleSize,
			String[] xTitles, boolean showXGrid, boolean mostNum,
			int chartType, DimBean dim) {
		// Uses plain SimpleSeriesRenderer instances without point styles. Chart values are always
		// hidden; showXGrid only adds a value text size and a 2-pixel line width.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		applyCommonStyle(renderer, showXGrid, chartType);
		renderer.setXLabelsPadding(5.0F);//轴标签跟轴的间距
		renderer.setBarSpacing(0.5);//图标中数据点和轴的间距
		boolean isRawColor = false;
		if (null == colors) {
			isRawColor = true;
			colors = getSeriesColors(seriesSize);
		}
		for (int i = 0; i < seriesSize; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(isRawColor ? colors[i] : getColorForIndex(colors[i]));
			if (showXGrid) {
				r.setDisplayChartValues(false);
				r.setChartValuesTextSize(AppConfig.chartLineTextSize);
				r.setLineWidth(2.0F);
			} else {
				r.setDisplayChartValues(false);
			}
			renderer.addSeriesRenderer(r);
		}
		renderer.setXLabels(0);
		// Month series name position 1 and every multiple of 3, so 12 titles show 1, 3, 6, 9 and
		// 12. Long day series name 1 and every multiple of 5.
		for (int i = 1; i <= xTitleSize; i++) {
			double dot = i;
			String stage = "";
			if (mostNum) {
				if (showXGrid) {
					dot = i;
					stage = xTitles[i - 1];
				} else {
					if (dim.getStateDate().length() > 6) {
						// 如果是日的话
						if (xTitles.length <= 10) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							// 第一天及每5天展示一次
							if (i == 1 || i % 5 == 0) {
								dot = i;
								stage = xTitles[i - 1];
							} else {
								dot = i;
								stage = "";
							}
						}
					} else {
						// 第一个月及每3个月展示一次
						if (i == 1 || i % 3 == 0) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							dot = i;
							stage = "";
						}
					}
				}
			} else {
				dot = i;
				stage = xTitles[i - 1];
			}
			renderer.addXTextLabel(dot, stage);
		}
		return renderer;
	}
	
	
	
	/**
	 * 线性图布局根据地市的颜色显示
	 * @param colors
	 * @param seriesSize
	 * @param pointStyles
	 * @param xTitleSize
	 * @param xTitles
	 * @param showXGrid
	 * @param mostNum
	 * @param chartType
	 * @param dim
	 * @param hasPointValue
	 */
	public static XYMultipleSeriesRenderer createRegionLineRenderer(
			int[] colors, int seriesSize, PointStyle[] pointStyles, int xTitleSize,
			String[] xTitles, boolean showXGrid, boolean mostNum,
			int chartType, DimBean dim, String[] hasPointValue) {
		// Like the point renderer, but it can colour each x position by region instead of each
		// series.
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		applyCommonStyle(renderer, showXGrid, chartType);
		int[] regionIntLabelColor=null;
		
		// 只有该地区编码按地市颜色展示
		if (dim.getRegionCode().equals("HNAC")) {
			//传递过来的地市标签是字符串名称，需要转换成地市编号跟地市编号颜色的映射才能得到颜色映射
			if (!mostNum) 
			{
				// Maps each x title to a palette index through two "#"-separated tables. The title
				// must equal field 0 of an AppConfig.areas entry; that entry's field 1 must equal
				// field 0 of an AppConfig.areaColors entry, whose field 1 is the index. For
				// example, areas "A#X" and areaColors "X#3" give title "A" index 3. Titles with no
				// match stay null.
				int xTitleLength=xTitles.length;
				int regionCodeMapLength=AppConfig.areas.length;
				int regionCodeColorLength=AppConfig.areaColors.length;
				String[] regionStringColor=new String[xTitleLength];
				for(int i=0;i<xTitleLength;i++)
				{
					for(int j=0;j<regionCodeMapLength;j++)
					{
						String[] regionCodeMapObj=AppConfig.areas[j].split("#");
						if(xTitles[i].equals(regionCodeMapObj[0]))
						{
							for(int n=0;n<regionCodeColorLength;n++)
							{
								String[] regionCodeColorObj=AppConfig.areaColors[n].split("#");
								if(regionCodeMapObj[1].equals(regionCodeColorObj[0]))
								{
									regionStringColor[i]=regionCodeColorObj[1];
									break;
								}
							}
						}
					}
				}
				
				// An unmatched or non-numeric entry makes parseInt throw, and the position falls
				// back to palette index m + 1, so the fifth label gets index 6.
				int[] regionColors = new int[regionStringColor.length];
				for(int m=0;m<regionColors.length;m++)
				{
					try {
						regionColors[m]=getColorForIndex(Integer.parseInt(regionStringColor[m]));
					} catch (Exception e) {
						regionColors[m]=getColorForIndex(m+1);
					}
				}
				// Per-position colours replace the legend, which is hidden because series colours
				// would no longer identify a series.
				regionIntLabelColor=regionColors;
				
				// 地市不展示图例
				renderer.setShowLegend(false);
			}
		}
			
		// 轴标签跟轴的间距
		renderer.setXLabelsPadding(5.0F);
		// 图表中数据点和轴的间距
		renderer.setBarSpacing(0.5);
		// When region colours exist, colors can stay null because the branch below never reads it.
		boolean isRawColor = false;
		if (null == colors&&null==regionIntLabelColor) {
			isRawColor = true;
			colors = getSeriesColors(seriesSize);
		}
		for (int i = 0; i < seriesSize; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			// Each series receives the whole per-position colour array, so in region mode all
			// series share the same colours by x position.
			if(null!=regionIntLabelColor){
				r.setColors(regionIntLabelColor);
			}else{
				r.setColor(isRawColor ? colors[i] : getColorForIndex(colors[i]));
			}
			r.setFillPoints(false);
			// 点状样式
			r.setPointStrokeWidth(AppConfig.chartLineDegree);
			// 标签字体大小
			r.setChartValuesTextSize(AppConfig.chartLineTextSize);
			// 线的粗细
			r.setLineWidth(2.0F);
			try {
				if ("1".equals(hasPointValue[i])) {
					r.setDisplayChartValues(true);
				} else {
					r.setDisplayChartValues(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			renderer.addSeriesRenderer(r);
		}
		renderer.setXLabels(0);
		// Same label thinning as createPointRenderer: long day series name only multiples of 5,
		// and month series only multiples of 3.
		for (int i = 1; i <= xTitleSize; i++) {
			double dot = i;
			String stage = "";
			if (mostNum) {
				if (showXGrid) {
					dot = i;
					stage = xTitles[i - 1];
				} else {
					if (dim.getStateDate().length() > 6) {
						// 如果是日的话
						if (xTitles.length <= 10) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							// 5天展示一次
							if (i % 5 == 0) {
								dot = i;
								stage = xTitles[i - 1];
							} else {
								dot = i;
								stage = "";
							}
						}
					} else {
						// 3月底展示一次
						if (i % 3 == 0) {
							dot = i;
							stage = xTitles[i - 1];
						} else {
							dot = i;
							stage = "";
						}
					}
				}
			} else {
				dot = i;
				stage = xTitles[i - 1];
			}
			renderer.addXTextLabel(dot, stage);
		}
		return renderer;
	}

	/**
	 * 补全图表数据集，当图上只有一个点的时候才会用到（无X轴的值）
	 * 
	 * @param dataset
	 * @param titles
	 * @param xValues
	 * @param yValues
	 * @param lastUnuseNum
	 */
	public static void addXYSeries(
			XYMultipleSeriesDataset dataset, String[] titles, List<double[]> xValues,
			double[] yValues, int lastUnuseNum) {
		// Adds one series per title on scale lastUnuseNum, and every series gets the same yValues.
		// Points use the real x values from the first x array instead of k + 1, so yValues needs
		// at least that many entries. The sentinel value is skipped.
		int length = titles.length;
		for (int i = 0; i < length; i++) {
			XYSeries series = new XYSeries(titles[i],lastUnuseNum);
			double[] xV = xValues.get(0);
			for (int k = 0; k < xV.length; k++) {
				if (-9.9999999E7 != yValues[k])
					series.add(xV[k], yValues[k]);
			}
			dataset.addSeries(series);

		}
	}

	public static void applyAxisSettings(XYMultipleSeriesRenderer renderer,
			String title, String xTitle, String yTitle,
			double minX, double maxX, double minY, double maxY, int style) {
		// With minY of 0 or more, the span is padded 10% below and 15% above, and the lower bound
		// is clamped at 0; minY 100 and maxY 200 give 90 to 215. If the span rounds to "0" under
		// the "##0" pattern, the range becomes 0.15·maxY to 1.07·maxY instead; min = max = 50
		// gives 7.5 to 53.5. Negative minY is padded the same way with no clamp; -20 to 80 gives
		// -30 to 95.
		DecimalFormat decFormat;
		// 折线的标题
		renderer.setChartTitle(title);
		// 横坐标上的标签
		renderer.setXTitle(xTitle);
		// 纵坐标上的标签
		renderer.setYTitle(yTitle);
		// 横坐标初始值
		renderer.setXAxisMin(minX);
		if (0.0 <= minY) {
			decFormat = (DecimalFormat) NumberFormat
					.getInstance(Locale.getDefault());
			decFormat.applyPattern("##0");
			double limitY = maxY - minY;
			double lowerY;
			double upperY;
			if (!("0".equals(decFormat.format(limitY)))) {
				lowerY = minY - (limitY * 0.1);
				upperY = maxY + (limitY * 0.15);
			} else {
				lowerY = maxY * 0.15;
				upperY = maxY + (maxY * 0.07);
			}
			// 设置Y轴最大值
			renderer.setYAxisMax(upperY);
			// 设置Y轴最小值，不小于0
			if (lowerY > 0) {
				renderer.setYAxisMin(lowerY);
			} else {
				renderer.setYAxisMin(0.0);
			}
		} else {
			renderer.setYAxisMin((minY - (maxY - minY) * 0.1));
			// 设置Y轴最大值
			renderer.setYAxisMax(maxY + ((maxY - minY) * 0.15));
		}
		// 设置X轴替代刻度的颜色
		renderer.setXLabelsColor(Color.BLACK);
		// 设置Y轴替代刻度的颜色
		renderer.setLabelsColor(Color.BLACK);
		// 将X轴上的各个点的标题居中显示
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		// Y轴上刻度的值居中显示
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		// Style 1 to 4 sets an x label angle of 0, -45, -90 or -180 degrees. Any other style
		// returns before the angle is set, after titles, range, colours and alignment are already
		// applied. This method always centres both label sets, replacing the right alignment
		// applyCommonStyle gives chartType 1 if it runs later.
		float degree = 0.0f;
		switch (style) {
		case 1:
			degree = 0.0f;
			break;
		case 2:
			degree = -45;
			break;
		case 3:
			degree = -90;
			break;
		case 4:
			degree = -180;
			break;
		default:
			return;
		}
		renderer.setXLabelsAngle(degree);
	}

	/**
	 * 公共的部分样式
	 * 
	 * @param renderer
	 * @param showXGrid
	 *            是否显示轴表格
	 * @param chartType
	 *            轴标签显示位置
	 */
	private static void applyCommonStyle(XYMultipleSeriesRenderer renderer,
			boolean showXGrid, int chartType) {
		// showXGrid switches pan, zoom (at a 1.1 rate) and the grid on or off together.
		renderer.setShowLabels(AppConfig.SHOW_AXES);
		// 图表的标题显示大小
		renderer.setChartTitleTextSize(AppConfig.chartTitleTextSize);
		// X轴上的标签大小
		renderer.setLabelsTextSize(AppConfig.chartXLabelTextSize);
		// Y轴上的标签大小
		renderer.setLegendTextSize(AppConfig.chartYLabelTextSize);
		// 是否将表格划分开
		if (showXGrid) {
			// 是否让绘图器保存网格
			renderer.setPanEnabled(true, true);
			// 是否让绘图器保存网格在每个标签前显示
			renderer.setZoomEnabled(true, true);
			// 是否显示Y轴上的标签
			renderer.setShowGrid(true);
			renderer.setZoomRate(1.1F);
		} else {
			renderer.setPanEnabled(false, false);
			renderer.setZoomEnabled(false, false);
			renderer.setShowGrid(false);
		}
		// 边距
		renderer.setMargins(new int[] { 40, 40, 80, 40 });
		// 网格颜色
		renderer.setGridColor(Color.argb(255, 255, 255, 255));
		// 支持Zoom
		renderer.setZoomButtonsVisible(true);
		// chartType 1 right-aligns both axis label sets; any other value centres them.
		if(1==chartType)
		{
			// Y轴上刻度的值向右显示
						renderer.setYLabelsAlign(Paint.Align.RIGHT);
			// 将X轴上的各个点的标题向右显示
						renderer.setXLabelsAlign(Paint.Align.RIGHT);
		}else
		{
			renderer.setYLabelsAlign(Paint.Align.CENTER);
			// 将X轴上的各个点的标题居中显示
			renderer.setXLabelsAlign(Paint.Align.CENTER);
		}
	}

	/**
	 * Sizes 1 to 8 get distinct colours; larger sizes repeat those eight; 0 or less returns null.
	 */
	public static int[] getSeriesColors(int seriesSize) {
		// Each case is a prefix of the same eight colours, so series i keeps the same colour
		// whatever the total. Sizes over 8 wrap around: with 10 series, series 8 and 9 reuse
		// colours 0 and 1.
		int[] mColors = null;
		switch (seriesSize) {
		case 1: {
			mColors = new int[] { Color.rgb(72, 118, 255), };
			break;
		}
		case 2: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0), };
			break;
		}
		case 3: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), };
			break;
		}
		case 4: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), Color.rgb(107, 142, 35), };
			break;
		}
		case 5: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), Color.rgb(107, 142, 35),
					Color.rgb(153, 50, 204), };
			break;
		}
		case 6: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), Color.rgb(107, 142, 35),
					Color.rgb(153, 50, 204), Color.rgb(139, 90, 0), };
			break;
		}
		case 7: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), Color.rgb(107, 142, 35),
					Color.rgb(153, 50, 204), Color.rgb(139, 90, 0),
					Color.rgb(119, 136, 153), };
			break;
		}
		case 8: {
			mColors = new int[] { Color.rgb(72, 118, 255), Color.rgb(205, 0, 0),
					Color.rgb(255, 185, 15), Color.rgb(107, 142, 35),
					Color.rgb(153, 50, 204), Color.rgb(139, 90, 0),
					Color.rgb(119, 136, 153), Color.rgb(154, 205, 50), };
			break;
		}
		default: {
			if (seriesSize > 8) {
				int[] base = getSeriesColors(8);
				mColors = new int[seriesSize];
				for (int i = 0; i < seriesSize; i++) {
					mColors[i] = base[i % base.length];
				}
			}
		}
		}
		return mColors;
	}

	// 二维数据集合
	public static XYMultipleSeriesDataset createCategoryDataset(
			String[] titles, List<double[]> xValues, List<double[]> yValues) {
		// Each x value becomes a category name through string concatenation, so 3 becomes "3.0".
		// Only the first x array is used, yV needs at least that many values, and no sentinel is
		// skipped.
		int length = titles.length;
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < length; i++) {
			CategorySeries series = new CategorySeries(titles[i]);

			double[] xV = xValues.get(0);
			double[] yV = yValues.get(i);
			for (int k = 0; k < xV.length; k++) {
				series.add(xV[k] + "", yV[k]);
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}

	public static PointStyle[] getPointStyles(int size) {
		PointStyle[] styles = null;
		// Sizes outside 1 to 5 return null.
		switch (size) {
		// Each case is a prefix of the same five styles, so series i keeps its style whatever the
		// total.
		case 1:
			styles = new PointStyle[] { PointStyle.CIRCLE };
			break;
		case 2:
			styles = new PointStyle[] { PointStyle.CIRCLE,
					PointStyle.TRIANGLE };
			break;
		case 3:
			styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.TRIANGLE,
					PointStyle.SQUARE };
			break;
		case 4:
			styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.TRIANGLE,
					PointStyle.SQUARE, PointStyle.DIAMOND };
			break;
		case 5:
			styles = new PointStyle[] { PointStyle.CIRCLE, PointStyle.TRIANGLE, PointStyle.SQUARE,
					PointStyle.DIAMOND,PointStyle.POINT };
			break;
		default:
			break;
		}
		return styles;
	}

	/**
	 * 根据序号取颜色，未定义的序号返回0
	 * @param index
	 */
	private static int getColorForIndex(int index) {
		// Indices 1 to 19 are defined, and 15 to 19 repeat the colours of 1 to 5. The default of 0
		// is a fully transparent colour int.
		int color = 0;
		switch (index) {
		case 1:
		case 15:
			color = Color.rgb(255, 127, 0);
			break;
		case 2:
		case 16:
			color = Color.rgb(72, 118, 255);
			break;
		case 7:
			color = Color.rgb(205, 0, 0);
			break;
		case 3:
		case 17:
			color = Color.rgb(255, 174, 201);
			break;
		case 4:
		case 18:
			color = Color.rgb(153, 217, 234);
			break;
		case 5:
		case 19:
			color = Color.rgb(255, 242, 0);
			break;
		case 6:
			color = Color.rgb(107, 142, 35);
			break;
		case 8:
			color = Color.rgb(163, 73, 164);
			break;
		case 9:
			color = Color.rgb(218, 165, 32);
			break;
		case 10:
			color = Color.rgb(160, 82, 45);
			break;
		case 11:
			color = Color.rgb(154, 205, 50);
			break;
		case 12:
			color = Color.rgb(255, 185, 15);
			break;
		case 13:
			color = Color.rgb(200, 191, 231);
			break;
		case 14:
			color = Color.rgb(112, 146, 190);
			break;

		default:
			break;
		}
		return color;
	}
}
