package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** hnTarget/policy.html of the back-end stand-in: the privacy policy ("policy": title and paragraphs). */
public class PolicyPage implements BackEnd.Page {
	private final Data data;

	PolicyPage(Data data) {
		this.data = data;
	}

	@Override
	public String answer(Map<String, String> params) {
		JsonObject policy = data.root.getAsJsonObject("policy");
		StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
				.append(Data.text(policy, "title")).append("</title></head><body>\n<h1>")
				.append(Data.text(policy, "title")).append("</h1>\n");
		for (JsonElement paragraph : policy.getAsJsonArray("paragraphs")) {
			html.append("<p>").append(paragraph.getAsString()).append("</p>\n");
		}
		return html.append("</body></html>\n").toString();
	}
}
