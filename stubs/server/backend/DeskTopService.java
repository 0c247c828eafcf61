package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;
import com.nl.bistore.bmmc.interfaces.IDeskTopService;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.DeskTopBean;
import com.nl.bistore.bmmc.pojo.DeskTopCommentBean;
import com.nl.bistore.bmmc.pojo.DeskTopExcutBean;
import com.nl.bistore.bmmc.pojo.DeskTopFocusBean;
import com.nl.bistore.bmmc.pojo.FunDataBean;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.SessionInfo;
import com.nl.bistore.bmmc.pojo.roleListBean;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * IDeskTopService of the back-end stand-in. The sign-in with an operator id and a one-time SMS
 * code (CheckLoginActivity): sendYzm gives the operator a code (kept as "yzm" on its record, what
 * the SMS would carry), queryLoginInfo takes it once. The work desk: commands in "deskCommands"
 * (with their cc and followers "quanzu", flow "excutDetail" and comments "pinglun"), feedback in
 * "deskFeedback", the org tree in "deskOrgs", notices sent in "deskNotices", uploaded photos in
 * "deskFiles" (WorkDeskServlet).
 */
public class DeskTopService implements IDeskTopService {
	private final Data data;
	private final Operators operators;
	private final SecureRandom random = new SecureRandom();

	DeskTopService(BackEnd server) {
		this.data = server.data;
		this.operators = new Operators(server);
	}

	/** -2 unknown operator, -3 no phone number on record, 1 = one SMS sent. */
	@Override
	public int sendYzm(String operId) {
		JsonObject operator = operators.find(operId);
		if (operator == null) {
			return -2;
		}
		if (Data.text(operator, "phone").isEmpty()) {
			return -3;
		}
		synchronized (data) {
			operator.addProperty("yzm", String.format("%06d", random.nextInt(1000000)));
		}
		return 1;
	}

	/** operatorInfo.operPwd carries the code; the session state is 1 only for the operator's current code. */
	@Override
	public RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo) {
		RetMsg<LoginResponseInfo> msg = new RetMsg<LoginResponseInfo>();
		LoginResponseInfo response = new LoginResponseInfo();
		SessionInfo session = new SessionInfo();
		response.setSessionInfo(session);
		msg.setObj(response);
		JsonObject operator = operators.find(requestInfo.getOperatorInfo().getOperID());
		if (operator == null) {
			msg.setCode(-1);
			msg.setMsg("工号不存在");
			session.setStateDesc("工号不存在");
			return msg;
		}
		session.setOperatorInfo(Operators.GSON.fromJson(operators.profile(operator), OperatorInfo.class));
		synchronized (data) {
			String code = Data.text(operator, "yzm");
			if (code == null || !code.equals(requestInfo.getOperatorInfo().getOperPwd())) {
				session.setState(-2);
				session.setStateDesc("动态密码错误或已失效");
				return msg;
			}
			operator.remove("yzm");
		}
		session.setState(operator.get("state").getAsInt());
		session.setStateDesc(Data.text(operator, "stateDesc"));
		if (session.getState() != 1) {
			return msg;
		}
		FunDataBean funData = new FunDataBean();
		funData.setFunList(Operators.GSON.<List<MainFunBean>>fromJson(operators.functions(operator),
				new TypeToken<ArrayList<MainFunBean>>() {
				}.getType()));
		response.setFunData(funData);
		HashMap<String, List<MainDimBean>> regionmap = new HashMap<String, List<MainDimBean>>();
		regionmap.put("1000", Operators.GSON.<List<MainDimBean>>fromJson(operators.regions(operator),
				new TypeToken<ArrayList<MainDimBean>>() {
				}.getType()));
		response.setRegionmap(regionmap);
		response.setRoleList(Operators.GSON.<List<roleListBean>>fromJson(operators.roleList(operator),
				new TypeToken<ArrayList<roleListBean>>() {
				}.getType()));
		response.setList(Operators.GSON.<List<CateInfoBean>>fromJson(operators.ofRoles("categories", operator),
				new TypeToken<ArrayList<CateInfoBean>>() {
				}.getType()));
		return msg;
	}

	/** The next command serial (StartCommandActivity, AKeyFeedbackActivity), counted in "deskSeq". */
	@Override
	public String getSrl() {
		synchronized (data) {
			int next = data.root.get("deskSeq").getAsInt();
			data.root.addProperty("deskSeq", next + 1);
			return String.format("ZL%04d", next);
		}
	}

	/**
	 * A published command (excutType 1) joins "deskCommands", pending, with the names of its sponsor
	 * and executor and the time; its notice goes to the executor. Feedback (excutType 2) joins
	 * "deskFeedback", unanswered.
	 */
	@Override
	public RetMsg<DeskTopBean> addOrderInfo(DeskTopBean deskTopBean) {
		RetMsg<DeskTopBean> msg = new RetMsg<DeskTopBean>();
		synchronized (data) {
			if ("2".equals(deskTopBean.getExcutType())) {
				DeskTopFocusBean feedback = new DeskTopFocusBean();
				feedback.setCommandId(deskTopBean.getCommandId());
				feedback.setCommandDetail(deskTopBean.getCommandDetail());
				feedback.setOper_id(deskTopBean.getStartUser());
				feedback.setState("1");
				feedback.setSrartDate(now());
				data.add("deskFeedback", Operators.GSON.toJsonTree(feedback).getAsJsonObject());
				return msg;
			}
			DeskTopBean command = new DeskTopBean();
			command.setCommandId(deskTopBean.getCommandId());
			command.setCommandDetail(deskTopBean.getCommandDetail());
			command.setExcutType(deskTopBean.getExcutType());
			command.setStartUser(deskTopBean.getStartUser());
			command.setStartUser_name(name(deskTopBean.getStartUser()));
			command.setExcutUser(deskTopBean.getExcutUser());
			command.setExcutUser_name(name(deskTopBean.getExcutUser()));
			command.setState("1");
			command.setStartDate(now());
			command.setLimitDate(deskTopBean.getLimitDate());
			command.setQuanzu(deskTopBean.getQuanzu());
			data.add("deskCommands", Operators.GSON.toJsonTree(command).getAsJsonObject());
			deskTopBean.setReceive_oper(deskTopBean.getExcutUser());
			notice(deskTopBean);
			msg.setObj(command);
		}
		return msg;
	}

	/** The command with its cc and followers, flow, comments and attachments. */
	@Override
	public RetMsg<DeskTopBean> getWorkDeskDetailInfo(String orderId) {
		RetMsg<DeskTopBean> msg = new RetMsg<DeskTopBean>();
		JsonObject command = data.find("deskCommands", "commandId", orderId);
		if (command == null) {
			msg.setCode(-1);
			msg.setMsg("指令不存在");
		} else {
			msg.setObj(command(command));
		}
		return msg;
	}

	/** Forwarding: the chosen operator becomes the executor of the command, which is pending again. */
	@Override
	public RetMsg<String> updateOrderExcuteUser(DeskTopBean deskTopBean) {
		synchronized (data) {
			JsonObject command = data.find("deskCommands", "commandId", deskTopBean.getCommandId());
			if (command == null || operators.find(deskTopBean.getExcutUser()) == null) {
				return refusal(command == null ? "指令不存在" : "执行人不存在");
			}
			command.addProperty("excutUser", deskTopBean.getExcutUser());
			command.addProperty("excutUser_name", name(deskTopBean.getExcutUser()));
			command.addProperty("state", "1");
			notice(deskTopBean);
		}
		return new RetMsg<String>();
	}

	/**
	 * A page (currentpage, pagesize) of the operator's commands, newest first, by type: -1 all it
	 * takes part in, 0 started, 1 to do (executor, pending), 2 followed or copied, 3 completed and
	 * 4 ended among all it takes part in. totalNum counts every row of the type.
	 */
	@Override
	public RetMsg<DeskTopBean> queryWorkDeskInfo(DeskTopBean deskTopBean) {
		String me = deskTopBean.getOper_id();
		List<DeskTopBean> rows = new ArrayList<DeskTopBean>();
		synchronized (data) {
			JsonArray commands = data.list("deskCommands");
			for (int i = commands.size() - 1; i >= 0; i--) {
				DeskTopBean command = command(commands.get(i).getAsJsonObject());
				boolean started = me.equals(command.getStartUser());
				boolean executes = me.equals(command.getExcutUser());
				boolean follows = follows(command, me);
				boolean listed = started || executes || follows;
				String state = command.getState();
				switch (deskTopBean.getType()) {
				case "0":
					listed = started;
					break;
				case "1":
					listed = executes && "1".equals(state);
					break;
				case "2":
					listed = follows;
					break;
				case "3":
					listed &= "2".equals(state);
					break;
				case "4":
					listed &= "4".equals(state);
					break;
				}
				if (listed) {
					rows.add(command);
				}
			}
		}
		int from = Math.min((deskTopBean.getCurrentpage() - 1) * deskTopBean.getPagesize(), rows.size());
		DeskTopBean page = new DeskTopBean();
		page.setTotalNum(rows.size());
		page.setList(new ArrayList<DeskTopBean>(rows.subList(from, Math.min(from + deskTopBean.getPagesize(), rows.size()))));
		RetMsg<DeskTopBean> msg = new RetMsg<DeskTopBean>();
		msg.setObj(page);
		return msg;
	}

	/** The departments of "deskOrgs": userId is the org's id, userName its name. */
	@Override
	public RetMsg<DeskTopFocusBean> getWorkDeskUserOrg(DeskTopFocusBean deskTopBean) {
		List<DeskTopFocusBean> orgs = new ArrayList<DeskTopFocusBean>();
		for (JsonElement item : data.list("deskOrgs")) {
			DeskTopFocusBean org = new DeskTopFocusBean();
			org.setUserId(Data.text(item.getAsJsonObject(), "orgId"));
			org.setUserName(Data.text(item.getAsJsonObject(), "orgName"));
			orgs.add(org);
		}
		DeskTopFocusBean answer = new DeskTopFocusBean();
		answer.setOrgList(orgs);
		RetMsg<DeskTopFocusBean> msg = new RetMsg<DeskTopFocusBean>();
		msg.setObj(answer);
		return msg;
	}

	/** Adds one record (excutDetail, userId) to the command's flow; its notice, if any, is sent. */
	@Override
	public RetMsg<String> insertWorkDeskDeal(DeskTopExcutBean deskTopExcutBean, DeskTopBean deskTopBean) {
		deskTopExcutBean.setUserName(name(deskTopExcutBean.getUserId()));
		deskTopExcutBean.setDateTime(now());
		return addTo(deskTopExcutBean.getCommandId(), "excutDetail", deskTopExcutBean, deskTopBean);
	}

	/** Sets the command's state (2 completed, 3 returned, 4 ended). */
	@Override
	public RetMsg<String> updateOrderState(DeskTopBean deskTopBean) {
		synchronized (data) {
			JsonObject command = data.find("deskCommands", "commandId", deskTopBean.getCommandId());
			if (command == null) {
				return refusal("指令不存在");
			}
			command.addProperty("state", deskTopBean.getState());
		}
		return new RetMsg<String>();
	}

	/** Adds a comment (commentDetail, userId) to the command. */
	@Override
	public RetMsg<String> insertWorkDeskDiscuss(DeskTopCommentBean deskTopCommentBean, DeskTopBean deskTopBean) {
		deskTopCommentBean.setUserName(name(deskTopCommentBean.getUserId()));
		deskTopCommentBean.setDateTime(now());
		return addTo(deskTopCommentBean.getCommandId(), "pinglun", deskTopCommentBean, deskTopBean);
	}

	/**
	 * The operators of the org userId and of the orgs under it (every org when there is none) whose
	 * name holds operName (when given), with their org and phone number.
	 */
	@Override
	public RetMsg<DeskTopFocusBean> queryWorkDeskUser(DeskTopFocusBean deskTopFocusBean) {
		String orgId = deskTopFocusBean.getUserId();
		List<DeskTopFocusBean> users = new ArrayList<DeskTopFocusBean>();
		for (JsonElement item : data.list("deskOrgs")) {
			JsonObject org = item.getAsJsonObject();
			if (orgId == null || orgId.equals(Data.text(org, "orgId")) || orgId.equals(Data.text(org, "superId"))) {
				for (JsonElement member : org.getAsJsonArray("members")) {
					JsonObject operator = operators.find(member.getAsString());
					String operName = deskTopFocusBean.getOperName();
					if (operName == null || Data.text(operator, "operName").contains(operName)) {
						DeskTopFocusBean user = new DeskTopFocusBean();
						user.setUserId(member.getAsString());
						user.setUserName(Data.text(operator, "operName"));
						user.setOrgName(Data.text(org, "orgName"));
						user.setMsisdn(Data.text(operator, "phone"));
						users.add(user);
					}
				}
			}
		}
		DeskTopFocusBean answer = new DeskTopFocusBean();
		answer.setUserList(users);
		RetMsg<DeskTopFocusBean> msg = new RetMsg<DeskTopFocusBean>();
		msg.setObj(answer);
		return msg;
	}

	/** Follow: the operator (userId, userName) joins the command's followers (type 2), once. */
	@Override
	public RetMsg<String> insertWorkDeskUser(DeskTopFocusBean deskTopFocusBean, DeskTopBean deskTopBean) {
		synchronized (data) {
			JsonObject command = data.find("deskCommands", "commandId", deskTopFocusBean.getCommandId());
			if (command != null && follows(command(command), deskTopFocusBean.getUserId())) {
				return refusal("已关注该指令");
			}
			deskTopFocusBean.setType("2");
			return addTo(deskTopFocusBean.getCommandId(), "quanzu", deskTopFocusBean, deskTopBean);
		}
	}

	/** The operator's feedback, newest first, with the addresses of its photos joined by "%_%". */
	@Override
	public RetMsg<DeskTopFocusBean> queryMyFeedBack(DeskTopFocusBean deskTopFocusBean) {
		List<DeskTopFocusBean> feedList = new ArrayList<DeskTopFocusBean>();
		synchronized (data) {
			JsonArray all = data.list("deskFeedback");
			for (int i = all.size() - 1; i >= 0; i--) {
				DeskTopFocusBean feedback = Operators.GSON.fromJson(all.get(i), DeskTopFocusBean.class);
				if (feedback.getOper_id().equals(deskTopFocusBean.getOper_id())) {
					feedback.setFile(String.join("%_%", files(feedback.getCommandId())));
					feedList.add(feedback);
				}
			}
		}
		DeskTopFocusBean answer = new DeskTopFocusBean();
		answer.setFeedList(feedList);
		RetMsg<DeskTopFocusBean> msg = new RetMsg<DeskTopFocusBean>();
		msg.setObj(answer);
		return msg;
	}

	/** Urging: the notice goes to its receiver; 1 notice stored. */
	@Override
	public int insertNoticeInfo(DeskTopBean deskTopBean) {
		notice(deskTopBean);
		return 1;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String name(String operId) {
		JsonObject operator = operators.find(operId);
		return operator == null ? null : Data.text(operator, "operName");
	}

	private static RetMsg<String> refusal(String text) {
		RetMsg<String> msg = new RetMsg<String>();
		msg.setCode(-1);
		msg.setMsg(text);
		return msg;
	}

	/** A stored command as the app's bean, with empty lists where it has none yet and its attachments. */
	private DeskTopBean command(JsonObject stored) {
		DeskTopBean command = Operators.GSON.fromJson(stored, DeskTopBean.class);
		if (command.getPinglun() == null) {
			command.setPinglun(new ArrayList<DeskTopCommentBean>());
		}
		if (command.getExcutDetail() == null) {
			command.setExcutDetail(new ArrayList<DeskTopExcutBean>());
		}
		command.setFujian(files(command.getCommandId()));
		return command;
	}

	/** The addresses of the files uploaded under the serial (WorkDeskServlet). */
	private List<String> files(String commandId) {
		List<String> urls = new ArrayList<String>();
		for (JsonElement file : data.list("deskFiles")) {
			if (commandId.equals(Data.text(file.getAsJsonObject(), "commandId"))) {
				urls.add(Data.text(file.getAsJsonObject(), "url"));
			}
		}
		return urls;
	}

	/** Followed or copied: among the command's people (type 2), or in one of its departments (type 1). */
	private boolean follows(DeskTopBean command, String operId) {
		if (command.getQuanzu() != null) {
			for (DeskTopFocusBean person : command.getQuanzu()) {
				JsonObject org = "1".equals(person.getType()) ? data.find("deskOrgs", "orgId", person.getUserId()) : null;
				if (operId.equals(person.getUserId())
						|| org != null && org.getAsJsonArray("members").contains(new JsonPrimitive(operId))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Appends the item to the command's list {@code name}; the notice, if any, is sent. */
	private RetMsg<String> addTo(String commandId, String name, Object item, DeskTopBean notice) {
		synchronized (data) {
			JsonObject command = data.find("deskCommands", "commandId", commandId);
			if (command == null) {
				return refusal("指令不存在");
			}
			if (!command.has(name)) {
				command.add(name, new JsonArray());
			}
			command.getAsJsonArray(name).add(Operators.GSON.toJsonTree(item));
			notice(notice);
		}
		return new RetMsg<String>();
	}

	/** A notice (notice_type set) joins "deskNotices" for its receiver, as the app filled it in. */
	private void notice(DeskTopBean bean) {
		if (bean.getNotice_type() != null) {
			JsonObject notice = Operators.GSON.toJsonTree(bean).getAsJsonObject();
			notice.addProperty("create_time", now());
			data.add("deskNotices", notice);
		}
	}
}
