/*
 * Once an Android service binds, this stores the object that an IUseService builds from the binder
 * in ServiceFactory, keyed by the name of its service class.
 */
package com.base.utils.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MyServiceConnection implements ServiceConnection {

	private IUseService useService;

	public MyServiceConnection(IUseService useService) {
		this.useService = useService;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		ServiceFactory.setService(useService.getServiceClass().getName(),
				useService.getService(service));
	}

	/**
	 * A disconnect leaves the stored object in place, and only ServiceFactory.unbindService
	 * removes it.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
