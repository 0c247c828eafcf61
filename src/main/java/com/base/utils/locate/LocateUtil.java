package com.base.utils.locate;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

/**
 * 定位工具类
 * 
 */
public class LocateUtil {
	
	/**
	 * 获取当前地理位置
	 * @param locateRequest
	 * @throws LocateException
	 */
	public static void getCurrentLocation(LocateRequest locateRequest) throws LocateException{
		// For GPS and network modes this returns only after the first fix, because startLocate
		// enters Looper.loop until then.
		try {
			LocateHelper helper = new LocateHelper(locateRequest);
			helper.startLocate();
		} catch (LocateException e) {
			throw e;
		}
	}
	
	/**
	 * 如果GPS处于关闭状态，则打开设置页面
	 * @param context
	 */
	public static boolean isGPSOpen(Context context){
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
			//提示用户打开GPS
			Toast.makeText(context, "请开启GPS定位", Toast.LENGTH_SHORT).show();
			// Shows the prompt and opens the location settings screen, then returns false without
			// waiting for the user.
			context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			return false;
		}
		return true;
	}
	
	/**
	 * 如果网络定位处于关闭状态，则打开设置页面
	 * @param context
	 */
	public static boolean isNETWORKOpen(Context context){
		LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (!alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
			//提示用户打开网络定位
			Toast.makeText(context, "请开启无线网络定位", Toast.LENGTH_SHORT).show();
			context.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			return false;
		}
		return true;
	}
	
	/**
	 * 判断SIM卡是否就绪，未就绪时提示插入SIM卡
	 * @param context
	 */
	public static boolean isSIMCardReady(Context context){
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// Any state other than SIM_STATE_READY returns false, and no settings screen is opened.
		if(tm.getSimState() != TelephonyManager.SIM_STATE_READY){
			Toast.makeText(context, "请插入SIM卡", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}
}
