/*
 * Runs on its own thread. It creates the shared KnownPackages instance from the activity if none
 * exists yet, then starts it with the callback.
 */
package com.raltetix.rs.download;

import android.app.Activity;

import com.raltetix.rs.callback.Callback;

final class UpdateCheckThread extends Thread {

	private final Callback callback;
	private final Activity activity;

	UpdateCheckThread(final Activity activity, final Callback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Because creation is lazy, later runs reuse the first instance and the activity it was
		// built with.
		if (KnownPackages.instance == null) {
			KnownPackages.instance = new KnownPackages(activity);
		}
		KnownPackages.instance.start(callback);
	}
}
