package com.raltetix.rs.activity.edit;

/**
 * Runs releaseConnector on its own thread, off the caller's thread.
 */
final class AutoConnThreadThree extends Thread {
	final AutoConnActivity activity;
	
	AutoConnThreadThree(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.releaseConnector();
	}
}
