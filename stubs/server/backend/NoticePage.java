package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * portal/notice.do of the back-end stand-in, as the main screen calls it: qryBulletinNotice answers
 * the current bulletin the operator has not read yet (JSON null when there is none);
 * setBulletinState records that the operator has read one ("bulletinReads"). As the bulletin list
 * (NoticListActivity) calls it: qryBulletinInfo answers page pageno (from 1) of all bulletins,
 * {@link #PAGE_SIZE} a page, each with the operator's read flag and its date, and the total.
 */
public class NoticePage implements BackEnd.Page {
	static final int PAGE_SIZE = 10;
	private final Data data;

	NoticePage(Data data) {
		this.data = data;
	}

	@Override
	public String answer(Map<String, String> params) {
		String operid = params.get("operid");
		if ("qryBulletinNotice".equals(params.get("nextStep"))) {
			for (JsonElement item : data.list("bulletins")) {
				JsonObject bulletin = item.getAsJsonObject();
				if (bulletin.get("is_current").getAsInt() == 1 && !isRead(operid, Data.text(bulletin, "bul_id"))) {
					JsonObject notice = bulletin.deepCopy();
					notice.addProperty("isread", 0);
					return notice.toString();
				}
			}
			return "null";
		}
		if ("qryBulletinInfo".equals(params.get("nextStep"))) {
			int pageNo = Integer.parseInt(params.get("pageno"));
			JsonArray page = new JsonArray();
			JsonArray bulletins = data.list("bulletins");
			for (int i = (pageNo - 1) * PAGE_SIZE; i >= 0 && i < bulletins.size() && i < pageNo * PAGE_SIZE; i++) {
				JsonObject notice = bulletins.get(i).getAsJsonObject().deepCopy();
				notice.addProperty("isread", isRead(operid, Data.text(notice, "bul_id")) ? 1 : 0);
				notice.addProperty("create_date", Data.text(notice, "eff_date"));
				page.add(notice);
			}
			JsonObject result = new JsonObject();
			result.addProperty("pageno", pageNo);
			result.add("list", page);
			result.addProperty("rsCount", bulletins.size());
			return result.toString();
		}
		if ("setBulletinState".equals(params.get("nextStep"))) {
			String bulId = params.get("bul_id");
			JsonObject result = new JsonObject();
			if (data.find("bulletins", "bul_id", bulId) == null) {
				result.addProperty("retCode", "-1");
				result.addProperty("retMsg", "公告不存在");
				return result.toString();
			}
			if (!isRead(operid, bulId)) {
				JsonObject read = new JsonObject();
				read.addProperty("operid", operid);
				read.addProperty("bul_id", bulId);
				data.add("bulletinReads", read);
			}
			result.addProperty("retCode", "0");
			result.addProperty("retMsg", "已读");
			return result.toString();
		}
		return null;
	}

	private boolean isRead(String operid, String bulId) {
		synchronized (data) {
			for (JsonElement item : data.list("bulletinReads")) {
				JsonObject read = item.getAsJsonObject();
				if (Data.text(read, "operid").equals(operid) && Data.text(read, "bul_id").equals(bulId)) {
					return true;
				}
			}
			return false;
		}
	}
}
