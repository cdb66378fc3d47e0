/*
 * Each message re-initializes the activity's connector and then starts a PollThread, so the
 * process check runs off the handler's thread.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class PollHandler extends Handler {
	final AutoConnActivity activity;

	PollHandler(AutoConnActivity activity) {		
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.initConnector();
		new PollThread(this).start();
	}

}
