/*
 * Thread that calls releaseConnector on the activity when run.
 */
package com.raltetix.rs.activity.edit;

final class AutoConnThread extends Thread {
	final AutoConnActivity activity;

	AutoConnThread(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.releaseConnector();
	}
}
