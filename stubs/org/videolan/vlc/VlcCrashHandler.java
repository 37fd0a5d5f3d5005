/*
 * Small working piece beside the LibVLC stand-in: logs an uncaught exception, then hands it on to
 * the handler that was the default before it.
 */
package org.videolan.vlc;

import android.util.Log;

public class VlcCrashHandler implements Thread.UncaughtExceptionHandler {

	private final Thread.UncaughtExceptionHandler mPrevious = Thread.getDefaultUncaughtExceptionHandler();

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("VlcCrashHandler", "uncaught exception in " + thread.getName(), ex);
		if (mPrevious != null)
			mPrevious.uncaughtException(thread, ex);
	}
}
