/*
 * The README's start, not part of the test suite: under Robolectric it plays Unity, which sets
 * the current activity and asks GetDeviceInfo for the device's id, the device, which holds the id
 * given with -DdeviceId, and the sender, which broadcasts to MsgReceiver with -Dtitle, -Dcontent,
 * -Did, -DisUseDND and -DpackageName. It prints what came back.
 */
package com.sollero.hc.ad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;

import com.dalviren.tank.getdeviceinfo.GetDeviceInfo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartExample
{
	@Test
	public void start()
	{
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId(System.getProperty("deviceId"));
		UnityPlayer.currentActivity = activity;
		System.out.println("getIMEI: " + GetDeviceInfo.getIMEI());

		Device.prepare(activity);
		Device.broadcast(activity, System.getProperty("title"), System.getProperty("content"),
				Integer.getInteger("id", 0), Boolean.getBoolean("isUseDND"), System.getProperty("packageName"));
		StatusBarNotification[] posted = activity.getSystemService(NotificationManager.class).getActiveNotifications();
		if (posted.length == 0)
		{
			System.out.println("no notification posted");
		}
		for (StatusBarNotification sbn : posted)
		{
			Notification n = sbn.getNotification();
			System.out.println("notification " + sbn.getId()
					+ "\n  title: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ "\n  text: " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ "\n  ticker: " + n.tickerText
					+ "\n  small icon: " + activity.getResources().getResourceEntryName(n.getSmallIcon().getResId())
					+ "\n  large icon: " + n.getLargeIcon().getBitmap().getWidth() + "x" + n.getLargeIcon().getBitmap().getHeight()
					+ "\n  sound: " + ((n.defaults & Notification.DEFAULT_SOUND) != 0 ? "default" : "none")
					+ "\n  tap opens: " + (n.contentIntent == null ? "nothing"
							: shadowOf(n.contentIntent).getSavedIntent().getComponent().flattenToShortString()));
		}
	}
}
