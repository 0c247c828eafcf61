/*
 * Turns each method call on a service proxy into one HTTP round trip. invoke builds the target URL
 * from properties and packs the interface name, method name, parameter types, return type and
 * arguments into an HttpSendPara. It compresses that with ObjectSer, posts the bytes through the
 * injected IHttpClientBase and decompresses the reply into the return value. Properties are read
 * on every call, so changes made through HttpProperties take effect without rebuilding the proxy.
 */
package com.base.utils.http;

import android.util.Log;

import com.base.utils.model.HttpSendPara;
import com.base.utils.ser.ObjectSer;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class HttpClientProxy implements InvocationHandler {
	private static final String TAG="base";
	private Class classType;
	private IHttpClientBase httpClientBase;

	public HttpClientProxy(Class classtype, IHttpClientBase _httpClientBase) {
		super();
		classType = classtype;
		httpClientBase = _httpClientBase;
	}

	public Object invoke(Object proxy, Method method, Object[] args)
			throws IOException, ClassNotFoundException {
		String url_protocol = HttpProperties.getProperty("url_protocol");
		String url_ip = HttpProperties.getProperty("url_ip");
		String url_app_name = HttpProperties.getProperty("url_app_name");
		String url_services_path = HttpProperties.getProperty("url_services_path");

		String url = url_protocol + "://" + url_ip + "/" + url_app_name + "/" + url_services_path;
		String encode = HttpProperties.getProperty("encode", "utf-8");
		// A per-interface url_path key replaces the whole built URL, not only the path part.
		url = HttpProperties.getProperty("HttpClientBaseImpl."+classType.getName()+".url_path", url);
		Log.i(TAG, "url:"+url);
		Log.i(TAG, "encode:"+encode);
		String urlcookie = HttpProperties.getProperty("HttpClientBaseImpl.isUseCookie");
		// Only the exact lowercase "true" enables cookies; a missing key or "TRUE" gives false.
		boolean useCookie = "true".equals(urlcookie);

		HttpSendPara rpara = new HttpSendPara();
		rpara.setInterfaceClassName(classType.getName());
		rpara.setMethodName(method.getName());
		rpara.setParameterTypes(method.getParameterTypes());
		rpara.setReturnType(method.getReturnType());
		rpara.setParaList(args);

		byte[] sendBytes = ObjectSer.writeCompressObject(rpara);
		System.out.println("send byte length:" + sendBytes.length);
		System.out.println("classTypeName:" + classType.getName());
		System.out.println("send:  rpara:" + rpara.getInterfaceClassName()+" url:" + url);
		Object object = null;
		byte recv[] = null;
		try {
			recv = httpClientBase.sendByte(url, encode, sendBytes, useCookie);
			// The decompressed object is returned unchanged, so it must fit the declared return
			// type of the called method.
			object = ObjectSer.readCompressObject(recv);
		} catch (RuntimeException e) {
			e.printStackTrace();
			System.out.println("in  proxy:" + e.getMessage());
			throw e;
		}
		return object;
	}
}
