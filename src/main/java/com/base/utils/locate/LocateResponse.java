/*
 * Holds one position result that LocateHelper fills and passes to the requester's callback: a
 * provider tag, latitude and longitude in degrees, and an accuracy that defaults to 0.
 */
package com.base.utils.locate;

public class LocateResponse {
	
	private String provider = null;				// 定位类型
	/**
	 * The float literal 0.0f converts exactly to the double 0.0.
	 */
	private double Latitude = 0.0f;				// 纬度
	private double longitude = 0.0f;			// 经度 
	private float accuracy = 0.0f;		// 精度
	
	public float getAccuracy() {
		return accuracy;
	}
	public double getLatitude() {
		return Latitude;
	}
	public double getLongitude() {
		return longitude;
	}
	public String getProvider() {
		return provider;
	}
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	
}
