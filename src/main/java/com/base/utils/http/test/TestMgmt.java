/*
 * Calls login twice on service objects from HttpClassFactory with an empty LoginPara and prints
 * the returned username each time.
 */
package com.base.utils.http.test;

import com.base.utils.http.HttpClassFactory;
import com.base.utils.model.RetMsg;

public class TestMgmt {

	
	public static void main(String[] args){
		RetMsg<UserInfo> retMsg = HttpClassFactory.getInstance().getServiceClass(ILoginMgmt.class).login(new LoginPara());
		// A RetMsg whose obj is null makes getUsername throw a NullPointerException here.
		System.out.println(retMsg.getObj().getUsername());
		RetMsg<UserInfo> retMsg2 = HttpClassFactory.getInstance().getServiceClass(ILoginMgmt.class).login(new LoginPara());
		System.out.println(retMsg2.getObj().getUsername());
	}
	
	
}
