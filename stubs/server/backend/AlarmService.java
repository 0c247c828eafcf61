package backend;

import com.base.utils.model.RetMsg;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.interfaces.IAlarmService;
import com.nl.bistore.bmmc.pojo.AlarmCfgBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * IAlarmService of the back-end stand-in: the threshold rules of report pages ("alarmCfgs", each
 * with the roles it warns), the roles one may pick ("roles"), and the notices computed from a
 * rule and yesterday's figure of the report (see {@link Reports}).
 */
public class AlarmService implements IAlarmService {
	private static final Gson GSON = new Gson();
	private final Data data;
	private final Reports reports;

	AlarmService(Data data) {
		this.data = data;
		this.reports = new Reports(data);
	}

	/** A new rule; refused (1) when the page already has one of that level, area and type. */
	@Override
	public int saveAlarm(AlarmCfgBean p0, Map p1, String p2, String p3) {
		synchronized (data) {
			int next = 1;
			for (JsonElement item : data.list("alarmCfgs")) {
				JsonObject cfg = item.getAsJsonObject();
				next = Math.max(next, cfg.get("cgf_id").getAsInt() + 1);
				if (p0.getRpt_id().equals(Data.text(cfg, "rpt_id")) && p0.getPage_no().equals(Data.text(cfg, "page_no"))
						&& p0.getAlarm_level().equals(Data.text(cfg, "alarm_level"))
						&& p0.getArea_code().equals(Data.text(cfg, "area_code"))
						&& String.valueOf(p0.getKpi_type()).equals(Data.text(cfg, "kpi_type"))) {
					return 1;
				}
			}
			p0.setCgf_id(next);
			p0.setCreater_id(p3);
			data.add("alarmCfgs", stored(p0, p1, p2, new JsonArray()));
		}
		return 0;
	}

	@Override
	public RetMsg<List> queryAlarm(int p0, String p1) {
		List<AlarmCfgBean> rules = new ArrayList<AlarmCfgBean>();
		for (JsonElement item : data.list("alarmCfgs")) {
			JsonObject cfg = item.getAsJsonObject();
			if (cfg.get("rpt_id").getAsString().equals(p1) && cfg.get("page_no").getAsString().equals(String.valueOf(p0))) {
				rules.add(GSON.fromJson(cfg, AlarmCfgBean.class));
			}
		}
		return answer(rules);
	}

	// Not called by the app on the jobs made to work so far.
	@Override
	public int alarmList(AlarmCfgBean p0) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delAlarm(String p0) {
		synchronized (data) {
			JsonObject cfg = data.find("alarmCfgs", "cgf_id", p0);
			if (cfg == null) {
				return 1;
			}
			data.list("alarmCfgs").remove(cfg);
		}
		return 0;
	}

	@Override
	public int modifyAlarm(AlarmCfgBean p0, Map p1, String p2) {
		synchronized (data) {
			JsonObject cfg = data.find("alarmCfgs", "cgf_id", String.valueOf(p0.getCgf_id()));
			if (cfg == null) {
				return 1;
			}
			data.list("alarmCfgs").remove(cfg);
			data.add("alarmCfgs", stored(p0, p1, p2, cfg.getAsJsonArray("roles")));
		}
		return 0;
	}

	@Override
	public RetMsg<List> queryRoleList() {
		List<AlarmCfgBean> roles = new ArrayList<AlarmCfgBean>();
		for (JsonElement item : data.list("roles")) {
			roles.add(GSON.fromJson(item, AlarmCfgBean.class));
		}
		return answer(roles);
	}

	/** The analysis types (page_type, e.g. "1,2,4") a rule on this report page may take. */
	@Override
	public RetMsg<List> queryAlarmCfgInfo(String p0, String p1) {
		JsonObject report = reports.find(p0);
		int page = Integer.parseInt(p1);
		if (report == null || page < 1 || page > Reports.pages(report).size()) {
			RetMsg<List> refused = new RetMsg<List>();
			refused.setCode(-1);
			refused.setMsg("报表页不存在");
			return refused;
		}
		AlarmCfgBean info = new AlarmCfgBean();
		info.setRpt_id(p0);
		info.setPage_no(p1);
		info.setPage_type(Data.text(Reports.pages(report).get(page - 1).getAsJsonObject(), "alarm_types"));
		List<AlarmCfgBean> infos = new ArrayList<AlarmCfgBean>();
		infos.add(info);
		return answer(infos);
	}

	/**
	 * The notices of a report page for one user: each rule the user made or whose roles the user
	 * holds, and which yesterday's figure of its area meets (above the lower bound, below the upper,
	 * or between both).
	 */
	@Override
	public RetMsg<List> queryAlarmNotice(String p0, int p1, String p2) {
		JsonObject report = reports.find(p2);
		if (report == null) {
			RetMsg<List> refused = new RetMsg<List>();
			refused.setCode(-1);
			refused.setMsg("报表不存在");
			return refused;
		}
		Set<String> roles = new HashSet<String>();
		JsonObject operator = data.find("operators", "operId", p0);
		if (operator != null) {
			for (JsonElement role : operator.getAsJsonArray("roles")) {
				roles.add(role.getAsString());
			}
		}
		String day = Reports.latest(false);
		List<AlarmCfgBean> notices = new ArrayList<AlarmCfgBean>();
		for (AlarmCfgBean rule : (List<AlarmCfgBean>) queryAlarm(p1, p2).getObj()) {
			JsonObject cfg = data.find("alarmCfgs", "cgf_id", String.valueOf(rule.getCgf_id()));
			boolean warned = p0.equals(rule.getCreater_id());
			for (JsonElement role : cfg.getAsJsonArray("roles")) {
				warned |= roles.contains(role.getAsString());
			}
			double value = Reports.value(report, rule.getArea_code(), 0, day);
			int stat = rule.getTop_bot_stat();
			boolean met = stat == 1 ? value > rule.getBot_value()
					: stat == 2 ? value < rule.getTop_value()
					: value >= rule.getBot_value() && value <= rule.getTop_value();
			if (warned && met) {
				rule.setCfg_value(String.valueOf(value));
				rule.setCreate_date(day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " 08:00:00.0");
				notices.add(rule);
			}
		}
		return answer(notices);
	}

	/** The roles a rule warns, with their names. */
	@Override
	public RetMsg<List> queryOrder(String p0) {
		JsonObject cfg = data.find("alarmCfgs", "cgf_id", p0);
		List<AlarmCfgBean> roles = new ArrayList<AlarmCfgBean>();
		if (cfg != null) {
			for (JsonElement role : cfg.getAsJsonArray("roles")) {
				roles.add(GSON.fromJson(data.find("roles", "role_id", role.getAsString()), AlarmCfgBean.class));
			}
		}
		return answer(roles);
	}

	/** A rule as stored: an admin's (role type "2") picked roles, else the roles it had. */
	private static JsonObject stored(AlarmCfgBean rule, Map picked, String roleType, JsonArray roles) {
		JsonObject cfg = GSON.toJsonTree(rule).getAsJsonObject();
		if ("2".equals(roleType)) {
			roles = new JsonArray();
			for (Object role : picked.keySet()) {
				roles.add(String.valueOf(role));
			}
		}
		cfg.add("roles", roles);
		return cfg;
	}

	private static RetMsg<List> answer(List rows) {
		RetMsg<List> msg = new RetMsg<List>();
		msg.setObj(rows);
		return msg;
	}
}
