/*
 * Hands out cached dynamic proxies for service interfaces, and starts and commits the transactions
 * those proxies queue into. getServiceClass picks an IHttpClientBase class from HttpProperties per
 * interface, instantiates it and wraps it in an SPHttpXmlClientProxy. beginTransaction registers
 * an empty TransReqBean under a fresh code that later proxy calls pass as their third argument,
 * and commitTransaction sends the queued calls.
 */
package com.base.utils.http.spxml;

import android.util.Log;

import com.base.utils.cfg.BaseProperties;
import com.base.utils.date.DateUtil;
import com.base.utils.http.BaseHttpException;
import com.base.utils.http.HttpProperties;
import com.base.utils.http.IHttpClientBase;
import com.base.utils.http.spxml.bean.RequestHeader;
import com.base.utils.http.spxml.bean.ResponseHeader;
import com.base.utils.http.spxml.bean.SpReqCommon;

import java.lang.reflect.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SPHttpXmlFactory {

	private static final String TAG = "base";
	private static SPHttpXmlFactory instance = null;
	private Map<String, Object> proxyInstanceMap = new HashMap<String, Object>();
	/**
	 * Last code handed out, guarded by the class lock in beginTransaction so codes keep
	 * increasing: with lastTransCode 5000 and a clock reading of 5000, the next code is 5001.
	 */
	private static long lastTransCode = 0L;

	private SPHttpXmlFactory() {
	}

	public static SPHttpXmlFactory getInstance() {
		if (instance == null) {
			instance = new SPHttpXmlFactory();
		}
		return instance;
	}

	public Long beginTransaction(SpReqCommon spReqCommon) {
		Date now = DateUtil.getNowTime();
		// The current time in milliseconds is the transaction code. A begin in the same
		// millisecond as an earlier one takes the next unused code.
		Long f_code;
		synchronized (SPHttpXmlFactory.class) {
			f_code = Math.max(now.getTime(), lastTransCode + 1);
			lastTransCode = f_code;
		}

		RequestHeader request = new RequestHeader();
		request.setF_code(spReqCommon.getF_code());
		request.setP_id(spReqCommon.getP_id());
		request.setU_id(spReqCommon.getU_id());
		request.setS_id(BaseProperties.getProperty("software_id", "100016"));
		request.setTime(now);
		// The response header is left null; the first queued call creates it.
		SPHttpXmlClientProxy.appendTransReqMap(f_code,
				new SPHttpXmlClientProxy.TransReqBean(request, null));
		return f_code;
	}

	public ResponseHeader commitTransaction(Long f_code) {
		try {
			return SPHttpXmlClientProxy.commit(f_code);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new BaseHttpException(-1, e.getMessage());
		}
	}

	public <T> T getServiceClass(Class<T> aClass) {
		Object proxy;
		IHttpClientBase httpClientBaseImpl = null;
		// Proxies are cached by the interface's toString, so the implementation class is looked up
		// and instantiated only once per interface until reloadProxyInstanceMap.
		if (proxyInstanceMap.get(aClass.toString()) != null) {
			proxy = proxyInstanceMap.get(aClass.toString());
		} else {
			String defaultHttpClientBaseImplClassName = HttpProperties
					.getProperty(
							"defaultHttpClientBaseImplClassName",
							"com.base.utils.http.impl.HttpClientBaseImpl");
			// A key HttpClientBaseImpl.<interface name>.ImplClassName overrides the default
			// implementation; the class needs a public no-argument constructor for newInstance.
			String httpClientBaseImplClassName = HttpProperties
					.getProperty(
							"HttpClientBaseImpl." + aClass.getName()
									+ ".ImplClassName",
							defaultHttpClientBaseImplClassName);
			Log.i(TAG, "defaultHttpClientBaseImplClassName:"
					+ httpClientBaseImplClassName);
			try {
				Class defaultHttpClientBaseImplClass = Class
						.forName(httpClientBaseImplClassName);
				httpClientBaseImpl = (IHttpClientBase) defaultHttpClientBaseImplClass
						.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
				throw new BaseHttpException(-1, e.getMessage());
			}

			proxy = Proxy.newProxyInstance(aClass.getClassLoader(),
					(new Class[] { aClass }),
					new SPHttpXmlClientProxy(aClass, httpClientBaseImpl));
			proxyInstanceMap.put(aClass.toString(), proxy);
		}
		return (T) proxy;
	}

	public void reloadProxyInstanceMap() {
		// Replacing the map makes the next getServiceClass re-read the properties and build new
		// proxies; proxies already handed out keep working.
		proxyInstanceMap = new HashMap<String, Object>();
	}

}
