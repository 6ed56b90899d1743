/*
 * Stand-in for the Unity engine's UnityPlayer, which is not rebuilt here: it holds only the
 * activity that the engine runs in, which Unity sets and the plug-in reads.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}
