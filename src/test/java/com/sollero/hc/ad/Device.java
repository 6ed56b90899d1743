/*
 * Plays the device's part for the start example and the tests: it gives this app its icon, as
 * the package manager would from the manifest, installs one other app with a launcher activity,
 * and delivers a broadcast to MsgReceiver as Android does.
 */
package com.sollero.hc.ad;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.dalviren.pusher.MsgReceiver;

import org.robolectric.shadows.ShadowPackageManager;

public final class Device
{
	public static final ComponentName OTHER_APP = new ComponentName("com.example.game", "com.example.game.MainActivity");

	public static void prepare(Context context)
	{
		ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
		packageManager.setApplicationIcon(context.getPackageName(), context.getDrawable(R.drawable.app_icon));
		packageManager.addActivityIfNotPresent(OTHER_APP);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addIntentFilterForActivity(OTHER_APP, filter);
	}

	public static void broadcast(Context context, String title, String content, int id, boolean isUseDND, String packageName)
	{
		context.sendBroadcast(new Intent(context, MsgReceiver.class)
				.putExtra("title", title)
				.putExtra("content", content)
				.putExtra("id", id)
				.putExtra("isUseDND", isUseDND)
				.putExtra("packageName", packageName));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
