package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * page5/kuaixun.do?nextStep=h5KxList of the back-end stand-in: the news page of the 快讯 tab, one
 * row per "hotNews" item. Tapping a row hands that item to the app's JS object as
 * date.dealOk('{"kxList":[item]}'), under the names KuaiXunWebFragment reads.
 */
public class KuaiXunPage implements BackEnd.Page {
	private final BackEnd server;
	private final Data data;

	KuaiXunPage(BackEnd server) {
		this.server = server;
		this.data = server.data;
	}

	@Override
	public String answer(Map<String, String> params) {
		if (!"h5KxList".equals(params.get("nextStep"))) {
			return null;
		}
		JsonArray kxList = new JsonArray();
		StringBuilder rows = new StringBuilder();
		for (JsonElement item : data.list("hotNews")) {
			JsonObject hot = item.getAsJsonObject();
			JsonObject kx = new JsonObject();
			kx.addProperty("hotId", Data.text(hot, "hot_id"));
			kx.addProperty("hotTitle", Data.text(hot, "hot_title"));
			kx.addProperty("hotContent", Data.text(hot, "hot_content"));
			kx.addProperty("picName", Pictures.hotUrl(server, Data.text(hot, "pic_name")));
			kx.addProperty("createOperatorId", Data.text(hot, "create_oper_id"));
			kx.addProperty("createTime", Data.text(hot, "create_time"));
			kx.addProperty("readnum", Data.text(hot, "readnum"));
			kx.addProperty("reviewnum", Data.text(hot, "reviewnum"));
			rows.append("<li onclick=\"openKx(").append(kxList.size()).append(")\">")
					.append(Data.text(hot, "hot_title")).append(" <small>").append(Data.text(hot, "create_time"))
					.append("</small></li>\n");
			kxList.add(kx);
		}
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>快讯</title>\n<script>\n"
				+ "var kxList = " + kxList + ";\n"
				+ "function openKx(i) { date.dealOk(JSON.stringify({kxList: [kxList[i]]})); }\n"
				+ "</script></head>\n<body><ul>\n" + rows + "</ul></body></html>\n";
	}
}
