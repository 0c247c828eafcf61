package com.base.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.interfaces.ILoginService;
import com.nl.bistore.bmmc.pojo.AccountMessageInfo;
import com.nl.bistore.bmmc.pojo.CResultLocal;
import com.nl.bistore.bmmc.pojo.SmsAuthInfo;
import com.nl.bistore.bmmc.pojo.UserAuthInfo;
import com.nl.bmmc.util.CryptoUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.StandIn;

/** The app's RPC path (HttpClassFactory → HttpClientProxy → HttpClientBaseImpl) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpClassFactoryTest {
	@Rule
	public StandIn standIn = new StandIn();
	private ILoginService login;

	@Before
	public void service() {
		login = HttpClassFactory.getInstance().getServiceClass(ILoginService.class);
	}

	private RetMsg<CResultLocal> userAuth(String account, String password) {
		UserAuthInfo info = new UserAuthInfo();
		info.setLoginname(CryptoUtil.encrypt(account));
		info.setPassword(CryptoUtil.encrypt(password));
		return login.userAuth(info);
	}

	@Test
	public void goodSignInRoundTrip() {
		assertEquals(3, login.callCitiesService().getObj().getAUTHINFO().length);

		CResultLocal auth = userAuth("lisi", "Ls@123456").getObj();
		assertEquals(0, auth.getResultCode());
		assertNotNull(auth.getSessionId());

		SmsAuthInfo sms = new SmsAuthInfo();
		sms.setLoginname("lisi");
		sms.setSmsCode("135790");
		sms.setSessionId(auth.getSessionId());
		assertEquals(0, login.sMSAuth(sms).getObj().getResultCode());

		AccountMessageInfo account = new AccountMessageInfo();
		account.setAccountName("lisi");
		RetMsg<String> accounts = login.getUser(account);
		assertEquals("ls001,ls002", accounts.getObj());
		assertNotNull(accounts.getObjMap().get("token"));
	}

	@Test
	public void refusals() {
		CResultLocal wrongPassword = userAuth("lisi", "wrong").getObj();
		assertNotEquals(0, wrongPassword.getResultCode());
		assertEquals("用户名或密码错误", wrongPassword.getResultMsg());
		assertNotEquals(0, userAuth("nobody", "Ls@123456").getObj().getResultCode());

		SmsAuthInfo sms = new SmsAuthInfo();
		sms.setLoginname("lisi");
		sms.setSmsCode("000000");
		sms.setSessionId(userAuth("lisi", "Ls@123456").getObj().getSessionId());
		assertEquals("短信验证码错误", login.sMSAuth(sms).getObj().getResultMsg());

		AccountMessageInfo account = new AccountMessageInfo();
		account.setAccountName("wangwu");
		assertEquals(-9999, login.getUser(account).getCode());
	}

	@Test(timeout = 60000)
	public void serverErrorsLeaveTheClientUsable() {
		for (int i = 0; i < 3; i++) {
			try {
				login.queryLoginInfo2(null, 0);
				fail("the stand-in answers 500 here");
			} catch (RuntimeException expected) {
				assertEquals("服务器响应异常，请稍候重试！", expected.getMessage());
			}
		}
		assertEquals(3, login.callCitiesService().getObj().getAUTHINFO().length);
	}
}
