/*
 * Checks, under Robolectric, how MsgReceiver turns a broadcast into a notification: title and
 * text, icons, tap target, replacement by id and the do-not-disturb silencing window. Each test
 * sends its broadcasts through Device.broadcast, which idles the main looper so the receiver has
 * finished before the shadow notification manager is read by id. Device.prepare must run first,
 * since it supplies the app icon and the other app's launcher activity the assertions depend on.
 */
package com.dalviren.pusher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;

import com.sollero.hc.ad.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest
{
	private Application context;
	private ShadowNotificationManager notifications;

	@Before
	public void setUp()
	{
		context = RuntimeEnvironment.getApplication();
		notifications = shadowOf(context.getSystemService(NotificationManager.class));
		Device.prepare(context);
	}

	@Test
	public void broadcastPostsNotificationThatOpensTargetApp()
	{
		Device.broadcast(context, "Hello", "Energy is full", 7, false, Device.OTHER_APP.getPackageName());

		Notification n = notifications.getNotification(7);
		assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Energy is full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Energy is full", n.tickerText.toString());
		assertEquals("ic_launcher", context.getResources().getResourceEntryName(n.getSmallIcon().getResId()));
		// The 48 px width is the app_icon drawable that Device.prepare registered as this app's
		// icon.
		assertEquals(48, n.getLargeIcon().getBitmap().getWidth());
		// The tap target resolves only because prepare gave OTHER_APP a MAIN/LAUNCHER filter.
		assertEquals(Device.OTHER_APP, shadowOf(n.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void sameIdReplacesAndZeroPostsNothing()
	{
		Device.broadcast(context, "first", "a", 5, false, null);
		Device.broadcast(context, "second", "b", 5, false, null);
		Device.broadcast(context, "zero", "c", 0, false, null);

		// Id 5 was posted twice, so the second replaces the first, and id 0 posts nothing, leaving
		// one.
		assertEquals(1, notifications.size());
		assertEquals("second", notifications.getNotification(5).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void doNotDisturbSilencesOnlyOutsideEightToTwentyTwo()
	{
		// soundsAt changes the JVM-wide default zone, so it is put back in finally for later
		// tests.
		TimeZone saved = TimeZone.getDefault();
		try
		{
			assertTrue(soundsAt(8, true));
			assertTrue(soundsAt(22, true));
			assertFalse(soundsAt(7, true));
			assertFalse(soundsAt(23, true));
			assertTrue(soundsAt(23, false));
		}
		finally
		{
			TimeZone.setDefault(saved);
		}
	}

	/**
	 * Shifts the default zone so the local hour equals hour; for example, at UTC 19 with hour 7,
	 * floorMod(7 - 19, 24) = 12, so GMT+12 gives local 07. The id is hour + 1, so each call posts
	 * its own notification and never uses id 0, which posts nothing.
	 */
	private boolean soundsAt(int hour, boolean isUseDND)
	{
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+" + Math.floorMod(hour - utcHour, 24)));
		Device.broadcast(context, "t", "m", hour + 1, isUseDND, null);
		return (notifications.getNotification(hour + 1).defaults & Notification.DEFAULT_SOUND) != 0;
	}

	@Test
	public void uninstalledTargetGivesNoTapTarget()
	{
		Device.broadcast(context, "t", "m", 3, false, "com.example.absent");

		// A package that is not installed yields a notification with no content intent.
		assertNull(notifications.getNotification(3).contentIntent);
	}

	@Test
	public void iconWithoutBitmapFallsBackToAsset()
	{
		shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
				new BitmapDrawable(context.getResources(), (Bitmap) null));
		Device.broadcast(context, "t", "m", 4, false, null);
		shadowOf(context.getPackageManager()).setApplicationIcon(context.getPackageName(),
				new AdaptiveIconDrawable(new ColorDrawable(), new ColorDrawable()));
		Device.broadcast(context, "t", "m", 5, false, null);

		// A BitmapDrawable without a bitmap and an AdaptiveIconDrawable both end in the 32 px
		// asset icon.
		assertEquals(32, notifications.getNotification(4).getLargeIcon().getBitmap().getWidth());
		assertEquals(32, notifications.getNotification(5).getLargeIcon().getBitmap().getWidth());
	}
}
