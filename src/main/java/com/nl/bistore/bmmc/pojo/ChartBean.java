/*
 * Describes one chart for display: its type, title, units, axis descriptions, series labels,
 * colours, limits and flags, with the data as a list of series, each an array of CoordinateBean
 * points. The two static helpers turn that series list into one label array for the x axis and one
 * array of y values per series. Text fields start empty and array fields start null, so a renderer
 * must check arrays before use. Several getters and setters come in two spellings, such as
 * getSUnit and getsUnit, and each pair reads or writes the same field.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private String chartType =""; // 图形展示类型
	private String chartTitle =""; // 图形标题
	private String unti =""; // 单位
	private String sUnit =""; // 第二个系列单位
	private String numberSuffix=""; //单位后缀，如元
	private String sNumberSuffix=""; //第二个系列单位后缀，如元
	private String xDesc =""; // x轴描述
	private String yDesc =""; // y轴描述 
	private String[] chartDesc = null; // 各个图形的描述（sdcx 的系列说明）
	private int[] chartColor = null; // 系列的颜色
	/**
	 * Each list entry is one series, and the arrays may differ in length; getXLable and getYValue
	 * both allow for that.
	 */
	private List<CoordinateBean[]> chartData;// 数据结构
	private String[] is_show_data;//y轴数据是否显示
	private boolean xIsDate=false; //x轴是否为日期格式
	private  String pageNo;
	private double[] maxValue = null;	//y轴最大值
	private double[] minValue = null;	//y轴最小值
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	/**
	 * Keeps the labels of the longest series; a later series replaces them only when it is
	 * strictly longer, so on a tie the first one wins. Example: series lengths 3, 5 and 5 give the
	 * five labels of the second series. A null or empty list gives null, and a list of only empty
	 * series gives an empty array.
	 */
	public static String[] getXLable(List<CoordinateBean[]> list)
	{
		if(list != null && list.size() > 0)
		{
			CoordinateBean[] yArray;
			 String[] xLable = new String[0];
			 for(int i = 0; i < list.size(); i ++)
			 {
				 yArray = list.get(i);
				 if(xLable.length < yArray.length)
				 {
					  xLable = new String[yArray.length];
					  for(int j = 0; j < yArray.length; j++)
						  xLable[j] = yArray[j].getxValue();
				 }
			 }
			 return xLable;
		}
		else
			return null;
	}
	
	//数据集存储坐标
	public static List<double[]>getYValue(List<CoordinateBean[]> list){
		
		// Builds one double array per series, in list order, with each series keeping its own
		// length, so ragged input stays ragged: points with y values 1 and 2 in one series and 3
		// in the next give [1, 2] and [3]. A null or empty list gives null, not an empty list.
		if(list != null && list.size() > 0)
		{
			List<double[]> items = new ArrayList<double[]>();
			CoordinateBean[] yArray;
			for(int i = 0; i < list.size(); i ++)
			 {
				yArray = list.get(i);
				double[] y = new double[yArray.length];
				for(int j = 0; j < yArray.length; j++)
					y[j] = yArray[j].getyValue();
				items.add(y);
			 }
			return items;
		}else
			return null;
		 
	}
	

	public int[] getBarLineFlag() {
		return barLineFlag;
	}

	public int[] getChartColor() {
		return chartColor;
	}

	public List<CoordinateBean[]> getChartData() {
		return chartData;
	}

	public String[] getChartDesc() {
		return chartDesc;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public String getChartType() {
		return chartType;
	}

	public String[] getIs_show_data() {
		return is_show_data;
	}

	public double[] getMaxValue() {
		return maxValue;
	}

	public double[] getMinValue() {
		return minValue;
	}

	public String getNumberSuffix() {
		return numberSuffix;
	}

	public String getPageNo() {
		return pageNo;
	}

	public String getSNumberSuffix() {
		return sNumberSuffix;
	}

	public String getSUnit() {
		return sUnit;
	}

	public String getUnti() {
		return unti;
	}

	public String getXDesc() {
		return xDesc;
	}

	public String getYDesc() {
		return yDesc;
	}

	public String getsNumberSuffix() {
		return sNumberSuffix;
	}

	public String getsUnit() {
		return sUnit;
	}

	public String getxDesc() {
		return xDesc;
	}

	public String getyDesc() {
		return yDesc;
	}

	public boolean isXIsDate() {
		return xIsDate;
	}

	public boolean isxIsDate() {
		return xIsDate;
	}

	public void setBarLineFlag(int[] barLineFlag) {
		this.barLineFlag = barLineFlag;
	}

	public void setChartColor(int[] chartColor) {
		this.chartColor = chartColor;
	}

	public void setChartData(List<CoordinateBean[]> chartData) {
		this.chartData = chartData;
	}

	public void setChartDesc(String[] chartDesc) {
		this.chartDesc = chartDesc;
	}

	public void setChartTitle(String chartTitle) {
		this.chartTitle = chartTitle;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public void setIs_show_data(String[] is_show_data) {
		this.is_show_data = is_show_data;
	}

	public void setMaxValue(double[] maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(double[] minValue) {
		this.minValue = minValue;
	}

	public void setNumberSuffix(String numberSuffix) {
		this.numberSuffix = numberSuffix;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	public void setSNumberSuffix(String numberSuffix) {
		sNumberSuffix = numberSuffix;
	}

	public void setSUnit(String unit) {
		sUnit = unit;
	}

	public void setUnti(String unti) {
		this.unti = unti;
	}

	public void setXDesc(String desc) {
		xDesc = desc;
	}

	public void setXIsDate(boolean isDate) {
		xIsDate = isDate;
	}

	public void setYDesc(String desc) {
		yDesc = desc;
	}

	public void setsNumberSuffix(String sNumberSuffix) {
		this.sNumberSuffix = sNumberSuffix;
	}

	public void setsUnit(String sUnit) {
		this.sUnit = sUnit;
	}

	public void setxDesc(String xDesc) {
		this.xDesc = xDesc;
	}

	public void setxIsDate(boolean xIsDate) {
		this.xIsDate = xIsDate;
	}

	public void setyDesc(String yDesc) {
		this.yDesc = yDesc;
	}

	/**
	 * Declared last but treated like the other array fields: null until setBarLineFlag is called.
	 */
	private int[] barLineFlag = null;

}
