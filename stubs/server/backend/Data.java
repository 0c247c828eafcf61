package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The back-end stand-in's state: data.json (beside this file) read once per server, then changed
 * in memory by the calls that write, so that a later query returns what an earlier call stored.
 */
public class Data {
	public final JsonObject root;

	private Data(JsonObject root) {
		this.root = root;
	}

	static Data load() throws IOException {
		try (Reader in = new InputStreamReader(Data.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
			return new Data(JsonParser.parseReader(in).getAsJsonObject());
		}
	}

	public JsonArray list(String name) {
		return root.getAsJsonArray(name);
	}

	/** The first item of list {@code name} whose {@code key} equals {@code value}, or null. */
	public synchronized JsonObject find(String name, String key, String value) {
		for (JsonElement item : list(name)) {
			JsonElement field = item.getAsJsonObject().get(key);
			if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	public synchronized void add(String name, JsonObject item) {
		if (!root.has(name)) {
			root.add(name, new JsonArray());
		}
		list(name).add(item);
	}

	public static String text(JsonObject item, String key) {
		JsonElement field = item.get(key);
		return field == null || field.isJsonNull() ? null : field.getAsString();
	}
}
