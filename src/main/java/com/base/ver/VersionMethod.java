/*
 * Caches the SDK level string when the class loads; isVerLg2_1 is true only for "2", "3" or "4".
 */
package com.base.ver;

import android.os.Build;

public class VersionMethod
{
	private static String	sdkVersion	= Build.VERSION.SDK;
	public static String getVer()
	{
		return sdkVersion;
	}
	
	public static boolean isVerLg2_1()
	{
		return sdkVersion.equals("2")||sdkVersion.equals("3")||sdkVersion.equals("4");
		
	}
}
