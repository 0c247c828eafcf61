package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.nl.bistore.bmmc.interfaces.IMessageCenterService;
import com.nl.bistore.bmmc.pojo.KpiDataInfoBean;
import com.nl.bistore.bmmc.pojo.MessageCenterBean;
import com.nl.bistore.bmmc.pojo.MessageDeployBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * IMessageCenterService of the back-end stand-in. "messages" holds the notices sent to operators
 * (oper_id, or "" for everyone), which the message centre lists by type and the push poller fetches
 * once per device ("messagePushes"); "messageRules" holds each operator's push-blocking rules,
 * which the poll follows.
 */
public class MessageCenterService implements IMessageCenterService {
	private final BackEnd server;
	private final Data data;

	MessageCenterService(BackEnd server) {
		this.server = server;
		this.data = server.data;
	}

	/**
	 * A notice the app sends with a write (a follow, a kept article, a comment) joins "messages"
	 * for its receiver, dated now.
	 */
	static void send(Data data, MessageCenterBean notice) {
		if (notice == null || notice.getReceive_oper() == null || notice.getReceive_oper().isEmpty()) {
			return;
		}
		JsonObject row = new Gson().toJsonTree(notice).getAsJsonObject();
		row.addProperty("notice_id", UUID.randomUUID().toString());
		row.addProperty("oper_id", notice.getReceive_oper());
		row.addProperty("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		data.add("messages", row);
	}

	/** A stored notice as the app gets it: a 头条 notice (2_1001) names its picture by URL on this server. */
	private MessageCenterBean bean(JsonObject row) {
		MessageCenterBean bean = new Gson().fromJson(row, MessageCenterBean.class);
		if ("2_1001".equals(bean.getNotice_child_type())) {
			String[] fields = bean.getFunc_id().split(";", -1);
			fields[2] = Pictures.hotUrl(server, fields[2]);
			bean.setFunc_id(String.join(";", fields));
		}
		return bean;
	}

	/** Page currentpage (from 1) of pagesize of the operator's notices of notice_type, with the total. */
	@Override
	public RetMsg<MessageCenterBean> queryMessageInfo(MessageCenterBean query) {
		List<MessageCenterBean> found = new ArrayList<MessageCenterBean>();
		synchronized (data) {
			for (JsonElement item : data.list("messages")) {
				JsonObject row = item.getAsJsonObject();
				if (query.getOper_id().equals(Data.text(row, "oper_id"))
						&& query.getNotice_type().equals(Data.text(row, "notice_type"))) {
					found.add(bean(row));
				}
			}
		}
		int from = (query.getCurrentpage() - 1) * query.getPagesize();
		MessageCenterBean result = new MessageCenterBean();
		result.setList(new ArrayList<MessageCenterBean>(
				found.subList(Math.min(from, found.size()), Math.min(from + query.getPagesize(), found.size()))));
		result.setTotalNum(found.size());
		RetMsg<MessageCenterBean> msg = new RetMsg<MessageCenterBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public int isMessageDeploy(MessageDeployBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<MessageCenterBean> updateRecordRead(MessageCenterBean p0, String p1) {
		throw new UnsupportedOperationException();
	}

	/** A new rule of the operator, numbered here; refused when the operator has one of that name. */
	@Override
	public RetMsg<MessageDeployBean> addMessageDeploy(MessageDeployBean rule) {
		RetMsg<MessageDeployBean> msg = new RetMsg<MessageDeployBean>();
		synchronized (data) {
			int last = 0;
			for (JsonElement item : data.list("messageRules")) {
				JsonObject row = item.getAsJsonObject();
				if (rule.getOper_id().equals(Data.text(row, "oper_id"))
						&& rule.getRule_name().equals(Data.text(row, "rule_name"))) {
					msg.setCode(-1);
					msg.setMsg("规则名称已存在");
					return msg;
				}
				last = Math.max(last, row.get("rule_srl").getAsInt());
			}
			JsonObject row = new JsonObject();
			row.addProperty("rule_srl", String.valueOf(last + 1));
			row.addProperty("oper_id", rule.getOper_id());
			write(row, rule);
			data.add("messageRules", row);
			rule.setRule_srl(Data.text(row, "rule_srl"));
		}
		msg.setObj(rule);
		return msg;
	}

	/** The operator's rule rule_srl takes the name, type, times and contents sent. */
	@Override
	public RetMsg<MessageDeployBean> updateMessageDeploy(MessageDeployBean rule) {
		RetMsg<MessageDeployBean> msg = new RetMsg<MessageDeployBean>();
		synchronized (data) {
			JsonObject row = data.find("messageRules", "rule_srl", rule.getRule_srl());
			if (row == null || !rule.getOper_id().equals(Data.text(row, "oper_id"))) {
				msg.setCode(-1);
				msg.setMsg("规则不存在");
				return msg;
			}
			write(row, rule);
		}
		msg.setObj(rule);
		return msg;
	}

	private static void write(JsonObject row, MessageDeployBean rule) {
		row.addProperty("rule_name", rule.getRule_name());
		row.addProperty("rule_id", rule.getRule_id());
		row.addProperty("rule_attrbite", rule.getRule_attrbite());
		JsonArray funs = new JsonArray();
		if (rule.getFunList() != null) {
			for (Object fun : rule.getFunList()) {
				funs.add(((MessageDeployBean) fun).getFun_id());
			}
		}
		row.add("funs", funs);
	}

	/** 0 when rule rule_srl was there and is gone, -1 otherwise. */
	@Override
	public int deleteMessageDeploy(MessageDeployBean rule) {
		synchronized (data) {
			JsonObject row = data.find("messageRules", "rule_srl", rule.getRule_srl());
			return row != null && data.list("messageRules").remove(row) ? 0 : -1;
		}
	}

	/** The operator's rules, each with its contents (funList of fun_id). */
	@Override
	public RetMsg<MessageDeployBean> queryMessageDeploy(MessageDeployBean query) {
		List<MessageDeployBean> rules = new ArrayList<MessageDeployBean>();
		synchronized (data) {
			for (JsonElement item : data.list("messageRules")) {
				JsonObject row = item.getAsJsonObject();
				if (query.getOper_id().equals(Data.text(row, "oper_id"))) {
					MessageDeployBean rule = new MessageDeployBean();
					rule.setRule_srl(Data.text(row, "rule_srl"));
					rule.setRule_name(Data.text(row, "rule_name"));
					rule.setRule_id(Data.text(row, "rule_id"));
					rule.setRule_attrbite(Data.text(row, "rule_attrbite"));
					List<MessageDeployBean> funs = new ArrayList<MessageDeployBean>();
					for (JsonElement id : row.getAsJsonArray("funs")) {
						MessageDeployBean fun = new MessageDeployBean();
						fun.setFun_id(id.getAsString());
						funs.add(fun);
					}
					rule.setFunList(funs);
					rules.add(rule);
				}
			}
		}
		MessageDeployBean result = new MessageDeployBean();
		result.setList(rules);
		RetMsg<MessageDeployBean> msg = new RetMsg<MessageDeployBean>();
		msg.setObj(result);
		return msg;
	}

	/**
	 * The push poll, as NoticeService calls it: (user id or null, device key, "1"). The notices for
	 * the user and those for everyone that this device has not been given yet; they count as given.
	 * A notice that one of the user's rules blocks now is left for a later poll.
	 */
	@Override
	public RetMsg<MessageCenterBean> getMessageNoticeInfo(String userId, String device, String state) {
		List<MessageCenterBean> fresh = new ArrayList<MessageCenterBean>();
		synchronized (data) {
			for (JsonElement item : data.list("messages")) {
				JsonObject row = item.getAsJsonObject();
				String to = Data.text(row, "oper_id");
				if ((to.isEmpty() || to.equals(userId)) && !pushed(Data.text(row, "notice_id"), device)
						&& !blocked(userId, Data.text(row, "notice_child_type"))) {
					fresh.add(bean(row));
					JsonObject push = new JsonObject();
					push.addProperty("notice_id", Data.text(row, "notice_id"));
					push.addProperty("device", device);
					data.add("messagePushes", push);
				}
			}
		}
		MessageCenterBean result = new MessageCenterBean();
		result.setList(fresh);
		result.setTotalNum(fresh.size());
		RetMsg<MessageCenterBean> msg = new RetMsg<MessageCenterBean>();
		msg.setObj(result);
		return msg;
	}

	/** Whether a rule of the user holds the notice's child type and its time holds now. */
	private boolean blocked(String userId, String childType) {
		Calendar now = Calendar.getInstance();
		for (JsonElement item : data.list("messageRules")) {
			JsonObject rule = item.getAsJsonObject();
			if (Data.text(rule, "oper_id").equals(userId) && childType != null
					&& rule.getAsJsonArray("funs").contains(new JsonPrimitive(childType)) && holds(rule, now)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Whether the rule's time holds: 1 (工作时间) a working day, Monday to Friday, from 09:00 to
	 * 18:00; 2 (节假日) Saturday and Sunday; 3 (自定义) its own span "HH:mm;HH:mm", which runs past
	 * midnight when it ends before it starts.
	 */
	private static boolean holds(JsonObject rule, Calendar now) {
		String time = new SimpleDateFormat("HH:mm").format(now.getTime());
		boolean weekend = now.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
		switch (Data.text(rule, "rule_id")) {
		case "1":
			return !weekend && within("09:00", "18:00", time);
		case "2":
			return weekend;
		case "3":
			String[] span = Data.text(rule, "rule_attrbite").split(";");
			return within(span[0], span[1], time);
		default:
			return false;
		}
	}

	private static boolean within(String from, String to, String time) {
		return from.compareTo(to) <= 0 ? time.compareTo(from) >= 0 && time.compareTo(to) < 0
				: time.compareTo(from) >= 0 || time.compareTo(to) < 0;
	}

	private boolean pushed(String noticeId, String device) {
		for (JsonElement item : data.list("messagePushes")) {
			JsonObject push = item.getAsJsonObject();
			if (Data.text(push, "notice_id").equals(noticeId) && Data.text(push, "device").equals(device)) {
				return true;
			}
		}
		return false;
	}

	/** As MessTypeActivity calls it: (notice type, operator, device). False when there was nothing to clear. */
	@Override
	public boolean cleanNoticeRecord(int noticeType, String operId, String device) {
		boolean cleared = false;
		synchronized (data) {
			for (Iterator<JsonElement> it = data.list("messages").iterator(); it.hasNext(); ) {
				JsonObject row = it.next().getAsJsonObject();
				if (operId.equals(Data.text(row, "oper_id")) && String.valueOf(noticeType).equals(Data.text(row, "notice_type"))) {
					it.remove();
					cleared = true;
				}
			}
		}
		return cleared;
	}

	@Override
	public RetMsg<KpiDataInfoBean> getKpiDataInfo(KpiDataInfoBean p0) {
		throw new UnsupportedOperationException();
	}
}
