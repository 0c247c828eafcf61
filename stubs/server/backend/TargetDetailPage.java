package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * hnTarget/target_detail.jsp of the back-end stand-in: the web report that CustomWebView opens for
 * a report id (kpiId), listing the "kpis" under it.
 */
public class TargetDetailPage implements BackEnd.Page {
	private final Data data;

	TargetDetailPage(Data data) {
		this.data = data;
	}

	@Override
	public String answer(Map<String, String> params) {
		StringBuilder rows = new StringBuilder();
		for (JsonElement item : data.list("kpis")) {
			JsonObject kpi = item.getAsJsonObject();
			if (Data.text(kpi, "cate_id").equals(params.get("kpiId"))) {
				rows.append("<tr><td>").append(Data.text(kpi, "rpt_name")).append("</td><td>")
						.append(Data.text(kpi, "new_date")).append("</td></tr>\n");
			}
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>指标详情</title></head><body>\n"
				+ (rows.length() == 0 ? "<p>暂无该报表的指标</p>\n" : "<table>\n" + rows + "</table>\n")
				+ "</body></html>\n";
	}
}
