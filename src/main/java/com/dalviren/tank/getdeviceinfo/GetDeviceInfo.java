/*
 * Reads the device identifier from the current Unity activity's telephony service and returns a
 * fixed marker string when none is available.
 */
package com.dalviren.tank.getdeviceinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

public class GetDeviceInfo
{
	public static TelephonyManager myTelephonyManager(){
		return (TelephonyManager)UnityPlayer.currentActivity.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMEI()
	{
		String imei = myTelephonyManager().getDeviceId();
		// Null and empty both become the marker, so callers never get null.
		if (imei == null || imei.length() <= 0)
		{
			imei = "GetIMEIFailed";
		}
		return imei;
	}

}
