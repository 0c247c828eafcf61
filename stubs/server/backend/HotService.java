package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IHotService;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;

import java.util.ArrayList;
import java.util.List;

/** IHotService of the back-end stand-in: the "hotNews" list, one page of it per call, pictures as URLs. */
public class HotService implements IHotService {
	private final BackEnd server;
	private final Data data;

	HotService(BackEnd server) {
		this.server = server;
		this.data = server.data;
	}

	/**
	 * Page currentpage (from 1) of pagesize rows, with the total. The request names no reader, so the
	 * list of items already seen (hotlist) is empty.
	 */
	@Override
	public RetMsg<ItemHotDataBean> queryHotInfo(ItemHotDataBean query) {
		JsonArray news = data.list("hotNews");
		List<ItemHotDataBean> page = new ArrayList<ItemHotDataBean>();
		int from = (query.getCurrentpage() - 1) * query.getPagesize();
		for (int i = Math.max(from, 0); i < news.size() && i < from + query.getPagesize(); i++) {
			JsonObject hot = news.get(i).getAsJsonObject();
			ItemHotDataBean item = new ItemHotDataBean();
			item.setHot_id(Data.text(hot, "hot_id"));
			item.setHot_title(Data.text(hot, "hot_title"));
			item.setHot_content(Data.text(hot, "hot_content"));
			item.setPic_name(Pictures.hotUrl(server, Data.text(hot, "pic_name")));
			item.setCreate_oper_id(Data.text(hot, "create_oper_id"));
			item.setCreate_name(Data.text(hot, "create_name"));
			item.setCreate_time(Data.text(hot, "create_time"));
			item.setReadnum(Data.text(hot, "readnum"));
			item.setReviewnum(Data.text(hot, "reviewnum"));
			page.add(item);
		}
		ItemHotDataBean result = new ItemHotDataBean();
		result.setList(page);
		result.setHotlist(new ArrayList<ItemHotDataBean>());
		result.setTotalNum(news.size());
		result.setCurrentpage(query.getCurrentpage());
		result.setPagesize(query.getPagesize());
		RetMsg<ItemHotDataBean> msg = new RetMsg<ItemHotDataBean>();
		msg.setObj(result);
		return msg;
	}

	/** Every hot item; PersonActivity keeps a colleague's own. */
	@Override
	public List<ItemHotDataBean> getHotData() {
		ItemHotDataBean all = new ItemHotDataBean();
		all.setCurrentpage(1);
		all.setPagesize(data.list("hotNews").size());
		return queryHotInfo(all).getObj().getList();
	}
}
