/*
 * Contract that looks up login user details from a LoginRequestInfo and returns them inside a
 * RetMsg wrapper.
 */
package com.nl.bistore.bmmc.interfaces;

import com.base.utils.helper.INoProguard;
import com.base.utils.model.RetMsg;
import com.nl.bistore.bmmc.pojo.LoginRequestInfo;
import com.nl.bistore.bmmc.pojo.LoginResponseInfo;

public interface IAppLoginService extends INoProguard {
	/**
	 * 查询登录用户信息
	 * 
	 * @param requestInfo
	 * @return
	 */
	public RetMsg<LoginResponseInfo> queryLoginInfo(LoginRequestInfo requestInfo);

}
