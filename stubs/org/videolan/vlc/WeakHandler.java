/*
 * Small working piece beside the LibVLC stand-in: a Handler that holds its owner weakly, so a
 * queued message does not keep a finished screen alive.
 */
package org.videolan.vlc;

import android.os.Handler;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

	private final WeakReference<T> mOwner;

	public WeakHandler(T owner) {
		mOwner = new WeakReference<T>(owner);
	}

	public T getOwner() {
		return mOwner.get();
	}
}
