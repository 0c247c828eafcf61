package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the cell-tower location service that LocateHelper posts a GSM cell to
 * (url_cell_locate): a JSON request with cell_towers (cell_id, location_area_code,
 * mobile_country_code, mobile_network_code) in, {"location": {"latitude", "longitude"}} of the
 * first tower found in "cells" out; no known tower gives {}.
 */
class CellLocatePage implements BackEnd.RawPage {
	private static final String[] KEYS = { "cell_id", "location_area_code", "mobile_country_code", "mobile_network_code" };
	private final Data data;

	CellLocatePage(Data data) {
		this.data = data;
	}

	@Override
	public byte[] answer(String subPath, byte[] body) {
		JsonObject answer = new JsonObject();
		JsonObject request = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement tower : request.getAsJsonArray("cell_towers")) {
			JsonObject cell = find(tower.getAsJsonObject());
			if (cell != null) {
				JsonObject location = new JsonObject();
				location.add("latitude", cell.get("latitude"));
				location.add("longitude", cell.get("longitude"));
				answer.add("location", location);
				break;
			}
		}
		return answer.toString().getBytes(StandardCharsets.UTF_8);
	}

	private JsonObject find(JsonObject tower) {
		for (JsonElement item : data.list("cells")) {
			boolean same = true;
			for (String key : KEYS) {
				same &= item.getAsJsonObject().get(key).getAsLong() == tower.get(key).getAsLong();
			}
			if (same) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}
}
