package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.INoticeService;
import com.nl.bistore.bmmc.pojo.NoticeInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** INoticeService of the back-end stand-in: the notices ("bulletins") RemindActivity lists. */
public class NoticeService implements INoticeService {
	private final Data data;

	NoticeService(Data data) {
		this.data = data;
	}

	/**
	 * The bulletins whose bul_id is above the given one, newest first, each the map RemindActivity
	 * reads (bul_id, bul_title, bul_content, create_date).
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RetMsg<NoticeInfo> queryNoticeData(long lastId) {
		List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
		synchronized (data) {
			for (JsonElement item : data.list("bulletins")) {
				JsonObject bulletin = item.getAsJsonObject();
				if (bulletin.get("bul_id").getAsLong() > lastId) {
					Map<String, String> notice = new HashMap<String, String>();
					notice.put("bul_id", Data.text(bulletin, "bul_id"));
					notice.put("bul_title", Data.text(bulletin, "bul_title"));
					notice.put("bul_content", Data.text(bulletin, "bul_content"));
					notice.put("create_date", Data.text(bulletin, "eff_date"));
					notices.add(notice);
				}
			}
		}
		notices.sort(Comparator.comparing((Map<String, String> notice) -> Long.parseLong(notice.get("bul_id"))).reversed());
		NoticeInfo result = new NoticeInfo();
		result.setList((List) notices);
		RetMsg<NoticeInfo> msg = new RetMsg<NoticeInfo>();
		msg.setObj(result);
		return msg;
	}
}
