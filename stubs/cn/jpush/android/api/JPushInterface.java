/*
 * Stand-in for the JPush push service: its push server can't be had here, so init only logs and
 * no message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	private static boolean sDebugMode;

	public static void setDebugMode(boolean debug) {
		sDebugMode = debug;
	}

	public static void init(Context context) {
		if (sDebugMode)
			Log.d("JPushInterface", "init " + context.getPackageName());
	}
}
