/*
 * Checks that GetDeviceInfo.getIMEI reads the device id from the telephony manager of
 * UnityPlayer.currentActivity, which setUp fills with a fresh activity before each test.
 */
package com.dalviren.tank.getdeviceinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetDeviceInfoTest
{
	@Before
	public void setUp()
	{
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void returnsDeviceId()
	{
		shadowOf(UnityPlayer.currentActivity.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");

		assertEquals("356938035643809", GetDeviceInfo.getIMEI());
	}

	@Test
	public void returnsMarkerWhenDeviceHasNoId()
	{
		// With no id set on the shadow telephony manager, the fixed marker string comes back.
		assertEquals("GetIMEIFailed", GetDeviceInfo.getIMEI());
	}
}
