/*
 * Holds device and phone number details in one eagerly created shared instance. collectPhoneInfo
 * fills it: the value from DeviceId.getDeviceUid goes into both deviceId and deviceKey, and the
 * line number comes from the TelephonyManager.
 */
package com.nl.bmmc.core;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.nl.bmmc.util.DeviceId;

import java.io.Serializable;

public class PhoneInfo implements Serializable
{

	private static PhoneInfo instance = new PhoneInfo();
	private String deviceId;
	private String phoneNumber;
	private String deviceKey;
	
	public static PhoneInfo getInstance(){
		return instance;
	}
	
	public void setDeviceId(String deviceId)
	{
		this.deviceId = deviceId;
	}
	public String getDeviceId()
	{
		return deviceId;
	}
	public void setPhoneNumber(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	public void setDeviceKey(String deviceKey)
	{
		this.deviceKey = deviceKey;
	}
	public String getDeviceKey()
	{
		return deviceKey;
	}
	public static void collectPhoneInfo(TelephonyManager phone, Context context)
	{
		PhoneInfo pf = PhoneInfo.getInstance();
		if (pf != null)
		{
			// Any exception stops the filling and is only printed. Fields set before it keep their
			// new values, and the rest stay as they were.
			try
			{
				String id = DeviceId.getDeviceUid(context);
				pf.setDeviceKey(id);
				pf.setDeviceId(id);
				String phoneNumber = phone.getLine1Number();
				pf.setPhoneNumber(phoneNumber);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
}
