package com.base.utils.http.spxml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.base.utils.http.BaseHttpException;
import com.base.utils.http.HttpProperties;
import com.base.utils.http.spxml.bean.ResponseHeader;
import com.base.utils.http.spxml.bean.ResponseInfo;
import com.base.utils.http.spxml.bean.SpReqCommon;
import com.base.utils.http.spxml.test.ILoginMgmt;
import com.base.utils.http.spxml.test.ILogoutMgmt;
import com.base.utils.http.spxml.test.LoginReqContent;
import com.base.utils.http.spxml.test.LoginRespContent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import host.StandIn;

/** SP-XML calls (the library's demo interfaces ILoginMgmt / ILogoutMgmt) against the stand-in's SP-XML service. */
@RunWith(RobolectricTestRunner.class)
public class SPHttpXmlTest {
	@Rule
	public StandIn standIn = new StandIn();
	private final SPHttpXmlFactory factory = SPHttpXmlFactory.getInstance();
	private ILoginMgmt login;
	private ILogoutMgmt logout;

	@Before
	public void services() {
		// each interface's own address: the library's HttpClientBaseImpl.<interface>.url_path setting
		String url = "http://" + standIn.server.address() + standIn.server.appPath() + "/spxml";
		// Both interfaces get the same address, each keyed by its full class name.
		HttpProperties.setProperty("HttpClientBaseImpl." + ILoginMgmt.class.getName() + ".url_path", url);
		HttpProperties.setProperty("HttpClientBaseImpl." + ILogoutMgmt.class.getName() + ".url_path", url);
		login = factory.getServiceClass(ILoginMgmt.class);
		logout = factory.getServiceClass(ILogoutMgmt.class);
	}

	/**
	 * The f_code 11111 set here comes back as the response header's resp_id in
	 * directCallAndTransaction.
	 */
	private static SpReqCommon common() {
		SpReqCommon common = new SpReqCommon();
		common.setF_code("11111");
		common.setP_id("22222");
		common.setU_id("333333");
		return common;
	}

	private static LoginReqContent request(String user) {
		LoginReqContent request = new LoginReqContent();
		request.setUser_name(user);
		request.setOper_id(444444);
		request.setCreate_time(new Date());
		return request;
	}

	/**
	 * Only a BaseHttpException with exactly this message passes; any other RuntimeException
	 * propagates and fails the test, and no exception at all reaches fail.
	 */
	private static void assertRefused(String message, Runnable call) {
		try {
			call.run();
			fail("no BaseHttpException");
		} catch (BaseHttpException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void directCallAndTransaction() {
		LoginRespContent session = new LoginRespContent();
		ResponseHeader header = login.login(request("zhangsan"), session, common());
		assertEquals(Integer.valueOf(0), header.getResult());
		assertEquals("11111", header.getResp_id());
		assertEquals(Integer.valueOf(0), header.getResp_info()[0].getR_code());
		assertEquals("zhangsan", session.getUser_name());
		assertEquals(Integer.valueOf(444444), session.getOper_id());
		assertNotNull(session.getCreate_time());

		// two calls in one post: logout of that session, then a login the server refuses
		Long transaction = factory.beginTransaction(common());
		LoginRespContent out = new LoginRespContent();
		ResponseInfo loggedOut = logout.logout(request("zhangsan"), out, transaction, 1);
		ResponseInfo refused = login.login(request("nobody"), new LoginRespContent(), transaction);
		// Before the commit the returned ResponseInfo is still empty; its r_code stays null until
		// commitTransaction has run.
		assertNull(loggedOut.getR_code());
		// The commit's overall result is 1 here, with one success and one refusal inside it.
		assertEquals(Integer.valueOf(1), factory.commitTransaction(transaction).getResult());
		assertEquals("已退出", loggedOut.getR_mesg());
		// The seq is the transaction id joined to _1, and 1 is the value passed as logout's last
		// argument.
		assertEquals(transaction + "_1", loggedOut.getSeq());
		// The logout answer carries the create time of the session that the first direct login
		// opened.
		assertEquals(session.getCreate_time(), out.getCreate_time());
		assertEquals(Integer.valueOf(-1), refused.getR_code());
		assertEquals("用户不存在", refused.getR_mesg());

		// After the batched logout, a direct logout of the same user is refused with the
		// not-logged-in message.
		assertEquals("用户未登录", logout.logout(request("zhangsan"), new LoginRespContent(), common()).getResp_info()[0].getR_mesg());
	}

	@Test
	public void transactionRulesAndServerFailure() {
		// A transaction that is begun but given no calls is refused at commit.
		final Long empty = factory.beginTransaction(common());
		assertRefused("此为空事物，无数据，无法提交", () -> factory.commitTransaction(empty));
		String notBegun = "请先调用事物初始化方法com.base.utils.http.spxml.SPHttpXmlFactory.getInstance().beginTransaction(SpReqCommon)";
		// empty + 1 is an id this test never began, so both a call and a commit with it get the
		// not-begun message.
		assertRefused(notBegun, () -> login.login(request("zhangsan"), new LoginRespContent(), empty + 1));
		assertRefused(notBegun, () -> factory.commitTransaction(empty + 1));

		standIn.server.stop();
		assertRefused("网络链接失败，请检查网络连接设置！",
				() -> login.login(request("zhangsan"), new LoginRespContent(), common()));
	}
}
