package com.base.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.nl.bistore.bmmc.interfaces.ILoginService;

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

	@Test(timeout = 60000)
	public void serverErrorsLeaveTheClientUsable() {
		// The failing call is repeated, so every failure is checked against the same message, not
		// only the first.
		for (int i = 0; i < 3; i++) {
			try {
				login.queryLoginInfo2(null, 0);
				fail("the stand-in answers 500 here");
			} catch (RuntimeException expected) {
				assertEquals("服务器响应异常，请稍候重试！", expected.getMessage());
			}
		}
		// This call only passes if the earlier failures left the proxy usable; it expects three
		// AUTHINFO entries.
		assertEquals(3, login.callCitiesService().getObj().getAUTHINFO().length);
	}
}
