package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The web pages of the back-end stand-in that the app opens in a web view: 预警指标
 * (page5/warning_index.jsp), 服务管理周报 (api/kxNew.do?nextStep=test), the KPI page of
 * JFKpiActivity (kpiView.do?nextStep=getKpiList) and WebContainerActivity's home page
 * (api/homeIndex.do?nextStep=queryOperInfo), each computed from the data and the request.
 */
class WebPages {
	private static final String HTML = "text/html;charset=utf-8";

	static void register(BackEnd server) {
		final Data data = server.data;
		final Reports reports = new Reports(data);
		final AlarmService alarms = new AlarmService(data);
		server.page("/page5/warning_index.jsp", HTML, new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				return page("预警指标", warnings(data, reports, alarms, params.get("operid"), params.get("region")));
			}
		});
		server.page("/api/kxNew.do", HTML, new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				if (!"test".equals(params.get("nextStep"))) {
					return null;
				}
				JsonObject operator = data.find("operators", "operId", params.get("operId"));
				return page("服务管理周报", operator == null ? "<p>工号不存在</p>\n"
						: weekly(reports, reports.find("zt_service_week"), Data.text(operator, "regionCode")));
			}
		});
		server.page("/kpiView.do", HTML, new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				if (!"getKpiList".equals(params.get("nextStep"))) {
					return null;
				}
				return page("经分KPI", kpis(data, reports, params.get("regionId"), params.get("date").replace("-", "")));
			}
		});
		server.page("/api/homeIndex.do", HTML, new BackEnd.Page() {
			@Override
			public String answer(Map<String, String> params) {
				if (!"queryOperInfo".equals(params.get("nextStep"))) {
					return null;
				}
				return page("首页", home(server, params.get("operId")));
			}
		});
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>\n<h1>"
				+ title + "</h1>\n" + body + "</body></html>\n";
	}

	private static String functionName(Data data, String rptId) {
		JsonObject function = data.find("functions", "rpt_id", rptId);
		return function == null ? rptId : Data.text(function, "rpt_name");
	}

	/** The operator's alarm notices (AlarmService) of every rule's page, in the region and the regions under it. */
	private static String warnings(Data data, Reports reports, AlarmService alarms, String operId, String region) {
		if (data.find("operators", "operId", operId) == null) {
			return "<p>工号不存在</p>\n";
		}
		List<String> regions = reports.regionAndChildren(region);
		Set<String> pages = new LinkedHashSet<String>();
		synchronized (data) {
			for (JsonElement rule : data.list("alarmCfgs")) {
				pages.add(Data.text(rule.getAsJsonObject(), "rpt_id") + "/" + Data.text(rule.getAsJsonObject(), "page_no"));
			}
		}
		StringBuilder rows = new StringBuilder();
		for (String page : pages) {
			String[] key = page.split("/");
			for (AlarmCfgBean notice : (List<AlarmCfgBean>) alarms.queryAlarmNotice(operId, Integer.parseInt(key[1]), key[0]).getObj()) {
				if (regions.contains(notice.getArea_code())) {
					rows.append("<tr><td>").append(functionName(data, notice.getRpt_id())).append("</td><td>")
							.append(reports.regionName(notice.getArea_code())).append("</td><td>")
							.append(notice.getCfg_value()).append("</td></tr>\n");
				}
			}
		}
		return rows.length() == 0 ? "<p>暂无预警</p>\n" : "<table>\n<tr><th>指标</th><th>地市</th><th>数值</th></tr>\n" + rows + "</table>\n";
	}

	/** The last seven days' totals of the report's table columns, for the region and the regions under it. */
	private static String weekly(Reports reports, JsonObject report, String region) {
		JsonArray head = Reports.pages(report).get(0).getAsJsonObject().getAsJsonArray("table");
		String last = Reports.latest(false);
		StringBuilder html = new StringBuilder("<p>").append(Reports.display(Reports.before(last, 6))).append("至")
				.append(Reports.display(last)).append("</p>\n<table>\n<tr>");
		for (JsonElement column : head) {
			html.append("<th>").append(column.getAsString()).append("</th>");
		}
		html.append("</tr>\n");
		for (String code : reports.regionAndChildren(region)) {
			html.append("<tr><td>").append(reports.regionName(code)).append("</td>");
			for (int c = 1; c < head.size(); c++) {
				double total = 0;
				for (int day = 0; day < 7; day++) {
					total += Reports.value(report, code, c - 1, Reports.before(last, day));
				}
				html.append("<td>").append(total).append("</td>");
			}
			html.append("</tr>\n");
		}
		return html.append("</table>\n").toString();
	}

	/** The menu's reports with figures for the region on the day before the given date (yyyyMMdd). */
	private static String kpis(Data data, Reports reports, String region, String date) {
		String day = Reports.before(date, 1);
		StringBuilder rows = new StringBuilder();
		for (JsonElement item : data.list("functions")) {
			JsonObject report = reports.find(Data.text(item.getAsJsonObject(), "rpt_id"));
			if (report != null && report.getAsJsonObject("base").has(region) && Reports.available(report, day)) {
				rows.append("<tr><td>").append(Data.text(item.getAsJsonObject(), "rpt_name")).append("</td><td>")
						.append(Reports.value(report, region, 0, day)).append(Data.text(report, "unit")).append("</td></tr>\n");
			}
		}
		return "<p>" + reports.regionName(region) + " " + Reports.display(day) + "</p>\n"
				+ (rows.length() == 0 ? "<p>暂无指标数据</p>\n" : "<table>\n" + rows + "</table>\n");
	}

	/** The 4A account's operators, each with its name, region and report menu. */
	private static String home(BackEnd server, String account) {
		Data data = server.data;
		JsonObject user = data.find("fourA", "name", account);
		if (user == null) {
			return "<p>账号不存在</p>\n";
		}
		StringBuilder html = new StringBuilder();
		for (JsonElement id : user.getAsJsonArray("accounts")) {
			JsonObject operator = data.find("operators", "operId", id.getAsString());
			html.append("<h2>").append(Data.text(operator, "operName")).append("（").append(id.getAsString()).append("）</h2>\n<ul>\n");
			for (JsonElement function : new Operators(server).functions(operator)) {
				html.append("<li>").append(Data.text(function.getAsJsonObject(), "rpt_name")).append("</li>\n");
			}
			html.append("</ul>\n");
		}
		return html.toString();
	}
}
