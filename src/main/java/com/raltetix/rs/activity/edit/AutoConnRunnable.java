/*
 * Runnable that, when run, makes the activity process its launch intent.
 */
package com.raltetix.rs.activity.edit;

final class AutoConnRunnable implements Runnable {
	final AutoConnActivity activity;

	AutoConnRunnable(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.handleLaunchIntent();
	}
}
