/*
 * Stand-in for LibVLC, the media player and renderer, which is not rebuilt here. It opens no
 * connection and decodes nothing: playMRL reports buffering, then playing, for any address of the
 * form scheme://host..., and an error for anything else; a snapshot is a plain grey picture and a
 * recording an empty file.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Surface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class LibVLC {

	private static final Pattern URL = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]*://[^/?#\\s]+.*");
	private static final int SNAPSHOT_WIDTH = 320;
	private static final int SNAPSHOT_HEIGHT = 240;

	private static LibVLC sInstance;

	private boolean mPlaying;
	private boolean mRecording;

	public static synchronized LibVLC getExistingInstance() {
		return sInstance;
	}

	public static synchronized LibVLC getInstance() {
		if (sInstance == null)
			sInstance = new LibVLC();
		return sInstance;
	}

	public void init(Context context) throws LibVlcException {
	}

	public void attachSurface(Surface surface, IVideoPlayer player) {
	}

	public void detachSurface() {
	}

	public void playMRL(String mrl) {
		if (mrl == null || !URL.matcher(mrl).matches()) {
			mPlaying = false;
			report(EventHandler.MediaPlayerEncounteredError, new Bundle());
			return;
		}
		reportBuffering(0);
		reportBuffering(100);
		mPlaying = true;
		report(EventHandler.MediaPlayerPlaying, new Bundle());
	}

	public void stop() {
		mRecording = false;
		mPlaying = false;
		report(EventHandler.MediaPlayerStopped, new Bundle());
	}

	/** Writes a placeholder picture at path; width and height 0 take the default size. */
	public int snapshot(String path, int width, int height) {
		Bitmap picture = Bitmap.createBitmap(width > 0 ? width : SNAPSHOT_WIDTH,
				height > 0 ? height : SNAPSHOT_HEIGHT, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.DKGRAY);
		try (FileOutputStream out = new FileOutputStream(path)) {
			return picture.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
		} catch (IOException e) {
			return -1;
		}
	}

	public boolean videoIsRecording() {
		return mRecording;
	}

	public boolean videoIsRecordable() {
		return mPlaying;
	}

	/** Creates base + ".mp4"; false when it can't. */
	public boolean videoRecordStart(String base) {
		try {
			new FileOutputStream(base + ".mp4").close();
		} catch (IOException e) {
			return false;
		}
		mRecording = true;
		return true;
	}

	public boolean videoRecordStop() {
		boolean wasRecording = mRecording;
		mRecording = false;
		return wasRecording;
	}

	private void reportBuffering(int percent) {
		Bundle data = new Bundle();
		data.putInt("buffer", percent);
		report(EventHandler.MediaPlayerBuffering, data);
	}

	private void report(int event, Bundle data) {
		EventHandler.getInstance().callback(event, data);
	}
}
