/*
 * Turns a broadcast carrying a title, text, numeric id and quiet-hours flag into a status-bar
 * notification. onReceive stores the context and target package name in fields, then
 * showNotification builds the notification and asks GetClassName for the target package's launcher
 * activity, so a tap opens it. Both helpers read those fields instead of parameters, so onReceive
 * must set them first.
 */
package com.dalviren.pusher;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.NotificationCompat;

import com.sollero.hc.ad.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

@SuppressLint("Wakelock")
public class MsgReceiver extends BroadcastReceiver 
{
	private NotificationManager messageNotificationManager = null;
	private Context context = null;
	private String packageName = null;
	private PendingIntent messagePendingIntent = null;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		this.context = context;
		this.packageName = intent.getStringExtra("packageName");

		String title = intent.getStringExtra("title");
		String msg = intent.getStringExtra("content");
		// A missing "id" extra yields 0, which posts nothing, so senders must use a nonzero id.
		int id = intent.getIntExtra("id", 0);
		boolean isUseDND = intent.getBooleanExtra("isUseDND", false);
		Logger.log("Receive broadcast, id : " + id);
		if (id != 0) 
		{
			showNotification(title, msg, id, isUseDND);
		}
	}

	private void showNotification(String title, String msg, int id, boolean isUseDND)
	{
		Logger.log("showNotification, title : " + title);
		Bitmap bm = null;
		try 
		{
		    PackageManager packageManager = context.getApplicationContext().getPackageManager();
		    // The icon comes from this receiver's own package, while the tap target below uses the
		    // package named in the intent.
		    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
		    Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
		    if (drawable instanceof BitmapDrawable)
		    {
		        bm = ((BitmapDrawable) drawable).getBitmap();
		    }
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
		}

		// Fall back to the bundled asset when the application icon is unavailable or not a bitmap
		if (bm == null) 
		{
			try 
			{
				InputStream inputStream = context.getAssets().open("icon.png");
				BitmapFactory.Options options = new BitmapFactory.Options();  
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bm = BitmapFactory.decodeStream(inputStream, null, options);   
				inputStream.close();  
			} 
			catch (IOException e) 
			{
				e.printStackTrace();  
			} 
		}
		
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher)
					.setContentText(msg)
					.setContentTitle(title)
					.setTicker(msg)
					.setWhen(System.currentTimeMillis())
					.setLargeIcon(bm);

		// Only play the sound outside do-not-disturb hours
		if (!isUseDND || isDaylight())
		{
			// With the flag on, sound plays only inside the isDaylight window: at 22:30 it sounds,
			// at 23:10 it stays silent.
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}

		messageNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// When no launcher activity is found, no new PendingIntent is made and the field keeps its
		// previous value.
		String className = GetClassName();
		if (className != null) 
		{
			Intent messageIntent = new Intent(Intent.ACTION_MAIN);
			messageIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			messageIntent.setComponent(new ComponentName(packageName, className));
			// Using id as the request code gives each notification id its own PendingIntent, and
			// FLAG_UPDATE_CURRENT refreshes one that already exists.
			messagePendingIntent = PendingIntent.getActivity(context, id, messageIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		mBuilder.setContentIntent(messagePendingIntent);
		Logger.log("notify  id: " + id);
		// Posting with an id already shown replaces that notification.
		messageNotificationManager.notify(id, mBuilder.build());
	}

	private String GetClassName()
	{
		String className = null;
		try
		{
			// An uninstalled package throws NameNotFoundException, caught below, leaving the
			// result null.
			PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN,null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);
			List<ResolveInfo> apps = this.context.getPackageManager().queryIntentActivities(resolveIntent, 0);
			// Only the first matching launcher activity is used.
			ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
			if (ri != null ) 
			{
				className = ri.activityInfo.name;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			Logger.logW("class not found...");
			e.printStackTrace();
		}

		return className;
	}

	private boolean isDaylight() {
		Calendar mCalendar = Calendar.getInstance();
		int curHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		// The strict bounds give hours 8 through 22, so 7:59 and 23:00 both return false.
		return curHour > 7 && curHour < 23;
	}
}
