package com.base.utils.service;

import android.os.IBinder;

public interface IUseService {
	/**
	 * 获取servicemgmt
	 * @param service
	 * @return
	 */
	public abstract Object getService(IBinder service);
	
	/**
	 * 获取servicemgmt key
	 */
	public abstract Class getServiceClass();
	
}
