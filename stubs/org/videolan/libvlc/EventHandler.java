/*
 * Stand-in for LibVLC (media player and renderer, not rebuilt here): hands the player's events to
 * the registered handlers as a Message whose data holds the int "event" (and "buffer" for
 * buffering).
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class EventHandler {

	public static final int MediaPlayerBuffering = 1;
	public static final int MediaPlayerPlaying = 2;
	public static final int MediaPlayerPaused = 3;
	public static final int MediaPlayerStopped = 4;
	public static final int MediaPlayerEndReached = 5;
	public static final int MediaPlayerEncounteredError = 6;
	public static final int MediaPlayerPositionChanged = 7;
	public static final int MediaPlayerVout = 8;

	private static final EventHandler sInstance = new EventHandler();

	private final ArrayList<Handler> mHandlers = new ArrayList<Handler>();

	public static EventHandler getInstance() {
		return sInstance;
	}

	public void addHandler(Handler handler) {
		if (!mHandlers.contains(handler))
			mHandlers.add(handler);
	}

	public void removeHandler(Handler handler) {
		mHandlers.remove(handler);
	}

	void callback(int event, Bundle data) {
		data.putInt("event", event);
		for (Handler handler : mHandlers) {
			Message msg = handler.obtainMessage();
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}
}
