/*
 * Stand-in for the Umeng update service: its update server can't be had here, so every check
 * finds no update.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	private static boolean sUpdateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sUpdateOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update (only on Wi-Fi: " + sUpdateOnlyWifi + ")");
	}
}
