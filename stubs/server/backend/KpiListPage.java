package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * url_queryKpiList (api/queryKpiList.do) of the back-end stand-in: the KPIs ("kpis") of one
 * category, {retCode, retMsg, funList[…]} as ZhibiaoListActivity reads it; an unknown operId is
 * refused.
 */
public class KpiListPage implements BackEnd.Page {
	private final Data data;

	KpiListPage(Data data) {
		this.data = data;
	}

	@Override
	public String answer(Map<String, String> params) {
		JsonObject result = new JsonObject();
		if (data.find("operators", "operId", params.get("operId")) == null) {
			result.addProperty("retCode", "-1");
			result.addProperty("retMsg", "工号不存在");
			result.add("funList", new JsonArray());
			return result.toString();
		}
		JsonArray funList = new JsonArray();
		for (JsonElement item : data.list("kpis")) {
			JsonObject kpi = item.getAsJsonObject();
			if (Data.text(kpi, "cate_id").equals(params.get("cate_id"))) {
				JsonObject fun = kpi.deepCopy();
				fun.remove("cate_id");
				fun.addProperty("parent_id", Data.text(kpi, "cate_id"));
				funList.add(fun);
			}
		}
		result.addProperty("retCode", "0");
		result.addProperty("retMsg", "");
		result.add("funList", funList);
		return result.toString();
	}
}
