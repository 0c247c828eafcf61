/*
 * Resolves the device's position in the way the request's mode selects, and hands it back by
 * calling a public method, named in the request, on the request's Context through reflection. Mode
 * 1 reads the current cell: a GSM cell is sent to an HTTP lookup service by callGears, while a
 * CDMA cell gives coordinates straight from its base station fields. Modes 2 and 3 register a
 * listener for the GPS or the network provider on the calling thread and block in Looper.loop.
 * Each result passes through updateWithNewLocation, which calls stopLocate first so the listener
 * is removed and the loop ends, letting startLocate return. Any other mode value does nothing.
 */
package com.base.utils.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.Log;

import com.base.utils.http.HttpProperties;
import com.base.utils.http.IHttpClientBase;
import com.base.utils.http.impl.HttpClientBaseImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 定位辅助类
 * 
 */
public class LocateHelper {
	
	private final String LOGTAG = "LOCATE";
	
	/**
	 * The manager and both listeners are set only by startLocate in modes 2 and 3, and stopLocate
	 * reads them to unregister.
	 */
	private LocationManager locManager = null;
	private LocationListener networkListner = null;
	private LocationListener gpsListener = null;
	private LocateRequest locateRequest = null;
	/**
	 * Volatile so that a stopLocate call from another thread sees the looper that startLocate
	 * stored.
	 */
	private volatile Looper locateLooper = null;
	
	private IHttpClientBase httpClientBase = new HttpClientBaseImpl();
	
	public LocateHelper(LocateRequest locateRequest) {
		super();
		Log.i(LOGTAG, "new LocateHelper");
		this.locateRequest = locateRequest;
	}
	
	/**
	 * Sends the cell id and area code as JSON over HTTP to the cell lookup service (url_cell_locate),
	 * with the country and network codes fixed.
	 * The reply must hold a "location" object with latitude and longitude, or this throws
	 * LocateException.
	 */
	private void callGears(int cellId, int lac) throws LocateException{
		try {
			JSONObject localJSONObject1 = new JSONObject();
			localJSONObject1.put("version", "1.1.0");
			localJSONObject1.put("host", "maps.google.com");
			localJSONObject1.put("address_language", "zh_CN");
			localJSONObject1.put("request_address", true);
			// The cell_towers array holds a single tower, built from the two arguments.
			JSONArray localJSONArray = new JSONArray();
			JSONObject localJSONObject2 = new JSONObject();
			localJSONObject2.put("cell_id", cellId);
			localJSONObject2.put("location_area_code", lac);
			localJSONObject2.put("mobile_country_code", 460);
			localJSONObject2.put("mobile_network_code", 0);
			localJSONArray.put(localJSONObject2);
			localJSONObject1.put("cell_towers", localJSONArray);
			String result = httpClientBase.send(HttpProperties.getProperty("url_cell_locate"), "UTF-8",
					localJSONObject1.toString());
			// The address asked for in the request is not read; only latitude and longitude are
			// kept, and accuracy stays 0.
			JSONObject jo = new JSONObject(result.toString()).getJSONObject("location");
			LocateResponse locateResponse = new LocateResponse();
			locateResponse.setLatitude(jo.getDouble("latitude"));
			locateResponse.setLongitude(jo.getDouble("longitude"));
			locateResponse.setProvider("gsm_cell");
			
			updateWithNewLocation(locateResponse);
			
		} catch (Exception localJSONException) {
			localJSONException.printStackTrace();
			throw new LocateException(localJSONException.getMessage());
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			throw new LocateException(throwable.getMessage());
		}
	}
	
	private void getCdmaCellLocation(CdmaCellLocation cdmaCellLocation){
		// The base station, network and system ids are only logged; the position comes from the
		// station's own coordinates, with no network call.
		int cellId = cdmaCellLocation.getBaseStationId();
		int lacId = cdmaCellLocation.getNetworkId();
		int sid = cdmaCellLocation.getSystemId();
		Log.i(LOGTAG, "cellId：" + cellId + ", lacId：" + lacId + ", sid：" + sid);
		
		// 基站经纬度以1/4秒为单位
		double latitude = cdmaCellLocation.getBaseStationLatitude()/14400.00;
		// Same scale as latitude: 4 quarter-seconds × 3600 seconds = 14400 units per degree, so a
		// raw value of 1,728,000 gives 120.0 degrees.
		double longitude = cdmaCellLocation.getBaseStationLongitude()/14400.00;
		
		LocateResponse locateResponse = new LocateResponse();
		locateResponse.setLatitude(latitude);
		locateResponse.setLongitude(longitude);
		locateResponse.setProvider("cdma_cell");
		updateWithNewLocation(locateResponse);
	}

	/**
	 * Passes the cell id and area code to callGears; the catch only rethrows.
	 */
	private void getGsmCellLocation(GsmCellLocation gsmCellLocation) throws LocateException {
		try {
			int cellId = gsmCellLocation.getCid();
			int lacId = gsmCellLocation.getLac();
			Log.i(LOGTAG, "cellId：" + cellId + ", lacId：" + lacId);
			
			callGears(cellId, lacId);
		} catch (LocateException e) {
			throw e;
		}
	}
	
	/**
	 * For modes 2 and 3 the listener is removed and the looper quits before the callback runs, so
	 * one fix ends the request; for mode 1 there is nothing to stop.
	 */
	private void updateWithNewLocation(LocateResponse locateResponse){
		
		stopLocate();
		
		// No path in this class sets accuracy, so it logs 0.0.
		String locationInfo = "Got New Location，Provider:" + locateResponse.getProvider()+"\n精度："
				+ locateResponse.getAccuracy();
		locationInfo += "\n纬度:" + locateResponse.getLatitude() + "\n经度:" + locateResponse.getLongitude();
		Log.i(LOGTAG, locationInfo);
		
		// 通过反射回调请求方指定的方法
		Context context = this.locateRequest.getContext();
		Class<? extends Context> c = context.getClass();
		try {
			// getMethod finds only public methods, inherited ones included, that take exactly one
			// LocateResponse. A failed lookup or call is printed and swallowed, so startLocate
			// still returns normally with no result delivered.
			Method method = c.getMethod(this.locateRequest.getInvokeMethod(), LocateResponse.class);
			method.invoke(context, locateResponse);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The mode picks the source: 1 for cell, 2 for GPS, 3 for network. In modes 2 and 3 this call
	 * does not return until the first fix has been delivered.
	 */
	public void startLocate() throws LocateException {
		try {
			int locateMode = this.locateRequest.getLocateMode();
			Context context = this.locateRequest.getContext();
			
			if(1 == locateMode){		// 基站定位
				// Phone types other than GSM or CDMA produce no result and no exception.
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				String networkOperatorName = telephonyManager.getNetworkOperatorName();
				String networkOperator = telephonyManager.getNetworkOperator();
				int phoneType = telephonyManager.getPhoneType();
				Log.i(LOGTAG, "NetworkOperator："+networkOperatorName+"，"+networkOperator+"，PhoneType："+phoneType);
				
				if(TelephonyManager.PHONE_TYPE_GSM == phoneType){
					GsmCellLocation gsmCellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
					getGsmCellLocation(gsmCellLocation);
				}else if(TelephonyManager.PHONE_TYPE_CDMA == phoneType){
					CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) telephonyManager.getCellLocation();
					getCdmaCellLocation(cdmaCellLocation);
				}
				
			}else if(3 == locateMode){		// 网络定位
				locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				networkListner = new MyLocationListner();
				// Attaches a looper to this thread so that requestLocationUpdates delivers its
				// callbacks here. If the thread already has a looper, prepare throws, and that is
				// wrapped as a LocateException.
				Looper.prepare();
				locateLooper = Looper.myLooper();
				// A minimum interval of 60000 ms and a minimum distance of 0 m; the first callback
				// comes whenever the provider has a fix.
				locManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000 , 0,networkListner);
				// Blocks until stopLocate, reached from the first onLocationChanged, quits the
				// looper.
				Looper.loop();
			}else if(2 == locateMode){		// GPS定位
				locManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
				gpsListener = new MyLocationListner();
				Looper.prepare();
				locateLooper = Looper.myLooper();
				locManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, gpsListener);
				Looper.loop();
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new LocateException(e);
		}
	}
	
	/**
	 * The same listener type serves both GPS and network; only onLocationChanged acts, and the
	 * other callbacks just log.
	 */
	private class MyLocationListner implements LocationListener{

		/**
		 * Copies the provider and coordinates but not the accuracy, then delivers; runs on
		 * locateLooper's thread, so the callback also runs there.
		 */
		@Override
		public void onLocationChanged(Location loc) {
			Log.i(LOGTAG, "Location now is Changed...");
			LocateResponse locateResponse = new LocateResponse();
			locateResponse.setLatitude(loc.getLatitude());
			locateResponse.setLongitude(loc.getLongitude());
			locateResponse.setProvider(loc.getProvider());
			updateWithNewLocation(locateResponse);
		}

		@Override
		public void onProviderDisabled(String provider) {
			Log.i(LOGTAG, "Provider now is disabled...");
		}

		@Override
		public void onProviderEnabled(String provider) {
			Log.i(LOGTAG, "Provider now is enabled...");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.i(LOGTAG, "Status now is Changed...");
		}
		
	}
	
	/**
	 * If this is called before startLocate has set the fields in modes 2 or 3, the resulting
	 * exception is printed and ignored.
	 */
	public void stopLocate(){
		Log.i(LOGTAG, "stop LocateHelper");
		try {
			int locateMode = this.locateRequest.getLocateMode();
			if(3 == locateMode){
				locManager.removeUpdates(networkListner);
				locateLooper.quit();
			}else if(2 == locateMode){
				locManager.removeUpdates(gpsListener);
				locateLooper.quit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
