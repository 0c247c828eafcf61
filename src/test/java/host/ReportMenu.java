package host;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.activity.competition.CompetitionActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.PrefDataStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * What the sign-in leaves for the report screens beyond SignedIn's state, set as LoginingActivity
 * sets it: a province-level operator (HNAC), the regions under "KPI_AREA" and the report menu
 * (AppConstants.mainFunList). The screens' static caches start empty, as in a new process.
 */
public final class ReportMenu {
	/** rpt_id, rpt_name, parent_id, rpt_type, dim_type of the menu's reports. */
	private static final String[][] MENU = {
			{ "rpt_d_income", "全省出账收入日报", "171", "0", "1" }, { "rpt_flow_d", "流量日报", "25", "1", "2" },
			{ "rpt_mo_channel", "渠道销量", "26", "1", "1" }, { "rpt_ms_terminal", "终端销量", "27", "0", "1" },
			{ "zt_14000", "劳动竞赛", "40", "0", "1" }, { "dayrpt_HNAC", "全省", "17", "9", "1" },
			{ "dayrpt_HNSY", "三亚", "17", "9", "1" } };

	private ReportMenu() {
	}

	public static String yesterday(String format) {
		return before(Calendar.DATE, format);
	}

	public static String lastMonth(String format) {
		return before(Calendar.MONTH, format);
	}

	private static String before(int field, String format) {
		Calendar day = Calendar.getInstance();
		day.add(field, -1);
		return new SimpleDateFormat(format).format(day.getTime());
	}

	public static void signIn(StandIn standIn) {
		SignedIn.user();
		SessionManager.getInstance().getSessionInfo().getOperatorInfo().setOperRegionCode("HNAC");
		AppConfig2.regionCode = "HNAC";
		HashMap<String, List<MainDimBean>> regions = new HashMap<String, List<MainDimBean>>();
		regions.put("1000", new Gson().<List<MainDimBean>>fromJson(standIn.server.data.list("regions"),
				new TypeToken<ArrayList<MainDimBean>>() {
				}.getType()));
		new PrefDataStore<HashMap<String, List<MainDimBean>>>(RuntimeEnvironment.getApplication()).storeData("KPI_AREA", regions);
		List<MainFunBean> menu = new ArrayList<MainFunBean>();
		for (String[] row : MENU) {
			MainFunBean fun = new MainFunBean();
			fun.setRpt_id(row[0]);
			fun.setRpt_name(row[1]);
			fun.setParent_id(row[2]);
			fun.setRpt_type(Integer.parseInt(row[3]));
			fun.setFun_type(1);
			fun.setDim_id("1000");
			fun.setDim_type(row[4]);
			fun.setNew_date(yesterday("yyyyMMdd"));
			fun.setMin_date("20240101");
			fun.setImg_path("ribao/" + row[0] + ".png");
			fun.setRpt_bum_name("经分中心");
			menu.add(fun);
		}
		AppConstants.mainFunList = menu;
		ReflectionHelpers.setStaticField(ChartActivity.class, "dimMap", null);
		ReflectionHelpers.setStaticField(ChartActivity.class, "dataStore", null);
		ReflectionHelpers.setStaticField(CompetitionActivity.class, "kpiAreaCache", null);
		ReflectionHelpers.setStaticField(CompetitionActivity.class, "kpiAreaStore", null);
	}
}
