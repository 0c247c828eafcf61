/*
 * Bundles the inputs for building a chart as public fields that callers read and write directly,
 * with no accessors; barLineFlag starts null.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class ChartParam implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String rptId;
	public String word;
	public String date;
	public String regionId;
	public String pageNo;
	public List<CoordinateBean[]> chartData; // 坐标数据
	public int format; // 数据格式
	public int[] barLineFlag = null;
}
