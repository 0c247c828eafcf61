package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.ActivityBean;
import com.nl.bistore.bmmc.pojo.DataBean;
import com.nl.bistore.bmmc.pojo.DimBean;

import java.util.Map;

/**
 * The report pages ChartActivity calls over plain HTTP: rpt.do (getReportDetail, the pages of
 * "_ms_" reports as a DataBean and of "_mo_" reports as a flat chart-detail table), reportExport.do
 * (exportReportDetail: the export is queued in "reportExports" for the back office) and
 * url_kpiCheck (the audit of a report awaiting it).
 */
class ReportPages {
	private static final Gson GSON = new Gson();

	static void register(BackEnd server) {
		final Data data = server.data;
		final Reports reports = new Reports(data);
		server.page("/rpt.do", "application/json;charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				if (!"getReportDetail".equals(params.get("nextStep"))) {
					return null;
				}
				JsonObject report = reports.find(params.get("rpt_id"));
				if (report == null) {
					return refusal("-1", "报表不存在");
				}
				DimBean query = new DimBean();
				query.setRegionCode(params.get("regionId"));
				query.setStateDate(params.get("date"));
				query.setPageId(params.get("pageId"));
				DataBean bean = reports.dataBean(report, query);
				if (params.get("rpt_id").contains("_mo_")) {
					return chartDetail(bean.getActivityMap().get(params.get("rpt_id")), query).toString();
				}
				// This form carries no summary text: a chart page is of the type drawn without one
				// ("2"). Every field is sent, null ones too: the app reads each key of an activity.
				ActivityBean act = bean.getActivityMap().get(params.get("rpt_id"));
				if (act.getChartBean() != null) {
					act.setActTypeID("2");
				}
				JsonObject reply = new JsonObject();
				reply.addProperty("retCode", "0");
				reply.add("data", new GsonBuilder().serializeNulls().create().toJsonTree(bean));
				return reply.toString();
			}
		});
		server.page("/reportExport.do", "application/json;charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				if (!"exportReportDetail".equals(params.get("nextStep"))) {
					return null;
				}
				JsonObject report = reports.find(params.get("rpt_id"));
				String date = params.containsKey("date") ? params.get("date") : params.get("dataSelectId");
				if (report == null) {
					return refusal("-1", "报表不存在");
				}
				if (!Reports.available(report, date)) {
					return refusal("1", "所选日期暂无数据，无法导出");
				}
				JsonObject export = new JsonObject();
				export.addProperty("rpt_id", params.get("rpt_id"));
				export.addProperty("region", params.containsKey("regionId") ? params.get("regionId") : params.get("proselectId"));
				export.addProperty("date", date);
				export.addProperty("page", params.containsKey("pageId") ? params.get("pageId") : params.get("nextPate"));
				export.addProperty("operid", params.get("operid"));
				data.add("reportExports", export);
				return refusal("0", "");
			}
		});
		server.page(server.setting("url_kpiCheck"), "application/json;charset=utf-8", new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				synchronized (data) {
					JsonObject report = reports.find(params.get("kpi_id"));
					if (report == null) {
						return refusal("-1", "指标不存在");
					}
					if (!report.has("audited") || report.get("audited").getAsBoolean()) {
						return refusal("1", "指标已审核");
					}
					report.addProperty("audited", true);
					report.addProperty("auditor", params.get("operid"));
				}
				return refusal("0", "");
			}
		});
	}

	private static String refusal(String code, String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("retCode", code);
		reply.addProperty("retMsg", message);
		return reply.toString();
	}

	/**
	 * A "_mo_" page (a table) as the flat chart detail the app rebuilds: row_name (the header) and
	 * the data rows, report_category 1.
	 */
	private static JsonObject chartDetail(ActivityBean act, DimBean query) {
		JsonArray rows = GSON.toJsonTree(act.getTableList()).getAsJsonArray();
		JsonObject detail = new JsonObject();
		detail.addProperty("report_category", 1);
		detail.addProperty("columns_x", "data");
		detail.addProperty("pagesize", String.valueOf(act.getPageSize()));
		detail.addProperty("region", query.getRegionCode());
		detail.addProperty("start_date", query.getStateDate());
		detail.add("row_name", rows.remove(0));
		detail.add("data", rows);
		return detail;
	}
}
