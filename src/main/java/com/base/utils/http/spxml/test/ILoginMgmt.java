/*
 * Login service contract that TestMain obtains from SPHttpXmlFactory. Two overloads take a
 * transaction id, one of them also a mode, and return ResponseInfo; the third takes SpReqCommon
 * and returns ResponseHeader.
 */
package com.base.utils.http.spxml.test;

import com.base.utils.http.spxml.bean.ResponseHeader;
import com.base.utils.http.spxml.bean.ResponseInfo;
import com.base.utils.http.spxml.bean.SpReqCommon;

public interface ILoginMgmt {

	ResponseInfo login(LoginReqContent reqMod,LoginRespContent respMod,Long transaction_id);

	ResponseInfo login(LoginReqContent reqMod, LoginRespContent respMod,Long transaction_id, Integer mode);
	
	
	
	ResponseHeader login(LoginReqContent reqMod, LoginRespContent respMod, SpReqCommon common);
}
