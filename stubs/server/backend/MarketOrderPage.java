package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * marketorder.do of the back-end stand-in: the campaign steps ("workOrders") handed to operators,
 * by their 4A account (operId). operationlist answers the operator's steps still to handle (status
 * "1" new or "4" paused) as a JSON array of WorkOrderBean; operationdeal takes jsonBody {status,
 * step_ids[{step_id,batch_id}], operId} and starts ("2") or pauses ("4") those steps, answering
 * {retCode, retMsg}.
 */
public class MarketOrderPage implements BackEnd.Page {
	private final Data data;

	MarketOrderPage(Data data) {
		this.data = data;
	}

	@Override
	public String answer(Map<String, String> params) {
		String operId = params.get("operId");
		if ("operationlist".equals(params.get("nextStep"))) {
			JsonArray steps = new JsonArray();
			synchronized (data) {
				for (JsonElement item : data.list("workOrders")) {
					JsonObject step = item.getAsJsonObject();
					String status = Data.text(step, "status");
					if (Data.text(step, "owner").equals(operId) && ("1".equals(status) || "4".equals(status))) {
						JsonObject bean = step.deepCopy();
						bean.remove("owner");
						bean.remove("status");
						steps.add(bean);
					}
				}
			}
			return steps.toString();
		}
		if ("operationdeal".equals(params.get("nextStep"))) {
			JsonObject request = JsonParser.parseString(params.get("jsonBody")).getAsJsonObject();
			String status = Data.text(request, "status");
			JsonArray ids = request.getAsJsonArray("step_ids");
			if (!"2".equals(status) && !"4".equals(status)) {
				return result("-1", "不支持的操作");
			}
			if (ids.size() == 0) {
				return result("-1", "请选择要操作的工单");
			}
			synchronized (data) {
				for (JsonElement id : ids) {
					JsonObject step = data.find("workOrders", "step_id", Data.text(id.getAsJsonObject(), "step_id"));
					if (step == null || !Data.text(step, "owner").equals(operId)) {
						return result("-1", "工单不存在");
					}
				}
				for (JsonElement id : ids) {
					data.find("workOrders", "step_id", Data.text(id.getAsJsonObject(), "step_id")).addProperty("status", status);
				}
			}
			return result("0", "操作成功");
		}
		return null;
	}

	private static String result(String code, String message) {
		JsonObject result = new JsonObject();
		result.addProperty("retCode", code);
		result.addProperty("retMsg", message);
		return result.toString();
	}
}
