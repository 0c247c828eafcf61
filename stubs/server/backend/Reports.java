package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.ChartBean;
import com.nl.bistore.bmmc.pojo.CoordinateBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.DimBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reports ("reports") of the back-end stand-in's data, computed for the region, date, page and
 * gap a query names. A report's figures exist from its min_date up to yesterday (days) or last
 * month (months); a figure is the region's base plus 10 per series plus the day (or month) number,
 * so every day gives other, predictable values. A chart page gives one point per day of the gap; a
 * table page one row for the region and one per region under it.
 */
class Reports {
	private final Data data;

	Reports(Data data) {
		this.data = data;
	}

	JsonObject find(String rptId) {
		return rptId == null ? null : data.find("reports", "rpt_id", rptId);
	}

	static JsonArray pages(JsonObject report) {
		return report.getAsJsonArray("pages");
	}

	/** The latest date with figures: yesterday as yyyyMMdd, or last month as yyyyMM. */
	static String latest(boolean monthly) {
		Calendar day = Calendar.getInstance();
		day.add(monthly ? Calendar.MONTH : Calendar.DATE, -1);
		return new SimpleDateFormat(monthly ? "yyyyMM" : "yyyyMMdd").format(day.getTime());
	}

	/** Whether the report has figures for this date (yyyyMMdd or yyyyMM). */
	static boolean available(JsonObject report, String date) {
		if (date == null || !date.matches("\\d{6}|\\d{8}")) {
			return false;
		}
		String min = Data.text(report, "min_date").substring(0, date.length());
		return date.compareTo(min) >= 0 && date.compareTo(latest(date.length() == 6)) <= 0;
	}

	static double value(JsonObject report, String region, int series, String date) {
		JsonElement base = report.getAsJsonObject("base").get(region);
		return (base == null ? 0 : base.getAsDouble()) + 10 * series + Integer.parseInt(date.substring(date.length() - 2));
	}

	String regionName(String code) {
		JsonObject region = data.find("regions", "dim_value_code", code);
		return region == null ? code : Data.text(region, "dim_value_name");
	}

	/** The region and the regions directly under it. */
	List<String> regionAndChildren(String code) {
		List<String> codes = new ArrayList<String>();
		codes.add(code);
		for (JsonElement item : data.list("regions")) {
			if (code.equals(Data.text(item.getAsJsonObject(), "super_id"))) {
				codes.add(Data.text(item.getAsJsonObject(), "dim_value_code"));
			}
		}
		return codes;
	}

	/** The date {@code steps} days (or months) before {@code date}, in the same form. */
	static String before(String date, int steps) {
		boolean monthly = date.length() == 6;
		SimpleDateFormat format = new SimpleDateFormat(monthly ? "yyyyMM" : "yyyyMMdd");
		Calendar day = Calendar.getInstance();
		try {
			day.setTime(format.parse(date));
		} catch (ParseException e) {
			throw new IllegalArgumentException(date);
		}
		day.add(monthly ? Calendar.MONTH : Calendar.DATE, -steps);
		return format.format(day.getTime());
	}

	static String display(String date) {
		return date.substring(0, 4) + "年" + date.substring(4, 6) + "月" + (date.length() == 8 ? date.substring(6) + "日" : "");
	}

	/** The answer to one query: the page the query names, under the report id. */
	DataBean dataBean(JsonObject report, DimBean query) {
		String rptId = Data.text(report, "rpt_id");
		int pageNo = Integer.parseInt(query.getPageId());
		JsonObject page = pages(report).get(pageNo - 1).getAsJsonObject();
		DimBean dim = new DimBean();
		dim.setRptID(rptId);
		dim.setRegionCode(query.getRegionCode());
		dim.setStateDate(query.getStateDate());
		dim.setPageId(query.getPageId());
		dim.setGap(query.getGap());
		dim.setIsReview(query.getIsReview());
		dim.setIsShowReview(report.has("audited") && !report.get("audited").getAsBoolean() ? "0" : "1");
		ActivityBean act = page.has("chartType") ? chart(report, page, query) : table(report, page, query);
		act.setActID(String.valueOf(pageNo));
		act.setPageSize(pages(report).size());
		Map<String, ActivityBean> acts = new HashMap<String, ActivityBean>();
		// A text page (a daily report) without figures for the day is left out.
		if (!page.has("text") || available(report, query.getStateDate())) {
			acts.put(rptId, act);
		}
		DataBean bean = new DataBean();
		bean.setDimBean(dim);
		bean.setActivityMap(acts);
		return bean;
	}

	private ActivityBean chart(JsonObject report, JsonObject page, DimBean query) {
		String date = query.getStateDate();
		String region = query.getRegionCode();
		ActivityBean act = new ActivityBean();
		act.setActTypeID("1");
		if (!available(report, date)) {
			act.setChartDataIsCreate(false);
			return act;
		}
		int gap = query.getGap() == null || query.getGap().isEmpty() ? 0 : Integer.parseInt(query.getGap());
		List<String> dates = new ArrayList<String>();
		for (int i = gap; i >= 0; i--) {
			if (available(report, before(date, i))) {
				dates.add(before(date, i));
			}
		}
		JsonArray series = page.getAsJsonArray("series");
		List<CoordinateBean[]> points = new ArrayList<CoordinateBean[]>();
		String[] names = new String[series.size()];
		int[] colors = new int[series.size()];
		String[] shown = new String[series.size()];
		double[] max = new double[series.size()];
		double[] min = new double[series.size()];
		for (int s = 0; s < series.size(); s++) {
			names[s] = series.get(s).getAsString();
			colors[s] = s + 2;
			shown[s] = "1";
			CoordinateBean[] line = new CoordinateBean[dates.size()];
			max[s] = Double.NEGATIVE_INFINITY;
			min[s] = Double.POSITIVE_INFINITY;
			for (int i = 0; i < dates.size(); i++) {
				line[i] = new CoordinateBean();
				line[i].setxValue(dates.get(i).substring(4));
				line[i].setyValue(value(report, region, s, dates.get(i)));
				max[s] = Math.max(max[s], line[i].getyValue());
				min[s] = Math.min(min[s], line[i].getyValue());
			}
			points.add(line);
		}
		ChartBean chart = new ChartBean();
		chart.setChartType(Data.text(page, "chartType"));
		chart.setChartTitle(Data.text(page, "title"));
		chart.setxDesc("日期");
		chart.setyDesc(Data.text(report, "unit"));
		chart.setChartDesc(names);
		chart.setChartColor(colors);
		chart.setIs_show_data(shown);
		chart.setMaxValue(max);
		chart.setMinValue(min);
		chart.setChartData(points);
		act.setChartBean(chart);
		act.setText(summary(report, names[0], region, date));
		return act;
	}

	private ActivityBean table(JsonObject report, JsonObject page, DimBean query) {
		String date = query.getStateDate();
		ActivityBean act = new ActivityBean();
		act.setActTypeID("1");
		ArrayList<String[]> rows = new ArrayList<String[]>();
		JsonArray head = page.getAsJsonArray("table");
		String[] header = new String[head.size()];
		for (int c = 0; c < header.length; c++) {
			header[c] = head.get(c).getAsString();
		}
		rows.add(header);
		if (available(report, date)) {
			for (String region : regionAndChildren(query.getRegionCode())) {
				String[] row = new String[header.length];
				row[0] = regionName(region);
				for (int c = 1; c < header.length; c++) {
					row[c] = String.valueOf(value(report, region, c - 1, date));
				}
				rows.add(row);
			}
			if (page.has("text")) {
				act.setText(summary(report, Data.text(page, "text"), query.getRegionCode(), date));
			}
		}
		act.setTableList(rows);
		return act;
	}

	private String summary(JsonObject report, String what, String region, String date) {
		return regionName(region) + display(date) + what + value(report, region, 0, date) + Data.text(report, "unit") + "。";
	}
}
