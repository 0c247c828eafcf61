package com.base.utils.locate;

import android.content.Context;

/**
 * 定位请求类，
 * 目前支持GPS、网络和基站方式获取经纬度
 * 
 */
public class LocateRequest {
	
	/**
	 * Used both for system services and as the receiver of the result callback, so it must be set
	 * before locating.
	 */
	private Context context = null;
	/**
	 * 1 is cell tower, 2 is GPS and 3 is network; the default 0 makes startLocate do nothing.
	 */
	private int locateMode = 0;		// 定位模式，可以用gps、网络或基站
	/**
	 * Name of a public method on the context's class that takes one LocateResponse.
	 */
	private String invokeMethod = "";
	
	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}
	/**
	 * @return the invokeMethod
	 */
	public String getInvokeMethod() {
		return invokeMethod;
	}
	/**
	 * @return the locateMode
	 */
	public int getLocateMode() {
		return locateMode;
	}
	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * @param invokeMethod the invokeMethod to set
	 */
	public void setInvokeMethod(String invokeMethod) {
		this.invokeMethod = invokeMethod;
	}
	/**
	 * @param locateMode the locateMode to set
	 */
	public void setLocateMode(int locateMode) {
		this.locateMode = locateMode;
	}

}
