/*
 * Process-wide registry of bound Android services keyed by class name. bindService starts a
 * binding and records its connection in connMap, MyServiceConnection fills services when the
 * binding completes, and unbindService drops both entries. Because services is filled only by that
 * callback, getService returns null until the connection has been made.
 */
package com.base.utils.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

	private static Map<String, Object> services = new HashMap<String, Object>();
	private static Map<String, MyServiceConnection> connMap = new HashMap<String, MyServiceConnection>();

	/**
	 * BaseActivity等继承IUseService的对象，以代码方式自动绑定service，service以类名为键，添加进services Map
	 * 若重复绑定，只打印日志并返回
	 * 
	 * @param context
	 *            继承IUseService的context
	 * @param serviceClazz
	 *            service类名
	 */
	public static void bindService(Context context, Class serviceClazz) {
		String className = serviceClazz.getName();
		MyServiceConnection conn = connMap.get(className);
		if (conn != null) {
			Log.i("base", className + "：" + "already binded，"
					+ "donot unbindService");
			return;
		}
		Intent intent = new Intent(context, serviceClazz);
		// The context must implement IUseService, otherwise this cast throws ClassCastException,
		// and that object turns the binder into the stored service.
		conn = new MyServiceConnection((IUseService) context);
		context.bindService(intent, conn, Context.BIND_AUTO_CREATE);

		Log.i("test", "connMap.put:name:" + className);
		// The connection is recorded whatever bindService returns, so a repeat call for this class
		// returns early until unbindService runs.
		connMap.put(className, conn);
	}

	public static Object getService(Class serviceClazz) {
		return services.get(serviceClazz.getName());
	}

	public static Object getService(String className) {
		return services.get(className);
	}

	public static void removeService(Class serviceClazz) {
		services.remove(serviceClazz.getName());
	}

	public static void removeService(String className) {
		services.remove(className);
	}

	public static void setService(String className, Object mgmt) {
		services.put(className, mgmt);
	}

	/**
	 * BaseActivity等继承IUseService的对象，以代码方式自动解绑service，并移除services Map中的该service
	 * 若未绑定，异常会被捕获并打印
	 * 
	 * @param context
	 *            继承IUseService的context
	 * @param serviceClazz
	 *            service类名
	 */
	public static void unbindService(Context context, Class serviceClazz) {
		String className = serviceClazz.getName();
		Log.i("test", "connMap.remove:name:" + className);
		try {
			context.unbindService(connMap.get(className));
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("base", String.valueOf(e.getMessage()));
		}
		// Both entries are removed even if unbinding threw, so a later bindService for the class
		// starts a fresh binding.
		connMap.remove(className);
		removeService(className);
	}
}
