package backend;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The analysis accounts ("operators") of the stand-in's data: an operator's profile, the
 * categories and functions (report menu) of its roles, the regions at and under its region.
 */
class Operators {
	/** Maps the data's keys (cate_Id, img_Path, …) onto the app's fields (Cate_Id, Img_Path, …). */
	static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
		@Override
		public String translateName(Field f) {
			return Character.toLowerCase(f.getName().charAt(0)) + f.getName().substring(1);
		}
	}).create();

	private final BackEnd server;
	private final Data data;

	Operators(BackEnd server) {
		this.server = server;
		this.data = server.data;
	}

	JsonObject find(String operId) {
		return operId == null ? null : data.find("operators", "operId", operId);
	}

	/** The operator as the app's OperatorInfo JSON (the keys LoginingActivity reads). */
	JsonObject profile(JsonObject operator) {
		JsonObject info = new JsonObject();
		info.addProperty("operID", Data.text(operator, "operId"));
		info.addProperty("operName", Data.text(operator, "operName"));
		info.addProperty("phoneNumber", Data.text(operator, "phone"));
		info.addProperty("operRegionCode", Data.text(operator, "regionCode"));
		info.addProperty("operState", Data.text(operator, "state"));
		info.addProperty("operLevel", Data.text(operator, "level"));
		return info;
	}

	/** Items of list {@code name} whose role_id is one of the operator's roles. */
	JsonArray ofRoles(String name, JsonObject operator) {
		Set<String> roles = new HashSet<String>();
		for (JsonElement role : operator.getAsJsonArray("roles")) {
			roles.add(role.getAsString());
		}
		JsonArray items = new JsonArray();
		synchronized (data) {
			for (JsonElement item : data.list(name)) {
				if (roles.contains(Data.text(item.getAsJsonObject(), "role_id"))) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/** The operator's region and the regions directly under it. */
	JsonArray regions(JsonObject operator) {
		String region = Data.text(operator, "regionCode");
		JsonArray items = new JsonArray();
		synchronized (data) {
			for (JsonElement item : data.list("regions")) {
				JsonObject r = item.getAsJsonObject();
				if (region.equals(Data.text(r, "dim_value_code")) || region.equals(Data.text(r, "super_id"))) {
					items.add(r);
				}
			}
		}
		return items;
	}

	/** The operator's roles: role_id and the name under "roles". */
	JsonArray roleList(JsonObject operator) {
		JsonArray roles = new JsonArray();
		for (JsonElement role : operator.getAsJsonArray("roles")) {
			JsonObject item = new JsonObject();
			item.add("role_id", role);
			item.addProperty("name", Data.text(data.find("roles", "role_id", role.getAsString()), "name"));
			roles.add(item);
		}
		return roles;
	}

	/**
	 * The report menu of the operator's roles, each report's figures up to its latest date, its
	 * icon by URL on this server.
	 */
	JsonArray functions(JsonObject operator) {
		JsonArray functions = new JsonArray();
		for (JsonElement item : ofRoles("functions", operator)) {
			JsonObject function = item.getAsJsonObject().deepCopy();
			function.addProperty("new_date", Reports.latest(false));
			function.addProperty("img_path", Pictures.url(server, Pictures.UPLOAD_PATH + Data.text(function, "img_path")));
			functions.add(function);
		}
		return functions;
	}
}
