/*
 * Checks LoginingActivity, the step after a stored login: it fetches the operator's profile and
 * menus from the StandIn server, keeps them in static app state and preferences, and sends the
 * user back to LoginActivity when the server refuses or cannot be reached. fetchFor writes a user
 * record under USER_INFO_TMP7, starts WelcomeActivity, takes the LoginingActivity intent it starts
 * and builds that activity with SignIn.start. The tests then follow the next activity and read
 * what was stored.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonObject;
import com.nl.bistore.bmmc.pojo.CateInfoBean;
import com.nl.bistore.bmmc.pojo.MainDimBean;
import com.nl.bistore.bmmc.pojo.MainFunBean;
import com.nl.bistore.bmmc.pojo.roleListBean;
import com.nl.bmmc.core.AppConfig;
import com.nl.bmmc.core.AppConfig2;
import com.nl.bmmc.core.RecordInfo;
import com.nl.bmmc.util.AppConstants;
import com.nl.bmmc.util.AppState;
import com.nl.bmmc.util.PrefDataStore;
import com.nl.bmmc.util.crypto.CipherUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import host.StandIn;
import host.Ui;

/** The profile and menu fetch after sign-in, and the state answers it handles. */
@RunWith(RobolectricTestRunner.class)
public class LoginingActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	/**
	 * Application context for the preference stores read and written below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void fresh() {
		SignIn.newProcess();
	}

	/** LoginingActivity as WelcomeActivity starts it for a stored login of this operator. */
	private LoginingActivity fetchFor(String operId) throws Exception {
		// The operator id goes in the record's title; owner and time are asserted unchanged after
		// a successful fetch.
		RecordInfo stored = new RecordInfo();
		stored.setTitle(operId);
		stored.setOwner("lisi");
		stored.setTime("4a-session");
		new PrefDataStore<RecordInfo>(app).storeData("USER_INFO_TMP7", stored);
		// Called after the record is written, and WelcomeActivity still finds it, so this reset
		// leaves stored preferences in place.
		SignIn.newProcess();
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// SignIn.start builds and runs the activity the welcome screen asked for.
		return (LoginingActivity) SignIn.start(next(welcome, LoginingActivity.class));
	}

	@Test
	public void profileAndMenuFetchThenGestureSetup() throws Exception {
		// a gesture set by another operator on this phone does not unlock this one
		app.getSharedPreferences("icrm_userInfo", 0).edit()
				.putString("gesturePassword", CipherUtil.encrypt("zs001&1235")).commit();

		// The fetch ends in gesture creation rather than gesture unlock, because the stored
		// gesture belongs to another operator.
		next(fetchFor("ls001"), GestureCreatActivity.class);
		assertEquals("ls001", AppConfig2.operId);
		assertEquals("李四", AppConfig2.operName);
		assertEquals("HNAC", AppConfig2.regionCode);
		assertEquals("101,102", AppConfig.roleIds);
		// Category names in server order; 专题 and its five children appear before 营销.
		List<String> categories = new ArrayList<>();
		for (CateInfoBean cate : AppConstants.cateInfoList) {
			categories.add(cate.getCate_Name());
		}
		assertEquals(Arrays.asList("日指标", "经营日报", "总体经营情况", "流量经营", "月指标", "市场份额", "专题", "微营销",
				"预警指标", "服务管理周报", "5G专题", "携转", "营销"), categories);
		// the subjects 营销 subscribes topics to: the children of 专题
		assertEquals(Arrays.asList("微营销", "预警指标", "服务管理周报", "5G专题", "携转"), AppConstants.pendingIds);
		// Five ids, as many as the subjects in pendingIds.
		assertEquals(Arrays.asList("131", "132", "133", "134", "135"), AppConstants.selectedIds);
		// the report menu of the operator's roles, kept for a later start whose reply has none
		assertEquals("全省出账收入日报", AppConstants.mainFunList.get(0).getRpt_name());
		// The stored FUN_LIST must hold exactly as many entries as the in-memory menu.
		assertEquals(AppConstants.mainFunList.size(), new PrefDataStore<List<MainFunBean>>(app).readData("FUN_LIST").getObj().size());
		List<String> roles = new ArrayList<>();
		for (roleListBean role : AppState.loginResponse.getRoleList()) {
			roles.add(role.getName());
		}
		assertEquals(Arrays.asList("经分用户", "管理员"), roles);
		HashMap<String, List<MainDimBean>> regions = new PrefDataStore<HashMap<String, List<MainDimBean>>>(app)
				.readData("KPI_AREA").getObj();
		// Region code 1000 maps to three dimension entries in KPI_AREA.
		assertEquals(3, regions.get("1000").size());
		RecordInfo user = new PrefDataStore<RecordInfo>(app).readData("USER_INFO_TMP7").getObj();
		// The fetch writes the operator's name into the record's status and keeps owner and time
		// as stored.
		assertEquals("李四", user.getStatus());
		assertEquals("lisi", user.getOwner());
		assertEquals("4a-session", user.getTime());

		// The login log reaches the server off the main thread, so the test waits for exactly one
		// entry before reading it.
		Ui.waitFor(() -> standIn.server.data.list("logs").size() == 1);
		JsonObject log = standIn.server.data.list("logs").get(0).getAsJsonObject();
		assertEquals("1", log.get("state").getAsString());
		assertEquals("lisi", log.getAsJsonObject("faLogInfo").get("userName").getAsString());
	}

	@Test
	public void stateAnswersSendBackToLogin() throws Exception {
		// Each of these operators gets a refusal from the server, and each refusal leads back to
		// LoginActivity with its own toast.
		next(fetchFor("ls002"), LoginActivity.class);
		waitForToast("登陆失败:当前登录手机IMEI号未绑定登录帐号，请联系管理员！");
		next(fetchFor("zl001"), LoginActivity.class);
		waitForToast("登陆失败:您没有足够的权限");
		next(fetchFor("nobody"), LoginActivity.class);
		waitForToast("登陆失败:" + AppConfig.requestErrorMsg);
		// After a refusal, no categories are left in AppConstants.
		assertTrue(AppConstants.cateInfoList.isEmpty());

		// With the server stopped, the request itself fails and the toast starts with 连接服务失败.
		standIn.server.stop();
		next(fetchFor("ls001"), LoginActivity.class);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("连接服务失败:"));
	}
}
