/*
 * Exercises CheckLoginActivity under Robolectric. Each test builds a fresh screen and types into
 * the operator-id and code fields. It then clicks the request-code and login buttons and judges
 * the outcome by the latest toast or by the next started screen. The one-time code is read back
 * from the StandIn server's operator row, so a login can only succeed after a request has stored a
 * code there. The first successful login must pass through AppCtrlShowActivity before the main
 * screen; a later one goes straight to MainFragmentActivity.
 */
package com.nl.bmmc.activity;

import static com.nl.bmmc.activity.SignIn.next;
import static com.nl.bmmc.activity.SignIn.type;
import static com.nl.bmmc.activity.SignIn.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nl.bmmc.activity.competition.CompetitionActivity;
import com.nl.bmmc.util.AppConstants;
import com.xdl.bmmc.hn.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Data;
import host.StandIn;
import host.Ui;

/** Sign-in with an operator id and a one-time SMS code (reached through its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class CheckLoginActivityTest {
	@Rule
	public StandIn standIn = new StandIn();
	private CheckLoginActivity check;

	@Before
	public void open() {
		SignIn.newProcess();
		check = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
	}

	/**
	 * Fills the operator-id field and asks the server for a code; the outcome shows only as a
	 * toast.
	 */
	private void requestCode(String operId) {
		type(check, R.id.operId_et, operId);
		check.findViewById(R.id.check_num_btn).performClick();
	}

	private void loginWith(String code) {
		type(check, R.id.check_num_et, code);
		check.findViewById(R.id.check_login_btn).performClick();
	}

	/** The code the SMS brings to the operator's phone. */
	private String sms(String operId) {
		// Returns the "yzm" value of the operators row whose operId matches, so it reflects the
		// latest requestCode call for that operator.
		return Data.text(standIn.server.data.find("operators", "operId", operId), "yzm");
	}

	@Test
	public void codeLoginShowsTheHelpFirstThenTheMainScreen() throws Exception {
		requestCode("zs001");
		waitForToast("动态密码已发送到手机，请查看！");
		loginWith(sms("zs001"));
		Intent help = next(check, AppCtrlShowActivity.class);
		// showFirst must be 1 on this first login; getIntExtra falls back to 0 when the extra is
		// missing, so a missing extra fails here too.
		assertEquals(1, help.getIntExtra("showFirst", 0));
		assertEquals("日指标", AppConstants.cateInfoList.get(0).getCate_Name());
		assertEquals("全省出账收入日报", AppConstants.mainFunList.get(0).getRpt_name());
		// the operator's figures: labour competition of the operator's area
		CompetitionActivity competition = Robolectric.buildActivity(CompetitionActivity.class).setup().get();
		assertEquals("全省", ((TextView) competition.findViewById(R.id.province_select_bt)).getText().toString());
		ListView figures = competition.findViewById(R.id.list_more);
		Ui.waitFor(() -> figures.getAdapter() != null && figures.getAdapter().getCount() == 2);

		// Starts the help screen from the captured intent; tapping its first child page leads on
		// to the main screen.
		AppCtrlShowActivity show = (AppCtrlShowActivity) SignIn.start(help);
		((ViewGroup) show.findViewById(R.id.myViewGroup)).getChildAt(0).performClick();
		next(show, MainFragmentActivity.class);

		// A second sign-in in the same process: this time the code login opens
		// MainFragmentActivity directly, without the help screen.
		check = Robolectric.buildActivity(CheckLoginActivity.class).setup().get();
		requestCode("zs001");
		waitForToast("动态密码已发送到手机，请查看！");
		loginWith(sms("zs001"));
		next(check, MainFragmentActivity.class);
	}

	@Test
	public void refusals() throws Exception {
		// Refusals checked in order: empty id, unknown id, an operator without a phone number,
		// then an empty code.
		requestCode("");
		waitForToast("员工工号不能为空！");
		requestCode("nobody");
		waitForToast("经分工号输入错误，请重新输入！");
		requestCode("zl001");
		waitForToast("手机号为空，请联系管理员！");
		loginWith("");
		waitForToast("动态密码不能为空！");

		requestCode("ls001");
		waitForToast("动态密码已发送到手机，请查看！");
		// A wrong code and a correct code for ls002 are both refused by the server, and the screen
		// stays open.
		loginWith("12345");
		waitForToast("登陆失败:动态密码错误或已失效");
		requestCode("ls002");
		waitForToast("动态密码已发送到手机，请查看！");
		loginWith(sms("ls002"));
		waitForToast("登陆失败:当前登录手机IMEI号未绑定");
		assertFalse(check.isFinishing());
	}
}
