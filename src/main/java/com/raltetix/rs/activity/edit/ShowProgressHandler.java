/*
 * Shows the activity's progress indicator by calling sendProgressMessage(true) for any incoming
 * message.
 */
package com.raltetix.rs.activity.edit;

import android.os.Handler;
import android.os.Message;

final class ShowProgressHandler extends Handler {
	final AutoConnActivity activity;

	ShowProgressHandler(AutoConnActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.sendProgressMessage(true);
	}
}
