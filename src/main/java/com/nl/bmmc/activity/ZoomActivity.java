package com.nl.bmmc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.DimBean;
import com.nl.bmmc.util.chart.ChartBuilder;
import com.xdl.bmmc.hn.activity.R;

import org.achartengine.GraphicalView;

/**
 * 图表放大：全屏展示报表当前页的图表。
 * Started by ChartActivity (zoom icon or double tap) with the loaded DataBean ("DataBean") and the
 * report id ("RPT"); the chart is built again by ChartBuilder, of the same type ChartActivity
 * shows. Without a chart there is nothing to show and the screen closes.
 */
public class ZoomActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom);
		LinearLayout chartLayout = (LinearLayout) findViewById(R.id.zoom_chart);

		DataBean dataBean = (DataBean) getIntent().getSerializableExtra("DataBean");
		String rptId = getIntent().getStringExtra("RPT");
		GraphicalView chartView = null;
		if (dataBean != null) {
			ActivityBean actBean = dataBean.getActivityMap().get(rptId);
			if (actBean != null && actBean.getChartBean() != null) {
				chartView = buildChart(actBean, dataBean.getDimBean());
			}
		}
		if (chartView == null) {
			finish();
			return;
		}
		chartLayout.addView(chartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	/** The chart for the bean's chart type, chosen as ChartActivity.showChartView does. */
	private GraphicalView buildChart(ActivityBean actBean, DimBean dimBean) {
		String chartType = actBean.getChartBean().getChartType();
		ChartBuilder builder = ChartBuilder.getInstance(this);
		if ("1".equals(chartType)) {
			return builder.buildSingleBar(actBean, dimBean);
		} else if ("2".equals(chartType) || "3".equals(chartType) || "6".equals(chartType)) {
			return builder.buildLineChart(actBean, dimBean);
		} else if ("4".equals(chartType)) {
			return builder.buildBarChart(actBean, dimBean);
		} else if ("5".equals(chartType)) {
			return actBean.isOnlyProvinceData() ? builder.buildBarLineChartC(actBean, dimBean)
					: builder.buildBarLineChartA(actBean, dimBean);
		} else if ("7".equals(chartType)) {
			return builder.buildStackedBar(actBean, dimBean);
		}
		return null;
	}
}
