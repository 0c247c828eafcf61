/*
 * Builds and caches one dynamic proxy per service interface, each backed by an IHttpClientBase
 * implementation picked from the HTTP properties. getServiceClass looks the interface up in the
 * cache and, on a miss, resolves the implementation class name: the per-interface key first, then
 * the default key, then the built-in class name. It then instantiates that class by reflection and
 * wraps it in an HttpClientProxy. reloadProxyInstanceMap drops the cache so the next lookup reads
 * the properties again.
 */
package com.base.utils.http;

import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class HttpClassFactory {
	private static final String TAG = "base";
	/**
	 * Keyed by Class.toString(), e.g. "interface com.x.UserService"; each value is a proxy that
	 * implements that interface.
	 */
	private Map<String, Object> proxyInstanceMap = new HashMap<String, Object>();
	private static HttpClassFactory instance = null;
	
	private HttpClassFactory() {

	}
	
	/**
	 * Creates the single instance on the first call and returns the same one afterwards.
	 */
	public static HttpClassFactory getInstance() {
		if (instance == null) {
			instance = new HttpClassFactory();
		}
		return instance;
	}
	
	public <T> T getServiceClass(Class<T> classType) {
		Object object = proxyInstanceMap.get(classType.toString());
		if (object == null) {
			//先用属性文件中的的HttpClientBaseImpl
			String defaultHttpClientBaseImplClassName = HttpProperties.getProperty("defaultHttpClientBaseImplClassName", "com.base.utils.http.impl.HttpClientBaseImpl");
			// 获得属性HttpClientBaseImpl							
			String impClass = HttpProperties.getProperty("HttpClientBaseImpl."+classType.getName()+".ImplClassName", defaultHttpClientBaseImplClassName);
			Log.i(TAG, "defaultHttpClientBaseImplClassName:"+impClass);
			IHttpClientBase httpClient = null;
			try {
				Class httpClientClass = Class.forName(impClass);
				// newInstance needs a public no-argument constructor; any failure, including a
				// class that is not an IHttpClientBase, surfaces as IllegalStateException naming
				// the class.
				httpClient = (IHttpClientBase) httpClientClass.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				throw new IllegalStateException("Cannot instantiate " + impClass, e);
			}
			// The proxy implements only classType, so every call on it goes to
			// HttpClientProxy.invoke.
			object = Proxy.newProxyInstance(classType.getClassLoader(), new Class[] { classType }, new HttpClientProxy(classType, httpClient));
			proxyInstanceMap.put(classType.toString(), object);
		}
		return (T) object;
	}
	
	/**
	 * Replaces the map rather than clearing it; proxies already handed out keep working.
	 */
	public void reloadProxyInstanceMap() {
		proxyInstanceMap = new HashMap<String, Object>();
	}
}
