/*
 * Sends a text through the default SmsManager with no sent or delivery callbacks; on SDK strings
 * "2" to "4" only logs an error.
 */
package com.base.ver;

import android.telephony.SmsManager;
import android.util.Log;

public class SmsVerMethod
{
	public static void send(String number,String body)
	{
		if (VersionMethod.isVerLg2_1())
		{
			Log.e("base_version", "SmsVerMethod:VersionMethod.isVerLg2_1()");
		}
		else
		{
			SmsManager manager = SmsManager.getDefault();
			manager.sendTextMessage(number, null, body, null, null);

		}
	}
}
