/*
 * Drives ServiceClient.Call4AService against a FourAWebService built for each test and pointed at
 * by the client before any call. Each test fills a request object, passes an empty response object
 * and an operation name, and then reads the fields the call wrote into that response. The sign-in
 * test chains two calls: the token from the password step is the input of the SMS step.
 */
package com.nl.bistore.bmmc.foura;

import static org.junit.Assert.assertEquals;

import com.ralsarex.fa.authenclientUtil.SlacctPasswordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.FourAWebService;

/** The 4A web-service sign-in through ServiceClient (SOAP over XFire) against the stand-in at WEBSERVICES_PATH_FA. */
public class ServiceClientTest {
	/**
	 * Created in start and stopped in stop, so each test gets its own server.
	 */
	private FourAWebService service;

	@Before
	public void start() throws Exception {
		// pointClientHere must follow construction, so that ServiceClient targets this instance
		// before any test calls it.
		service = new FourAWebService(0);
		service.pointClientHere();
	}

	@After
	public void stop() {
		service.stop();
	}

	@Test
	public void citiesInfoListsTheCities() {
		CitiesInfoResp cities = new CitiesInfoResp();
		// citiesInfo takes no request, hence null; the result lands in cities rather than coming
		// back as a return value.
		ServiceClient.Call4AService(null, cities, "citiesInfo");
		List<String> shown = new ArrayList<String>();
		for (AuthInfo city : cities.getAUTHINFO()) {
			shown.add(city.getCITYKEY() + " " + city.getCITYVALUE());
		}
		assertEquals(Arrays.asList("410100 郑州", "410300 洛阳", "410700 新乡"), shown);
	}

	@Test
	public void logInfoRecordsAnApplicationAccountsLogin() {
		LogInfoReq req = new LogInfoReq();
		req.setACCOUNT("ls002");
		req.setTOKEN("4a-session");
		req.setDES("登录");
		LogInfoResp logged = new LogInfoResp();
		ServiceClient.Call4AService(req, logged, "logInfo");
		assertEquals("0", logged.getFLAGCODE());
		assertEquals("通过认证", logged.getBACKINFO());
	}

	@Test
	public void passwordThenSmsCodeGiveTheAccounts() throws Exception {
		UserAuthInfoResp user = userAuth("lisi", "Ls@123456");
		assertEquals("0", user.getFLAG());
		// Passing the token from the password step ties the SMS check to that sign-in.
		SMSAuthInfoResp sms = smsAuth(user.getTOKEN(), "135790");
		assertEquals("0", sms.getFLAGCODE());
		assertEquals("ls001,ls002", sms.getACCOUNT());
	}

	private static UserAuthInfoResp userAuth(String name, String password) throws Exception {
		UserAuthInfoReq req = new UserAuthInfoReq();
		req.setUSERNAME(name);
		// The password is sent encrypted by SlacctPasswordUtil, not as typed.
		req.setPASSWORD(SlacctPasswordUtil.encrypt(password));
		UserAuthInfoResp resp = new UserAuthInfoResp();
		ServiceClient.Call4AService(req, resp, "userAuth");
		return resp;
	}

	private static SMSAuthInfoResp smsAuth(String token, String code) {
		SMSAuthInfoReq req = new SMSAuthInfoReq();
		req.setTOKEN(token);
		req.setSMSCODE(code);
		SMSAuthInfoResp resp = new SMSAuthInfoResp();
		ServiceClient.Call4AService(req, resp, "smsAuth");
		return resp;
	}
}
