/*
 * Builds the signed-in state directly, with no server, using the app's own classes. AppInitializer
 * runs first, then the operator is set on the login request, a session and a login response are
 * built with the filtered category list, and the AppConfig2 statics are assigned. Last, a user
 * record and the region tree are stored through PrefDataStore, and ChartActivity's dimMap is
 * cleared so the next chart screen reads that tree. user() creates an Activity, so it needs a
 * Robolectric test environment.
 */
package host;

import android.app.Activity;

import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.OperatorInfo;
import com.nl.bistore.bmmc.pojo.SessionInfo;
import com.nl.bmmc.activity.ChartActivity;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.core.SessionManager;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppInitializer;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The state the sign-in flow (LoginActivity, LoginingActivity) leaves for the main screen, set with
 * the app's own classes as LoginingActivity sets it: the login request, session and response, the
 * user's categories with the 专题 subjects, AppConfig2, the stored user record and region tree.
 */
public final class SignedIn {
	/**
	 * These values are public so that tests can compare screen contents and requests against them.
	 */
	public static final String OPER_ID = "zs001";
	public static final String USER_4A = "zhangsan";
	public static final String REGION = "HNHK";

	/** The user's categories: cate_Id, cate_Name, super_Cate_Id (LoginingActivity.parseCateList). */
	private static final String[][] CATEGORIES = {
			{ "11", "日指标", "0" }, { "17", "日报", "11" }, { "31", "总体经营情况", "17" }, { "25", "流量经营", "17" },
			{ "23", "月指标", "0" }, { "231", "市场份额", "23" },
			{ "13", "专题", "0" }, { "131", "微营销", "13" }, { "132", "预警指标", "13" }, { "133", "服务管理周报", "13" },
			{ "134", "5G专题", "13" }, { "135", "携转", "13" },
			{ "14", "营销", "0" } };

	private SignedIn() {
	}

	/** Signs in the user, whose categories are all above but those named. */
	public static void user(String... withoutCategories) {
		// This activity is the context for both AppInitializer and the PrefDataStore writes below.
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		new AppInitializer(activity).setLoginInfo(null);
		OperatorInfo request = AppState.loginRequest.getOperatorInfo();
		request.setOperID(OPER_ID);
		request.setOperName("张三");

		OperatorInfo operator = new OperatorInfo();
		operator.setOperID(OPER_ID);
		operator.setOperName("张三");
		operator.setOperRegionCode(REGION);
		operator.setPhoneNumber("13800000001");
		SessionInfo session = new SessionInfo();
		session.setOperatorInfo(operator);
		List<CateInfoBean> categories = new ArrayList<CateInfoBean>();
		for (String[] row : CATEGORIES) {
			// Matches on the name column only, and names that match no row are ignored. For
			// example, user("专题") drops only the top-level row 13, while rows 131 to 135 stay and
			// still point to super id 13.
			if (!Arrays.asList(withoutCategories).contains(row[1])) {
				CateInfoBean category = new CateInfoBean();
				category.setCate_Id(row[0]);
				category.setCate_Name(row[1]);
				category.setSuper_Cate_Id(row[2]);
				categories.add(category);
			}
		}
		LoginResponseInfo response = new LoginResponseInfo();
		response.setSessionInfo(session);
		response.setList(categories);
		// The same list object serves both AppConstants.cateInfoList and the response.
		AppConstants.cateInfoList = categories;
		AppState.loginResponse = response;
		SessionManager.getInstance().setSessionInfo(session);
		AppConfig2.operId = OPER_ID;
		AppConfig2.loginOperId = OPER_ID;
		AppConfig2.operName = "张三";
		AppConfig2.regionCode = REGION;

		// The record's fields carry, in order, the operator ID, name, phone, region, 4A account
		// and session string; the session string uses the same "session-" form that ReportMenu
		// passes as userSessionId.
		RecordInfo record = new RecordInfo();
		record.setTitle(OPER_ID);
		record.setStatus("张三");
		record.setName("13800000001");
		record.setRemark(REGION);
		record.setOwner(USER_4A);
		record.setTime("session-" + USER_4A);
		new PrefDataStore<RecordInfo>(activity).storeData("USER_INFO_TMP7", record);

		// The region tree LoginingActivity keeps under "KPI_AREA"; ChartActivity reads it once per process.
		HashMap<String, List<MainDimBean>> regions = new HashMap<String, List<MainDimBean>>();
		// Every region sits under key "1000": the province row has super id "0", and the two city
		// rows point to it through HNAC.
		regions.put("1000", new ArrayList<MainDimBean>());
		for (String[] row : new String[][] { { "HNAC", "全省", "0" }, { REGION, "海口", "HNAC" }, { "HNSY", "三亚", "HNAC" } }) {
			MainDimBean region = new MainDimBean();
			region.setDim_value_code(row[0]);
			region.setDim_value_name(row[1]);
			region.setSuper_id(row[2]);
			regions.get("1000").add(region);
		}
		new PrefDataStore<HashMap<String, List<MainDimBean>>>(activity).storeData("KPI_AREA", regions);
		// ChartActivity keeps the tree in dimMap once it is loaded, so nulling the field makes the
		// next chart screen read the tree just stored.
		ReflectionHelpers.setStaticField(ChartActivity.class, "dimMap", null);
	}
}
