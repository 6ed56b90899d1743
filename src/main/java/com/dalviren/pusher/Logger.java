/*
 * Writes the receiver's messages to the Android log under one tag.
 */
package com.dalviren.pusher;

import android.util.Log;

public class Logger
{
	private static final String TAG = "MsgReceiver";

	public static void log(String msg)
	{
		Log.d(TAG, msg);
	}

	public static void logW(String msg)
	{
		Log.w(TAG, msg);
	}
}
