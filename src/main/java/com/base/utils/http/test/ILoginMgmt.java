/*
 * Login service contract whose three methods each return a RetMsg wrapping UserInfo.
 */
package com.base.utils.http.test;

import com.base.utils.model.RetMsg;

public interface ILoginMgmt {

	public RetMsg<UserInfo> login(LoginPara para);
	public RetMsg<UserInfo> getUser(LoginPara para,String code);
	public RetMsg<UserInfo> getSer(LoginPara para);
	
}
