/*
 * Manual driver that exercises two call styles of the login and logout services obtained from
 * SPHttpXmlFactory. First it builds an SpReqCommon and a filled LoginReqContent, calls the
 * header-returning login overload and prints a response-bean field and the header result. Then it
 * opens a transaction with beginTransaction and makes one login and one logout call under the
 * returned id. It then commits with commitTransaction and prints results. The ResponseInfo values
 * are read only after the commit.
 */
package com.base.utils.http.spxml.test;

import com.base.utils.date.DateUtil;
import com.base.utils.http.spxml.SPHttpXmlFactory;
import com.base.utils.http.spxml.bean.ResponseHeader;
import com.base.utils.http.spxml.bean.ResponseInfo;
import com.base.utils.http.spxml.bean.SpReqCommon;

public class TestMain {

	
	public static void test(){
		ILoginMgmt loginMgmt = SPHttpXmlFactory.getInstance().getServiceClass(ILoginMgmt.class);
		SpReqCommon common = new SpReqCommon();
		common.setF_code("11111");
		common.setP_id("22222");
		common.setU_id("333333");
		
		LoginReqContent requestBean = new LoginReqContent();
		LoginRespContent content = new LoginRespContent();
		requestBean.setCreate_time(DateUtil.getNowTime());
		requestBean.setOper_id(444444);
		requestBean.setUser_name("哈哈啊");
		// The response bean is passed in empty and read afterwards; if login leaves it untouched,
		// the print shows null.
		ResponseHeader header = loginMgmt.login(requestBean,content,common );
		System.out.println(content.getUser_name());
		// getResult is a boxed Integer, so println prints null rather than failing if no result
		// was set.
		System.out.println(header.getResult());
		
		// A second service object for the same interface, taken from the same singleton factory as
		// the first.
		ILoginMgmt loginMgmt2 = SPHttpXmlFactory.getInstance().getServiceClass(ILoginMgmt.class);
		ILogoutMgmt  logoutMgmt = SPHttpXmlFactory.getInstance().getServiceClass(ILogoutMgmt.class);
		
		SpReqCommon common2 = new SpReqCommon();
		common2.setF_code("11111");
		common2.setP_id("22222");
		common2.setU_id("333333");
		
		LoginReqContent requestBean2_01 = new LoginReqContent();
		LoginRespContent content2_01 = new LoginRespContent();
		requestBean2_01.setCreate_time(DateUtil.getNowTime());
		requestBean2_01.setOper_id(444444);
		requestBean2_01.setUser_name("哈哈啊");
		
		
		LoginReqContent requestBean2_02 = new LoginReqContent();
		LoginRespContent content2_02 = new LoginRespContent();
		requestBean2_02.setCreate_time(DateUtil.getNowTime());
		requestBean2_02.setOper_id(444444);
		requestBean2_02.setUser_name("哈哈啊");
		
		
		// The id returned here ties the following login and logout calls together until
		// commitTransaction receives it.
		Long transaction_id = SPHttpXmlFactory.getInstance().beginTransaction(common2 );
		
		ResponseInfo info2_01 =  loginMgmt2.login(requestBean2_01, content2_01,transaction_id );
		
		// Uses the four-argument overload with mode 1, unlike the three-argument login call just
		// above.
		ResponseInfo info22_02 = logoutMgmt.logout(requestBean2_02, content2_02,transaction_id, 1 );
		
		// Called after both service calls; their ResponseInfo objects and content2_01 are only
		// printed after this line.
		SPHttpXmlFactory.getInstance().commitTransaction(transaction_id);
		
		System.out.println(content2_01.getOper_id());
		System.out.println(info2_01.getR_code());
		System.out.println(info22_02.getR_code());
	}
}
