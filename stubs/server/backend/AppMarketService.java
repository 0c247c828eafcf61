package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nl.bistore.bmmc.interfaces.IAppMarketService;
import com.nl.bistore.bmmc.pojo.AppMarketBean;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * IAppMarketService of the back-end stand-in: the marketing topics ("marketApps") and each
 * operator's subscriptions of them to a subject ("marketSubscriptions", keyed by the topic's report
 * id rpt_id).
 */
public class AppMarketService implements IAppMarketService {
	private final Data data;

	AppMarketService(Data data) {
		this.data = data;
	}

	/** Cancels the operator's subscription of the report; answers how many were removed. */
	@Override
	public int deleteAppMarketInfo(String rptId, String operId) {
		int removed = 0;
		synchronized (data) {
			for (Iterator<JsonElement> it = data.list("marketSubscriptions").iterator(); it.hasNext(); ) {
				JsonObject subscription = it.next().getAsJsonObject();
				if (operId.equals(Data.text(subscription, "oper")) && rptId.equals(Data.text(subscription, "rpt_id"))) {
					it.remove();
					removed++;
				}
			}
		}
		return removed;
	}

	/**
	 * Moves the operator's subscription of the report to the subject cateId (named as in
	 * "categories"); answers how many were moved.
	 */
	@Override
	public int updateAppMarketInfo(String rptId, String cateId, String operId) {
		int moved = 0;
		synchronized (data) {
			JsonObject subject = data.find("categories", "cate_Id", cateId);
			if (subject == null) {
				return 0;
			}
			for (JsonElement item : data.list("marketSubscriptions")) {
				JsonObject subscription = item.getAsJsonObject();
				if (operId.equals(Data.text(subscription, "oper")) && rptId.equals(Data.text(subscription, "rpt_id"))) {
					subscription.addProperty("cate_id", cateId);
					subscription.addProperty("cate_name", Data.text(subject, "cate_Name"));
					moved++;
				}
			}
		}
		return moved;
	}

	/**
	 * Page currentpage (from 1) of pagesize topics with the total. appType "0" newest first, "1" most
	 * read, "2" most commented, "3" the topics of application_type, newest first, "4" the
	 * subscriptions of create_oper. A topic the operator has subscribed carries that subscription's
	 * subject (cate_id, cate_name) and rpt_id.
	 */
	@Override
	public RetMsg<AppMarketBean> queryAppMarketInfo(AppMarketBean query) {
		List<AppMarketBean> rows = new ArrayList<AppMarketBean>();
		synchronized (data) {
			if ("4".equals(query.getAppType())) {
				for (JsonElement subscription : data.list("marketSubscriptions")) {
					if (query.getCreate_oper().equals(Data.text(subscription.getAsJsonObject(), "oper"))) {
						rows.add(row(data.find("marketApps", "application_id",
								Data.text(subscription.getAsJsonObject(), "application_id")), query.getCreate_oper()));
					}
				}
			} else {
				for (JsonElement app : data.list("marketApps")) {
					if (!"3".equals(query.getAppType())
							|| Data.text(app.getAsJsonObject(), "application_type").equals(query.getApplication_type())) {
						rows.add(row(app.getAsJsonObject(), query.getCreate_oper()));
					}
				}
			}
		}
		if ("1".equals(query.getAppType())) {
			rows.sort(Comparator.comparing((AppMarketBean row) -> Integer.parseInt(row.getYds())).reversed());
		} else if ("2".equals(query.getAppType())) {
			rows.sort(Comparator.comparing((AppMarketBean row) -> Integer.parseInt(row.getPls())).reversed());
		} else if (!"4".equals(query.getAppType())) {
			rows.sort(Comparator.comparing(AppMarketBean::getCreate_date).reversed());
		}
		int from = Math.max((query.getCurrentpage() - 1) * query.getPagesize(), 0);
		AppMarketBean result = new AppMarketBean();
		result.setList(new ArrayList<AppMarketBean>(rows.subList(Math.min(from, rows.size()),
				Math.min(from + query.getPagesize(), rows.size()))));
		result.setTotalNum(rows.size());
		RetMsg<AppMarketBean> msg = new RetMsg<AppMarketBean>();
		msg.setObj(result);
		return msg;
	}

	private AppMarketBean row(JsonObject app, String operId) {
		AppMarketBean row = new AppMarketBean();
		row.setApplication_id(Data.text(app, "application_id"));
		row.setApplication_title(Data.text(app, "application_title"));
		row.setApplication_content(Data.text(app, "application_content"));
		row.setApplication_type(Data.text(app, "application_type"));
		row.setCreate_oper(Data.text(app, "create_oper"));
		row.setCreate_date(Data.text(app, "create_date"));
		row.setYds(Data.text(app, "yds"));
		row.setPls(Data.text(app, "pls"));
		for (JsonElement item : data.list("marketSubscriptions")) {
			JsonObject subscription = item.getAsJsonObject();
			if (operId.equals(Data.text(subscription, "oper"))
					&& row.getApplication_id().equals(Data.text(subscription, "application_id"))) {
				row.setCate_id(Data.text(subscription, "cate_id"));
				row.setCate_name(Data.text(subscription, "cate_name"));
				row.setRpt_id(Data.text(subscription, "rpt_id"));
			}
		}
		return row;
	}

	/**
	 * Subscribes create_oper to the topic under the subject parent_id (cate_name); the subscription
	 * takes the topic's report. Answers the topic as the operator now sees it.
	 */
	@Override
	public RetMsg<AppMarketBean> insertAppMarketInfo(AppMarketBean subscribe) {
		RetMsg<AppMarketBean> msg = new RetMsg<AppMarketBean>();
		synchronized (data) {
			JsonObject app = data.find("marketApps", "application_id", subscribe.getApplication_id());
			if (app == null) {
				msg.setCode(-1);
				msg.setMsg("无此专题");
				return msg;
			}
			JsonObject subscription = new JsonObject();
			subscription.addProperty("oper", subscribe.getCreate_oper());
			subscription.addProperty("application_id", subscribe.getApplication_id());
			subscription.addProperty("cate_id", subscribe.getParent_id());
			subscription.addProperty("cate_name", subscribe.getCate_name());
			subscription.addProperty("rpt_id", Data.text(app, "rpt_id"));
			data.add("marketSubscriptions", subscription);
			msg.setObj(row(app, subscribe.getCreate_oper()));
		}
		return msg;
	}

	/** A reading of the topic: its read count goes up by one; the answer names its report (rpt_id). */
	@Override
	public RetMsg<AppMarketBean> insertAppMarketReView(AppMarketBean read) {
		RetMsg<AppMarketBean> msg = new RetMsg<AppMarketBean>();
		AppMarketBean result = new AppMarketBean();
		synchronized (data) {
			JsonObject app = data.find("marketApps", "application_id", read.getApplication_id());
			if (app == null) {
				msg.setCode(-1);
				msg.setMsg("无此专题");
				return msg;
			}
			app.add("yds", new JsonPrimitive(String.valueOf(Integer.parseInt(Data.text(app, "yds")) + 1)));
			result.setApplication_id(read.getApplication_id());
			result.setRpt_id(Data.text(app, "rpt_id"));
			result.setYds(Data.text(app, "yds"));
		}
		msg.setObj(result);
		return msg;
	}

	@Override
	public int addTopic(AppMarketBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int updateTopic(String p0, String p1) {
		throw new UnsupportedOperationException();
	}
}
