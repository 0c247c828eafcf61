/*
 * Contract for management objects that expose one shared session object through a getter and a
 * setter.
 */
package com.base.utils.mgmt;

import com.base.utils.helper.INoProguard;

public interface BaseMgmt extends INoProguard {
	
	/**
	 * 获取本地共享对象
	 * @return
	 */
	public Object getSessionObject();
	
	/**
	 * 设置本地共享对象
	 * @param sessionObject
	 */
	public void setSessionObject(Object sessionObject);
}
