package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IInteractService;
import com.nl.bistore.bmmc.pojo.GroupBean;
import com.nl.bistore.bmmc.pojo.InteractBean;
import com.nl.bistore.bmmc.pojo.ItemHotDataBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * IInteractService of the back-end stand-in: the staff directory ("colleagues"), follows and
 * favourites ("interacts": interact_type 1 follows a colleague, 2 keeps a hot item), the
 * operators' friend groups ("friendGroups") and who is in them ("groupMembers"). The notice a
 * follow or a kept item carries goes to the receiver's messages.
 */
public class InteractService implements IInteractService {
	private final BackEnd server;
	private final Data data;

	InteractService(BackEnd server) {
		this.server = server;
		this.data = server.data;
	}

	@Override
	public RetMsg<InteractBean> queryInteract(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<OperatorInfo> queryOperatorInfo(OperatorInfo p0) {
		List<OperatorInfo> found = new ArrayList<OperatorInfo>();
		synchronized (data) {
			for (JsonElement item : data.list("colleagues")) {
				if (Data.text(item.getAsJsonObject(), "operName").contains(p0.getOperName())) {
					found.add(operator(item.getAsJsonObject()));
				}
			}
		}
		int from = Math.max(p0.getCurrentpage() - 1, 0) * p0.getPagesize();
		OperatorInfo result = new OperatorInfo();
		result.setList(new ArrayList<OperatorInfo>(found.subList(Math.min(from, found.size()), Math.min(from + p0.getPagesize(), found.size()))));
		result.setTotalNum(found.size());
		return answer(result);
	}

	@Override
	public RetMsg<OperatorInfo> queryInteractTj(String p0) {
		List<OperatorInfo> others = new ArrayList<OperatorInfo>();
		synchronized (data) {
			for (JsonElement item : data.list("colleagues")) {
				String id = Data.text(item.getAsJsonObject(), "operID");
				if (!id.equals(p0) && find(p0, id, 1) == null) {
					others.add(operator(item.getAsJsonObject()));
				}
			}
		}
		OperatorInfo result = new OperatorInfo();
		result.setList(others);
		return answer(result);
	}

	@Override
	public int insertInteractData(InteractBean p0) {
		synchronized (data) {
			boolean known = p0.getInteract_type() == 1 ? data.find("colleagues", "operID", p0.getInteract_id()) != null
					: p0.getInteract_type() == 2 && data.find("hotNews", "hot_id", p0.getInteract_id()) != null;
			if (!known || find(p0.getOper_id(), p0.getInteract_id(), p0.getInteract_type()) != null) {
				return -1;
			}
			JsonObject row = new JsonObject();
			row.addProperty("oper_id", p0.getOper_id());
			row.addProperty("interact_id", p0.getInteract_id());
			row.addProperty("interact_type", p0.getInteract_type());
			data.add("interacts", row);
			MessageCenterService.send(data, p0.getMessageBean());
			return 0;
		}
	}

	@Override
	public int deleteInteractData(InteractBean p0) {
		synchronized (data) {
			return data.list("interacts").remove(find(p0.getOper_id(), p0.getInteract_id(), p0.getInteract_type())) ? 0 : -1;
		}
	}

	@Override
	public int updateInteractData(InteractBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public RetMsg<ItemHotDataBean> queryInteractSc(String p0) {
		List<ItemHotDataBean> items = new ArrayList<ItemHotDataBean>();
		synchronized (data) {
			for (JsonElement item : data.list("interacts")) {
				JsonObject row = item.getAsJsonObject();
				if (p0.equals(Data.text(row, "oper_id")) && row.get("interact_type").getAsInt() == 2) {
					JsonObject hot = data.find("hotNews", "hot_id", Data.text(row, "interact_id"));
					ItemHotDataBean bean = new ItemHotDataBean();
					bean.setHot_id(Data.text(hot, "hot_id"));
					bean.setHot_title(Data.text(hot, "hot_title"));
					bean.setHot_content(Data.text(hot, "hot_content"));
					bean.setPic_name(Pictures.hotUrl(server, Data.text(hot, "pic_name")));
					bean.setCreate_oper_id(Data.text(hot, "create_oper_id"));
					bean.setCreate_name(Data.text(hot, "create_name"));
					bean.setCreate_time(Data.text(hot, "create_time"));
					bean.setReadnum(Data.text(hot, "readnum"));
					bean.setReviewnum(Data.text(hot, "reviewnum"));
					items.add(bean);
				}
			}
		}
		ItemHotDataBean result = new ItemHotDataBean();
		result.setList(items);
		result.setTotalNum(items.size());
		RetMsg<ItemHotDataBean> msg = new RetMsg<ItemHotDataBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public RetMsg<OperatorInfo> queryPeson(OperatorInfo p0) {
		JsonObject colleague = data.find("colleagues", "operID", p0.getOperID());
		if (colleague == null) {
			RetMsg<OperatorInfo> msg = new RetMsg<OperatorInfo>();
			msg.setCode(-1);
			msg.setMsg("人员不存在");
			return msg;
		}
		return answer(operator(colleague));
	}

	@Override
	public RetMsg<OperatorInfo> queryInteract(int p0, String p1, String p2) {
		if (p0 != 1 && p0 != 2) {
			RetMsg<OperatorInfo> msg = new RetMsg<OperatorInfo>();
			msg.setCode(-1);
			msg.setMsg("互动类型错误");
			return msg;
		}
		// 1: the colleagues p1 follows; 2: those who follow p1 (fans); names containing p2
		List<OperatorInfo> found = new ArrayList<OperatorInfo>();
		synchronized (data) {
			for (JsonElement item : data.list("interacts")) {
				JsonObject row = item.getAsJsonObject();
				if (row.get("interact_type").getAsInt() == 1 && p1.equals(Data.text(row, p0 == 1 ? "oper_id" : "interact_id"))) {
					JsonObject colleague = data.find("colleagues", "operID", Data.text(row, p0 == 1 ? "interact_id" : "oper_id"));
					if (colleague != null && (p2 == null || Data.text(colleague, "operName").contains(p2))) {
						OperatorInfo operator = operator(colleague);
						operator.setIs_valid(1);
						found.add(operator);
					}
				}
			}
		}
		OperatorInfo result = new OperatorInfo();
		result.setList(found);
		return answer(result);
	}

	@Override
	public RetMsg<GroupBean> queryiteract_Group(GroupBean p0) {
		List<GroupBean> members = new ArrayList<GroupBean>();
		synchronized (data) {
			for (JsonElement item : data.list("groupMembers")) {
				JsonObject row = item.getAsJsonObject();
				JsonObject group = data.find("friendGroups", "group_id", Data.text(row, "group_id"));
				if (group != null && p0.getOper_id().equals(Data.text(group, "oper_id"))) {
					GroupBean member = new GroupBean();
					member.setGroup_id(Data.text(row, "group_id"));
					member.setOper_id(p0.getOper_id());
					member.setOperatorInfo(operator(data.find("colleagues", "operID", Data.text(row, "interact_id"))));
					members.add(member);
				}
			}
		}
		GroupBean result = new GroupBean();
		result.setList(members);
		RetMsg<GroupBean> msg = new RetMsg<GroupBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public int addGroup(GroupBean p0) {
		// a friend into one of the asking operator's groups, once
		synchronized (data) {
			JsonObject group = p0.getGroup_id() == null ? null : data.find("friendGroups", "group_id", p0.getGroup_id());
			if (group == null || !Data.text(group, "oper_id").equals(p0.getBean().getOper_id())
					|| data.find("colleagues", "operID", p0.getBean().getInteract_id()) == null) {
				return -1;
			}
			for (JsonElement item : data.list("groupMembers")) {
				JsonObject row = item.getAsJsonObject();
				if (p0.getGroup_id().equals(Data.text(row, "group_id")) && p0.getBean().getInteract_id().equals(Data.text(row, "interact_id"))) {
					return -1;
				}
			}
			JsonObject member = new JsonObject();
			member.addProperty("group_id", p0.getGroup_id());
			member.addProperty("interact_id", p0.getBean().getInteract_id());
			data.add("groupMembers", member);
			return 0;
		}
	}

	@Override
	public int deleteGroup(GroupBean p0) {
		// the operator's own group, only while no one is in it
		synchronized (data) {
			JsonObject group = data.find("friendGroups", "group_id", p0.getGroup_id());
			if (group == null || !Data.text(group, "oper_id").equals(p0.getOper_id())
					|| data.find("groupMembers", "group_id", p0.getGroup_id()) != null) {
				return -1;
			}
			data.list("friendGroups").remove(group);
			return 0;
		}
	}

	@Override
	public RetMsg<GroupBean> queryGroupList(GroupBean p0) {
		List<GroupBean> groups = new ArrayList<GroupBean>();
		synchronized (data) {
			for (JsonElement item : data.list("friendGroups")) {
				JsonObject row = item.getAsJsonObject();
				if (p0.getOper_id().equals(Data.text(row, "oper_id"))) {
					GroupBean group = new GroupBean();
					group.setGroup_id(Data.text(row, "group_id"));
					group.setGroup_name(Data.text(row, "group_name"));
					group.setOper_id(p0.getOper_id());
					groups.add(group);
				}
			}
		}
		GroupBean result = new GroupBean();
		result.setList(groups);
		RetMsg<GroupBean> msg = new RetMsg<GroupBean>();
		msg.setObj(result);
		return msg;
	}

	@Override
	public int addGroup2(GroupBean p0) {
		// a new group of the operator; its name is unique among the operator's groups, its id new
		synchronized (data) {
			for (JsonElement item : data.list("friendGroups")) {
				JsonObject row = item.getAsJsonObject();
				if (p0.getGroup_id().equals(Data.text(row, "group_id")) || p0.getOper_id().equals(Data.text(row, "oper_id"))
						&& p0.getGroup_name().trim().equals(Data.text(row, "group_name"))) {
					return -1;
				}
			}
			JsonObject group = new JsonObject();
			group.addProperty("group_id", p0.getGroup_id());
			group.addProperty("group_name", p0.getGroup_name().trim());
			group.addProperty("oper_id", p0.getOper_id());
			data.add("friendGroups", group);
			return 0;
		}
	}

	/** The interact row (1 follow, 2 favourite) of operId on interactId, or null. */
	private JsonObject find(String operId, String interactId, int type) {
		for (JsonElement item : data.list("interacts")) {
			JsonObject row = item.getAsJsonObject();
			if (row.get("interact_type").getAsInt() == type && Data.text(row, "oper_id").equals(operId)
					&& Data.text(row, "interact_id").equals(interactId)) {
				return row;
			}
		}
		return null;
	}

	/** A colleague as the app's OperatorInfo, with the head_url of the photo (or the default picture). */
	private OperatorInfo operator(JsonObject colleague) {
		OperatorInfo operator = new OperatorInfo();
		operator.setOperID(Data.text(colleague, "operID"));
		operator.setOperName(Data.text(colleague, "operName"));
		operator.setOrg_name(Data.text(colleague, "org_name"));
		operator.setPhoneNumber(Data.text(colleague, "phoneNumber"));
		operator.setEmail(Data.text(colleague, "email"));
		operator.setHead_url("http://" + server.address() + server.appPath() + HeadPages.IMAGE_PATH
				+ "?operId=" + operator.getOperID());
		return operator;
	}

	private static RetMsg<OperatorInfo> answer(OperatorInfo result) {
		RetMsg<OperatorInfo> msg = new RetMsg<OperatorInfo>();
		msg.setObj(result);
		return msg;
	}
}
